// Stand-in for xUtils 2's ColumnDbType, written for this project: SQLite column types.
package com.lidroid.xutils.db.sqlite;

public enum ColumnDbType {
    /**
     * xUtils also has REAL and BLOB.
     */
    INTEGER, TEXT
}
