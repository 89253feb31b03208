/*
 * Searches for users and group-chat rooms over an XMPP connection. searchUser(bareJid) confirms
 * one user by loading their vCard. The filtered searches send a data form plus a result-set
 * extension in an IQ SET through getReply, and return lazy iterators that fetch further pages as
 * the caller advances. searchGroup(groupJid) reads one room's owner configuration form. Each
 * iterator keeps its own request offset, server-reported total and buffered list; hasNext checks
 * against the total, and next fetches more when fewer than five buffered entries are left.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.text.TextUtils;

import com.lannonix.unicorn.tools.JavaUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RySearch;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatFormRoomConfig;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatFormRoomSearch;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatIQOwner;
import com.lannonix.unicorn.xmpp.protocol.packet.ResultSetExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.UserSearchForm;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.smackx.packet.DataForm;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.search.UserSearch;

public class RyXMPPSearch extends RyXMPPBaseObject implements RySearch {
	static private int PAGE_MAX_COUNT = 10;
	
	/**
	 * Runs the connected hook at once if the connection is already up; both hooks here are empty.
	 */
	public RyXMPPSearch(RyXMPPConnection connection) {
		super(connection);
		if(connection.isConnected()) {
			afterConnected(false);
		}
	}

	@Override
	protected void afterConnected(boolean isReconnected) {
	}
	
	@Override
	protected void afterDisconnected(boolean willReconnect) {
	}
	
	@Override
	public Iterator<String> searchUser(String bareJid) throws RyXMPPException {
		List<String> users = new ArrayList<String>();
		

		VCard vcard = new VCard();
		try {
			vcard.load(connection.getXMPPConnection(), bareJid);
			users.add(bareJid);
		} catch (XMPPException e) {
			// Any other exception from the load is reported as a lost connection.
			throw RyXMPPException.buildXMPPException(e);
		} catch (Exception e) {
			throw new RyXMPPException("not connected", e);
		}

		return users.iterator();
	}
	
	/**
	 * Paged user-search iterator; the first page is fetched in the constructor, so failures of
	 * that request surface from searchUser itself.
	 */
	class UserSearchResult extends RyXMPPBaseObject implements Iterator<String> {
		/**
		 * searchIndex is the offset sent in the next request, max the page size, index the next
		 * position handed out, count the total the server reported.
		 */
		private int searchIndex = 0;
		private int max = 10;
		private int index = 0;
		private int count = 0;
		
		private RyXMPPConnection connection;
		
		private String serviceJid;
		private String region;
		private String city;
		private String nickName;
		private String name;
		private String sex;
		private boolean isOnline;
		
		private List<String> resultList;
		
		public UserSearchResult(RyXMPPConnection connection, String serviceJid, String region, String city, String nickName, String name, String sex, boolean isOnline) throws RyXMPPException {
			super(connection);
			this.connection = connection;
			this.serviceJid = serviceJid;
			this.region = region;
			this.city = city;
			this.nickName = nickName;
			this.name = name;
			this.sex = sex;
			this.isOnline = isOnline;
			this.resultList = new ArrayList<String>();
			
			if(connection.isConnected()) {
				afterConnected(false);
			}
			doSearch();
		}

		@Override
		protected void afterConnected(boolean isReconnected) {
		}
		
		@Override
		protected void afterDisconnected(boolean willReconnect) {
		}
		
		private void doSearch() throws RyXMPPException {
			UserSearch iq = new UserSearch();
			// A null or empty service JID falls back to the connection's service name.
			if(TextUtils.isEmpty(serviceJid)) {
				iq.setTo(connection.getServiceName());
			} else {
				iq.setTo(serviceJid);
			}
        	iq.setType(IQ.Type.SET);
        	
        	UserSearchForm form = new UserSearchForm();
        	// Only non-null criteria are put into the form, and the online filter only when it is
        	// true.
        	if(region != null) {
        		form.setRegion(region);
        	}
        	if(city != null) {
        		form.setCity(city);
        	}
        	if(nickName != null) {
        		form.setNickName(nickName);
        	}
        	if(name != null) {
        		form.setFullName(name);
        	}
        	if(sex != null) {
        		form.setSex(sex);
        	}
        	if(isOnline) {
        		form.setIsOnline(isOnline);
        	}
        	iq.addExtension(form.getDataFormToSend());
        	ResultSetExtension resultSet = new ResultSetExtension();        	
        	// Example: after a first page of 10 results searchIndex is 10, so the next request
        	// asks for entries from offset 10.
        	resultSet.setIndex(searchIndex);
        	resultSet.setMax(max);
        	
        	iq.addExtension(resultSet);
        	
        	IQ response = (IQ)getReply(iq);
        	
			ResultSetExtension responseResultSet = (ResultSetExtension)response.getExtension("http://jabber.org/protocol/rsm");
			// Without a result-set element in the reply, count keeps its previous value (0 on the
			// first call) and nothing is added.
			if(responseResultSet != null) {
				// An unparsable count becomes 0, which makes hasNext report false.
				this.count = JavaUtils.parseInt(responseResultSet.getCount(), 0);
			
				PacketExtension packetExtension = response.getExtension("x", "jabber:x:data");
				if (packetExtension != null) {
					DataForm dataForm = (DataForm)packetExtension;
					
					Iterator<DataForm.Item> items = dataForm.getItems();
		            while(items.hasNext()) {
		            	DataForm.Item item = items.next();
		            	
		            	Iterator<FormField> fields = item.getFields();
		            	while(fields.hasNext()) {
		            		FormField field = fields.next();
		            		// Each item contributes the first value of its user#vcard_jid field;
		            		// items without that field add nothing.
		            		if(field.getVariable().equals("user#vcard_jid")) {
		            			this.resultList.add(field.getValues().next());
		            			break;
		            		}
		            	}
		            }
		            
		            // The offset follows what actually arrived, so a short page moves it only by
		            // the number of items received.
		            this.searchIndex = resultList.size();
				}
			}
		}
		
		@Override
		public boolean hasNext() {
			// Relies on the server's total rather than on the buffer, so more pages may still be
			// fetched inside next.
			if(index < count) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public String next() {
			//预先加载5条数据
			if(resultList.size() != count && resultList.size() - index < 5) {
				try {
					doSearch();
				} catch (RyXMPPException e) {
					e.printStackTrace();
					// A failed fetch is only rethrown when the buffer cannot serve the current
					// index; otherwise it is logged and a buffered entry is returned.
					if(index >= resultList.size()) {
						throw new RuntimeException(e);
					}
				}
			}
			
			String result = resultList.get(index);
			index++;
			return result;
		}

		@Override
		public void remove() {
			// Results are read-only.
			throw new RuntimeException("not support");
		}
		
	}
	
	@Override
	public Iterator<String> searchUser(String serviceJid, String region, String city, String nickName, String name, String sex, Boolean isOnline) throws RyXMPPException {
		// A null isOnline is treated as false, so no online filter is added.
		return new UserSearchResult(connection, serviceJid, region, city, nickName, name, sex, isOnline != null && isOnline);
	}
	
	/**
	 * Same paging scheme as the user iterator, but buffering room descriptions built from each
	 * reported row.
	 */
	class GroupChatResult extends RyXMPPBaseObject implements Iterator<GroupChat> {
		private int searchIndex = 0;
		private int max = 10;
		private int index = 0;
		private int count = 0;
		
		private RyXMPPConnection connection;
		
		private String serviceJid;
		private String groupName;
		private String category;
		private String desc;
		
		private List<GroupChat> resultList;
		
		public GroupChatResult(RyXMPPConnection connection, String serviceJid, String groupName, String category, String desc) throws RyXMPPException {
			super(connection);
			this.connection = connection;
			this.serviceJid = serviceJid;
			this.groupName = groupName;
			this.category = category;
			this.desc = desc;
			this.resultList = new ArrayList<GroupChat>();
			
			if(connection.isConnected()) {
				afterConnected(false);
			}
			doSearch();
		}

		@Override
		protected void afterConnected(boolean isReconnected) {
		}
		
		@Override
		protected void afterDisconnected(boolean willReconnect) {
		}
		
		private void doSearch() throws RyXMPPException {
			UserSearch iq = new UserSearch();
			
			// The service JID is used as given, with no fallback to the connection's service name.
			iq.setTo(serviceJid);
        	iq.setType(IQ.Type.SET);
        	
        	// The room-search form travels inside a UserSearch IQ, together with the same
        	// result-set extension.
        	GroupChatFormRoomSearch form = new GroupChatFormRoomSearch();
        	if(groupName != null) {
        		form.setRoomName(groupName);
        	}
        	if(desc != null) {
        		form.setRoomDesc(desc);
        	}
        	if(category != null) {
        		form.setRoomCategory(category);
        	}
        	iq.addExtension(form.getDataFormToSend());
        	ResultSetExtension resultSet = new ResultSetExtension();        	
        	resultSet.setIndex(searchIndex);
        	resultSet.setMax(max);
        	
        	iq.addExtension(resultSet);
        	
        	IQ response = (IQ)getReply(iq);
        	
			ResultSetExtension responseResultSet = (ResultSetExtension)response.getExtension("http://jabber.org/protocol/rsm");
			// These early returns leave searchIndex and the buffer unchanged.
			if(responseResultSet == null) {
				return;
			}
			this.count = JavaUtils.parseInt(responseResultSet.getCount(), 0);
			
			ReportedData reportData = ReportedData.getReportedDataFrom(response);
			if(reportData == null) {
				return;
			}
			
			Iterator<ReportedData.Row> rows = reportData.getRows();
			while(rows.hasNext()) {
				ReportedData.Row row = rows.next();
				
				// A missing or unparsable creation date falls back to the current time.
				Date date = null;
				try {
					date = StringUtils.parseXEP0082Date((String)row.getValues("muc#roomconfig_createdatetime").next());
				} catch(Exception e) {
					date = new Date();
				}
				
				// The user limit stays 0 when absent or not an integer.
				int maxRes = 0;
				try {
					maxRes = Integer.parseInt((String)row.getValues("muc#roomconfig_maxusers").next());
				} catch(Exception e) {
					
				}
				
				boolean readonly = false;
				try {
					// Only the value "1" marks a room read-only; anything else, or a missing
					// field, means writable.
					if("1".equals((String)row.getValues("muc#roomconfig_readonly").next())) {
						readonly = true;
					}
				} catch(Exception e) {
					
				}
				
				// The remaining fields are read without fallbacks, taking the first value of each
				// column.
				GroupChat groupChat = new GroupChat((String)row.getValues("muc#roomconfig_roomjid").next(), 
						(String)row.getValues("muc#roomconfig_roomname").next(), 
						(String)row.getValues("muc#roomconfig_roomcategory").next(),
						RyGroupChat.GroupChatType.getEnum((String)row.getValues("muc#roomconfig_roomtype").next()),
						(String)row.getValues("muc#roomconfig_roomdesc").next(),
						maxRes,
						date,
						readonly
						);
				resultList.add(groupChat);
			}
            
            // Advances the offset by the rows actually collected, as in the user iterator.
            this.searchIndex = resultList.size();
		}
		
		@Override
		public boolean hasNext() {
			if(index < count) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public GroupChat next() {
			//预先加载5条数据
			if(resultList.size() != count && resultList.size() - index < 5) {
				try {
					doSearch();
				} catch (RyXMPPException e) {
					e.printStackTrace();
					// A failed fetch is only rethrown when the buffer cannot serve the current
					// index.
					if(index >= resultList.size()) {
						throw new RuntimeException(e);
					}
				}
			}
			
			GroupChat result = resultList.get(index);
			index++;
			return result;
		}

		@Override
		public void remove() {
			throw new RuntimeException("not support");
		}
		
	}
	
	@Override
	public Iterator<GroupChat> searchGroup(String serviceJid, String groupName, String category, String desc) throws RyXMPPException {
		// The first page is requested here, so errors from it reach the caller directly.
		return new GroupChatResult(connection, serviceJid, groupName, category, desc);
	}

	@Override
	public Iterator<GroupChat> searchGroup(String groupJid) throws RyXMPPException {
		// Asks the room itself for its owner configuration form with an IQ GET.
		GroupChatIQOwner iqOwner = new GroupChatIQOwner();
		iqOwner.setTo(groupJid);
		iqOwner.setType(IQ.Type.GET);
		
		IQ response = (IQ)getReply(iqOwner);
		
		List<GroupChat> groupChats = new ArrayList<GroupChat>();
		PacketExtension packetExtension = response.getExtension("x", "jabber:x:data");
		// The returned iterator is empty when the reply carries no data form, and holds one room
		// otherwise.
		if (packetExtension != null) {
			DataForm dataForm = (DataForm)packetExtension;
			
			GroupChatFormRoomConfig config = new GroupChatFormRoomConfig(dataForm);
			
			// The room type is mapped by ordinal, so the two enums must keep their constants in
			// the same order; a user limit that does not parse becomes 0.
			groupChats.add(new GroupChat(groupJid, config.getRoomName(), config.getRoomCategory(), 
					RyGroupChat.GroupChatType.values()[config.getRoomType().ordinal()], config.getRoomDesc(), 
					JavaUtils.parseInt(config.getRoomMaxUsers(), 0), 
					config.getRoomCreateDateTime(), "1".equals(config.getRoomReadonly())));
		}
		return groupChats.iterator();
	}
}
