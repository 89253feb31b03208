/*
 * Submit form for discussion room configuration, built on RooyeeBaseForm. Subject is a text-single
 * field and max users a list-single field; both are read back through getFieldValue. The second
 * constructor wraps a DataForm that has already been received.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.packet.DataForm;

public class DiscussionFormConfig extends RooyeeBaseForm {
    public DiscussionFormConfig() {
        super("submit");
        setFieldFormType("urn:xmpp:rooyee:discussion:v1:roomconfig");
    }

    public DiscussionFormConfig(DataForm dataForm) {
        super(dataForm);
    }

    public String getSubject() {
        return getFieldValue("dis#subject");
    }

    public String getMaxUsers() {
        return getFieldValue("dis#maxusers");
    }

    public void setSubject(String subject) {
        addField("dis#subject", "text-single");
        setAnswer("dis#subject", subject);
    }

    /**
     * Each setter adds its field before answering it. maxUsers is sent as a one-item list holding
     * its decimal string, so a null argument throws NullPointerException.
     */
    public void setMaxUsers(Integer maxUsers) {
        addField("dis#maxusers", "list-single");
        List<String> res = new ArrayList<String>();
        res.add(maxUsers.toString());
        setAnswer("dis#maxusers", res);
    }
}
