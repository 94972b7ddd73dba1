/*
 * Drives the started tool through Terminal, answering each prompt in turn. Each test checks which
 * messages were printed and which later prompts never appeared. Accounts are inserted through
 * TestData before each test and all rows are removed after it, so one test's rows never reach the
 * next. The domain test runs an in-memory LDAP server as the domain controller and points
 * ActiveDirectoryInfo rows at it.
 */
package com.me.dconpremise.standalone.healthChecker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SimpleBindRequest;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Consent, administrator login and support technician check, typed at the console of the
 * started tool.
 */
class ConsoleFlowTest {

    /**
     * Terminal waits for these exact strings, so they must match the tool's prompts character for
     * character.
     */
    private static final String CONSENT = "Choose your option:";
    private static final String USER = "(domain/username): ";
    private static final String PASSWORD = "Enter password: ";
    private static final String TECH_PASSWORD = "Enter support technician password: ";
    private static final String ABORTED = "Report generation aborted.";

    @BeforeEach
    void insertAccounts() {
        // Clearing first removes rows left by an earlier run that stopped before its cleanup.
        TestData.clear();
        TestData.insertAccounts();
    }

    @AfterEach
    void removeRows() {
        TestData.clear();
    }

    @Test
    void consentAsksAgainUntilAValidChoiceAndExitsOnThree() throws Exception {
        // "4" is rejected and asked again, and "3" ends the run before any login prompt; finish
        // still requires exit code 0.
        String output = new Terminal("-t 9876").answer(CONSENT, "4").answer(CONSENT, "3").finish();
        assertTrue(output.contains("Starting standalone server..."));
        assertTrue(output.contains("Invalid response. Please try again."));
        assertTrue(output.contains(ABORTED));
        assertFalse(output.contains(USER));
    }

    @Test
    void loginRefusesBadFormatWrongPasswordAndNonAdministratorThenAborts() throws Exception {
        // The three attempts are a name without a slash, a wrong password, and a valid user
        // without the administrator role. The expected Attempts:3/3 means the format error counts
        // as one of the three.
        String output = new Terminal("-t 9876").answer(CONSENT, "2")
                .answer(USER, "admin")
                .answer(USER, "local/admin").answer(PASSWORD, "wrong")
                .answer(USER, "local/guest").answer(PASSWORD, "Admin@123")
                .finish();
        assertTrue(output.contains("Please enter the credentials in this format: domain/username."));
        assertTrue(output.contains("Either username or password is incorrect."));
        assertTrue(output.contains("The user does not have administrative privileges."));
        assertTrue(output.contains("Attempts:3/3"));
        assertTrue(output.contains(ABORTED));
        assertFalse(output.contains(TECH_PASSWORD));
    }

    @Test
    void administratorPassesAndThreeWrongTechnicianPasswordsAbort() throws Exception {
        // Building the first technician password from TestData.NOW gives a distinct string to
        // search the logs for afterwards.
        String typed = "typed-" + TestData.NOW;
        String output = new Terminal("-t 9876").answer(CONSENT, "1")
                .answer(USER, "local/admin").answer(PASSWORD, "Admin@123")
                .answer(TECH_PASSWORD, typed).answer(TECH_PASSWORD, "two").answer(TECH_PASSWORD, "three")
                .finish();
        // Limit -1 keeps trailing empty pieces, so pieces minus one is the occurrence count even
        // when the message ends the output; three messages give four pieces.
        assertEquals(3, output.split("Invalid support technician password.", -1).length - 1);
        assertTrue(output.contains(ABORTED));
        assertFalse(output.contains("Generating report"));
        // The typed password is written to no log.
        for (File log : new File(System.getProperty("server.home"), "logs").listFiles()) {
            assertFalse(new String(Files.readAllBytes(log.toPath())).contains(typed), log.getName());
        }
    }

    @Test
    void domainAccountLogsInByLdapBindAndUnreachableControllerFails() throws Exception {
        // Only cn=admin,dc=corp with Domain@123 can bind; no entries are added under dc=corp.
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=corp");
        config.addAdditionalBindCredentials("cn=admin,dc=corp", "Domain@123");
        // A domain controller takes user@domain as the bind name; the in-memory server takes DNs.
        config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
            @Override
            public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) throws LDAPException {
                String name = request.getRequest().getBindDN();
                // For example, "admin@corp" becomes the bind DN cn=admin,dc=corp.
                request.setRequest(new SimpleBindRequest("cn=" + name.substring(0, name.indexOf('@')) + ",dc=corp", request.getRequest().getPassword().getValue()));
            }
        });
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.startListening();
        try {
            // corp/admin gets an account and role 1, while lab/admin has a login only. The corp
            // row points at the in-memory server's port, and the lab row points at port 1.
            TestData.execute("INSERT INTO AaaLogin VALUES (3, 1, 'admin', 'corp'), (4, 2, 'admin', 'lab')", "INSERT INTO AaaAccount VALUES (3, 3)",
                    "INSERT INTO AaaAuthorizedRole VALUES (3, 1)",
                    "INSERT INTO ActiveDirectoryInfo VALUES ('corp', 'localhost', NULL, false, " + server.getListenPort() + "), ('lab', 'localhost', NULL, false, 1)");
            // The wrong password fails first. The second login binds against the in-memory server,
            // and three wrong technician passwords then abort the run.
            String output = new Terminal("-t 9876").answer(CONSENT, "2")
                    .answer(USER, "CORP/admin").answer(PASSWORD, "wrong")
                    .answer(USER, "corp/admin").answer(PASSWORD, "Domain@123")
                    .answer(TECH_PASSWORD, "one").answer(TECH_PASSWORD, "two").answer(TECH_PASSWORD, "three")
                    .finish();
            assertTrue(output.contains("Either username or password is incorrect."));
            assertTrue(output.contains(ABORTED));

            // The lab controller on port 1 is expected to refuse the connection, which ends the
            // run with a failure message rather than a login retry.
            String unreachable = new Terminal("-t 9876").answer(CONSENT, "2").answer(USER, "lab/admin").answer(PASSWORD, "any").finish();
            assertTrue(unreachable.contains("Unable to connect to AD Domain Controller."));
            assertTrue(unreachable.contains("Error occurred, Report Generation Failed."));
        } finally {
            // Placed in finally so the listener stops even when an assertion fails; true also
            // closes open client connections.
            server.shutDown(true);
        }
    }
}
