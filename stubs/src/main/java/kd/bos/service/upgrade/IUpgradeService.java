package kd.bos.service.upgrade;

/**
 * Stand-in for the kd.bos platform's upgrade service interface. The upgrade framework calls
 * beforeExecuteSqlWithResult before an upgrade SQL file and afterExecuteSqlWithResult after it;
 * a service overrides the one it needs, and the other has nothing to do and answers success.
 */
public interface IUpgradeService {

    default UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        return success();
    }

    default UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        return success();
    }

    private static UpgradeResult success() {
        UpgradeResult result = new UpgradeResult();
        result.setSuccess(true);
        return result;
    }
}
