package standin;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in helper, not a class of the host server: runs a query with bound parameters on the
 * stand-in database for the host APIs that report facts of the managed estate.
 */
public final class StandInDb {

    private StandInDb() {
    }

    /** Every row as a map from lower-case column label to value. */
    public static List<Map<String, Object>> rows(String sql, Object... params) {
        try (Connection con = RelationalAPI.getInstance().getConnection(); PreparedStatement statement = con.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            try (ResultSet rs = statement.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        row.put(meta.getColumnLabel(i).toLowerCase(), rs.getObject(i));
                    }
                    rows.add(row);
                }
            }
            return rows;
        } catch (SQLException e) {
            throw new IllegalStateException("Stand-in query failed: " + sql, e);
        }
    }

    /** The first column of the first row, or null when there is no row. */
    public static Object value(String sql, Object... params) {
        List<Map<String, Object>> rows = rows(sql, params);
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }

    /** A count query's result as an int. */
    public static int count(String sql, Object... params) {
        return ((Number) value(sql, params)).intValue();
    }
}
