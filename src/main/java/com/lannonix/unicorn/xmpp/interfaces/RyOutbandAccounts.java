/*
 * Declares access to the user's non-XMPP accounts: getSip returns a Sip holder, and mapAccount
 * turns an outside id into a jid or fails with RyXMPPException. Sip stores its ports and timeout
 * as ints but receives them as text through its setters. The loaded event carries only its
 * connection, with no account data.
 */
package com.lannonix.unicorn.xmpp.interfaces;

/**
 * The user's accounts outside XMPP that the server hands out: the SIP account, and the mapping of
 * an outside id to a jid.
 */
public interface RyOutbandAccounts {

    Sip getSip();

    String mapAccount(String id) throws RyXMPPException;

    /**
     * A SIP account. Ports and timeout arrive as text; text that is not a number reads as 0.
     */
    class Sip {
        private String username;
        private String displayname;
        private String account;
        private String regServer;
        private int regPort;
        private int regTimeout;
        private String password;
        private String proxyServer;
        private int proxyPort;

        /**
         * Only account, server and password are set here; the other fields are filled by setters,
         * and the ports and timeout stay 0 until then.
         */
        public Sip(String account, String regServer, String password) {
            this.account = account;
            this.regServer = regServer;
            this.password = password;
        }

        /**
         * Trims surrounding spaces first, so " 5060 " gives 5060. Any exception reads as 0: null
         * (from trim), "abc", or a number beyond int range.
         */
        private static int parseInt(String value) {
            try {
                return Integer.parseInt(value.trim());
            } catch (Exception e) {
                return 0;
            }
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getDisplayname() {
            return displayname;
        }

        public void setDisplayname(String displayname) {
            this.displayname = displayname;
        }

        public String getAccount() {
            return account;
        }

        public String getRegServer() {
            return regServer;
        }

        public int getRegPort() {
            return regPort;
        }

        /**
         * Takes text and stores the parsed int, so a bad value is kept as 0 rather than rejected.
         */
        public void setRegPort(String regPort) {
            this.regPort = parseInt(regPort);
        }

        public int getRegTimeout() {
            return regTimeout;
        }

        public void setRegTimeout(String regTimeout) {
            this.regTimeout = parseInt(regTimeout);
        }

        public String getPassword() {
            return password;
        }

        public String getProxyServer() {
            return proxyServer;
        }

        public void setProxyServer(String proxyServer) {
            this.proxyServer = proxyServer;
        }

        public int getProxyPort() {
            return proxyPort;
        }

        public void setProxyPort(String proxyPort) {
            this.proxyPort = parseInt(proxyPort);
        }
    }

    /**
     * Carries nothing but the connection passed to the base event.
     */
    class RyEventOutbandAccountsLoaded extends RyXMPPEventBase {

        public RyEventOutbandAccountsLoaded(RyConnection ryconnection) {
            super(ryconnection);
        }
    }
}
