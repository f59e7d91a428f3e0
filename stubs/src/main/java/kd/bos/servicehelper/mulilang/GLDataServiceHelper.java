package kd.bos.servicehelper.mulilang;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/**
 * Stand-in for the kd.bos platform's multilingual data repair. The platform finds an entity's
 * tables in its metadata; this stand-in has none and takes a convention instead: on route scm,
 * entity x is stored in table t_x keyed by fid, its language table is t_x_l (fpkid, fid,
 * flocaleid) and field y is column fy.
 */
public class GLDataServiceHelper {

    /**
     * Gives every row of the entity that has no row in its language table a zh_CN row there,
     * with a new fpkid and the fields' values.
     */
    public static void repairData(String entityNumber, List<String> fields) {
        DBRoute route = DBRoute.of("scm");
        String table = "t_" + entityNumber;
        String columns = String.join(", ", fields.stream().map(field -> "f" + field).toList());
        String query = "SELECT fid, " + columns + " FROM " + table + " WHERE fid NOT IN (SELECT fid FROM "
                + table + "_l)";
        List<Object[]> params = new ArrayList<>();
        for (Row row : DB.queryDataSet(GLDataServiceHelper.class.getName(), route, query)) {
            List<Object> param = new ArrayList<>(List.of(DB.genStringIds(table + "_l", 1)[0], row.getLong("fid"), "zh_CN"));
            fields.forEach(field -> param.add(row.getString("f" + field)));
            params.add(param.toArray());
        }
        DB.executeBatch(route, "INSERT INTO " + table + "_l (fpkid, fid, flocaleid, " + columns + ") VALUES (?, ?, ?"
                + ", ?".repeat(fields.size()) + ")", params);
    }
}
