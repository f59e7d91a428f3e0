/*
 * Backfills language rows for two entry tables: each entry whose FENTRYID has no row yet in the
 * matching _L table gets one, holding a generated key, its entry id, the locale "zh_CN" and its
 * field name. synHistoryData runs the pmodel pass first and then the priority pass. Each pass
 * queries once, counts a copy of the data set so the original can still be iterated, reserves that
 * many keys, builds one parameter array per row and hands the list to batchSave, which inserts at
 * most 5000 rows per call.
 */
package kd.mpscmm.msplan.mservice.service.upgrade;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.service.upgrade.UpgradeResult;

/**
 * Inserts zh_CN rows into T_MSPLAN_PMODELENTRY_L and T_MSPLAN_PRIORITYENTRY_L for entries whose
 * FENTRYID has no row in that language table yet.
 */
public class ExcuteSQLMSPLANMuLanguageSynHistory {

    /**
     * 算法标识
     */
    private static final String ALGO_KEY = ExcuteSQLMSPLANMuLanguageSynHistory.class.getName();

    /**
     * 数据库路由
     */
    private static final DBRoute DB_ROUTE = DBRoute.of("scm");

    /**
     * 每次更新量
     */
    private static final int DEFAULT_BATCHSIZE = 5000;

    /**
     * 同步历史数据
     */
    public static UpgradeResult synHistoryData() {
        // The result is never set to failed here; an exception from either pass leaves the method
        // instead.
        UpgradeResult result = new UpgradeResult();
        // If the pmodel pass throws, the priority pass does not run.
        updatePmodelentry();
        updatePriorityentry();
        result.setSuccess(true);
        return result;
    }


    private static void updatePriorityentry() {
        // 查询需要插入日志型多语字段映射表中的数据
        String queryDropLog = "SELECT FENTRYID, FELEMENTFIELD FROM T_MSPLAN_PRIORITYENTRY where FENTRYID not in (select FENTRYID from T_MSPLAN_PRIORITYENTRY_L)";
        DataSet dropLogDataSet = DB.queryDataSet(ALGO_KEY, DB_ROUTE, queryDropLog);
        // 日志型多语表操作数量
        int count = dropLogDataSet.copy().count("FENTRYID", false);
        // 日志型多语表获取主键集合
        String[] pkids = DB.genStringIds("T_MSPLAN_PRIORITYENTRY_L", count);
        // 准备日志多语对应的批量参数
        List<Object[]> updateParamList = new ArrayList<>(count);
        // pkids holds one id per counted row, and i walks it in step with the rows so each
        // inserted row gets its own key.
        int i = 0;
        for (Row row : dropLogDataSet) {
            Long mappingEntryId = row.getLong("FENTRYID");
            String fieldname = row.getString("FELEMENTFIELD");
            Object[] param = new Object[4];
            param[0] = pkids[i];
            param[1] = mappingEntryId;
            param[2] = "zh_CN";
            param[3] = fieldname;
            updateParamList.add(param);
            i++;
        }
        // The rows have all been read by the loop above, so the data set is closed only after it.
        dropLogDataSet.close();
        // 组织日志型多语表insert语句
        String insertSQL = "INSERT INTO T_MSPLAN_PRIORITYENTRY_L" + "(FPKID, FENTRYID, FLOCALEID, FELEMENTFIELD) " + "VALUES (?,?,?,?)";
        // 分批更新日志型多语
        if (updateParamList.size() != 0) {
            // With no missing entries the list is empty and no insert is issued.
            batchSave(DB_ROUTE, insertSQL, updateParamList);
        }
    }

    /**
     * Same steps as updatePriorityentry, but it reads FFIELDNAME and fills T_MSPLAN_PMODELENTRY_L.
     */
    private static void updatePmodelentry() {
// 查询需要插入日志型多语字段映射表中的数据
        String queryDropLog = "SELECT FENTRYID, FFIELDNAME FROM T_MSPLAN_PMODELENTRY where FENTRYID not in (select FENTRYID from T_MSPLAN_PMODELENTRY_L)";
        DataSet dropLogDataSet = DB.queryDataSet(ALGO_KEY, DB_ROUTE, queryDropLog);
        // 日志型多语表操作数量
        int count = dropLogDataSet.copy().count("FENTRYID", false);
        // 日志型多语表获取主键集合
        String[] pkids = DB.genStringIds("T_MSPLAN_PMODELENTRY_L", count);
        // 准备日志多语对应的批量参数
        List<Object[]> updateParamList = new ArrayList<>(count);
        int i = 0;
        for (Row row : dropLogDataSet) {
            Long mappingEntryId = row.getLong("FENTRYID");
            String fieldname = row.getString("FFIELDNAME");
            Object[] param = new Object[4];
            param[0] = pkids[i];
            param[1] = mappingEntryId;
            param[2] = "zh_CN";
            param[3] = fieldname;
            updateParamList.add(param);
            i++;
        }
        dropLogDataSet.close();
        // 组织日志型多语表insert语句
        String insertSQL = "INSERT INTO T_MSPLAN_PMODELENTRY_L" + "(FPKID, FENTRYID, FLOCALEID, FFIELDNAME) " + "VALUES (?,?,?,?)";
        // 分批更新日志型多语
        if (updateParamList.size() != 0) {
            batchSave(DB_ROUTE, insertSQL, updateParamList);
        }


    }

    /**
     * 分批执行
     * <p>
     * 批量执行插入更新
     *
     * @param dbRoute dbRoute
     * @param sql sql
     * @param values 参数
     */
    public static void batchSave(DBRoute dbRoute, String sql, List<Object[]> values) {
        int totalCount = values.size();
        // A list of exactly 5000 rows still takes the single-call branch below.
        if (totalCount > DEFAULT_BATCHSIZE) {
            int times = totalCount / DEFAULT_BATCHSIZE;
            // Rounds up on a remainder; for 12000 rows, 12000 / 5000 = 2 and the remainder is
            // 2000, so times becomes 3.
            times = totalCount % DEFAULT_BATCHSIZE != 0 ? times + 1 : times;
            for (int i = 0; i < times; i++) {
                int startIndex = i * DEFAULT_BATCHSIZE;
                // For 12000 rows this gives the slices [0,5000), [5000,10000) and [10000,12000);
                // the last one is cut at totalCount.
                int endIndex = Math.min(startIndex + DEFAULT_BATCHSIZE, totalCount);
                DB.executeBatch(dbRoute, sql, values.subList(startIndex, endIndex));
            }
        } else {
            DB.executeBatch(dbRoute, sql, values);
        }
    }


}
