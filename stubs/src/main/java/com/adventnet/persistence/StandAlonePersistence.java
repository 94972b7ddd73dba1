package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stand-in for the host's standalone persistence bootstrap: startServer() reads the stand-in's
 * connection settings and checks that the database answers; stopDB() releases that connection.
 */
public class StandAlonePersistence {

    private static Connection connection = null;

    public StandAlonePersistence() {
    }

    public void startServer() throws Exception {
        connection = RelationalAPI.getInstance().getConnection();
        try (Statement statement = connection.createStatement()) {
            statement.execute("SELECT 1");
        }
    }

    public void stopDB() throws SQLException {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }
}
