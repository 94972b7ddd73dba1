package com.adventnet.persistence;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the host's persistence layer: the rows of a query, grouped by table. Table names
 * ignore case, and a row that a join repeats is held once.
 */
public class DataObject {

    private final Map<String, Set<Row>> rowsByTable = new LinkedHashMap<>();

    public void addRow(String tableName, Row row) {
        rowsByTable.computeIfAbsent(tableName.toLowerCase(), key -> new LinkedHashSet<>()).add(row);
    }

    private Set<Row> rows(String tableName) {
        return rowsByTable.getOrDefault(tableName.toLowerCase(), Collections.emptySet());
    }

    public boolean containsTable(String tableName) {
        return !rows(tableName).isEmpty();
    }

    public Row getFirstRow(String tableName) {
        Iterator<Row> rows = getRows(tableName);
        return rows.hasNext() ? rows.next() : null;
    }

    public Row getRow(String tableName) {
        return getFirstRow(tableName);
    }

    public Iterator<Row> getRows(String tableName) {
        return rows(tableName).iterator();
    }

    public boolean isEmpty() {
        return rowsByTable.isEmpty();
    }

    public int size(String tableName) {
        return rows(tableName).size();
    }
}
