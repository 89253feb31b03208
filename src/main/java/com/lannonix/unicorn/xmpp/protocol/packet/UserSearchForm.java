/*
 * Wraps a user-search data form whose values live in fields named user#vcard_*, read through
 * getFieldValue and written by declaring each field as single-line text and then answering it. The
 * one-argument constructor wraps a received form for reading, and the no-argument one starts an
 * outgoing form by passing submit to the base and setting the form type
 * urn:xmpp:rooyee:user:v1:usersearch.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.tools.JavaUtils;

import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.packet.DataForm;

/**
 * 类描述：用户搜索，请求包信息定义
 */
public class UserSearchForm extends RooyeeBaseForm {
    	 
	public UserSearchForm(DataForm dataForm) {
		super(dataForm);
	}
	
	/**
	 * An outgoing request starts with no criteria; each setter called afterwards adds its own
	 * field and answer.
	 */
	public UserSearchForm() {
		super("submit");
		setFieldFormType("urn:xmpp:rooyee:user:v1:usersearch");
	}
	
	public String getJid() {
		return getFieldValue("user#vcard_jid");
	}
	
    public String getNickName() {
        return getFieldValue("user#vcard_nickname");
    }
    
    public String getEmail() {
        return getFieldValue("user#vcard_email");
    }
    
    public String getSex() {
        return getFieldValue("user#vcard_sex");
    }
    
    public String getFullName() {
    	return getFieldValue("user#vcard_fullname");
    }
    
    public boolean isOnline() {
    	// The flag is stored as an integer string and parsed with 0 as the default, so "1" reads
    	// as online and "0" as offline.
    	return JavaUtils.parseInt(getFieldValue("user#vcard_online"), 0) != 0;
    }
    
    public String getRegion() {
    	return getFieldValue("user#vcard_region");
    }
    
    public String getCity() {
    	return getFieldValue("user#vcard_city");
    }
    
    public void setJid(String jid) {
    	addField("user#vcard_jid", FormField.TYPE_TEXT_SINGLE);
    	setAnswer("user#vcard_jid", jid);
    }
    
    public void setNickName(String nickName) {
    	addField("user#vcard_nickname", FormField.TYPE_TEXT_SINGLE);
    	setAnswer("user#vcard_nickname", nickName);
    }
    
    public void setFullName(String fullName) {
    	addField("user#vcard_fullname", FormField.TYPE_TEXT_SINGLE);
    	setAnswer("user#vcard_fullname", fullName);
    }
    
    public void setEmail(String email) {
    	addField("user#vcard_email", FormField.TYPE_TEXT_SINGLE);
    	setAnswer("user#vcard_email", email);
    }
	
    public void setSex(String sex) {
    	addField("user#vcard_sex", FormField.TYPE_TEXT_SINGLE);
    	setAnswer("user#vcard_sex", sex);
    }
    
    public void setIsOnline(boolean online) {
    	addField("user#vcard_online", FormField.TYPE_TEXT_SINGLE);
    	// Encoded as 1 or 0 to match the integer parse in isOnline.
    	setAnswer("user#vcard_online", online ? 1 : 0);
    }
    
    public void setRegion(String region) {
    	addField("user#vcard_region", FormField.TYPE_TEXT_SINGLE);
    	setAnswer("user#vcard_region", region);
    }
    
    public void setCity(String city) {
    	addField("user#vcard_city", FormField.TYPE_TEXT_SINGLE);
    	setAnswer("user#vcard_city", city);
    }
}
