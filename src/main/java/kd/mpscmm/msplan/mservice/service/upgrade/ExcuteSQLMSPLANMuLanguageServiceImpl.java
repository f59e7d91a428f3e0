package kd.mpscmm.msplan.mservice.service.upgrade;

import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

/**
 * 两个表个更新SQL 旧版本多语言字段改为新版本
 *
 */
public class ExcuteSQLMSPLANMuLanguageServiceImpl implements IUpgradeService {



    /**
     * 使用SQL更新前，面向BOS框架部分接口
     *
     * @param ver 组件标识
     * @param iteration 版本迭代号
     * @param dbKey bos业务数据库dbKey
     * @param sqlFileName SQL文件执行
     * @return UpgradeResult 更新结果
     */
    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        // 同步历史数据
        // Runs before the SQL file. Errors from the sync are not caught here, so they leave this
        // method as exceptions instead of a failed result.
        return ExcuteSQLMSPLANMuLanguageSynHistory.synHistoryData();
    }

}
