/*
 * Holds one dynamic post: the constructor fills the post fields, while the comment and praise
 * lists start empty and can be replaced through the two setters. The getters return the stored
 * list references, so a caller that adds to the comment or praise list changes this object.
 */
package com.lannonix.unicorn.xmpp.impl;

import com.lannonix.unicorn.xmpp.interfaces.RyComment;
import com.lannonix.unicorn.xmpp.interfaces.RyDynamic;
import com.lannonix.unicorn.xmpp.interfaces.RyPraise;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RyXMPPDynamic implements RyDynamic
{
	private String dynamicId;
	private String text;
	private List<String> pictures;
	private String location;
	private List<String> remind;
	private Date timestamp;
	private String owner;
	/**
	 * Starts empty rather than null, so getComments returns null only if setComments was given
	 * null.
	 */
	private List<RyComment> comments = new ArrayList<RyComment>();
	private List<RyPraise> praises = new ArrayList<RyPraise>();
	private RyDynamic.PictureText pictureText;
	
	public RyXMPPDynamic() {}
	/**
	 * The given lists are stored by reference without copying; null pictures or remind lists are
	 * allowed because their getters handle them.
	 */
	public RyXMPPDynamic(String dynamicId, String text, List<String> pictures,
			String location, List<String> remind, Date timestamp, String owner,
			RyDynamic.PictureText pictureText)
	{
		this.dynamicId = dynamicId;
		this.text = text;
		this.pictures = pictures;
		this.location = location;
		this.remind = remind;
		this.timestamp = timestamp;
		this.owner = owner;
		this.pictureText = pictureText;
	}

	@Override
	public String getDynamicId()
	{
		return this.dynamicId;
	}

	@Override
	public String getText()
	{
		return text;
	}

	@Override
	public List<String> getPictures()
	{
		// A null list gives a fresh empty list on each call, so elements added to it are not kept.
		return pictures == null ? new ArrayList<String>() : pictures;
	}

	@Override
	public String getLocation()
	{
		return location;
	}

	@Override
	public List<String> getRemind()
	{
		return remind == null ? new ArrayList<String>() : remind;
	}

	@Override
	public Date getTimeStamp()
	{
		return timestamp;
	}

	@Override
	public String getOwner()
	{
		return owner;
	}

	@Override
	public List<RyComment> getComments()
	{
		return comments;
	}

	@Override
	public List<RyPraise> getPraises()
	{
		return praises;
	}

	@Override
	public PictureText getPictureText()
	{
		return pictureText;
	}
	
	public void setComments(List<RyComment> comments) {
		this.comments = comments;
	}
	public void setPraises(List<RyPraise> praises) {
		this.praises = praises;
	}

}
