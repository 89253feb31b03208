/*
 * Models a notification about a change in group membership, holding sender, recipient, a change
 * type, an id, one nested member record and two integer codes. encodeOne/decodeOne pairs move
 * these values between the object and XML or JSON streams, and dumpOne writes the same values to a
 * Dumper. The nested Item holds one member's identity, domains and numbers, and the outer codecs
 * pass Item.class so the stream can encode or build it. Every codec method here visits its fields
 * in the same order that the ID constants number them, and each decode assigns the stream's result
 * back to the field it read.
 */
package com.huawei.ecs.mip.msg;

import com.huawei.ecs.mip.common.BaseObj;
import com.huawei.ecs.mip.common.CmdCode;
import com.huawei.ecs.mip.common.NotifyMsg;
import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

/**
 * Extends NotifyMsg, so it is a notification rather than a request or response. It is identified
 * by CMD_CODE and by the root name "message". Every field has a plain getter and setter with no
 * checks, so null strings and any int value are stored as given.
 */
public class GroupMemberChangedNotify extends NotifyMsg {
	/**
	 * Static command code that getCmdCode returns, which ties this class to the
	 * CC_GroupMemberChangedNotify entry of CmdCode.
	 */
	public static final CmdCode CMD_CODE = CmdCode.CC_GroupMemberChangedNotify;
	
	private String from_;
	private String to_;
	/**
	 * A fresh instance starts with "kick", so that string is what encodes when setType is never
	 * called. It is also the present value that decodeOne hands to the stream beside the type key.
	 */
	private String type_="kick";
	private String id_;
	/**
	 * Single nested member record, null until it is set or decoded; the codecs write it with
	 * Item.class so its own encodeOne/decodeOne are used.
	 */
	private Item item_;
	
	/**
	 * Plain ints that are 0 on a fresh instance; the codecs copy them through unchanged, and
	 * nothing here gives their values a meaning.
	 */
	private int groupType_;
	private int noticeType_;
	
	/**
	 * Wire names shared by the XML, JSON and dump paths, so renaming one changes the key in all
	 * three formats at once.
	 */
	private static final String NAME_FROM = "from";
	private static final String NAME_TO = "to";
	private static final String NAME_TYPE = "type";
	private static final String NAME_ID = "id";
	private static final String NAME_ITEM = "item";
	private static final String NAME_GROUPTYPE = "groupType";
	private static final String NAME_NOTICETYPE = "noticeType";
	/**
	 * Every outer VARNAME is null and is passed only to the XML attr/field calls as their last
	 * name argument.
	 */
	private static final String VARNAME_FROM = null;
	private static final String VARNAME_TO = null;
	private static final String VARNAME_TYPE = null;
	private static final String VARNAME_ID = null;
	private static final String VARNAME_ITEM = null;
	private static final String VARNAME_GROUPTYPE = null;
	private static final String VARNAME_NOTICETYPE = null;
	/**
	 * Ordinal ids 1 to 7 follow the declaration and codec order and are passed only to the XML
	 * stream calls.
	 */
	private static final int ID_FROM = 1;
	private static final int ID_TO = 2;
	private static final int ID_TYPE = 3;
	private static final int ID_ID = 4;
	private static final int ID_ITEM = 5;
	private static final int ID_GROUPTYPE = 6;
	private static final int ID_NOTICETYPE = 7;
	/**
	 * Java serialization version id for this class; changing it makes earlier serialized forms of
	 * it incompatible.
	 */
	private static final long serialVersionUID = 4644147282797302412L;
	
	public String getFrom() {
      return this.from_;
    }
	  
	public void setFrom(String _var) {
	   this.from_ = _var;
	}
	  
	public String getTo() {
	  return this.to_;
	}
	  
	public void setTo(String _var) {
	   this.to_ = _var;
	}
	  
	public String getType() {
	  return this.type_;
	}
	  
	public void setType(String _var) {
	   this.type_ = _var;
	}
	  
	public String getId() {
	  return this.id_;
	}
	  
	public void setId(String _var) {
	   this.id_ = _var;
	}
	  
	public Item getItem() {
	  return this.item_;
	}
	  
	public void setItem(Item _var) {
	   this.item_ = _var;
	}
	  
	public int getGroupType() {
	   return this.groupType_;
	}
	  
	public void setGroupType(int _var) {
	   this.groupType_ = _var;
	}
	  
	public int getNoticeType() {
	   return this.noticeType_;
	}
	  
	public void setNoticeType(int _var) {
	   this.noticeType_ = _var;
	}
	
	/**
	 * Writes from, to and type through attr and writes id, item, groupType and noticeType through
	 * field. The attr-versus-field split is the XML layout that decodeOne(XmlInputStream) expects,
	 * so moving a value between the two calls must be done on both sides.
	 */
	public void encodeOne(XmlOutputStream _os) {
		 _os.attr(ID_FROM, NAME_FROM, this.from_, VARNAME_FROM);
		 _os.attr(ID_TO, NAME_TO, this.to_, VARNAME_TO);
		 _os.attr(ID_TYPE, NAME_TYPE, this.type_, VARNAME_TYPE);
		 // id is the first value written through field rather than attr; all later outer values
		 // use field too.
		 _os.field(ID_ID, NAME_ID, this.id_, VARNAME_ID);
		 // Passing Item.class lets the stream encode the nested record through Item's own methods,
		 // which write its values under the Item root name.
		 _os.field(ID_ITEM, NAME_ITEM, this.item_, VARNAME_ITEM, Item.class);
		 _os.field(ID_GROUPTYPE, NAME_GROUPTYPE, this.groupType_, VARNAME_GROUPTYPE);
		 _os.field(ID_NOTICETYPE, NAME_NOTICETYPE, this.noticeType_, VARNAME_NOTICETYPE);
	}
	  
