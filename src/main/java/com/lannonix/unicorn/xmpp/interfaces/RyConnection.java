/*
 * Declares the connection contract: connect takes a Profile, disconnect ends the session, and
 * getters report the jid, resource, service name, state, last error, language, Android Context and
 * profile in use. RyEventConnectionState wraps a State value for listeners. Profile is a plain
 * holder of login and transport settings.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import android.content.Context;

/**
 * This class represents xmpp connection
 */
public interface RyConnection {

    public enum Error {
        networkError,
        authFailed,
        resourceConflict,
        other,
    }

    public enum State {
        disconnected,
        connecting,
        reconnecting,
        connected,
    }

    public String getJid();

    public String getFullJid();

    public String getResource();

    public String getServiceName();

    public Error getLastError();

    public State getState();

    public void setLanguage(String language);

    public String getLanguage();

    public Context getContext();

    public Profile getProfile();

    public void connect(Profile profile);

    public void disconnect();

    public boolean isConnected();


    public class RyEventConnectionState extends RyXMPPEventBase {

        private State state;

        public RyEventConnectionState(RyConnection connection, State state) {
            super(connection);
            this.state = state;
        }

        public State getState() {
            return state;
        }
    }

    /**
     * Every field is public and mutable, so settings beyond the constructor arguments, such as
     * host, port or ssl, are changed by assignment after construction.
     */
    public static class Profile {

        public String username;
        public String password;
        public String domain;
        public String resource;
        public boolean escapeUsername = false;

        public String host = "";
        /**
         * 5222 is the standard XMPP client port. host defaults to an empty string, and ssl and
         * compress both default to true.
         */
        public int port = 5222;
        public boolean ping = false;
        public int pingInterval = 15000;

        public boolean ssl = true;
        public boolean compress = true;

        public String httpDomain = "";
        public boolean isCouldUserHttpConnection = false;

        public Profile(String username, String password, String domain, String resource) {
            super();
            this.username = username;
            this.password = password;
            this.domain = domain;
            this.resource = resource;
        }

        /**
         * Same as the four-argument form but also sets httpDomain from httpDomains; the other
         * constructor leaves it as the empty string.
         */
        public Profile(String username, String password, String domain, String resource, String httpDomains) {
            super();
            this.username = username;
            this.password = password;
            this.domain = domain;
            this.resource = resource;
            this.httpDomain=httpDomains;
        }

    }

}
