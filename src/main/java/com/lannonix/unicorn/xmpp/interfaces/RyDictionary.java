/*
 * Declares keyword searches over dictionary entries that return Record results, with integer codes
 * for entry types and their sub-types.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.List;

public interface RyDictionary
{
	/**
	 * Codes group by tens: a top-level type ends in 0 and its sub-types share its tens digit, so
	 * 12 is a name under type 10 and 33 a subject under type 30.
	 */
	public static final int DICTIONARY_TYPE_ORG = 10;
	public static final int DICTIONARY_TYPE_ORG_JID = 11;
	public static final int DICTIONARY_TYPE_ORG_NAME = 12;
	public static final int DICTIONARY_TYPE_ORG_PHONE = 13;
	public static final int DICTIONARY_TYPE_ORG_SIP = 14;
	public static final int DICTIONARY_TYPE_ORG_MOBILE = 15;
	public static final int DICTIONARY_TYPE_ORG_NUMBER = 16;
	
	public static final int DICTIONARY_TYPE_ROSTER = 20;
	public static final int DICTIONARY_TYPE_ROSTER_JID = 21;
	public static final int DICTIONARY_TYPE_ROSTER_NAME = 22;
	
	public static final int DICTIONARY_TYPE_GROUP_CHAT = 30;
	public static final int DICTIONARY_TYPE_GROUP_CHAT_JID = 31;
	public static final int DICTIONARY_TYPE_GROUP_CHAT_NAME = 32;
	public static final int DICTIONARY_TYPE_GROUP_CHAT_SUBJECT = 33;
	
	public static final int DICTIONARY_TYPE_DISCUSSION = 40;
	public static final int DICTIONARY_TYPE_DISCUSSION_SUBJECT = 42;
	
	public static final int DICTIONARY_TYPE_VCARD = 50;
	public static final int DICTIONARY_TYPE_VCARD_NICKNAME = 51;
	public static final int DICTIONARY_TYPE_VCARD_NAME = 52;
	public static final int DICTIONARY_TYPE_VCARD_PHONE_WORK = 53;
	public static final int DICTIONARY_TYPE_VCARD_PHONE_HOME = 54;
	public static final int DICTIONARY_TYPE_VCARD_MOBIE = 55;
	public static final int DICTIONARY_TYPE_VCARD_SIP = 56;
	
	/**
	 * 99 lies outside every group of tens and is not listed in DICTIONARY_TYPE_ALL.
	 */
	public static final int VALUE_DICTIONARY_TYPE_OTHER = 99;
	
	/**
	 * Lists the five top-level codes 10, 20, 30, 40 and 50; sub-type codes and 99 are not
	 * included.
	 */
	public static final int[] DICTIONARY_TYPE_ALL = new int[] { DICTIONARY_TYPE_ORG, DICTIONARY_TYPE_ROSTER, DICTIONARY_TYPE_GROUP_CHAT, DICTIONARY_TYPE_DISCUSSION, DICTIONARY_TYPE_VCARD };
	
	/**
	 * The overload below takes the same keyword and type without the sub-type array.
	 */
	public List<Record> search(String keyword, int dictType, int[] dictSubType);
	
	public List<Record> search(String keyword, int dictType);

	/**
	 * Values are set only by the constructors, and there are no setters.
	 */
	public class Record
	{
		private String content;
		private String keyword;
		private String matchedField;
		private int type;
		private int subType;

		/**
		 * Leaves matchedField null, so getMatchedField returns null for records built with this
		 * constructor.
		 */
		public Record(String keyword, String content, int type, int subType)
		{
			this(keyword, content, null, type, subType);
		}

		public Record(String keyword, String content, String matchedField, int type, int subType)
		{
			super();
			this.content = content;
			this.keyword = keyword;
			this.matchedField = matchedField;
			this.type = type;
			this.subType = subType;
		}

		public String getContent()
		{
			return content;
		}

		public String getKeyword()
		{
			return keyword;
		}

		public int getType()
		{
			return type;
		}

		public int getSubType()
		{
			return subType;
		}
		
		public String getMatchedField()
		{
			return matchedField;
		}
	};
}
