/*
 * Builds a push-notification settings IQ for a device: callers set one or more nested request
 * objects, and getChildElementXML writes each non-null one as an attribute-only element inside a
 * query element, followed by the IQ's extensions. Register and AntiDisturb carry extra attributes
 * on top of the device token they inherit from Device. Unregister, ResetBagde and
 * CancelAntiDisturb add nothing, so appendDevice writes them alike and only the element name tells
 * them apart.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Push notification settings of a device: <query xmlns="urn:xmpp:rooyee:pushnotification:v1">
 * with one of server (where the push server is), register, unregister, resetbagde (clear the
 * badge), anti-disturb (quiet hours from/to) and cancel-anti-disturb, each with its attributes.
 */
public class PnsIQ extends IQ {

    private Server server;
    private Register register;
    private Unregister unregister;
    private ResetBagde resetBagde;
    private AntiDisturb antiDisturb;
    private CancelAntiDisturb cancelAntiDisturb;

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    public void setUnregister(Unregister unregister) {
        this.unregister = unregister;
    }

    public void setResetBagde(ResetBagde resetBagde) {
        this.resetBagde = resetBagde;
    }

    public void setAntiDisturb(AntiDisturb antiDisturb) {
        this.antiDisturb = antiDisturb;
    }

    public void setCancelAntiDisturb(CancelAntiDisturb cancelAntiDisturb) {
        this.cancelAntiDisturb = cancelAntiDisturb;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"urn:xmpp:rooyee:pushnotification:v1\">");
        // Fields of Server, Register and AntiDisturb are read directly, which works because nested
        // classes share private access with this outer class.
        if (server != null) {
            buf.append("<server");
            XmlText.attribute(buf, "host", server.host);
            XmlText.attribute(buf, "port", server.port);
            buf.append("/>");
        }
        if (register != null) {
            buf.append("<register");
            XmlText.attribute(buf, "deviceToken", register.getDeviceToken());
            XmlText.attribute(buf, "deviceName", register.deviceName);
            XmlText.attribute(buf, "deviceType", register.deviceType);
            // priority is an int, so it is always written; a Register whose setPriority was never
            // called sends priority="0".
            XmlText.attribute(buf, "priority", String.valueOf(register.priority));
            buf.append("/>");
        }
        // These strings are the wire element names, resetbagde included; renaming them changes
        // what is sent.
        appendDevice(buf, "unregister", unregister);
        appendDevice(buf, "resetbagde", resetBagde);
        if (antiDisturb != null) {
            buf.append("<anti-disturb");
            XmlText.attribute(buf, "deviceToken", antiDisturb.getDeviceToken());
            XmlText.attribute(buf, "from", antiDisturb.from);
            XmlText.attribute(buf, "to", antiDisturb.to);
            buf.append("/>");
        }
        appendDevice(buf, "cancel-anti-disturb", cancelAntiDisturb);
        for (PacketExtension extension : getExtensions()) {
            buf.append(extension.toXML());
        }
        return buf.append("</query>").toString();
    }

    /**
     * Writes <name deviceToken="..."/> for any Device subclass that adds no attributes; a null
     * device writes nothing, which is how unset parts are skipped.
     */
    private static void appendDevice(StringBuilder buf, String name, Device device) {
        if (device != null) {
            buf.append("<").append(name);
            XmlText.attribute(buf, "deviceToken", device.getDeviceToken());
            buf.append("/>");
        }
    }

    /**
     * Where the push server is: host and port, both strings, with no getters, so only
     * getChildElementXML reads them.
     */
    public static class Server {

        private String host;
        private String port;

        public void setHost(String host) {
            this.host = host;
        }

        public void setPort(String port) {
            this.port = port;
        }
    }

    /**
     * A request about one device, named by its push token.
     */
    public static class Device {

        /**
         * The push token that names the device; every request element written by this IQ carries
         * it as deviceToken.
         */
        private String deviceToken;

        public String getDeviceToken() {
            return deviceToken;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }
    }

    public static class Register extends Device {

        private String deviceName;
        private String deviceType;
        private int priority;

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }
    }

    public static class Unregister extends Device {
    }

    public static class ResetBagde extends Device {
    }

    public static class AntiDisturb extends Device {

        /**
         * Start and end of the quiet hours, kept as text and sent unchanged as the from and to
         * attributes.
         */
        private String from;
        private String to;

        public void setFrom(String from) {
            this.from = from;
        }

        public void setTo(String to) {
            this.to = to;
        }
    }

    public static class CancelAntiDisturb extends Device {
    }
}
