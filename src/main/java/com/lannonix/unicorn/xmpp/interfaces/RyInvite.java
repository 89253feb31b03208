/*
 * Describes one invitation: its id, timestamp, JID, extra JID, message, a Type saying what it
 * concerns and a State recording how it was handled. accept and reject can throw RyXMPPException;
 * ignore and delete declare no exception.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Date;

public interface RyInvite {
	
	long getId();
	Date getStamp();
	String getJid();
	String getMessage();
	String getExtraJid();
	Type   getType();
	State  getState();
	
	void   accept(boolean bRunAutoReply) throws RyXMPPException; //reply accept message
	void   reject() throws RyXMPPException;						//reply reject message
	void   ignore();											//			ignore message
	void   delete();

	enum State {
		unhandled,
		accept,
		reject,
		ignore,
	};

	enum Type {
		roster,
		groupChat_invite,	//自己邀请好友加入聊天室
		groupChat_req,		//好友请求自己加入聊天室
		groupChat,			//其他
		groupChat_register, //群申请要加入某群
		discussion,
	}
}