	/**
	 * Reads the same names, ids and attr/field split that encodeOne(XmlOutputStream) writes. Each
	 * call also receives the field's current value, so a fresh instance offers "kick" for type and
	 * 0 for both ints.
	 */
	public void decodeOne(XmlInputStream _is) throws XmlCodecException {
		this.from_ = _is.attr(ID_FROM, NAME_FROM, this.from_, VARNAME_FROM);
		this.to_ = _is.attr(ID_TO, NAME_TO, this.to_, VARNAME_TO);
		this.type_ = _is.attr(ID_TYPE, NAME_TYPE, this.type_, VARNAME_TYPE);
		this.id_ = _is.field(ID_ID, NAME_ID, this.id_, VARNAME_ID);
		// The stream result is cast to Item because the call returns it untyped; a value of
		// another type here would throw ClassCastException.
		this.item_ = (Item)_is.field(ID_ITEM, NAME_ITEM, this.item_, VARNAME_ITEM, Item.class);
		this.groupType_ = _is.field(ID_GROUPTYPE, NAME_GROUPTYPE, this.groupType_, VARNAME_GROUPTYPE);
		this.noticeType_ = _is.field(ID_NOTICETYPE, NAME_NOTICETYPE, this.noticeType_, VARNAME_NOTICETYPE);
	}
	  
	/**
	 * Writes the seven values under their NAME keys, in the same order as the XML encoder. Unlike
	 * XML there are no ids or attr/field split, so key names alone must match
	 * decodeOne(JsonInStream).
	 */
	public void encodeOne(JsonOutStream _os) {
		 _os.write(NAME_FROM, this.from_);
		 _os.write(NAME_TO, this.to_);
		 _os.write(NAME_TYPE, this.type_);
		 _os.write(NAME_ID, this.id_);
		 // The nested record goes through the stream with Item.class, so
		 // Item.encodeOne(JsonOutStream) decides its keys, including the long forms "phone",
		 // "mobile", "shortnumber" and "officephone".
		 _os.write(NAME_ITEM, this.item_, Item.class);
		 _os.write(NAME_GROUPTYPE, this.groupType_);
		 _os.write(NAME_NOTICETYPE, this.noticeType_);
	}
	  
	/**
	 * Reads each key with the field's present value passed alongside, and assigns the result back.
	 * It must use the same keys as encodeOne(JsonOutStream) or values will not round-trip.
	 */
	public void decodeOne(JsonInStream _is) throws JsonCodecException {
		this.from_ = _is.read(NAME_FROM, this.from_);
		this.to_ = _is.read(NAME_TO, this.to_);
		this.type_ = _is.read(NAME_TYPE, this.type_);
		this.id_ = _is.read(NAME_ID, this.id_);
		// Item.class tells the stream which type to build for the nested object; no cast is needed
		// on this path.
		this.item_ = _is.read(NAME_ITEM, this.item_, Item.class);
		this.groupType_ = _is.read(NAME_GROUPTYPE, this.groupType_);
		this.noticeType_ = _is.read(NAME_NOTICETYPE, this.noticeType_);
	}
	  
	/**
	 * Writes the same seven values in codec order to the Dumper; Item gets the Dumper's general
	 * write, with no class argument.
	 */
	public void dumpOne(Dumper d) {
		d.write(NAME_FROM, this.from_);
		d.write(NAME_TO, this.to_);
		d.write(NAME_TYPE, this.type_);
		d.write(NAME_ID, this.id_);
		d.write(NAME_ITEM, this.item_);
		d.write(NAME_GROUPTYPE, this.groupType_);
		d.write(NAME_NOTICETYPE, this.noticeType_);
	}
	
	
	/**
	 * Root name for the outer message; Item uses "item" for its own root.
	 */
	public String getRootName() {
		return "message";
   }
	
	 /**
	  * Returns the static CMD_CODE, so every instance reports the same command code.
	  */
	 public CmdCode getCmdCode() {
	      return CMD_CODE;
	 }
	 
	 
	 /**
	  * One member's record: 36 values, of which bdHideFlag is the only int and the rest are
	  * strings. In XML, reason is the only value written through field; the other 35 go through
	  * attr. Nine values (name, nativeName, phone, mobile, officephone, originMobile,
	  * originOffice, m2, homePhone) get an extra true argument on every write path and none on
	  * read.
	  */
	 public static class Item extends BaseObj {

		 /**
		  * Fields are declared in the same order as the ID constants below, 1 for jid through 36
		  * for reason.
		  */
		 private String jid_;
		 private String name_;
		 private String nativeName_;
		 private String bd_;
		 private String domain_;
		 private String phone_;
		 private String voip_;
		 private String voip2_;
		 private String mobile_;
		 private String shortnumber_;
		 private String officephone_;
		 private String originMobile_;
		 private String originOffice_;
		 private String spDomain_;
		 private String sp2_;
		 private String sp2Domain_;
		 private String m2_;
		 private String homePhone_;
		 private String voipDomain_;
		 private String voip2Domain_;
		 private String softClientExtPhone_;
		 private String softClientExtPhoneDomain_;
		 private String sp3_;
		 private String sp3Domain_;
		 private String sp4_;
		 private String sp4Domain_;
		 private String sp5_;
		 private String sp5Domain_;
		 private String sp6_;
		 private String sp6Domain_;
		 private String voip3_;
		 private String voip4_;
		 private String voip5_;
		 private String voip6_;
		 /**
		  * Only int in the record; it is 0 on a fresh Item and is still written through attr in
		  * XML like the strings.
		  */
		 private int bdHideFlag_;
		 /**
		  * The last value in every codec method, and in XML the only one written and read through
		  * field rather than attr.
		  */
		 private String reason_;
		
