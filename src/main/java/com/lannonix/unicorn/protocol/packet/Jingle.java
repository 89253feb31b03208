/*
 * An IQ whose Jingle state lives entirely in one JingleExtension. Each constructor and accessor
 * delegates to that extension, and getChildElementXML serializes it. The IQ's child XML is
 * therefore whatever the extension holds when it is asked. The static element name and namespace
 * come from the extension's constants.
 */
package com.lannonix.unicorn.protocol.packet;

import com.lannonix.unicorn.protocol.jingle.JingleActionEnum;

import java.util.Iterator;

import org.jivesoftware.smack.packet.IQ;

/**
 * A Jingle IQ (XEP-0166) exchanged with the offline-file service. Its child element is the
 * JingleExtension it holds.
 */
public class Jingle extends IQ {

    /**
     * Created with the IQ and never replaced. getJingle returns this same instance, so changes
     * made through it appear in this IQ's XML.
     */
    private final JingleExtension jingle = new JingleExtension();

    public Jingle() {
    }

    /**
     * Only the sid is set; every other field keeps the extension's own defaults.
     */
    public Jingle(String sid) {
        setSid(sid);
    }

    public Jingle(JingleActionEnum action) {
        setAction(action);
    }

    public static String getElementName() {
        return JingleExtension.ELEMENT_NAME;
    }

    public static String getNamespace() {
        return JingleExtension.NAMESPACE;
    }

    public JingleActionEnum getAction() {
        return jingle.getAction();
    }

    public void setAction(JingleActionEnum action) {
        jingle.setAction(action);
    }

    public String getSid() {
        return jingle.getSid();
    }

    public void setSid(String sid) {
        jingle.setSid(sid);
    }

    public String getInitiator() {
        return jingle.getInitiator();
    }

    public void setInitiator(String initiator) {
        jingle.setInitiator(initiator);
    }

    public void setResponder(String responder) {
        jingle.setResponder(responder);
    }

    public JingleReason getReason() {
        return jingle.getReason();
    }

    public void setReason(JingleReason reason) {
        jingle.setReason(reason);
    }

    public void setContentInfo(JingleContentInfo contentInfo) {
        jingle.setContentInfo(contentInfo);
    }

    public void addContent(JingleContent content) {
        jingle.addContent(content);
    }

    public Iterator<JingleContent> getContents() {
        return jingle.getContents();
    }

    public JingleContent getContent() {
        return jingle.getContent();
    }

    /**
     * The Jingle element, for a JingleExtension to carry.
     */
    public JingleExtension getJingle() {
        return jingle;
    }

    @Override
    public String getChildElementXML() {
        // Rebuilt from the extension on each call, so setters called before sending are included.
        return jingle.toXML();
    }
}
