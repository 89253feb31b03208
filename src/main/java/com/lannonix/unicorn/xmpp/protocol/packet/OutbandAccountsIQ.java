/*
 * Builds the child XML of an IQ that carries outband account data: an optional mapped account
 * followed by a list of accounts, each holding its own packet extensions. Callers fill the IQ
 * through addItem, addItems and setMapAccount before it is serialized. getChildElementXML then
 * writes the mapped account, every account in insertion order and finally any IQ-level extensions,
 * all inside one query element.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

public class OutbandAccountsIQ extends IQ {
	private List<Account> items = new ArrayList<OutbandAccountsIQ.Account>();
	private MapAccount mapAccount;

	public void addItem(Account item) {
		items.add(item);
	}

	public void addItems(Collection<Account> items) {
		this.items.addAll(items);
	}

	public Collection<Account> getItems() {
		// Returns a read-only view, not a copy, so accounts added later still show through it.
		return Collections.unmodifiableCollection(items);
	}

	public MapAccount getMapAccount() {
		return mapAccount;
	}

	public void setMapAccount(MapAccount mapAccount) {
		this.mapAccount = mapAccount;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		// Order inside the query is fixed: mapaccount first, then accounts, then IQ-level
		// extensions.
		buf.append("<").append("query").append(" xmlns=\"")
				.append("urn:xmpp:rooyee:outbandaccounts:v2").append("\"").append(">");
		if (mapAccount != null) {
			buf.append(mapAccount.toXML());
		}
		if (!items.isEmpty()) {
			for (Account item : items) {
				buf.append(item.toXML());
			}
		}

		for (PacketExtension extension : getExtensions()) {
			buf.append(extension.toXML());
		}

		buf.append("</").append("query").append(">");
		return buf.toString();
	}

	public static class Account {

		private String id;

		private final List<PacketExtension> packetExtensions = new CopyOnWriteArrayList<PacketExtension>();

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public OutbandAccountsExtensionEntrySip getSip() {
			// Looks up the extension with element name entry and the sip namespace and casts it;
			// returns null when none was added.
			PacketExtension extension = getExtension("entry", "urn:xmpp:rooyee:outbandaccounts:v2:sip");
			return extension != null ? (OutbandAccountsExtensionEntrySip) extension : null;
		}
		
		public OutbandAccountsExtensionEntryNormal getNormal() {
			PacketExtension extension = getExtension("entry", "urn:xmpp:rooyee:outbandaccounts:v2:normal");
			return extension != null ? (OutbandAccountsExtensionEntryNormal) extension : null;
		}
		
		public synchronized Collection<PacketExtension> getExtensions() {
			// Takes a snapshot under the lock, so callers can iterate while other threads add or
			// remove extensions.
			return packetExtensions == null ? Collections.<PacketExtension> emptyList() : Collections
					.unmodifiableList(new ArrayList<PacketExtension>(packetExtensions));
		}
		
		public PacketExtension getExtension(String namespace) {
			return getExtension(null, namespace);
		}

		/**
		 * Returns the first extension, in insertion order, whose namespace matches and whose
		 * element name also matches when elementName is non-null; a null namespace always yields
		 * null.
		 */
		public PacketExtension getExtension(String elementName, String namespace) {
			if (namespace == null) {
				return null;
			}
			for (PacketExtension extension : packetExtensions) {
				if ((elementName == null || elementName.equals(extension.getElementName()))
						&& namespace.equals(extension.getNamespace())) {
					return extension;
				}
			}
			return null;
		}
		
		public void addExtension(PacketExtension extension) {
			packetExtensions.add(extension);
		}
		
		public void removeExtension(PacketExtension extension) {
			packetExtensions.remove(extension);
		}

		public String toXML() {
			// The account element carries no attributes; its content is only the extensions, in
			// insertion order.
			StringBuilder buf = new StringBuilder();
			buf.append("<").append("account").append(">");
			for (PacketExtension extension : getExtensions()) {
				buf.append(extension.toXML());
			}
			buf.append("</").append("account").append(">");
			return buf.toString();
		}
	}
	
	public static class MapAccount {

		private String id;
		private String jid;

		/**
		 * Writes id as an attribute and jid as a child element, each only when non-null; for id 7
		 * and no jid the result is <mapaccount id="7"></mapaccount>.
		 */
		public String toXML() {
			StringBuilder buf = new StringBuilder();
			buf.append("<").append("mapaccount");
			if (id != null) {
				buf.append(" id=\"").append(id).append("\"");
			}
			buf.append(">");
			if (jid != null) {
				buf.append("<jid>").append(jid).append("</jid>");
			}
			buf.append("</").append("mapaccount").append(">");
			return buf.toString();
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getJid() {
			return jid;
		}

		public void setJid(String jid) {
			this.jid = jid;
		}
	}

}
