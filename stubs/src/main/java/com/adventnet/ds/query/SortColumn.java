package com.adventnet.ds.query;

/**
 * Stand-in for the host's query API: an ORDER BY column, ascending or descending.
 */
public class SortColumn {

    private final String tableName;
    private final String columnName;
    private final boolean ascending;

    public SortColumn(String tableName, String columnName, boolean ascending) {
        this.tableName = tableName;
        this.columnName = columnName;
        this.ascending = ascending;
    }

    public String toSql() {
        return tableName + "." + columnName + (ascending ? " ASC" : " DESC");
    }
}
