/*
 * Holds one comment's fields, set once by the constructor and only read back through the RyComment
 * getters. Nothing is checked, so any field can be null.
 */
package com.lannonix.unicorn.xmpp.impl;

import com.lannonix.unicorn.xmpp.interfaces.RyComment;

import java.util.Date;

/**
 * Value holder for one comment on a coworkers dynamic.
 */
public class RyXMPPComment implements RyComment {
	private String commentId;
	private String from;
	private String text;
	/**
	 * Passed in as given, with no check against the other fields.
	 */
	private String target;
	private Date timestamp;
	private String dynamicId;

	public RyXMPPComment(String commentId, String from, String text, String target, Date timestamp, String dynamicId) {
		this.commentId = commentId;
		this.from = from;
		this.text = text;
		this.target = target;
		this.timestamp = timestamp;
		this.dynamicId = dynamicId;
	}

	@Override
	public String getFrom() { return from; }

	@Override
	public String getTarget() { return target; }

	@Override
	public Date getTimestamp() { return timestamp; }

	@Override
	public String getText() { return text; }

	@Override
	public String getDynamicId() { return dynamicId; }

	@Override
	public String getCommentId() { return commentId; }
}