		 /**
		  * Most XML attribute names equal the JSON key, but phone, mobile, shortnumber and
		  * officephone use short XML names "p", "m", "sp" and "op".
		  */
		 private static final String NAME_JID = "jid";
		 private static final String NAME_NAME = "name";
		 private static final String NAME_NATIVENAME = "nativeName";
		 private static final String NAME_BD = "bd";
		 private static final String NAME_DOMAIN = "domain";
		 /**
		  * Short XML attribute name for phone; JSON and the dump use VARNAME_PHONE ("phone") as
		  * the key instead.
		  */
		 private static final String NAME_PHONE = "p";
		 private static final String NAME_VOIP = "voip";
		 private static final String NAME_VOIP2 = "voip2";
		 /**
		  * Likewise "m" is the XML attribute name, while JSON and the dump use "mobile".
		  */
		 private static final String NAME_MOBILE = "m";
		 private static final String NAME_SHORTNUMBER = "sp";
		 private static final String NAME_OFFICEPHONE = "op";
		 private static final String NAME_ORIGINMOBILE = "originMobile";
		 private static final String NAME_ORIGINOFFICE = "originOffice";
		 private static final String NAME_SPDOMAIN = "spDomain";
		 private static final String NAME_SP2 = "sp2";
		 private static final String NAME_SP2DOMAIN = "sp2Domain";
		 private static final String NAME_M2 = "m2";
		 private static final String NAME_HOMEPHONE = "homePhone";
		 private static final String NAME_VOIPDOMAIN = "voipDomain";
		 private static final String NAME_VOIP2DOMAIN = "voip2Domain";
		 private static final String NAME_SOFTCLIENTEXTPHONE = "softClientExtPhone";
		 private static final String NAME_SOFTCLIENTEXTPHONEDOMAIN = "softClientExtPhoneDomain";
		 private static final String NAME_SP3 = "sp3";
		 private static final String NAME_SP3DOMAIN = "sp3Domain";
		 private static final String NAME_SP4 = "sp4";
		 private static final String NAME_SP4DOMAIN = "sp4Domain";
		 private static final String NAME_SP5 = "sp5";
		 private static final String NAME_SP5DOMAIN = "sp5Domain";
		 private static final String NAME_SP6 = "sp6";
		 private static final String NAME_SP6DOMAIN = "sp6Domain";
		 private static final String NAME_VOIP3 = "voip3";
		 private static final String NAME_VOIP4 = "voip4";
		 private static final String NAME_VOIP5 = "voip5";
		 private static final String NAME_VOIP6 = "voip6";
		 private static final String NAME_BDHIDEFLAG = "bdHideFlag";
		 private static final String NAME_REASON = "reason";
		 /**
		  * Only four VARNAME constants are non-null (phone, mobile, shortnumber, officephone), and
		  * those four strings double as the JSON and dump keys for the same values.
		  */
		 private static final String VARNAME_JID = null;
		 private static final String VARNAME_NAME = null;
		 private static final String VARNAME_NATIVENAME = null;
		 private static final String VARNAME_BD = null;
		 private static final String VARNAME_DOMAIN = null;
		 /**
		  * Passed as the fourth argument to the XML calls and used directly as the JSON key, so an
		  * Item with phone "123" appears as attribute p in XML and under key "phone" in JSON.
		  */
		 private static final String VARNAME_PHONE = "phone";
		 private static final String VARNAME_VOIP = null;
		 private static final String VARNAME_VOIP2 = null;
		 private static final String VARNAME_MOBILE = "mobile";
		 private static final String VARNAME_SHORTNUMBER = "shortnumber";
		 private static final String VARNAME_OFFICEPHONE = "officephone";
		 private static final String VARNAME_ORIGINMOBILE = null;
		 private static final String VARNAME_ORIGINOFFICE = null;
		 private static final String VARNAME_SPDOMAIN = null;
		 private static final String VARNAME_SP2 = null;
		 private static final String VARNAME_SP2DOMAIN = null;
		 private static final String VARNAME_M2 = null;
		 private static final String VARNAME_HOMEPHONE = null;
		 private static final String VARNAME_VOIPDOMAIN = null;
		 private static final String VARNAME_VOIP2DOMAIN = null;
		 private static final String VARNAME_SOFTCLIENTEXTPHONE = null;
		 private static final String VARNAME_SOFTCLIENTEXTPHONEDOMAIN = null;
		 private static final String VARNAME_SP3 = null;
		 private static final String VARNAME_SP3DOMAIN = null;
		 private static final String VARNAME_SP4 = null;
		 private static final String VARNAME_SP4DOMAIN = null;
		 private static final String VARNAME_SP5 = null;
		 private static final String VARNAME_SP5DOMAIN = null;
		 private static final String VARNAME_SP6 = null;
		 private static final String VARNAME_SP6DOMAIN = null;
		 private static final String VARNAME_VOIP3 = null;
		 private static final String VARNAME_VOIP4 = null;
		 private static final String VARNAME_VOIP5 = null;
		 private static final String VARNAME_VOIP6 = null;
		 private static final String VARNAME_BDHIDEFLAG = null;
		 private static final String VARNAME_REASON = null;
		 /**
		  * Ids 1 to 36 match the declaration order and are passed only to the XML stream calls.
		  */
		 private static final int ID_JID = 1;
		 private static final int ID_NAME = 2;
		 private static final int ID_NATIVENAME = 3;
		 private static final int ID_BD = 4;
		 private static final int ID_DOMAIN = 5;
		 private static final int ID_PHONE = 6;
		 private static final int ID_VOIP = 7;
		 private static final int ID_VOIP2 = 8;
		 private static final int ID_MOBILE = 9;
		 private static final int ID_SHORTNUMBER = 10;
		 private static final int ID_OFFICEPHONE = 11;
		 private static final int ID_ORIGINMOBILE = 12;
		 private static final int ID_ORIGINOFFICE = 13;
		 private static final int ID_SPDOMAIN = 14;
		 private static final int ID_SP2 = 15;
		 private static final int ID_SP2DOMAIN = 16;
		 private static final int ID_M2 = 17;
		 private static final int ID_HOMEPHONE = 18;
		 private static final int ID_VOIPDOMAIN = 19;
		 private static final int ID_VOIP2DOMAIN = 20;
		 private static final int ID_SOFTCLIENTEXTPHONE = 21;
		 private static final int ID_SOFTCLIENTEXTPHONEDOMAIN = 22;
		 private static final int ID_SP3 = 23;
		 private static final int ID_SP3DOMAIN = 24;
		 private static final int ID_SP4 = 25;
		 private static final int ID_SP4DOMAIN = 26;
		 private static final int ID_SP5 = 27;
		 private static final int ID_SP5DOMAIN = 28;
		 private static final int ID_SP6 = 29;
		 private static final int ID_SP6DOMAIN = 30;
		 private static final int ID_VOIP3 = 31;
		 private static final int ID_VOIP4 = 32;
		 private static final int ID_VOIP5 = 33;
		 private static final int ID_VOIP6 = 34;
		 private static final int ID_BDHIDEFLAG = 35;
		 private static final int ID_REASON = 36;
		 /**
		  * Java serialization version id for Item; changing it makes earlier serialized Item forms
		  * incompatible.
		  */
		 private static final long serialVersionUID = 8811602928496775820L;
		
		
		 public String getJid() {
	        return this.jid_;
	     }
		 public void setJid(String _var) {
		    this.jid_ = _var;
		 } 
		
		 
		public String getName() {
	        return this.name_;
	    }
		public void setName(String _var) {
			this.name_ = _var;
		}
		
		
		public String getNativeName() {
	        return this.nativeName_;
	    }
		public void setNativeName(String _var) {
			this.nativeName_ = _var;
		}
		
		
		public String getBd() {
	        return this.bd_;
	    }
		public void setBd(String _var) {
			this.bd_ = _var;
		}

		
		public String getDomain() {
	        return this.domain_;
	    }
		public void setDomain(String _var) {
			this.domain_ = _var;
		}
		
		
		/**
		 * phone is the one value whose key differs most across formats: "p" in XML and "phone" in
		 * JSON and the dump.
		 */
		public String getPhone() {
	        return this.phone_;
	    }
		public void setPhone(String _var) {
			this.phone_ = _var;
		}
		
		
		public String getVoip() {
	        return this.voip_;
	    }
		public void setVoip(String _var) {
			this.voip_ = _var;
		}
		
		
		public String getVoip2() {
	        return this.voip2_;
	    }
		public void setVoip2(String _var) {
			this.voip2_ = _var;
		}
		
		
		public String getMobile() {
	        return this.mobile_;
	    }
		public void setMobile(String _var) {
			this.mobile_ = _var;
		}
		
