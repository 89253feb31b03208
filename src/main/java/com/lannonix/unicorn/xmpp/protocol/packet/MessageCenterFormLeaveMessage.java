/*
 * Submit form for leaving a message through the message center. Each setter adds an untyped field
 * if it is absent and then appends its value through the overridden setAnswer.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smackx.FormField;

public class MessageCenterFormLeaveMessage extends RooyeeBaseForm {


	public MessageCenterFormLeaveMessage(){
		super("submit");
		setFieldFormType("urn:xmpp:rooyee:messagecenter:v1:visitor:message");
	}
	
	public void setContact(String contact){
		addField("mc#contact");		
		setAnswer("mc#contact",contact);
	}
	
	public void setPhone(String phone){
		addField("mc#phone");		
		setAnswer("mc#phone",phone);
	}
	
	public void setMail(String mail){
		addField("mc#mail");		
		setAnswer("mc#mail",mail);
	}
	
	public void setMessage(String message){
		addField("mc#message");		
		setAnswer("mc#message",message);
	}
	
	public void setChannel(String channel){
		addField("mc#channel");		
		setAnswer("mc#channel",channel);
	}
	
	/**
	 * Adds a field with no type, and only when no field of that name exists yet, so repeated
	 * setter calls reuse the same field.
	 */
	public void addField(String variable) {
		String fieldName = variable;
		if (getField(fieldName) == null) {
		    	FormField field = new FormField(fieldName);
		    	addField(field);
		}
	}

	
	@Override
	public void setAnswer(String variable, String value) {
		FormField field = getField(variable);
		if (field == null) {
		    throw new IllegalArgumentException("Field not found for the specified variable name.");
		}
	    field.addValue(value);
	}
	
}
