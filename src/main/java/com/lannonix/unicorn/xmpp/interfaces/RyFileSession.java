/*
 * Describes one file transfer, upload or not, with size, completed size, speed and progress
 * figures, plus start and cancel. State gives the transfer phase and Reason gives its outcome;
 * none and success sit apart from the error values.
 */
package com.lannonix.unicorn.xmpp.interfaces;

public interface RyFileSession {
	
	String getSessionId();
	String getService();
	String getJid();

	boolean isUpload();
	boolean isStarted();

	String getFileName();
	String getHash();
	String getLocalFile();

	long   getFileSize();
	long   getCompleteSize();
	double getSpeed();
	long   getLiveTime();
	public float getProgress();

	Reason getReason();
	State getState();

	void   start() throws RyXMPPException;
	void   cancel() throws RyXMPPException;

	String getMimeType();
	
	enum Reason {
		none,
		success,
		
		// error
		busy,
		cancel,
		connectivity,
		decline,
		expired,
		general,
		verify,
		notAllowed,
		payloadTooBig,
	}

	enum State {
		none,
		connecting,
		transfer,
		complete,
	}
}
