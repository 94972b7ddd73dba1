package com.adventnet.persistence;

import java.util.Map;

/**
 * Stand-in for the host's persistence layer: one row of one table; column names ignore case.
 */
public class Row {

    private final Map<String, Object> values;

    public Row(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String columnName) {
        return values.get(columnName.toLowerCase());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Row && ((Row) other).values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
