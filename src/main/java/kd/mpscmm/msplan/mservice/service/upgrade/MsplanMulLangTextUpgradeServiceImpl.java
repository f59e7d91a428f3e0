/*
 * After the upgrade SQL has run, this copies the plan dimension name and the resource register
 * sign name into their new _l language tables, one LanguageUtil.updateNewMulLangTable call for
 * each, keyed by fentryid in the source table and fpkid in the target. Both calls share one "scm"
 * route inside one try. If the first call throws, the second is skipped and the result is marked
 * failed with the exception message.
 */
package kd.mpscmm.msplan.mservice.service.upgrade;

import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DBRoute;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.mpscmm.common.util.LanguageUtil;

/**
 * 需把原表字段数据更新到新增的多语表
 *
 */
public class MsplanMulLangTextUpgradeServiceImpl implements IUpgradeService {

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
            DBRoute dbRoute = new DBRoute("scm");

            // 规划标识
            List<String> planDimFieldList = new ArrayList<>(2);
            planDimFieldList.add("fdimensionname");
            LanguageUtil.updateNewMulLangTable(dbRoute, "t_msplan_plan_dimentry", "fentryid",
                    planDimFieldList, "t_msplan_plan_dimentry_l", "fpkid");


            // 资源字段
            List<String> resRegisterFieldList = new ArrayList<>(4);
            resRegisterFieldList.add("fsignname");
            // This table has the t_mrp prefix, unlike the msplan tables, yet it goes through the
            // same route.
            LanguageUtil.updateNewMulLangTable(dbRoute, "t_mrp_rsregisterentry", "fentryid",
                    resRegisterFieldList, "t_mrp_rsregisterentry_l", "fpkid");


            result.setSuccess(true);
            result.setLog("MsplanMulTangTextUpgradeServiceImpl success.");

        } catch (Exception exception) {
            result.setSuccess(false);
            result.setErrorInfo(exception.getMessage());
            result.setLog("MsplanMulTangTextUpgradeServiceImpl failed.");
        }
        return result;

    }
}
