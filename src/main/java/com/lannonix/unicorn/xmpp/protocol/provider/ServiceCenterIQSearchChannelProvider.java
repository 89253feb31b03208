/*
 * Parses a search-channel IQ from a pull parser into a ServiceCenterIQSearchChannel. The top loop
 * reads events until the closing query tag. It hands each reported block to parserReported and
 * each item block to parserItem, which passes each field to parserItemAttr to read its value. Each
 * helper consumes events through its own closing tag, so control returns to the caller just past
 * that element. Reported field descriptions are set on the IQ as soon as they are parsed, while
 * items are gathered in a local list and set only after the loop ends.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.ServiceCenterIQSearchChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ServiceCenterIQSearchChannelProvider implements IQProvider {

    @Override
    public ServiceCenterIQSearchChannel parseIQ(XmlPullParser parser) throws Exception {
        ServiceCenterIQSearchChannel iq = new ServiceCenterIQSearchChannel();
        // Items build up here and are stored once at the end, so a reply with no item elements
        // still gets an empty list.
        List<ServiceCenterIQSearchChannel.Item> items = new ArrayList<ServiceCenterIQSearchChannel.Item>();
        boolean done = false;
        // The loop stops only at the closing query tag; start tags other than reported and item
        // are stepped over without effect.
        while (!done) {
            int eventType = parser.next();
            // The name is read for every event and is null for text events; putting the literal
            // first in each equals call keeps that from throwing.
            String elementName = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                if ("reported".equals(elementName)) {
                    List<ServiceCenterIQSearchChannel.Reported> reporteds = parserReported(parser);
                    iq.setReporteds(reporteds);
                } else if ("item".equals(elementName)) {
                    ServiceCenterIQSearchChannel.Item item = parserItem(parser);
                    items.add(item);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if ("query".equals(elementName)) {
                    done = true;
                }
            }
        }
        iq.setItems(items);
        return iq;
    }

    /**
     * Reads one item element from just after its start tag through its end tag, passing each
     * field's var attribute to parserItemAttr to choose which property its value fills.
     */
    private ServiceCenterIQSearchChannel.Item parserItem(XmlPullParser parser) throws Exception {
        ServiceCenterIQSearchChannel.Item item = new ServiceCenterIQSearchChannel.Item();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            String elementName = parser.getName();
            // This matches on the name alone, not the event type, but parserItemAttr consumes
            // through the field's end tag, so only field start tags reach this branch.
            if ("field".equals(elementName)) {
                String var = parser.getAttributeValue("", "var");
                parserItemAttr(parser, item, var);
            } else if (eventType == XmlPullParser.END_TAG) {
                if ("item".equals(elementName)) {
                    done = true;
                }
            }
        }
        return item;
    }

    /**
     * Reads events up to the end of the current field and stores each value's text in the Item
     * property chosen by attr; an unknown var leaves the item unchanged. For example, var
     * "mc#channel_name" with value "News" sets the name to "News".
     */
    private void parserItemAttr(XmlPullParser parser, ServiceCenterIQSearchChannel.Item item, String attr) throws Exception {
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            String elementName = parser.getName();
            if ("value".equals(elementName)) {
                // At most one of these checks matches a given attr, so nextText runs once per
                // value start tag and leaves the parser on the value end tag, which the next turn
                // steps past.
                if ("mc#channel_id".equals(attr)) {
                    item.setId(parser.nextText());
                }
                if ("mc#channel_name".equals(attr)) {
                    item.setName(parser.nextText());
                }
                if ("mc#channel_note".equals(attr)) {
                    item.setNote(parser.nextText());
                }
                if ("mc#channel_tags".equals(attr)) {
                    item.setTags(parser.nextText());
                }
                if ("mc#channel_status".equals(attr)) {
                    item.setStatus(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if ("field".equals(elementName)) {
                    done = true;
                }
            }
        }
    }

    /**
     * Builds one Reported per field start tag inside reported, copying its var, label and type
     * attributes. Absent attributes come back null from getAttributeValue. The loop stops at the
     * reported end tag.
     */
    private List<ServiceCenterIQSearchChannel.Reported> parserReported(XmlPullParser parser) throws IOException, XmlPullParserException {
        List<ServiceCenterIQSearchChannel.Reported> reporteds = new ArrayList<ServiceCenterIQSearchChannel.Reported>();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            String elementName = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                if ("field".equals(elementName)) {
                    ServiceCenterIQSearchChannel.Reported reported = new ServiceCenterIQSearchChannel.Reported();
                    reported.setVar(parser.getAttributeValue("", "var"));
                    reported.setLabel(parser.getAttributeValue("", "label"));
                    reported.setType(parser.getAttributeValue("", "type"));
                    reporteds.add(reported);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if ("reported".equals(elementName)) {
                    done = true;
                }
            }
        }
        return reporteds;
    }
}