		/**
		 * shortnumber uses "sp" in XML and "shortnumber" in JSON. It gets no true argument on any
		 * write path, unlike phone, mobile and officephone.
		 */
		public String getShortnumber() {
	        return this.shortnumber_;
	    }
		public void setShortnumber(String _var) {
			this.shortnumber_ = _var;
		}
		
		
		/**
		 * officephone uses "op" in XML and "officephone" in JSON, and is written with the extra
		 * true argument.
		 */
		public String getOfficephone() {
	        return this.officephone_;
	    }
		public void setOfficephone(String _var) {
			this.officephone_ = _var;
		}
		
		
		public String getOriginMobile() {
	        return this.originMobile_;
	    }
		public void setOriginMobile(String _var) {
			this.originMobile_ = _var;
		}
		
		public String getOriginOffice() {
	        return this.originOffice_;
	    }
		public void setOriginOffice(String _var) {
			this.originOffice_ = _var;
		}
		
		public String getSpDomain() {
	        return this.spDomain_;
	    }
		public void setSpDomain(String _var) {
			this.spDomain_ = _var;
		}
		
		public String getSp2() {
	        return this.sp2_;
	    }
		public void setSp2(String _var) {
			this.sp2_ = _var;
		}
		
		public String getSp2Domain() {
	        return this.sp2Domain_;
	    }
		public void setSp2Domain(String _var) {
			this.sp2Domain_ = _var;
		}
		
		public String getM2() {
	        return this.m2_;
	    }
		public void setM2(String _var) {
			this.m2_ = _var;
		}
		
		public String getHomePhone() {
	        return this.homePhone_;
	    }
		public void setHomePhone(String _var) {
			this.homePhone_ = _var;
		}
		
		
		public String getVoipDomain() {
	        return this.voipDomain_;
	    }
		public void setVoipDomain(String _var) {
			this.voipDomain_ = _var;
		}
		
		
		public String getVoip2Domain() {
	        return this.voip2Domain_;
	    }
		public void setVoip2Domain(String _var) {
			this.voip2Domain_ = _var;
		}
		
		
		public String getSoftClientExtPhone() {
	        return this.softClientExtPhone_;
	    }
		public void setSoftClientExtPhone(String _var) {
			this.softClientExtPhone_ = _var;
		}
		
		
		public String getSoftClientExtPhoneDomain() {
	        return this.softClientExtPhoneDomain_;
	    }
		public void setSoftClientExtPhoneDomain(String _var) {
			this.softClientExtPhoneDomain_ = _var;
		}
		
		
		public String getSp3() {
	        return this.sp3_;
	    }
		public void setSp3(String _var) {
			this.sp3_ = _var;
		}
		
		public String getSp3Domain() {
	        return this.sp3Domain_;
	    }
		public void setSp3Domain(String _var) {
			this.sp3Domain_ = _var;
		}
		
		public String getSp4() {
	        return this.sp4_;
	    }
		public void setSp4(String _var) {
			this.sp4_ = _var;
		}
		
		public String getSp4Domain() {
	        return this.sp4Domain_;
	    }
		public void setSp4Domain(String _var) {
			this.sp4Domain_ = _var;
		}
		
		public String getSp5() {
	        return this.sp5_;
	    }
		public void setSp5(String _var) {
			this.sp5_ = _var;
		}
		
		public String getSp5Domain() {
	        return this.sp5Domain_;
	    }
		public void setSp5Domain(String _var) {
			this.sp5Domain_ = _var;
		}
		
		public String getSp6() {
	        return this.sp6_;
	    }
		public void setSp6(String _var) {
			this.sp6_ = _var;
		}
		
		public String getSp6Domain() {
	        return this.sp6Domain_;
	    }
		public void setSp6Domain(String _var) {
			this.sp6Domain_ = _var;
		}
		
		public String getVoip3() {
	        return this.voip3_;
	    }
		public void setVoip3(String _var) {
			this.voip3_ = _var;
		}
		
		
		public String getVoip4() {
	        return this.voip4_;
	    }
		public void setVoip4(String _var) {
			this.voip4_ = _var;
		}
		
		public String getVoip5() {
	        return this.voip5_;
	    }
		public void setVoip5(String _var) {
			this.voip5_ = _var;
		}
		
