/*
 * After the upgrade SQL has run, this fills the new _l language tables of three check entry tables
 * through LanguageUtil.updateNewMulLangTable. Each call passes the source table, its fentryid key,
 * the field names, the target table and that table's fpkid key. It then calls
 * GLDataServiceHelper.repairData for the "name" field of msplan_resourcecheck. All steps run in
 * order inside one try, so the first exception stops the rest and yields a failed result with its
 * message.
 */
package kd.mpscmm.msplan.mservice.service.upgrade;

import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DBRoute;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.mulilang.GLDataServiceHelper;
import kd.mpscmm.common.util.LanguageUtil;

/**
 * 资源校验\校验关系 字段表数据更新到新增的多语表
 *
 */
public class MsplanMulLangTextResUpgradeServiceImpl implements IUpgradeService {

    /**
     * 使用SQL更新后，面向BOS框架部分接口
     *
     * @param ver         组件标识
     * @param iteration   版本迭代号
     * @param dbKey       bos业务数据库dbKey
     * @param sqlFileName SQL文件执行
     * @return UpgradeResult 更新结果
     */
    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {

        UpgradeResult result = new UpgradeResult();
        try {
            // Every table call below uses this single "scm" route.
            DBRoute dbRoute = new DBRoute("scm");

            // 校验匹配
            List<String> checkMatchEntryFieldList = new ArrayList<>(2);
            checkMatchEntryFieldList.add("ftargetfieldname");
            checkMatchEntryFieldList.add("fsrcfieldname");
            // Reads the target and source field names from t_msplan_checkmatchentry and writes
            // them into t_msplan_checkmatchentry_l.
            LanguageUtil.updateNewMulLangTable(dbRoute, "t_msplan_checkmatchentry", "fentryid",
                    checkMatchEntryFieldList, "t_msplan_checkmatchentry_l", "fpkid");


            // 校验逻辑
            List<String> checkLogicEntryFieldList = new ArrayList<>(4);
            // The list's initial capacity of 4 only sizes it; just two field names are added.
            checkLogicEntryFieldList.add("fentryleftfieldname");
            checkLogicEntryFieldList.add("fentryrightfieldname");
            LanguageUtil.updateNewMulLangTable(dbRoute, "t_msplan_checklogicentry", "fentryid",
                    checkLogicEntryFieldList, "t_msplan_checklogicentry_l", "fpkid");


            // 结果字段
            List<String> resultFieldEntryFieldList = new ArrayList<>(4);
            resultFieldEntryFieldList.add("fresultfieldname");
            resultFieldEntryFieldList.add("fresultdatatype");
            resultFieldEntryFieldList.add("fresultsrcfieldname");
            // This step has three fields, one of which is a data type column rather than a name.
            LanguageUtil.updateNewMulLangTable(dbRoute, "t_msplan_resultfieldentry", "fentryid",
                    resultFieldEntryFieldList, "t_msplan_resultfieldentry_l", "fpkid");


            // 资源校验改名字段
            List<String> resourceCheckFieldList = new ArrayList<>(2);
            // repairData is given an entity name and field names, not a table and key columns like
            // the calls above.
            resourceCheckFieldList.add("name");
            GLDataServiceHelper.repairData("msplan_resourcecheck", resourceCheckFieldList);


            result.setSuccess(true);
            result.setLog("MsplanMulLangTextResUpgradeServiceImpl success.");

        } catch (Exception exception) {
            result.setSuccess(false);
            result.setErrorInfo(exception.getMessage());
            result.setLog("MsplanMulLangTextResUpgradeServiceImpl failed.");
        }
        return result;

    }
}
