package kd.bos.service.upgrade;

/**
 * Stand-in for the kd.bos upgrade framework, the host that loads these services: creates the
 * IUpgradeService class named by the first argument, calls beforeExecuteSqlWithResult and then
 * afterExecuteSqlWithResult with dbKey scm, prints each result and exits with 1 when a result
 * failed or the service threw.
 */
public class UpgradeRunner {

    public static void main(String[] args) {
        try {
            IUpgradeService service = (IUpgradeService) Class.forName(args[0]).getDeclaredConstructor().newInstance();
            boolean before = print("before", service.beforeExecuteSqlWithResult(null, null, "scm", null));
            boolean after = print("after", service.afterExecuteSqlWithResult(null, null, "scm", null));
            System.exit(before && after ? 0 : 1);
        } catch (Exception e) {
            System.out.println("failed: " + e);
            System.exit(1);
        }
    }

    private static boolean print(String step, UpgradeResult result) {
        System.out.println(step + ": success=" + result.isSuccess() + ", log=" + result.getLog()
                + ", errorInfo=" + result.getErrorInfo());
        return result.isSuccess();
    }
}