		public String getVoip6() {
	        return this.voip6_;
	    }
		public void setVoip6(String _var) {
			this.voip6_ = _var;
		}
		
		/**
		 * Integer flag with no checks; any int round-trips through both codecs.
		 */
		public int getBdHideFlag() {
	        return this.bdHideFlag_;
	    }
		public void setBdHideFlag(int _var) {
			this.bdHideFlag_ = _var;
		}
		
		
		public String getReason() {
	        return this.reason_;
	    }
		public void setReason(String _var) {
			this.reason_ = _var;
		}
	
			
		/**
		 * Writes 35 values as attributes and reason through field, in ID order. The nine writes
		 * with a trailing true are the same nine that carry it in the JSON encoder and the dump,
		 * so a value added to that set needs the argument on all three paths.
		 */
		public void encodeOne(XmlOutputStream _os) {
			 _os.attr(ID_JID, NAME_JID, this.jid_, VARNAME_JID);
			
			 // First of the calls with the extra true argument; jid before it has none.
			 _os.attr(ID_NAME, NAME_NAME, this.name_, VARNAME_NAME, true);
			
			 _os.attr(ID_NATIVENAME, NAME_NATIVENAME, this.nativeName_, VARNAME_NATIVENAME, true);
			
			 _os.attr(ID_BD, NAME_BD, this.bd_, VARNAME_BD);
			
			 _os.attr(ID_DOMAIN, NAME_DOMAIN, this.domain_, VARNAME_DOMAIN);
			
			 // Uses the short name "p" plus VARNAME_PHONE; decodeOne(XmlInputStream) passes the
			 // same pair, so both must change together.
			 _os.attr(ID_PHONE, NAME_PHONE, this.phone_, VARNAME_PHONE, true);
			
			 _os.attr(ID_VOIP, NAME_VOIP, this.voip_, VARNAME_VOIP);
			
			 _os.attr(ID_VOIP2, NAME_VOIP2, this.voip2_, VARNAME_VOIP2);
			
			 _os.attr(ID_MOBILE, NAME_MOBILE, this.mobile_, VARNAME_MOBILE, true);
			
			 // shortnumber is written as "sp" with no true argument, so it differs from its
			 // neighbours mobile and officephone.
			 _os.attr(ID_SHORTNUMBER, NAME_SHORTNUMBER, this.shortnumber_, VARNAME_SHORTNUMBER);
			
			 _os.attr(ID_OFFICEPHONE, NAME_OFFICEPHONE, this.officephone_, VARNAME_OFFICEPHONE, true);
			 
			 _os.attr(ID_ORIGINMOBILE, NAME_ORIGINMOBILE, this.originMobile_, VARNAME_ORIGINMOBILE, true);
			
			 _os.attr(ID_ORIGINOFFICE, NAME_ORIGINOFFICE, this.originOffice_, VARNAME_ORIGINOFFICE, true);
			
			 _os.attr(ID_SPDOMAIN, NAME_SPDOMAIN, this.spDomain_, VARNAME_SPDOMAIN);
			 
			 _os.attr(ID_SP2, NAME_SP2, this.sp2_, VARNAME_SP2);
			 
			 _os.attr(ID_SP2DOMAIN, NAME_SP2DOMAIN, this.sp2Domain_, VARNAME_SP2DOMAIN);
			 
			 _os.attr(ID_M2, NAME_M2, this.m2_, VARNAME_M2, true);
			 
			 _os.attr(ID_HOMEPHONE, NAME_HOMEPHONE, this.homePhone_, VARNAME_HOMEPHONE, true);
			 
			 _os.attr(ID_VOIPDOMAIN, NAME_VOIPDOMAIN, this.voipDomain_, VARNAME_VOIPDOMAIN);
			 
			 _os.attr(ID_VOIP2DOMAIN, NAME_VOIP2DOMAIN, this.voip2Domain_, VARNAME_VOIP2DOMAIN);
			 
			 _os.attr(ID_SOFTCLIENTEXTPHONE, NAME_SOFTCLIENTEXTPHONE, this.softClientExtPhone_, VARNAME_SOFTCLIENTEXTPHONE);
			 
			 _os.attr(ID_SOFTCLIENTEXTPHONEDOMAIN, NAME_SOFTCLIENTEXTPHONEDOMAIN, this.softClientExtPhoneDomain_, VARNAME_SOFTCLIENTEXTPHONEDOMAIN);
			 
			 _os.attr(ID_SP3, NAME_SP3, this.sp3_, VARNAME_SP3);
			 
			 _os.attr(ID_SP3DOMAIN, NAME_SP3DOMAIN, this.sp3Domain_, VARNAME_SP3DOMAIN);
			 
			 _os.attr(ID_SP4, NAME_SP4, this.sp4_, VARNAME_SP4);
			 
			 _os.attr(ID_SP4DOMAIN, NAME_SP4DOMAIN, this.sp4Domain_, VARNAME_SP4DOMAIN);
			 
			 _os.attr(ID_SP5, NAME_SP5, this.sp5_, VARNAME_SP5);
			 
			 _os.attr(ID_SP5DOMAIN, NAME_SP5DOMAIN, this.sp5Domain_, VARNAME_SP5DOMAIN);
			 
			 _os.attr(ID_SP6, NAME_SP6, this.sp6_, VARNAME_SP6);
			 
			 _os.attr(ID_SP6DOMAIN, NAME_SP6DOMAIN, this.sp6Domain_, VARNAME_SP6DOMAIN);
			 
			 _os.attr(ID_VOIP3, NAME_VOIP3, this.voip3_, VARNAME_VOIP3);
			 
			 _os.attr(ID_VOIP4, NAME_VOIP4, this.voip4_, VARNAME_VOIP4);
			 
			 _os.attr(ID_VOIP5, NAME_VOIP5, this.voip5_, VARNAME_VOIP5);
			 
			 _os.attr(ID_VOIP6, NAME_VOIP6, this.voip6_, VARNAME_VOIP6);
			 
			 // The int flag goes through attr like the strings rather than through field.
			 _os.attr(ID_BDHIDEFLAG, NAME_BDHIDEFLAG, this.bdHideFlag_, VARNAME_BDHIDEFLAG);
			
			 // reason is written through field, the only Item value not sent as an attribute;
			 // decodeOne(XmlInputStream) reads it through field to match.
			 _os.field(ID_REASON, NAME_REASON, this.reason_, VARNAME_REASON);
		}
		  
