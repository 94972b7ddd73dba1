package com.adventnet.ds.query;

/**
 * Stand-in for the host's query API: a column of a table, "*" for all its columns (a null table
 * with "*" means every table of the query), optionally as COUNT(...) or DISTINCT.
 */
public class Column {

    private final String tableName;
    private final String columnName;
    private boolean count;
    private boolean distinct;

    public Column(String tableName, String columnName) {
        this.tableName = tableName;
        this.columnName = columnName;
    }

    public static Column getColumn(String tableName, String columnName) {
        return new Column(tableName, columnName);
    }

    public Column count() {
        Column column = new Column(tableName, columnName);
        column.count = true;
        return column;
    }

    public Column distinct() {
        Column column = new Column(tableName, columnName);
        column.distinct = true;
        return column;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public boolean isCount() {
        return count;
    }

    public boolean isDistinct() {
        return distinct;
    }

    /** The column as SQL text, e.g. {@code AaaLogin.NAME}, {@code COUNT(*)}. */
    public String toSql() {
        String sql = tableName == null ? columnName : tableName + "." + columnName;
        return count ? "COUNT(" + sql + ")" : sql;
    }
}
