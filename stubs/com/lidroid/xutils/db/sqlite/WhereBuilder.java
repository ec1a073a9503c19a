// Stand-in for xUtils 2's WhereBuilder, written for this project: conditions joined by AND, with the
// values kept apart as bind arguments.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        // This is always one placeholder; xUtils writes IS NULL for a null value and expands IN
        // lists.
        sql.append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(value);
        return this;
    }

    public Object[] getArgs() {
        return args.toArray();
    }

    /** The condition with a '?' for each value. */
    @Override
    public String toString() {
        return sql.toString();
    }
}
