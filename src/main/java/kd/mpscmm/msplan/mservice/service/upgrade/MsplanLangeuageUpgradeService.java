/*
 * After the upgrade SQL has run, this updates all field mappings through LanguageUtil and then
 * syncs the history data. Any exception becomes a failed result that carries the exception
 * message, so the method returns instead of throwing.
 */
package kd.mpscmm.msplan.mservice.service.upgrade;

import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.mpscmm.common.util.LanguageUtil;

public class MsplanLangeuageUpgradeService implements IUpgradeService {


    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        try {
            // The mapping update runs first; if it throws, the history sync is skipped.
            LanguageUtil.updateAllFieldMapping();
            LanguageUtil.synHistoryData();
            result.setSuccess(true);
            result.setLog("LangeuageUpgradeService upgrade success");
        }
        catch(Exception e) {
            result.setSuccess(false);
            result.setErrorInfo(e.getMessage());
            result.setLog("LangeuageUpgradeService upgrade failed");
        }
        return result;
    }
}
