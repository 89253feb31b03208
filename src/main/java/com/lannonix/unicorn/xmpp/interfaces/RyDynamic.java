/*
 * Declares read-only accessors for an item with an owner, text, location, picture and remind
 * lists, a timestamp, praises and comments, plus a PictureText bundle.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Date;
import java.util.List;

public interface RyDynamic {
	String getDynamicId();
	String getOwner();
	String getText();
	String getLocation();
	List<String> getPictures();
	List<String> getRemind();
	Date   getTimeStamp();
	
	List<RyPraise> getPraises();
	List<RyComment> getComments();
	
	PictureText getPictureText();
	
	/**
	 * Holds six strings that are all set once by the constructor and exposed only through getters.
	 * To change any value, build a new instance.
	 */
	public class PictureText {
		private String subject;
		private String text;
		private String imgSrc;
		private String imgType;
		private String urlSrc;
		private String urlTitle;
		
		public PictureText(String subject, String text, String imgSrc,
				String imgType, String urlSrc, String urlTitle) {
			this.subject = subject;
			this.text = text;
			this.imgSrc = imgSrc;
			this.imgType = imgType;
			this.urlSrc = urlSrc;
			this.urlTitle = urlTitle;
		}
		public String getSubject() {
			return subject;
		}
		public String getText() {
			return text;
		}
		public String getImgSrc() {
			return imgSrc;
		}
		public String getImgType() {
			return imgType;
		}
		public String getUrlSrc() {
			return urlSrc;
		}
		public String getUrlTitle() {
			return urlTitle;
		}
		
	}
	
}
