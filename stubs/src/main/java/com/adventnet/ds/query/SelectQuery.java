package com.adventnet.ds.query;

import java.util.List;

/**
 * Stand-in for the host's query API: a SELECT built from a base table, columns, joins, a
 * condition, grouping and sorting.
 */
public interface SelectQuery {

    void addSelectColumn(Column column);

    void setCriteria(Criteria criteria);

    void addJoin(Join join);

    void setGroupByClause(GroupByClause groupByClause);

    void addSortColumn(SortColumn sortColumn);

    Table getBaseTable();

    List<Column> getSelectColumns();

    List<Join> getJoins();

    /** The SQL text with the given select list; the condition's values are added to params. */
    String toSql(String selectList, List<Object> params);
}