		/**
		 * Reads each value with the same id, name and VARNAME as the encoder, passing the field's
		 * present value and assigning the result back. None of these reads pass the true argument
		 * that nine of the encoder's writes carry.
		 */
		public void decodeOne(XmlInputStream _is) throws XmlCodecException {
			// Each call depends on the id, name and VARNAME matching the encoder's call for the
			// same value; a mismatch on either side leaves the field at its present value or at
			// whatever the stream returns.
			this.jid_ = _is.attr(ID_JID, NAME_JID, this.jid_, VARNAME_JID);
			
			this.name_ = _is.attr(ID_NAME, NAME_NAME, this.name_, VARNAME_NAME);
			
			this.nativeName_ = _is.attr(ID_NATIVENAME, NAME_NATIVENAME, this.nativeName_, VARNAME_NATIVENAME);
			
			this.bd_ = _is.attr(ID_BD, NAME_BD, this.bd_, VARNAME_BD);
			
			this.domain_ = _is.attr(ID_DOMAIN, NAME_DOMAIN, this.domain_, VARNAME_DOMAIN);
			
			this.phone_ = _is.attr(ID_PHONE, NAME_PHONE, this.phone_, VARNAME_PHONE);
			
			this.voip_ = _is.attr(ID_VOIP, NAME_VOIP, this.voip_, VARNAME_VOIP);
			
			this.voip2_ = _is.attr(ID_VOIP2, NAME_VOIP2, this.voip2_, VARNAME_VOIP2);
			
            this.mobile_ = _is.attr(ID_MOBILE, NAME_MOBILE, this.mobile_, VARNAME_MOBILE);
			
			this.shortnumber_ = _is.attr(ID_SHORTNUMBER, NAME_SHORTNUMBER, this.shortnumber_, VARNAME_SHORTNUMBER);
			
			this.officephone_ = _is.attr(ID_OFFICEPHONE, NAME_OFFICEPHONE, this.officephone_, VARNAME_OFFICEPHONE);
			
			this.originMobile_ = _is.attr(ID_ORIGINMOBILE, NAME_ORIGINMOBILE, this.originMobile_, VARNAME_ORIGINMOBILE);
			
			this.originOffice_ = _is.attr(ID_ORIGINOFFICE, NAME_ORIGINOFFICE, this.originOffice_, VARNAME_ORIGINOFFICE);
			
			this.spDomain_ = _is.attr(ID_SPDOMAIN, NAME_SPDOMAIN, this.spDomain_, VARNAME_SPDOMAIN);
			
			this.sp2_ = _is.attr(ID_SP2, NAME_SP2, this.sp2_, VARNAME_SP2);
			
			this.sp2Domain_ = _is.attr(ID_SP2DOMAIN, NAME_SP2DOMAIN, this.sp2Domain_, VARNAME_SP2DOMAIN);
			
			this.m2_ = _is.attr(ID_M2, NAME_M2, this.m2_, VARNAME_M2);
			
			this.homePhone_ = _is.attr(ID_HOMEPHONE, NAME_HOMEPHONE, this.homePhone_, VARNAME_HOMEPHONE);
			 
			this.voipDomain_ = _is.attr(ID_VOIPDOMAIN, NAME_VOIPDOMAIN, this.voipDomain_, VARNAME_VOIPDOMAIN);
			
			this.voip2Domain_ = _is.attr(ID_VOIP2DOMAIN, NAME_VOIP2DOMAIN, this.voip2Domain_, VARNAME_VOIP2DOMAIN);
			
			this.softClientExtPhone_ = _is.attr(ID_SOFTCLIENTEXTPHONE, NAME_SOFTCLIENTEXTPHONE, this.softClientExtPhone_, VARNAME_SOFTCLIENTEXTPHONE);
			
			this.softClientExtPhoneDomain_ = _is.attr(ID_SOFTCLIENTEXTPHONEDOMAIN, NAME_SOFTCLIENTEXTPHONEDOMAIN, this.softClientExtPhoneDomain_, VARNAME_SOFTCLIENTEXTPHONEDOMAIN);
			
			this.sp3_ = _is.attr(ID_SP3, NAME_SP3, this.sp3_, VARNAME_SP3);
			
			this.sp3Domain_ = _is.attr(ID_SP3DOMAIN, NAME_SP3DOMAIN, this.sp3Domain_, VARNAME_SP3DOMAIN);
			
			this.sp4_ = _is.attr(ID_SP4, NAME_SP4, this.sp4_, VARNAME_SP4);
			
			this.sp4Domain_ = _is.attr(ID_SP4DOMAIN, NAME_SP4DOMAIN, this.sp4Domain_, VARNAME_SP4DOMAIN);
			
			this.sp5_ = _is.attr(ID_SP5, NAME_SP5, this.sp5_, VARNAME_SP5);
			
			this.sp5Domain_ = _is.attr(ID_SP5DOMAIN, NAME_SP5DOMAIN, this.sp5Domain_, VARNAME_SP5DOMAIN);
			
			this.sp6_ = _is.attr(ID_SP6, NAME_SP6, this.sp6_, VARNAME_SP6);
			
			this.sp6Domain_ = _is.attr(ID_SP6DOMAIN, NAME_SP6DOMAIN, this.sp6Domain_, VARNAME_SP6DOMAIN);
			
			this.voip3_ = _is.attr(ID_VOIP3, NAME_VOIP3, this.voip3_, VARNAME_VOIP3);
			
			this.voip4_ = _is.attr(ID_VOIP4, NAME_VOIP4, this.voip4_, VARNAME_VOIP4);
			
			this.voip5_ = _is.attr(ID_VOIP5, NAME_VOIP5, this.voip5_, VARNAME_VOIP5);
			
			this.voip6_ = _is.attr(ID_VOIP6, NAME_VOIP6, this.voip6_, VARNAME_VOIP6);
			
			// The int flag is read through attr to match the encoder, with the present value, 0 on
			// a fresh Item, passed alongside.
			this.bdHideFlag_ = _is.attr(ID_BDHIDEFLAG, NAME_BDHIDEFLAG, this.bdHideFlag_, VARNAME_BDHIDEFLAG);
			
			// Read through field, not attr, because the encoder writes reason that way.
			this.reason_ = _is.field(ID_REASON, NAME_REASON, this.reason_, VARNAME_REASON);
		}
		 
