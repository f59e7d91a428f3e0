package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;

/**
 * Stand-in for the kd.bos platform's database access, on plain JDBC. The database of a route is
 * named by the system properties db.&lt;route&gt;.url, db.&lt;route&gt;.user and
 * db.&lt;route&gt;.password. SQL errors leave as IllegalStateException, carrying the database's
 * message.
 */
public class DB {

    private static Connection connect(DBRoute route) throws SQLException {
        String prefix = "db." + route.getRouteKey() + ".";
        return DriverManager.getConnection(System.getProperty(prefix + "url"),
                System.getProperty(prefix + "user"), System.getProperty(prefix + "password"));
    }

    /**
     * Runs a query and reads all its rows.
     */
    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        try (Connection connection = connect(route);
             ResultSet resultSet = connection.createStatement().executeQuery(sql)) {
            ResultSetMetaData meta = resultSet.getMetaData();
            List<Row> rows = new ArrayList<>();
            while (resultSet.next()) {
                Map<String, Object> values = new LinkedHashMap<>();
                for (int column = 1; column <= meta.getColumnCount(); column++) {
                    values.put(meta.getColumnLabel(column), resultSet.getObject(column));
                }
                rows.add(new Row(values));
            }
            return new DataSet(rows);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Gives count new unique ids for rows of the table.
     */
    public static String[] genStringIds(String tableName, int count) {
        String[] ids = new String[count];
        for (int i = 0; i < count; i++) {
            ids[i] = UUID.randomUUID().toString();
        }
        return ids;
    }

    /**
     * Runs the statement once for each parameter array, as one JDBC batch.
     */
    public static void executeBatch(DBRoute route, String sql, List<Object[]> params) {
        try (Connection connection = connect(route);
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (Object[] param : params) {
                for (int i = 0; i < param.length; i++) {
                    statement.setObject(i + 1, param[i]);
                }
                statement.addBatch();
            }
            statement.executeBatch();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
