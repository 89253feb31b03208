/*
 * Stand-in for the Android port's AndroidConnectionConfiguration (not served by any registry): a
 * Smack 3.2.1 ConnectionConfiguration that looks up the server by DNS SRV itself and takes its trust
 * settings from system properties.
 *
 * Trust: "unicorn.xmpp.truststore" names the truststore file, "unicorn.xmpp.truststore.password" its
 * password and "unicorn.xmpp.truststore.type" its type (stubserver.XmppServer sets the first two to
 * its keystore, stubs/stubserver/xmpp-server.jks). The client asks for a "BKS" truststore, Android's
 * format; a type that this runtime has no KeyStore for gives way to the configured type, or else to
 * the runtime's default type.
 */
package org.jivesoftware.smack;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.InitialDirContext;

public class AndroidConnectionConfiguration extends ConnectionConfiguration {

    public static final String TRUSTSTORE = "unicorn.xmpp.truststore";
    public static final String TRUSTSTORE_PASSWORD = "unicorn.xmpp.truststore.password";
    public static final String TRUSTSTORE_TYPE = "unicorn.xmpp.truststore.type";

    static {
        // The port's debugger writes the stanzas to the device log; Smack 3.2.1's own opens a Swing
        // window, which a headless host refuses, so its console debugger stands in.
        if (System.getProperty("smack.debuggerClass") == null) {
            System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
        }
    }

    public AndroidConnectionConfiguration(String host, int port, String serviceName) {
        super(host, port, serviceName);
        String truststore = System.getProperty(TRUSTSTORE);
        if (truststore != null) {
            setTruststorePath(truststore);
            setTruststorePassword(System.getProperty(TRUSTSTORE_PASSWORD));
        }
        setTruststoreType(getTruststoreType());
    }

    /**
     * Finds the server of the domain by its _xmpp-client._tcp SRV record; without one (or without
     * DNS lookups on this platform) it throws, and the caller falls back to the domain's address.
     */
    public AndroidConnectionConfiguration(String serviceName) throws XMPPException {
        this(lookupSrv(serviceName), serviceName);
    }

    private AndroidConnectionConfiguration(String[] hostAndPort, String serviceName) {
        this(hostAndPort[0], Integer.parseInt(hostAndPort[1]), serviceName);
    }

    @Override
    public void setTruststoreType(String type) {
        String configured = System.getProperty(TRUSTSTORE_TYPE);
        if (configured != null) {
            type = configured;
        } else if (!isKeyStoreType(type)) {
            type = KeyStore.getDefaultType();
        }
        super.setTruststoreType(type);
    }

    private static boolean isKeyStoreType(String type) {
        try {
            KeyStore.getInstance(type);
            return true;
        } catch (KeyStoreException e) {
            return false;
        }
    }

    /**
     * The target and port of the SRV record with the lowest priority value.
     */
    private static String[] lookupSrv(String serviceName) throws XMPPException {
        try {
            Hashtable<String, String> env = new Hashtable<String, String>();
            env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
            Attribute records = new InitialDirContext(env)
                    .getAttributes("_xmpp-client._tcp." + serviceName, new String[] {"SRV"}).get("SRV");
            String[] best = null;
            for (int i = 0; records != null && i < records.size(); i++) {
                // priority weight port target
                String[] record = records.get(i).toString().trim().split("\\s+");
                if (best == null || Integer.parseInt(record[0]) < Integer.parseInt(best[0])) {
                    best = record;
                }
            }
            if (best != null) {
                String target = best[3].endsWith(".") ? best[3].substring(0, best[3].length() - 1) : best[3];
                return new String[] {target, best[2]};
            }
        } catch (NamingException e) {
            throw new XMPPException("SRV lookup of " + serviceName + " failed", e);
        } catch (LinkageError e) {
            throw new XMPPException("no DNS lookups on this platform", e);
        }
        throw new XMPPException("no SRV record for " + serviceName);
    }
}
