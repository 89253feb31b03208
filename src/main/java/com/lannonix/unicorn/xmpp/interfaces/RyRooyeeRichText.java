/*
 * Models a rich-text message as a collection of elements, with toSimpleText giving a flattened
 * plain rendering. Elements share the empty RyRichElement marker. Text, location and remind
 * elements extend the marker directly, while links, images, video, audio and files go through
 * RyRichUrlElement and so also carry a Uri. The Uri class splits a resource address into a service
 * jid and a hash read from its query parameters.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import com.lannonix.unicorn.tools.RyUriUtils;

import java.util.Collection;

public interface RyRooyeeRichText {

	public Collection<RyRichElement> getElements();
	
	public void add(RyRichElement element);
	
	public void clear();
	
	/**
	 * 取所见即所得内容
	 */
	public String toSimpleText();
	
	public static class Uri {
		private String uri;
		private String service;
		private String hash;

		/**
		 * Parsing happens here, so service and hash are fixed at construction and toString returns
		 * the unparsed input.
		 */
		public Uri(String uri) {
			this.uri = uri;
			this.service = RyUriUtils.parseToJid(uri);
			this.hash = RyUriUtils.parseParams(uri).get("hash");
			// Keeps only the part before the first dot, so a hash parameter of abc.png becomes
			// abc; a hash without a dot is kept whole.
			if (hash != null && hash.contains(".")) {
				this.hash = hash.split("\\.")[0];
			}
		}

		public String getService() {
			return service;
		}

		public String getHash() {
			return hash;
		}

		public String toString() {
			return uri;
		}
	}
	
	/**
	 * Marker type with no methods, so code reading getElements must test each element against the
	 * sub-interfaces to learn what it holds.
	 */
	public static interface RyRichElement {
	}
	
	public static interface RyRichText extends RyRichElement {

		public String getFontName();
		
		public int getFontColor();
		
		public int getFontSize();

		public String getText();
		
		public boolean isBold();
		
		public boolean isStrikeout();
		
		public boolean isUnderline();
		
		public boolean isItalic();

	}

	public static interface RyRichLocationElement extends RyRichElement {
		
		public double getLon();
		
		public double getLat();
		
		public String getDescription();
		
		public int getAccuracy();
	}

	/**
	 * Extends RyRichUrlElement rather than RyRichElement directly, so a link exposes its title and
	 * url text and also a parsed Uri.
	 */
	public static interface RyRichUrl extends RyRichUrlElement {
		
		public String getTitle();
		
		public String getUrl();

	}
	
	public static interface RyRichRemind extends RyRichElement {
		
		public String getText();
		
		public String getJid();

	}
	
	public static interface RyRichUrlElement extends RyRichElement {
		
		public Uri getUri();
		
		public boolean isUpload();

	}

	public static interface RyRichImage extends RyRichUrlElement {
		
		public enum Type {smiley, offline, embed};
		
		public Type getType();

	}
	
	public static interface RyRichVideo extends RyRichUrlElement {
		
		public String getMimetype();
		
		public long getLength();

	}
	
	public static interface RyRichAudio extends RyRichUrlElement {
		
		public String getMimetype();
		
		public long getLength();

	}
	
	public static interface RyRichFile extends RyRichUrlElement {
		
		public String getFileName();
		
		public String getSession();
		
		public String getMime();
		
		public long getSize();
		
		boolean isFileRecvResult();
		
		boolean isFileRecvSuccess();

	}
	
}
