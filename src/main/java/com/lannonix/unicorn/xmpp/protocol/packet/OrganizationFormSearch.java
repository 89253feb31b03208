/*
 * Wraps a data form used for organization searches. The no-argument constructor starts a submit
 * form tagged with the search form type, setNode and setTop add single-line text fields, and
 * getItems reads result rows back out of the wrapped form. The DataForm constructor wraps an
 * existing form, as OrganizationIQSearch.setDataForm does.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.packet.DataForm;

public class OrganizationFormSearch extends RooyeeBaseForm {

    public OrganizationFormSearch(DataForm dataForm) {
        super(dataForm);
    }

    public OrganizationFormSearch() {
        super("submit");
        setFieldFormType("urn:xmpp:rtp:v2:organization:search:node");
    }

    public String getNode() {
        return getFieldValue("org#node");
    }

    public String getTop() {
        return getFieldValue("org#top");
    }

    public void setNode(String node) {
        addField("org#node", FormField.TYPE_TEXT_SINGLE);
        setAnswer("org#node", node);
    }

    public void setTop(String top) {
        addField("org#top", FormField.TYPE_TEXT_SINGLE);
        setAnswer("org#top", top);
    }

    public Collection<OrganizationItem> getItems() {
        List<OrganizationItem> items = new ArrayList<OrganizationItem>();
        // Each result row becomes one OrganizationItem: the first value of org#nodejid sets the
        // jid and the first value of org#nodename sets the name. Other fields are ignored, and a
        // row with neither field is still added with nothing set. A matching field with no values
        // makes next() throw NoSuchElementException.
        Iterator<DataForm.Item> itItem = getDataFormToSend().getItems();
        while (itItem.hasNext()) {
            DataForm.Item dataItem = itItem.next();
            OrganizationItem item = new OrganizationItem();
            Iterator<FormField> itField = dataItem.getFields();
            while (itField.hasNext()) {
                FormField dataField = itField.next();
                if (dataField.getVariable().equals("org#nodejid")) {
                    item.setJid(dataField.getValues().next());
                    continue;
                }
                if (dataField.getVariable().equals("org#nodename")) {
                    item.setName(dataField.getValues().next());
                    continue;
                }
            }
            items.add(item);
        }
        return items;
    }
}
