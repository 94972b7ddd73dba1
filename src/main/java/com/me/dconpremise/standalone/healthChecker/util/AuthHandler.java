/*
 * Runs the interactive console gate that must be passed before a health check report is made: a
 * consent choice, an administrator login and a support technician password.
 * authenticateUserAndSupport chains the two prompts, passing the local-save choice from the first
 * into the second, and merges their string-valued result maps. The administrator login first finds
 * the AaaLogin row by name and domain, then checks the password against the stored salted hash for
 * local accounts or by LDAP bind against the configured domain controllers, and then requires the
 * Common_Write role. Each password step allows three tries before an ExitException, and values set
 * in the health properties are used in place of the matching prompts.
 */
package com.me.dconpremise.standalone.healthChecker.util;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sym.server.util.SyMUtil;
import com.me.dconpremise.standalone.healthChecker.ServerHealthChecker;
import com.me.dconpremise.standalone.healthChecker.exception.ExitException;
import com.me.dconpremise.standalone.healthChecker.report.HealthCheckHelper;
import com.me.devicemanagement.framework.server.authentication.DMUserHandler;
import com.zoho.authentication.lm.LDAPAuthenticator;

import java.io.Console;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AuthHandler {

    public static Logger logger = ServerHealthChecker.getHealthCheckLoggerInstance();

    /**
     * Looks up the LOGIN_ID of the first AaaLogin row matching both name and domain. Returns -1
     * when no row matches or the query throws, so callers treat -1 as an unknown user.
     */
    private static long getLoginIdForUser(String userName, String domainName) {
        long loginID = -1L;
        try {
            Criteria criteria = new Criteria(new Column("AaaLogin", "NAME"), userName, 0, Boolean.FALSE.booleanValue());
            criteria = criteria.and(new Criteria(new Column("AaaLogin", "DOMAINNAME"), domainName, 0, Boolean.FALSE.booleanValue()));

            SelectQuery selectQuery = new SelectQueryImpl(new Table("AaaLogin"));
            Column selectColumn = new Column("AaaLogin", "LOGIN_ID");
            selectQuery.addSelectColumn(selectColumn);
            selectQuery.setCriteria(criteria);
            DataObject dataObject = SyMUtil.getPersistence().get(selectQuery);
            if (dataObject.containsTable("AaaLogin")) {
                Row row = dataObject.getFirstRow("AaaLogin");
                if (row != null && row.get("LOGIN_ID") != null) {
                    loginID = (Long) row.get("LOGIN_ID");
                }
            }
        } catch (Exception exp) {
            logger.log(Level.SEVERE, "Error occurred while checking user account status", exp);
        }
        return loginID;
    }
    
    /**
     * Runs the consent and administrator step first, then the technician step; an exception from
     * either step ends the whole call. For example, consent option 2 puts SAVE_REPORT_LOCALLY
     * "true", so the technician step also asks whether to save its own report locally.
     */
    public static Map<String, String> authenticateUserAndSupport() throws Exception {
		Map<String, String> validationFields = new HashMap<>(AuthHandler.authenticateUserConsent());
		boolean saveReportLocally = Boolean.parseBoolean(validationFields.get("SAVE_REPORT_LOCALLY"));
		validationFields.putAll(AuthHandler.authenticateTechnicianConsent(saveReportLocally));
		return validationFields;
    }


    /**
     * Returns SAVE_REPORT_LOCALLY, SEND_REPORT_TO_CREATOR and IS_CUSTOMER_AUTHENTICATED as
     * strings, or throws ExitException on option 3 or after three failed login attempts.
     */
    public static Map<String, String> authenticateUserConsent() throws Exception {
        Scanner input = new Scanner(System.in);
        ConsoleOut.println("");
        Map<String, String> validationFields = new HashMap<String, String>();
        boolean sendReportToCreator = false;
        boolean saveReportLocally = false;
        boolean customerAuthenticated = false;
        // Repeats until option 1 or 2 is picked; option 3 throws, and any other input reprompts
        // with no limit on tries.
        while (!sendReportToCreator && !saveReportLocally) {
            ConsoleOut.print("We need administrator's permission to access, process and store Endpoint Central server's health metrics, We don't take any PII. Kindly login as administrator to approve this process.\n" + 
					"1) Yes, Send data anonymously.\n" + 
					"2) Yes, Store data locally.\n" + 
					"3) Exit.\n" + 
					"Choose your option:");
            String consentString = input.nextLine();
            logger.log(Level.INFO, "Customer consent response: {0}", consentString);
            switch (consentString) {
                case "1":
                    sendReportToCreator = true;
                    break;
                case "2":
                    saveReportLocally = true;
                    break;
                case "3":
                    logger.info("Customer consent denied. Health check report generation aborted.");
                    ConsoleOut.println("Report generation aborted.\n");
                    throw new ExitException("Customer consent 3.Exit, Health check report generation aborted.");
                default:
                    logger.log(Level.SEVERE, "Invalid customer response. {0}", consentString);
                    ConsoleOut.println("Invalid response. Please try again.");
                    break;
            }

        }
        // attempts is raised before each try, so the third try prints "Attempts:3/3" and the
        // loop's fourth pass throws.
        int maximumAttempts = 3;
        int attempts = 1;

        while (!customerAuthenticated) {
            if (attempts > maximumAttempts) {
                logger.info("Maximum attempts reached. Health check report generation aborted.");
                ConsoleOut.println("Report generation aborted.\n");
                throw new ExitException("Maximum attempts reached while validating support Tech Password. Health check report generation aborted.");
            }
            if (attempts > 1) {
                ConsoleOut.println(MessageFormat.format("Attempts:{0}/{1}", attempts, maximumAttempts));
            }
            attempts++;
            // Read again on every attempt; when the property is set, the same stored value is
            // reused each time, so wrong stored credentials use up all three attempts without
            // prompting.
            String domainUsername = HealthCheckUtil.getInstance().getHealthProps().getProperty("domain.user.name");
            if (domainUsername == null || domainUsername.isEmpty()) {
                ConsoleOut.print("\nEnter the domain and username as (domain/username): ");
                domainUsername = input.nextLine();
            } else {
                ConsoleOut.println("Getting Domain and UserName from healthCheck.properties : " + domainUsername);
                logger.log(Level.INFO, "Getting Domain and UserName from healthCheck.properties : {0}", domainUsername);
            }
            // Splits on a forward slash or a backslash, so "CORP\admin" gives ["CORP","admin"].
            // "admin" alone or "admin/" (trailing empty part dropped) gives one element and uses
            // up an attempt.
            String[] userArr = domainUsername.split("/|\\\\");
            if (userArr.length != 2) {
                ConsoleOut.println("\nPlease enter the credentials in this format: domain/username.");
                continue;
            }

            // A Console is needed to read the password without echo; it is null when no
            // interactive terminal is attached, and that ends the login with an exception instead
            // of a retry.
            Console console = System.console();
            if (console == null) {
                logger.log(Level.SEVERE, "Failed to get Console instance");
                throw new Exception("Failed to get Console instance");
            }



            String password = HealthCheckUtil.getInstance().getHealthProps().getProperty("domain.user.password");

            if (password == null || password.isEmpty()) {
                char[] passwordArray = console.readPassword("Enter password: ");
                password = new String(passwordArray);
            } else {
                ConsoleOut.println("Getting Domain User Password from healthCheck.properties");
                logger.log(Level.INFO, "Getting Domain User Password from healthCheck.properties");
            }
            // "local" in any case, or an empty domain such as in "/admin", becomes "-", which
            // later selects the local password check; other domains are lower-cased, so
            // "CORP/admin" looks up domain "corp".
            String domainName = userArr[0].equalsIgnoreCase("local") || userArr[0].equals("") ? "-" : userArr[0];
            domainName = domainName.toLowerCase();
            String userName = userArr[1];
            long loginId = getLoginIdForUser(userName, domainName);
            boolean authStatus = false;
            // An unknown user gets the same message as a wrong password and uses up an attempt.
            if (loginId == -1L) {
                logger.log(Level.INFO, "User authentication failed. Username: {0}, userLoginId: {1}", new Object[]{userName,loginId});
                ConsoleOut.println("Either username or password is incorrect. Please verify the username and password and try again.");
                continue;
            }

            // When this property is "true", the loop ends as soon as the user is found, skipping
            // the password and role checks and going straight to building the result map.
            String bypassCustomerConsent = HealthCheckUtil.getInstance().getHealthProps().getProperty("bypass.customer.consent");
            if(bypassCustomerConsent != null && bypassCustomerConsent.equalsIgnoreCase("true")) {
            	break;
            }
            else if (domainName.equals("-")) {
                // Walks AaaPassword to AaaAccPassword to AaaAccount to AaaLogin by their ID
                // columns, limited to the login found above, and selects every column of the
                // joined tables.
                SelectQuery checkUserCredentialsQuery = new SelectQueryImpl(new Table("AaaPassword"));
                checkUserCredentialsQuery.addJoin(new Join("AaaPassword", "AaaAccPassword", new String[]{"PASSWORD_ID"}, new String[]{"PASSWORD_ID"}, 2));
                checkUserCredentialsQuery.addJoin(new Join("AaaAccPassword", "AaaAccount", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 2));
                checkUserCredentialsQuery.addJoin(new Join("AaaAccount", "AaaLogin", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, 2));
                checkUserCredentialsQuery.setCriteria(new Criteria(Column.getColumn("AaaLogin", "LOGIN_ID"), loginId, 0));
                checkUserCredentialsQuery.addSelectColumn(Column.getColumn(null, "*"));
                DataObject dataObject = DataAccess.get(checkUserCredentialsQuery);
                String dbUserName = "";
                if (dataObject.containsTable("AaaLogin") && dataObject.containsTable("AaaPassword")) {
                    Row row = dataObject.getFirstRow("AaaLogin");
                    if (row != null) {
                        dbUserName = (String) row.get("NAME");
                    }
                    // Exact, case-sensitive match against the stored name; a mismatch leaves
                    // authStatus false.
                    if (dbUserName.equals(userName)) {
                        row = dataObject.getFirstRow("AaaPassword");
                        // Hashes the typed password with the row's own salt and algorithm and
                        // compares the result with the stored PASSWORD value.
                        String encPasswordToCompare = AuthUtil.getEncryptedPassword(password, (String) row.get("SALT"), (String) row.get("ALGORITHM"));
                        if (encPasswordToCompare != null && row.get("PASSWORD").equals(encPasswordToCompare)) {
                            logger.info("User authentication success!");
                            authStatus = true;
                        }
                    }
                }

            } else {
                // Reads the directory record whose DEFAULTDOMAIN equals the lower-cased domain,
                // then tries the primary server followed by each comma-separated secondary server
                // until one bind succeeds.
                try {
                	ArrayList<String> dcList = new ArrayList<>();
                    Column column = Column.getColumn("ActiveDirectoryInfo", "DEFAULTDOMAIN");
                    Criteria criteria = new Criteria(column, domainName, 0);
                    DataObject dataObject = DataAccess.get("ActiveDirectoryInfo", criteria);
                    Row row = dataObject.getFirstRow("ActiveDirectoryInfo");
                    String serverName = (String) row.get("SERVERNAME");
                    String secServerName = (String) row.get("SECONDARYSERVERNAME");
                    boolean ssl = (Boolean) row.get("ISSSL");
                    Integer port = (Integer) row.get("port");
                    // With no stored port, uses the standard LDAP ports: 636 when SSL is set, else
                    // 389.
                    port = port == null ? (ssl ? 636 : 389) : port;
                    dcList.add(serverName);
                    if(secServerName != null)
                    	dcList.addAll(Arrays.asList(secServerName.split(",")));
                    // An exception from one controller leaves the try block, so the remaining
                    // controllers in the list are not tried.
                    for(String dc : dcList) {
                    	authStatus = new LDAPAuthenticator().authenticateUser(dc, domainName, userName, password, ssl, port);
                    	if(authStatus)
                    		break;
                    }
                } catch (Exception exp) {
                    // LDAP result code 49 (invalid credentials) is only logged; control falls
                    // through to the wrong-password message and the next attempt.
                    if (exp.getMessage().contains("resultCode=49")) {
                        logger.log(Level.WARNING, "User AD login failed. Username: {0}, userLoginId: {1}: {2}", new Object[]{userName,loginId, exp});
                    }
                    // A connect error (result code 91) ends the whole login by rethrowing instead
                    // of using up an attempt; other exceptions are dropped and count as a failed
                    // password.
                    if (exp.getMessage().contains("resultCode=91")) {
                        logger.log(Level.WARNING, "User AD login failed. Username: {0}, userLoginId:{1}: {2} ", new Object[]{userName,loginId, exp});// No I18N
                        ConsoleOut.println("Unable to connect to AD Domain Controller.");// No I18N
                        ConsoleOut.println("Authentication failure. Please try again.");// No I18N
                        throw new Exception(exp);
                    }
                }
            }


            // A correct password is not enough: the user must also hold the Common_Write role, or
            // the attempt is used up.
            if (authStatus) {
                if (DMUserHandler.isUserInRole(loginId, "Common_Write")) {
                    logger.log(Level.INFO, "Admin user login success. Username: {0}, userLoginId: {1}", new Object[]{userName,loginId});
                    customerAuthenticated = true;
                } else {
                    logger.log(Level.INFO, "User login failed as user is not admin. Username: {0}, userLoginId: {1}", new Object[]{userName, loginId});
                    ConsoleOut.println("The user does not have administrative privileges. Please sign in as administrator and try again.");
                }
            } else {
                logger.log(Level.INFO, "User authentication failed. Username: {0}, userLoginId: {1}", new Object[]{userName,loginId});
                ConsoleOut.println("Either username or password is incorrect. Please verify the username and password and try again.");
            }
        }

        // Exactly one of the first two values is "true", since the consent loop ends only after
        // option 1 or 2.
        validationFields.put("SAVE_REPORT_LOCALLY", String.valueOf(saveReportLocally));
        validationFields.put("SEND_REPORT_TO_CREATOR", String.valueOf(sendReportToCreator));
        validationFields.put("IS_CUSTOMER_AUTHENTICATED", String.valueOf(true));
        return validationFields;
    }


    /**
     * Asks for and checks the support technician password in up to three attempts, then, only when
     * the report is saved locally, asks whether the technician report is saved too. Returns
     * VALID_SUPPORT, SUPPORT_TECH_PASSWORD and SAVE_TECH_REPORT_LOCALLY as strings, or throws
     * ExitException after three wrong passwords.
     */
    public static Map<String, String> authenticateTechnicianConsent(boolean saveReportLocally) throws Exception {
        int maximumAttempts = 3;
        int attempts = 1;
        Console console = System.console();

        Map<String, String> passwordValidation = new HashMap<>();
        boolean saveTechReportLocally = false;
        boolean isValidSupportTech = false;

        while (!isValidSupportTech) {
            if (attempts > maximumAttempts) {
                logger.info("Maximum attempts reached. Health check report generation aborted.");
                ConsoleOut.println("Report generation aborted.\n");
                throw new ExitException("Maximum attempts reached while validating support Tech Password. Health check report generation aborted.");
            }

            if (attempts > 1) {
                // No I18N
                ConsoleOut.println(MessageFormat.format("Attempts:{0}/{1}", attempts, maximumAttempts));
            }
            attempts++;

            // Checked inside the loop, so a missing console is reported on the first pass, even
            // when the password comes from the properties file.
            if (console == null) {
                logger.log(Level.SEVERE, "Failed to get Console instance");
                throw new Exception("Failed to get Console instance");
            }

            // No I18N
            String techPassword = HealthCheckUtil.getInstance().getHealthProps().getProperty("support.tech.password");

            if (techPassword == null || techPassword.isEmpty()) {
                char[] techPasswordArray = console.readPassword("Enter support technician password: ");
                techPassword = new String(techPasswordArray);
            } else {
                ConsoleOut.println("Getting Support tech password from healthCheck.properties");
                logger.log(Level.INFO, "Getting Support tech password from healthCheck.properties");
            }

            isValidSupportTech = isValidSupport(techPassword);
            logger.log(Level.INFO, "Valid support tech password: {0}", isValidSupportTech);
            if (!isValidSupportTech) {
                ConsoleOut.println("Invalid support technician password.\n");
                continue;
            }

            // Runs only when the consent step chose local storage; it repeats until y, yes, n or
            // no in any case. scanner.next reads one whitespace-separated token.
            while (saveReportLocally) {
                Scanner scanner = new Scanner(System.in);
                ConsoleOut.print("Do you want to save technician report locally? ([Y]es/[N]o):");
                String input = scanner.next();
                logger.log(Level.INFO, "save HealthCheck Technician Report Locally : {0}", input);
                if (input.equalsIgnoreCase("y") || input.equalsIgnoreCase("yes")) {
                    saveTechReportLocally = true;
                    break;
                } else if (input.equalsIgnoreCase("n") || input.equalsIgnoreCase("no")) {
                    saveTechReportLocally = false;
                    break;
                } else {
                    ConsoleOut.println("Invalid option");
                }
            }

            // Reached only with a valid password, which also ends the outer loop. Without local
            // storage SAVE_TECH_REPORT_LOCALLY stays "false", and the map passes the entered
            // technician password on to the caller.
            passwordValidation.put("VALID_SUPPORT", "true");
            passwordValidation.put("SUPPORT_TECH_PASSWORD", techPassword);
            passwordValidation.put("SAVE_TECH_REPORT_LOCALLY", String.valueOf(saveTechReportLocally));
        }
        return passwordValidation;
    }

    /**
     * Appends a fixed suffix to the password, hashes it with
     * HealthCheckHelper.getSHA256hashFromString, and needs an exact, case-sensitive match with the
     * fixed 64-character hex constant.
     */
    private static boolean isValidSupport(String password) {
        return HealthCheckHelper.getSHA256hashFromString(password + "S@LTV@l").equals("661aa09a60d8c6a9f43fba58985d21dcd2e6c6d48708acd905227ee1edd76427");
    }
}
