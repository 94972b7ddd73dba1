/*
 * Renders its parts as SELECT, FROM, joins, WHERE, GROUP BY and ORDER BY. Any DISTINCT select
 * column makes the whole list DISTINCT, and the caller supplies the select list text.
 */
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's query API: the SELECT query.
 */
public class SelectQueryImpl implements SelectQuery {

    private final Table baseTable;
    private final List<Column> selectColumns = new ArrayList<>();
    private final List<Join> joins = new ArrayList<>();
    private final List<SortColumn> sortColumns = new ArrayList<>();
    private Criteria criteria;
    private GroupByClause groupByClause;

    public SelectQueryImpl(Table baseTable) {
        this.baseTable = baseTable;
    }

    @Override
    public void addSelectColumn(Column column) {
        selectColumns.add(column);
    }

    @Override
    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    @Override
    public void addJoin(Join join) {
        joins.add(join);
    }

    @Override
    public void setGroupByClause(GroupByClause groupByClause) {
        this.groupByClause = groupByClause;
    }

    @Override
    public void addSortColumn(SortColumn sortColumn) {
        sortColumns.add(sortColumn);
    }

    @Override
    public Table getBaseTable() {
        return baseTable;
    }

    @Override
    public List<Column> getSelectColumns() {
        return selectColumns;
    }

    @Override
    public List<Join> getJoins() {
        return joins;
    }

    @Override
    public String toSql(String selectList, List<Object> params) {
        boolean distinct = selectColumns.stream().anyMatch(Column::isDistinct);
        StringBuilder sql = new StringBuilder("SELECT ").append(distinct ? "DISTINCT " : "").append(selectList)
                .append(" FROM ").append(baseTable.getTableName());
        joins.forEach(join -> sql.append(join.toSql()));
        if (criteria != null) {
            sql.append(" WHERE ").append(criteria.toSql(params));
        }
        if (groupByClause != null) {
            sql.append(groupByClause.toSql());
        }
        for (int i = 0; i < sortColumns.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(sortColumns.get(i).toSql());
        }
        return sql.toString();
    }
}
