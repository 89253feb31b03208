/*
 * Builds a channel-detail IQ from a query element. The main loop walks events up to the closing
 * query tag, copying the text of known child elements into one MessageCenterChannelDetail. That
 * detail is attached to the IQ only after the loop ends. The tags and rmphoto children go to
 * helper methods that consume each element through its own end tag, so the main loop resumes after
 * them. Children with other names are passed over without their text being read.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterChannelDetail;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQChannelDetail;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class MessageCenterIQChannelDetailProvider implements IQProvider {

    /**
     * Expects the parser on the query start tag and returns with it on the query end tag. A child
     * that appears twice overwrites the earlier value, because the same setter is called again on
     * the same detail object.
     */
    public IQ parseIQ(XmlPullParser parser) throws Exception {

        boolean done = false;
        MessageCenterIQChannelDetail query = new MessageCenterIQChannelDetail();
        MessageCenterChannelDetail detail = new MessageCenterChannelDetail();
        while (!done) {

            int eventType = parser.next();
            // The name is null on text events, but it is only compared when the event is a start
            // tag.
            String elementName = parser.getName();

            if (eventType == XmlPullParser.START_TAG) {
                if (elementName.equals("name")) {
                    // nextText leaves the parser on the child's own end tag, whose name is not
                    // query, so simple text children never end the loop.
                    detail.setName(parser.nextText());
                }
                else if (elementName.equals("note")) {
                    detail.setNote(parser.nextText());
                }
                else if (elementName.equals("status")) {
                    detail.setStatus(parser.nextText());
                }
                else if (elementName.equals("sort")) {
                    detail.setSort(parser.nextText());
                }
                else if (elementName.equals("tags")) {
                    detail.setTags(parseTags(parser));
                }
                else if (elementName.equals("url")) {
                    detail.setUrl(parser.nextText());
                }
                else if (elementName.equals("rmphoto")) {
                    detail.setRmphoto(parseRmphoto(parser));
                }
                else if (elementName.equals("address")) {
                    detail.setAddress(parser.nextText());
                }
                else if (elementName.equals("phone")) {
                    detail.setPhone(parser.nextText());
                }
                else if (elementName.equals("fax")) {
                    detail.setFax(parser.nextText());
                }
                else if (elementName.equals("email")) {
                    detail.setEmail(parser.nextText());
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }
        query.setChannelDetail(detail);
        return query;
    }

    /**
     * Splits the element text on runs of whitespace: "news  sport\nlocal" gives [news, sport,
     * local], while empty or blank text gives an empty list rather than null. nextText leaves the
     * parser on the tags end tag.
     */
    private List<String> parseTags(XmlPullParser parser) throws Exception {
        List<String> tags = new ArrayList<>();
        String str = parser.nextText();
        if (!str.trim().equals("")) {
            String[] arr = str.trim().split("\\s+");
            for (int i=0; i<arr.length; i++) {
                tags.add(arr[i]);
            }
        }
        return  tags;
    }

    public MessageCenterChannelDetail.Rmphoto parseRmphoto(XmlPullParser parser) throws Exception {
        MessageCenterChannelDetail.Rmphoto rmphoto = new MessageCenterChannelDetail.Rmphoto();

        // The mimetype attribute is read first, while the parser is still on the rmphoto start
        // tag; once next() moves on, that tag's attributes are no longer available.
        String mimeType = parser.getAttributeValue("", "mimetype");
        rmphoto.setMimetype(mimeType);

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            String elementName = parser.getName();

            if (eventType == XmlPullParser.START_TAG) {
                if (elementName.equals("hash")) {
                    rmphoto.setHash(parser.nextText());
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                // Stops on the rmphoto end tag so the caller's loop continues with the next
                // sibling. Only hash children are read, and a later hash replaces an earlier one.
                if (elementName.equals("rmphoto")) {
                    done = true;
                }
            }
        }
        return rmphoto;
    }
}
