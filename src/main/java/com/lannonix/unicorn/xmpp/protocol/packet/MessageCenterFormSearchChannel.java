/*
 * Submit form for searching message-center channels, tagged with the channel-search form type,
 * with a single text-single keyword field set through setKeyword.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

public class MessageCenterFormSearchChannel extends RooyeeBaseForm {

		
	public MessageCenterFormSearchChannel() {
		super("submit");		
		setFieldFormType("urn:xmpp:rooyee:messagecenter:v1:visitor:channel:search");
	}
	
	public void setKeyword(String keyword){
		addField("mc#keyword","text-single");
		setAnswer("mc#keyword",keyword);
	}
}
