/*
 * Opens JDBC connections from the db.url, db.user and db.password settings and runs queries on
 * them. Each result comes back as a DataSet that keeps its statement open. For built queries, the
 * DataSet also records which 1-based positions hold COUNT columns.
 */
package com.adventnet.db.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandInSettings;

/**
 * Stand-in for the host's relational API: JDBC connections to the stand-in PostgreSQL database
 * (stubs/standin.properties) and queries run on them.
 */
public class RelationalAPI {

    private static RelationalAPI relationalAPI = null;

    public static RelationalAPI getInstance() {
        if (relationalAPI == null) {
            relationalAPI = new RelationalAPI();
        }
        return relationalAPI;
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(StandInSettings.get("db.url"), StandInSettings.get("db.user"), StandInSettings.get("db.password"));
    }

    public DataSet executeQuery(SelectQuery query, Connection con) throws SQLException, QueryConstructionException {
        if (query.getSelectColumns().isEmpty()) {
            throw new QueryConstructionException("No select column in the query on " + query.getBaseTable().getTableName());
        }
        StringBuilder selectList = new StringBuilder();
        Set<Integer> countColumns = new HashSet<>();
        List<Column> columns = query.getSelectColumns();
        for (int i = 0; i < columns.size(); i++) {
            selectList.append(i == 0 ? "" : ", ").append(columns.get(i).toSql());
            if (columns.get(i).isCount()) {
                countColumns.add(i + 1);
            }
        }
        List<Object> params = new ArrayList<>();
        PreparedStatement statement = con.prepareStatement(query.toSql(selectList.toString(), params));
        for (int i = 0; i < params.size(); i++) {
            statement.setObject(i + 1, params.get(i));
        }
        return new DataSet(statement, statement.executeQuery(), countColumns);
    }

    public DataSet executeQuery(String sql, Connection con) throws SQLException {
        Statement statement = con.createStatement();
        return new DataSet(statement, statement.executeQuery(sql), new HashSet<>());
    }

    public DBAdapter getDBAdapter() {
        return new DBAdapter();
    }

    /** The adapter of the database in use; the stand-in runs PostgreSQL. */
    public static class DBAdapter {

        public String getDBType() {
            return "postgres";
        }
    }
}
