/*
 * Expands each "*" select column into its table's column names by running a query that returns no
 * rows. It then selects every named column explicitly and splits each result row into one Row per
 * table, keyed by lower-case column name. Any SQLException becomes a DataAccessException naming
 * the base table. The Persistence it hands out passes both lookups to the static get methods.
 */
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's persistence layer: runs a query on the stand-in database and returns
 * its rows grouped by table. A "*" column stands for every column of its table, or of every table
 * of the query when it names no table.
 */
public class DataAccess {

    private static final Persistence PERSISTENCE = new Persistence() {
        @Override
        public DataObject get(SelectQuery query) throws DataAccessException {
            return DataAccess.get(query);
        }

        @Override
        public DataObject get(String tableName, Criteria criteria) throws DataAccessException {
            return DataAccess.get(tableName, criteria);
        }
    };

    public static Persistence getPersistence() {
        return PERSISTENCE;
    }

    public static DataObject get(String tableName, Criteria criteria) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table(tableName));
        query.addSelectColumn(new Column(tableName, "*"));
        query.setCriteria(criteria);
        return get(query);
    }

    public static DataObject get(SelectQuery query) throws DataAccessException {
        try (Connection con = RelationalAPI.getInstance().getConnection()) {
            List<String> tables = new ArrayList<>();
            List<String> columns = new ArrayList<>();
            for (Column column : query.getSelectColumns()) {
                if (!column.getColumnName().equals("*")) {
                    tables.add(column.getTableName());
                    columns.add(column.getColumnName());
                    continue;
                }
                List<String> starTables = new ArrayList<>();
                if (column.getTableName() != null) {
                    starTables.add(column.getTableName());
                } else {
                    starTables.add(query.getBaseTable().getTableName());
                    query.getJoins().stream().map(Join::getJoinedTable).forEach(starTables::add);
                }
                for (String table : starTables) {
                    try (Statement statement = con.createStatement(); ResultSet rs = statement.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0")) {
                        ResultSetMetaData meta = rs.getMetaData();
                        for (int i = 1; i <= meta.getColumnCount(); i++) {
                            tables.add(table);
                            columns.add(meta.getColumnName(i));
                        }
                    }
                }
            }
            StringBuilder selectList = new StringBuilder();
            for (int i = 0; i < columns.size(); i++) {
                selectList.append(i == 0 ? "" : ", ").append(tables.get(i)).append('.').append(columns.get(i));
            }
            List<Object> params = new ArrayList<>();
            DataObject dataObject = new DataObject();
            try (PreparedStatement statement = con.prepareStatement(query.toSql(selectList.toString(), params))) {
                for (int i = 0; i < params.size(); i++) {
                    statement.setObject(i + 1, params.get(i));
                }
                try (ResultSet rs = statement.executeQuery()) {
                    while (rs.next()) {
                        Map<String, Map<String, Object>> rowValues = new LinkedHashMap<>();
                        for (int i = 0; i < columns.size(); i++) {
                            rowValues.computeIfAbsent(tables.get(i), key -> new LinkedHashMap<>()).put(columns.get(i).toLowerCase(), rs.getObject(i + 1));
                        }
                        rowValues.forEach((table, values) -> dataObject.addRow(table, new Row(values)));
                    }
                }
            }
            return dataObject;
        } catch (SQLException e) {
            throw new DataAccessException("Query on " + query.getBaseTable().getTableName() + " failed: " + e.getMessage(), e);
        }
    }
}