		 /**
		  * Writes all 36 values in ID order with no ids, keyed by NAME except phone, mobile,
		  * shortnumber and officephone, which use their VARNAME strings. The nine values that take
		  * true in the XML encoder take it here too.
		  */
		 public void encodeOne(JsonOutStream _os) {
			 	_os.write(NAME_JID, this.jid_);
			 	
			 	_os.write(NAME_NAME, this.name_, true);
			 	
			 	_os.write(NAME_NATIVENAME, this.nativeName_, true);
			 	
			 	_os.write(NAME_BD, this.bd_);
			 	
			 	_os.write(NAME_DOMAIN, this.domain_);
			 	
			 	// Keyed "phone", not "p"; decodeOne(JsonInStream) reads the same VARNAME key, so
			 	// the two must stay in step.
			 	_os.write(VARNAME_PHONE, this.phone_, true);
			 	
			 	_os.write(NAME_VOIP, this.voip_);
			 	
			 	_os.write(NAME_VOIP2, this.voip2_);
			 	
			 	_os.write(VARNAME_MOBILE, this.mobile_, true);
			 	
			 	// shortnumber uses its VARNAME key "shortnumber" but, as in XML, has no true
			 	// argument.
			 	_os.write(VARNAME_SHORTNUMBER, this.shortnumber_);
			 	
			 	_os.write(VARNAME_OFFICEPHONE, this.officephone_, true);
			 	
			 	_os.write(NAME_ORIGINMOBILE, this.originMobile_, true);
			 	
			 	_os.write(NAME_ORIGINOFFICE, this.originOffice_, true);
			 	
			 	_os.write(NAME_SPDOMAIN, this.spDomain_);
			 	
			 	_os.write(NAME_SP2, this.sp2_);
			 	
			 	_os.write(NAME_SP2DOMAIN, this.sp2Domain_);
			 	
			 	_os.write(NAME_M2, this.m2_, true);
			 	
			 	_os.write(NAME_HOMEPHONE, this.homePhone_, true);
			 	
			 	_os.write(NAME_VOIPDOMAIN, this.voipDomain_);
			 	
			 	_os.write(NAME_VOIP2DOMAIN, this.voip2Domain_);
			 	
			 	_os.write(NAME_SOFTCLIENTEXTPHONE, this.softClientExtPhone_);
			 	
			 	_os.write(NAME_SOFTCLIENTEXTPHONEDOMAIN, this.softClientExtPhoneDomain_);
			 	
			 	_os.write(NAME_SP3, this.sp3_);
			 	
			 	_os.write(NAME_SP3DOMAIN, this.sp3Domain_);
			 	
			 	_os.write(NAME_SP4, this.sp4_);
			 	
			 	_os.write(NAME_SP4DOMAIN, this.sp4Domain_);
			 	
			 	_os.write(NAME_SP5, this.sp5_);
			 	
			 	_os.write(NAME_SP5DOMAIN, this.sp5Domain_);
			 	
			 	_os.write(NAME_SP6, this.sp6_);
			 	
			 	_os.write(NAME_SP6DOMAIN, this.sp6Domain_);
			 	
			 	_os.write(NAME_VOIP3, this.voip3_);
			 	
			 	_os.write(NAME_VOIP4, this.voip4_);
			 	
			 	_os.write(NAME_VOIP5, this.voip5_);
			 	
			 	_os.write(NAME_VOIP6, this.voip6_);
			 	
			 	// The int overload of write is used for the flag.
			 	_os.write(NAME_BDHIDEFLAG, this.bdHideFlag_);
			 	
			 	// Last value written; reason has no attr/field distinction in JSON.
			 	_os.write(NAME_REASON, this.reason_);
				
		}
		 
