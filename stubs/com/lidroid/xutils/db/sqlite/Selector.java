// Stand-in for xUtils 2's Selector, written for this project: a query on one entity type. where,
// orderBy and limit change this selector and return it.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy = "";
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        // Each call replaces the previous order; xUtils appends another sort key.
        orderBy = " ORDER BY \"" + column + "\"" + (desc ? " DESC" : "");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** Null when there is no condition. */
    public WhereBuilder getWhere() {
        return where;
    }

    /** The ORDER BY and LIMIT clauses. */
    public String getTail() {
        return orderBy + (limit >= 0 ? " LIMIT " + limit : "");
    }
}
