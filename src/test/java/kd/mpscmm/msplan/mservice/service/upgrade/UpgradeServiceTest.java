/*
 * Runs each multilingual upgrade service against an in-memory H2 database, reached through the
 * db.scm.url property the DB stub reads on every call. Each test wipes the database, reloads the
 * schema script, fills source tables from SYSTEM_RANGE, runs a service and checks with
 * assertCopied that every source row has exactly one zh_CN language row with the same values.
 * Services run twice, so a second run that inserted duplicates would raise the language row count
 * and fail the check. Errors are expected as a thrown exception from the before step and as a
 * failed result from the after step.
 */
package kd.mpscmm.msplan.mservice.service.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

/**
 * Runs each upgrade service as the framework does, on H2 in memory with the schema file loaded.
 */
class UpgradeServiceTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the named memory database alive while no connection is open; the DB
     * stub opens and closes a connection per call, so without it the tables would be gone between
     * calls.
     */
    private static final String URL = "jdbc:h2:mem:scm;DB_CLOSE_DELAY=-1";

    private Connection connection;

    @BeforeEach
    void createTables() throws SQLException {
        System.setProperty("db.scm.url", URL);
        connection = DriverManager.getConnection(URL);
        // The database outlives each test, so leftover tables and rows are dropped before the
        // schema is loaded again.
        prepare("DROP ALL OBJECTS").execute();
        prepare("RUNSCRIPT FROM 'classpath:msplan_upgrade.sql'").execute();
    }

    @Test
    void beforeSqlSyncsHistoryInBatches() throws SQLException {
        // Columns X, X, X + 1 give row n the values n, n, n + 1; the language row made for entry 1
        // carries the same values, so the service must skip it and insert only the other 12000.
        fill("T_MSPLAN_PMODELENTRY", "X, X, X + 1", 12001);
        fill("T_MSPLAN_PRIORITYENTRY", "X, X, X + 1", 2);
        // entry 1 already has its language rows
        fill("T_MSPLAN_PMODELENTRY_L", "'a', X, 'zh_CN', X + 1", 1);
        fill("T_MSPLAN_PRIORITYENTRY_L", "'a', X, 'zh_CN', X + 1", 1);
        IUpgradeService service = new ExcuteSQLMSPLANMuLanguageServiceImpl();
        assertTrue(service.beforeExecuteSqlWithResult("1", "1", "scm", "a.sql").isSuccess());
        // nothing is left to insert the second time
        assertTrue(service.beforeExecuteSqlWithResult("1", "1", "scm", "a.sql").isSuccess());
        assertCopied(12001, "T_MSPLAN_PMODELENTRY", "FENTRYID", "FFIELDNAME");
        assertCopied(2, "T_MSPLAN_PRIORITYENTRY", "FENTRYID", "FELEMENTFIELD");
    }

    @Test
    void beforeSqlLetsDatabaseErrorsThrough() throws SQLException {
        // With the language table gone the insert fails, and the before step is expected to let
        // the exception out rather than answer a failed result.
        prepare("DROP TABLE T_MSPLAN_PRIORITYENTRY_L").execute();
        assertThrows(RuntimeException.class,
                () -> new ExcuteSQLMSPLANMuLanguageServiceImpl().beforeExecuteSqlWithResult("1", "1", "scm", "a.sql"));
    }

    @Test
    void languageUpgradeFillsFieldMappings() throws SQLException {
        fill("T_MSPLAN_PMODELENTRY", "X, X, X + 1", 3);
        fill("T_MSPLAN_PRIORITYENTRY", "X, X, X + 1", 2);
        assertEquals("LangeuageUpgradeService upgrade success", runAfterTwice(new MsplanLangeuageUpgradeService()));
        assertCopied(3, "T_MSPLAN_PMODELENTRY", "FENTRYID", "FFIELDNAME");
        assertCopied(2, "T_MSPLAN_PRIORITYENTRY", "FENTRYID", "FELEMENTFIELD");
    }

    @Test
    void textResUpgradeFillsCheckTablesAndResourceCheck() throws SQLException {
        // Each column gets a different offset of X, so a value copied into the wrong language
        // column would not match in assertCopied's join.
        fill("t_msplan_checkmatchentry", "X, X + 1, X + 2", 2);
        fill("t_msplan_checklogicentry", "X, X + 1, X + 2", 2);
        fill("t_msplan_resultfieldentry", "X, X + 1, X + 2, X + 3", 2);
        fill("t_msplan_resourcecheck", "X, X + 1", 2);
        runAfterTwice(new MsplanMulLangTextResUpgradeServiceImpl());
        assertCopied(2, "t_msplan_checkmatchentry", "fentryid", "ftargetfieldname", "fsrcfieldname");
        assertCopied(2, "t_msplan_checklogicentry", "fentryid", "fentryleftfieldname", "fentryrightfieldname");
        assertCopied(2, "t_msplan_resultfieldentry", "fentryid", "fresultfieldname", "fresultdatatype",
                "fresultsrcfieldname");
        assertCopied(2, "t_msplan_resourcecheck", "fid", "fname");
    }

    @Test
    void textUpgradeFillsDimensionAndSignNames() throws SQLException {
        fill("t_msplan_plan_dimentry", "X, X + 1", 2);
        fill("t_mrp_rsregisterentry", "X, X + 1", 3);
        runAfterTwice(new MsplanMulLangTextUpgradeServiceImpl());
        assertCopied(2, "t_msplan_plan_dimentry", "fentryid", "fdimensionname");
        assertCopied(3, "t_mrp_rsregisterentry", "fentryid", "fsignname");
    }

    @Test
    void afterSqlFailureGivesFailedResult() throws SQLException {
        prepare("DROP TABLE t_mrp_rsregisterentry_l").execute();
        UpgradeResult result = new MsplanMulLangTextUpgradeServiceImpl().afterExecuteSqlWithResult("1", "1", "scm", "a.sql");
        assertFalse(result.isSuccess());
        // H2 reports unquoted table names in upper case, hence the upper-case name in the expected
        // message.
        assertTrue(result.getErrorInfo().contains("T_MRP_RSREGISTERENTRY_L"), result.getErrorInfo());
        assertEquals("MsplanMulTangTextUpgradeServiceImpl failed.", result.getLog());
    }

    /**
     * Runs the service after the SQL file twice and answers the second log.
     */
    private String runAfterTwice(IUpgradeService service) {
        // The first run's result is ignored; only the second must succeed, showing that rows
        // already copied cause no error.
        service.afterExecuteSqlWithResult("1", "1", "scm", "a.sql");
        UpgradeResult result = service.afterExecuteSqlWithResult("1", "1", "scm", "a.sql");
        assertTrue(result.isSuccess(), result.getErrorInfo());
        return result.getLog();
    }

    private void fill(String table, String columns, int rows) throws SQLException {
        // SYSTEM_RANGE(1, ?) yields X from 1 to rows, so one row is inserted per value of X.
        prepare("INSERT INTO " + table + " SELECT " + columns + " FROM SYSTEM_RANGE(1, ?)", rows).execute();
    }

    /**
     * Asserts that the language table holds one zh_CN row for each row of the table, with its values.
     */
    private void assertCopied(int rows, String table, String key, String... columns) throws SQLException {
        String on = "l." + key + " = t." + key;
        for (String column : columns) {
            on += " AND l." + column + " = t." + column;
        }
        // The language table is named table plus _l; joining from it, COUNT(*) counts every
        // language row and COUNT(t.key) only those matching on key, all columns and locale, so one
        // duplicate or mismatched row would make the first count rows + 1 or the second fall
        // short.
        ResultSet count = prepare("SELECT COUNT(*), COUNT(t." + key + ") FROM " + table + "_l l LEFT JOIN " + table
                + " t ON " + on + " AND l.flocaleid = ?", "zh_CN").executeQuery();
        count.next();
        assertEquals(rows, count.getInt(1));
        assertEquals(rows, count.getInt(2));
    }

    private PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // JDBC parameter indexes start at 1.
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }
}
