package com.adventnet.ds.query;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Set;

/**
 * Stand-in for the host's query API: a cursor over a query result. Columns are found by 1-based
 * position or by name, ignoring case; COUNT columns of a built query come back as Integer.
 */
public class DataSet {

    private final Statement statement;
    private final ResultSet resultSet;
    private final Set<Integer> countColumns;

    public DataSet(Statement statement, ResultSet resultSet, Set<Integer> countColumns) {
        this.statement = statement;
        this.resultSet = resultSet;
        this.countColumns = countColumns;
    }

    public boolean next() throws SQLException {
        return resultSet.next();
    }

    public Object getValue(int columnIndex) throws SQLException {
        Object value = resultSet.getObject(columnIndex);
        if (value instanceof Number && countColumns.contains(columnIndex)) {
            return ((Number) value).intValue();
        }
        return value;
    }

    public Object getValue(String columnName) throws SQLException {
        ResultSetMetaData meta = resultSet.getMetaData();
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            if (meta.getColumnLabel(i).equalsIgnoreCase(columnName)) {
                return getValue(i);
            }
        }
        throw new SQLException("No column " + columnName + " in the result");
    }

    public String getAsString(String columnName) throws SQLException {
        Object value = getValue(columnName);
        return value == null ? null : value.toString();
    }

    public void close() throws SQLException {
        resultSet.close();
        statement.close();
    }
}
