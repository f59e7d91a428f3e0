package kd.mpscmm.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.service.upgrade.UpgradeResult;
import kd.mpscmm.msplan.mservice.service.upgrade.ExcuteSQLMSPLANMuLanguageSynHistory;

/**
 * 多语言升级工具: copies text columns of a table into its new multilingual table, locale zh_CN.
 */
public class LanguageUtil {

    /**
     * 算法标识
     */
    private static final String ALGO_KEY = LanguageUtil.class.getName();

    /**
     * 数据库路由
     */
    private static final DBRoute DB_ROUTE = DBRoute.of("scm");

    /**
     * 语言
     */
    private static final String LOCALE_ID = "zh_CN";

    /**
     * 把原表字段数据更新到新增的多语表, one row per source row that has none there yet
     *
     * @param dbRoute dbRoute
     * @param table 原表
     * @param pkField 原表主键, also a column of the language table
     * @param fields 多语字段
     * @param langTable 多语表
     * @param langPkField 多语表主键
     */
    public static void updateNewMulLangTable(DBRoute dbRoute, String table, String pkField, List<String> fields,
            String langTable, String langPkField) {
        String columns = String.join(", ", fields);
        // 查询多语表中还没有的数据
        String querySQL = "SELECT " + pkField + ", " + columns + " FROM " + table + " WHERE " + pkField
                + " NOT IN (SELECT " + pkField + " FROM " + langTable + ")";
        DataSet dataSet = DB.queryDataSet(ALGO_KEY, dbRoute, querySQL);
        int count = dataSet.copy().count(pkField, false);
        String[] pkids = DB.genStringIds(langTable, count);
        // 准备多语表的批量参数
        List<Object[]> insertParamList = new ArrayList<>(count);
        int i = 0;
        for (Row row : dataSet) {
            Object[] param = new Object[fields.size() + 3];
            param[0] = pkids[i];
            param[1] = row.getLong(pkField);
            param[2] = LOCALE_ID;
            for (int j = 0; j < fields.size(); j++) {
                param[j + 3] = row.getString(fields.get(j));
            }
            insertParamList.add(param);
            i++;
        }
        dataSet.close();
        String insertSQL = "INSERT INTO " + langTable + "(" + langPkField + ", " + pkField + ", FLOCALEID, " + columns
                + ") VALUES (?,?,?" + ",?".repeat(fields.size()) + ")";
        if (!insertParamList.isEmpty()) {
            ExcuteSQLMSPLANMuLanguageSynHistory.batchSave(dbRoute, insertSQL, insertParamList);
        }
    }

    /**
     * 更新两个字段映射多语表
     */
    public static void updateAllFieldMapping() {
        updateNewMulLangTable(DB_ROUTE, "T_MSPLAN_PMODELENTRY", "FENTRYID",
                Collections.singletonList("FFIELDNAME"), "T_MSPLAN_PMODELENTRY_L", "FPKID");
        updateNewMulLangTable(DB_ROUTE, "T_MSPLAN_PRIORITYENTRY", "FENTRYID",
                Collections.singletonList("FELEMENTFIELD"), "T_MSPLAN_PRIORITYENTRY_L", "FPKID");
    }

    /**
     * 同步历史数据
     */
    public static UpgradeResult synHistoryData() {
        return ExcuteSQLMSPLANMuLanguageSynHistory.synHistoryData();
    }
}