		 /**
		  * Mirrors encodeOne(JsonOutStream) key for key, passing each field's present value and
		  * storing the stream's result. Keys must match the encoder exactly or a value is not
		  * restored on decode.
		  */
		 public void decodeOne(JsonInStream _is) throws JsonCodecException {
			 	this.jid_ = _is.read(NAME_JID, this.jid_);
			 	
			 	this.name_ = _is.read(NAME_NAME, this.name_);
			 	
			 	this.nativeName_ = _is.read(NAME_NATIVENAME, this.nativeName_);
			 	
			 	this.bd_ = _is.read(NAME_BD, this.bd_);
			 	
			 	this.domain_ = _is.read(NAME_DOMAIN, this.domain_);
			 	
			 	// Reads key "phone", the VARNAME string, to match the JSON encoder; reading "p"
			 	// here would not find the value written by encodeOne(JsonOutStream).
			 	this.phone_ = _is.read(VARNAME_PHONE, this.phone_);
			 	
			 	this.voip_ = _is.read(NAME_VOIP, this.voip_);
			 	
			 	this.voip2_ = _is.read(NAME_VOIP2, this.voip2_);
			 	
			 	this.mobile_ = _is.read(VARNAME_MOBILE, this.mobile_);
			 	
			 	this.shortnumber_ = _is.read(VARNAME_SHORTNUMBER, this.shortnumber_);
			 	
			 	this.officephone_ = _is.read(VARNAME_OFFICEPHONE, this.officephone_);
			 	
			 	this.originMobile_ = _is.read(NAME_ORIGINMOBILE, this.originMobile_);
			 	
			 	this.originOffice_ = _is.read(NAME_ORIGINOFFICE, this.originOffice_);
			 	
			 	this.spDomain_ = _is.read(NAME_SPDOMAIN, this.spDomain_);
			 	
			 	this.sp2_ = _is.read(NAME_SP2, this.sp2_);
			 	
			 	this.sp2Domain_ = _is.read(NAME_SP2DOMAIN, this.sp2Domain_);
			 	
			 	this.m2_ = _is.read(NAME_M2, this.m2_);
			 	
			 	this.homePhone_ = _is.read(NAME_HOMEPHONE, this.homePhone_);
			 	
			 	this.voipDomain_ = _is.read(NAME_VOIPDOMAIN, this.voipDomain_);
			 	
			 	this.voip2Domain_ = _is.read(NAME_VOIP2DOMAIN, this.voip2Domain_);
			 	
			 	this.softClientExtPhone_ = _is.read(NAME_SOFTCLIENTEXTPHONE, this.softClientExtPhone_);
			 	
			 	this.softClientExtPhoneDomain_ = _is.read(NAME_SOFTCLIENTEXTPHONEDOMAIN, this.softClientExtPhoneDomain_);
			 	
			 	this.sp3_ = _is.read(NAME_SP3, this.sp3_);
			 	
			 	this.sp3Domain_ = _is.read(NAME_SP3DOMAIN, this.sp3Domain_);
			 	
			 	this.sp4_ = _is.read(NAME_SP4, this.sp4_);
			 	
			 	this.sp4Domain_ = _is.read(NAME_SP4DOMAIN, this.sp4Domain_);
			 	
			 	this.sp5_ = _is.read(NAME_SP5, this.sp5_);
			 	
			 	this.sp5Domain_ = _is.read(NAME_SP5DOMAIN, this.sp5Domain_);
			 	
			 	this.sp6_ = _is.read(NAME_SP6, this.sp6_);
			 	
			 	this.sp6Domain_ = _is.read(NAME_SP6DOMAIN, this.sp6Domain_);
			 	
			 	this.voip3_ = _is.read(NAME_VOIP3, this.voip3_);
			 	
			 	this.voip4_ = _is.read(NAME_VOIP4, this.voip4_);
			 	
			 	this.voip5_ = _is.read(NAME_VOIP5, this.voip5_);
			 	
			 	this.voip6_ = _is.read(NAME_VOIP6, this.voip6_);
			 	
			 	// int overload of read; the present value of the flag, 0 on a fresh Item, is
			 	// passed beside the key.
			 	this.bdHideFlag_ = _is.read(NAME_BDHIDEFLAG, this.bdHideFlag_);
			 	
			 	// Last read, matching the encoder's final write of reason.
			 	this.reason_ = _is.read(NAME_REASON, this.reason_);
		}
		   
		  
		 /**
		  * Writes all 36 values to the Dumper in ID order, using the JSON key choices (VARNAME for
		  * phone, mobile, shortnumber, officephone) and the same nine true arguments as both
		  * encoders.
		  */
		 public void dumpOne(Dumper d) {
			 	d.write(NAME_JID, this.jid_);
			 	
			 	d.write(NAME_NAME, this.name_, true);
			 	
			 	d.write(NAME_NATIVENAME, this.nativeName_, true);
			 	
			 	d.write(NAME_BD, this.bd_);
			 	
			 	d.write(NAME_DOMAIN, this.domain_);
			 	
			 	// Uses "phone" as the dump label, matching JSON rather than the XML attribute name
			 	// "p".
			 	d.write(VARNAME_PHONE, this.phone_, true);
			 	
			 	d.write(NAME_VOIP, this.voip_);
			 	
			 	d.write(NAME_VOIP2, this.voip2_);
			 	
			 	d.write(VARNAME_MOBILE, this.mobile_, true);
			 	
			 	d.write(VARNAME_SHORTNUMBER, this.shortnumber_);
			 	
			 	d.write(VARNAME_OFFICEPHONE, this.officephone_, true);
			 	
			 	d.write(NAME_ORIGINMOBILE, this.originMobile_, true);
			 	
			 	d.write(NAME_ORIGINOFFICE, this.originOffice_, true);
			 	
			 	d.write(NAME_SPDOMAIN, this.spDomain_);
			 	
			 	d.write(NAME_SP2, this.sp2_);
			 	
			 	d.write(NAME_SP2DOMAIN, this.sp2Domain_);
			 	
			 	d.write(NAME_M2, this.m2_, true);
			 	
			 	d.write(NAME_HOMEPHONE, this.homePhone_, true);
			 	
			 	d.write(NAME_VOIPDOMAIN, this.voipDomain_);
			 	
			 	d.write(NAME_VOIP2DOMAIN, this.voip2Domain_);
			 	
			 	d.write(NAME_SOFTCLIENTEXTPHONE, this.softClientExtPhone_);
			 	
			 	d.write(NAME_SOFTCLIENTEXTPHONEDOMAIN, this.softClientExtPhoneDomain_);
			 	
			 	d.write(NAME_SP3, this.sp3_);
			 	
			 	d.write(NAME_SP3DOMAIN, this.sp3Domain_);
			 	
			 	d.write(NAME_SP4, this.sp4_);
			 	
			 	d.write(NAME_SP4DOMAIN, this.sp4Domain_);
			 	
			 	d.write(NAME_SP5, this.sp5_);
			 	
			 	d.write(NAME_SP5DOMAIN, this.sp5Domain_);
			 	
			 	d.write(NAME_SP6, this.sp6_);
			 	
			 	d.write(NAME_SP6DOMAIN, this.sp6Domain_);
			 	
			 	d.write(NAME_VOIP3, this.voip3_);
			 	
			 	d.write(NAME_VOIP4, this.voip4_);
			 	
			 	d.write(NAME_VOIP5, this.voip5_);
			 	
			 	d.write(NAME_VOIP6, this.voip6_);
			 	
			 	d.write(NAME_BDHIDEFLAG, this.bdHideFlag_);
			 	
			 	// Final value in the dump, in the same position it holds in both codecs.
			 	d.write(NAME_REASON, this.reason_);
		}
		   
		
		/**
		 * Root name for a nested member record, distinct from the outer "message".
		 */
		public String getRootName() {
		 return "item";
		} 
	 }
}
