/*
 * Submit form for creating a discussion, with the same subject and max-users fields as the config
 * form. Here max users is text-single and answered with an int.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smackx.packet.DataForm;

public class DiscussionFormCreate extends RooyeeBaseForm {

	public DiscussionFormCreate() {
		super("submit");
		setFieldFormType("urn:xmpp:rooyee:discussion:v1:create");
	}

	public DiscussionFormCreate(DataForm dataForm) {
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
	 * intValue unboxes maxUsers, so a null argument throws NullPointerException.
	 */
	public void setMaxUsers(Integer maxUsers) {
		addField("dis#maxusers", "text-single");
		setAnswer("dis#maxusers", maxUsers.intValue());
	}
}
