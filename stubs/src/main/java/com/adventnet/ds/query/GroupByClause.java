package com.adventnet.ds.query;

import java.util.List;

/**
 * Stand-in for the host's query API: GROUP BY over the given columns.
 */
public class GroupByClause {

    private final List<Column> columns;

    public GroupByClause(List columns) {
        this.columns = columns;
    }

    public String toSql() {
        StringBuilder sql = new StringBuilder(" GROUP BY ");
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(columns.get(i).toSql());
        }
        return sql.toString();
    }
}
