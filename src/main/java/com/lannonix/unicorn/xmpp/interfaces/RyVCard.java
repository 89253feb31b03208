/*
 * Declares a contact card that is fetched with load and written back with save, both of which can
 * throw RyXMPPException, while isCached reports whether data is already held. Field setters return
 * the card itself, so calls can be chained before save. Two event classes pair a card with its
 * connection for load and commit notifications.
 */
package com.lannonix.unicorn.xmpp.interfaces;

public interface RyVCard {

	public boolean isCached();

	public void load() throws RyXMPPException;

	public void save() throws RyXMPPException;

	public RyVCard setField(String field, String value);

	public String getField(String field);
	
	public RyVCard setName(String name);
	
	public String getName();
	
	public RyVCard setNickName(String nickName);
	
	public String getNickName();
	
	public RyVCard setBirthday(String birthday);
	
	public String getBirthday();
	
	public RyVCard setSex(String sex);
	
	public String getSex();
	
	public String getOrganization();
	
	public RyVCard setOrganization(String organization);
	
	public String getOrganizationUnit();
	
	public RyVCard setOrganizationUnit(String organization);
	
	/**
	 * The work flag picks which of two phone entries is meant, true for work; setAddressField and
	 * getAddressField take the same flag.
	 */
	public RyVCard setPhone(boolean work, String phone);
	
	public String getPhone(boolean work);
	
	public RyVCard setSip(String Sip);
	
	public String getSip();
	
	public RyVCard setMobile(String mobile);
	
	public String getMobile();
	
	public RyVCard setEmail(String eMail);
	
	public String getEmail();
	
	public RyVCard setAddressField(boolean work, String addrField,
			String value);
	
	public String getAddressField(boolean work, String addrField);
	
	public RyVCard setAvatar(byte[] bytes);
	
	public byte[] getAvatar();
	
	public RyVCard setDescription(String description);
	
	public String getDescription();
	
	public String getJid();

	/**
	 * Wraps the card passed at construction together with the connection it belongs to.
	 */
	public static class RyEventXMPPVCardLoaded extends
			RyXMPPEventBase {

		private RyVCard vCard;

		public RyEventXMPPVCardLoaded(RyConnection ryconnection, final RyVCard vCard) {
			super(ryconnection);
			this.vCard = vCard;
		}

		public RyVCard getVCard() {
			return vCard;
		}
	}

	public static class RyEventXMPPVCardCommit extends
			RyXMPPEventBase {

		private RyVCard vCard;

		public RyEventXMPPVCardCommit(RyConnection ryconnection, final RyVCard vCard) {
			super(ryconnection);
			this.vCard = vCard;
		}

		public RyVCard getVCard() {
			return vCard;
		}
	}

	public String getAvatarHash();
}
