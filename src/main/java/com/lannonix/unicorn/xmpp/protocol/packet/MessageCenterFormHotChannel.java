/*
 * Hot-channel form for the message center that either wraps a received DataForm or starts a new
 * submit form with the hot-channel form type.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smackx.packet.DataForm;

public class MessageCenterFormHotChannel extends RooyeeBaseForm {

	public MessageCenterFormHotChannel(DataForm df) {
		super(df);
	}
	
	public MessageCenterFormHotChannel() {
		super("submit");		
		setFieldFormType("urn:xmpp:rooyee:messagecenter:v1:visitor:channel:hot");
	}
}
