package com.zoho.authentication.lm;

import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.util.ssl.SSLUtil;
import com.unboundid.util.ssl.TrustAllTrustManager;

/**
 * Stand-in for the host's domain login: a simple LDAP bind as user@domain to the domain
 * controller, with the UnboundID LDAP SDK. A failure is thrown with the LDAP result code in its
 * message (resultCode=49 bad credentials, resultCode=91 cannot connect).
 */
public class LDAPAuthenticator {

    public boolean authenticateUser(String domainController, String domain, String user, String password, boolean ssl, int port) throws Exception {
        try (LDAPConnection connection = ssl
                ? new LDAPConnection(new SSLUtil(new TrustAllTrustManager()).createSSLSocketFactory(), domainController, port)
                : new LDAPConnection(domainController, port)) {
            connection.bind(user + "@" + domain, password);
            return true;
        } catch (LDAPException e) {
            throw new Exception(e.toString(), e);
        }
    }
}
