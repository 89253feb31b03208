package com.lannonix.unicorn.xmpp.protocol.discussion;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.PrivateData;
import org.jivesoftware.smackx.provider.PrivateDataProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DiscussionStorageList implements PrivateData {
	private Map<String, DiscussionStorage> items = new HashMap<String, DiscussionStorage>();

	DiscussionStorageList() {
	}

	public void addItem(DiscussionStorage item) {
		items.put(item.getJid(), item);
	}

	public void removeItem(String jid) {
		items.remove(jid);
	}

	public DiscussionStorage getItem(String jid) {
		return items.get(jid);
	}

	public Collection<DiscussionStorage> getItems() {
		return Collections.unmodifiableCollection(items.values());
	}

	@Override
	public String getElementName() {
		return "storage";
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<storage xmlns=\"").append(NAMESPACE).append("\">");
		Iterator<Map.Entry<String, DiscussionStorage>> entrys = items.entrySet().iterator();
		while (entrys.hasNext()) {
			Map.Entry<String, DiscussionStorage> entry = entrys.next();
			if (!entry.getValue().isShared()) {
				buf.append("<discussion name=\"").append(StringUtils.escapeForXML(entry.getValue().getName())).
						append("\" jid=\"").append(StringUtils.escapeForXML(entry.getValue().getJid())).append("\"");
				buf.append(" />");
			}
		}
		buf.append("</storage>");
		return buf.toString();
	}

	public static final String NAMESPACE = "storage:discussion";

	private static DiscussionStorage getItem(XmlPullParser parser) throws IOException, XmlPullParserException {
		String name = parser.getAttributeValue("", "name");
		String jid = parser.getAttributeValue("", "jid");
		DiscussionStorage item = new DiscussionStorage(jid, name);
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if ("shared_bookmark".equals(parser.getName())) {
					item.setShared(true);
				}
			} else if (eventType == XmlPullParser.END_TAG &&
					"discussion".equals(parser.getName())) {
				done = true;
			}
		}
		return item;
	}

	public static class Provider implements PrivateDataProvider {

		public PrivateData parsePrivateData(XmlPullParser parser)
				throws Exception {
			DiscussionStorageList storage = new DiscussionStorageList();
			boolean done = false;
			while (!done) {
				int eventType = parser.getEventType();
				if (eventType == XmlPullParser.START_TAG &&
						"discussion".equals(parser.getName())) {
					DiscussionStorage item = getItem(parser);
					if (storage != null) {
						storage.addItem(item);
					}
				} else if (eventType == XmlPullParser.END_TAG &&
						"storage".equals(parser.getName())) {
					return storage;
				}
				parser.next();
			}
			return storage;
		}
	}

}
