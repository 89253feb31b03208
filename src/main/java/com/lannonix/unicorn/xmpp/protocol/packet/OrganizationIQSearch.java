/*
 * Sends an organization search query whose body is the data form held by an
 * OrganizationFormSearch, followed by any attached packet extensions. Callers fill the form
 * through getForm or replace it entirely with setDataForm.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.packet.DataForm;

public class OrganizationIQSearch extends IQ {

    private OrganizationFormSearch form;

    public OrganizationIQSearch() {
        // Starts with a fresh submit form, so form is set from construction on.
        form = new OrganizationFormSearch();
    }

    @Override
    public String getChildElementXML() {
        final StringBuilder buf = new StringBuilder();
        buf.append("<")
                .append("query")
                .append(" xmlns=\"")
                .append("urn:xmpp:rooyee:organization:search")
                .append("\"").append(">");

        if (form != null) {
            buf.append(form.getDataFormToSend().toXML());
        }
        for (PacketExtension extension : getExtensions()) {
            buf.append(extension.toXML());
        }
        buf.append("</").append("query").append(">");
        return buf.toString();
    }

    public void setDataForm(DataForm data) {
        // The replacement drops any node or top values set on the previous form.
        form = new OrganizationFormSearch(data);
    }

    public OrganizationFormSearch getForm() {
        return form;
    }
}
