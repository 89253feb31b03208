/*
 * Collects MessageCenterItem entries for room members in insertion order; getItems returns the
 * live list, so a caller's changes alter it.
 */
package com.lannonix.unicorn.xmpp.protocol.messagecenter;

import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 厅里面成员
 *
 */
public class MessageCenterRoomMember {

	private List<MessageCenterItem> items = new ArrayList<MessageCenterItem>();

	public void addItem(MessageCenterItem item) {
		items.add(item);
	}
	public List<MessageCenterItem> getItems() {
		return items;
	}
	
}
