/*
 * Renders the ON condition by pairing baseColumns[i] with joinedColumns[i] through AND, so
 * joinedColumns needs at least as many entries.
 */
package com.adventnet.ds.query;

/**
 * Stand-in for the host's query API: joins baseTable.baseColumns[i] = joinedTable.joinedColumns[i].
 * Type 2 is an inner join; any other type a left outer join.
 */
public class Join {

    private final String baseTable;
    private final String joinedTable;
    private final String[] baseColumns;
    private final String[] joinedColumns;
    private final int joinType;

    public Join(String baseTable, String joinedTable, String[] baseColumns, String[] joinedColumns, int joinType) {
        this.baseTable = baseTable;
        this.joinedTable = joinedTable;
        this.baseColumns = baseColumns;
        this.joinedColumns = joinedColumns;
        this.joinType = joinType;
    }

    public String getJoinedTable() {
        return joinedTable;
    }

    public String toSql() {
        StringBuilder sql = new StringBuilder(joinType == 2 ? " INNER JOIN " : " LEFT JOIN ").append(joinedTable).append(" ON ");
        for (int i = 0; i < baseColumns.length; i++) {
            sql.append(i == 0 ? "" : " AND ").append(baseTable).append('.').append(baseColumns[i])
                    .append(" = ").append(joinedTable).append('.').append(joinedColumns[i]);
        }
        return sql.toString();
    }
}
