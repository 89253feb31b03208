/*
 * Wraps a parsed rich-text message extension as an ordered list of typed elements. The constructor
 * walks the extension's children in order and creates one wrapper for each recognised kind: text,
 * image, audio, file, location, video, URL or reminder; any other child is skipped without notice.
 * Image, audio, file and video wrappers share a base that turns the source string into a Uri and
 * records the sent flag, which they report as an upload. Each wrapper's toString gives either its
 * text or a bracketed placeholder, and toSimpleText joins these into a plain preview.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lannonix.unicorn.protocol.jingle.JingleActionEnum;
import com.lannonix.unicorn.protocol.packet.JingleReason;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText;
import com.lannonix.unicorn.xmpp.protocol.UriUtils;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeRichTextExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeRichTextExtension.RichAudio;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeRichTextExtension.RichFile;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeRichTextExtension.RichImage;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeRichTextExtension.RichLocation;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeRichTextExtension.RichRemind;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeRichTextExtension.RichText;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeRichTextExtension.RichUrl;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeRichTextExtension.RichVideo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

public class RyXMPPRooyeeRichText implements RyRooyeeRichText, Parcelable {
	/**
	 * Keeps insertion order; getElements hands out this same list, so changes made through the
	 * returned collection show up here.
	 */
	private List<RyRichElement> elements = new ArrayList<RyRichElement>();

	/**
	 * The sent flag reaches only the wrappers built on the URL-element base; text, location, URL
	 * and reminder wrappers are built without it.
	 */
	public RyXMPPRooyeeRichText(RooyeeRichTextExtension ext, boolean sent) {
		for (PacketExtension pext : ext.getExtensions()) {
			if (pext instanceof RichText) {
				this.add(new RyXMPPRichText((RichText) pext));
			} else if (pext instanceof RichImage) {
				this.add(new RyXMPPRichImage((RichImage) pext, sent));
			} else if (pext instanceof RichAudio) {
				this.add(new RyXMPPRichAudio((RichAudio) pext, sent));
			} else if (pext instanceof RichFile) {
				this.add(new RyXMPPRichFile((RichFile) pext, sent));
			} else if (pext instanceof RichLocation) {
				this.add(new RyXMPPRichLocationElement((RichLocation) pext));
			} else if (pext instanceof RichVideo) {
				this.add(new RyXMPPRichVideo((RichVideo) pext, sent));
			} else if (pext instanceof RichUrl) {
				this.add(new RyXMPPRichUrl((RichUrl) pext));
			} else if (pext instanceof RichRemind) {
				this.add(new RyXMPPRichRemind((RichRemind) pext));
			}
		}
	}

	@Override
	public Collection<RyRichElement> getElements() {
		return this.elements;
	}

	@Override
	public void add(RyRichElement element) {
		this.elements.add(element);
	}

	@Override
	public void clear() {
		this.elements.clear();
	}

	@Override
	public String toSimpleText() {
		// Example: a text element "hi" followed by an image and a location yields
		// "hi[image][GPS]"; with no elements the result is the empty literal.
		String text = "";
		for (RyRichElement element : this.elements) {
			text += element.toString();
		}
		return text;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel content carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	/**
	 * Delegates every style query to the wrapped extension; toString yields the raw text, so text
	 * runs appear unchanged in toSimpleText.
	 */
	public static class RyXMPPRichText implements RyRichText {
		private RichText richText;

		public RyXMPPRichText(RichText text) {
			this.richText = text;
		}

		@Override
		public String getText() {
			String text = this.richText.getText();
			return text;
		}

		@Override
		public String getFontName() {
			return this.richText.getFontName();
		}

		@Override
		public int getFontSize() {
			return this.richText.getFontSize();
		}

		@Override
		public int getFontColor() {
			return this.richText.getFontColor();
		}

		@Override
		public boolean isBold() {
			return this.richText.isBold();
		}

		@Override
		public boolean isItalic() {
			return this.richText.isItalic();
		}

		@Override
		public boolean isUnderline() {
			return this.richText.isUnderline();
		}

		@Override
		public boolean isStrikeout() {
			return this.richText.isStrikeout();
		}

		@Override
		public String toString() {
			return this.richText.getText();
		}
	}

	public static class RyXMPPRichUrlElement implements RyRichUrlElement {
		private Uri uri;
		private boolean isSent;

		/**
		 * The Uri is built in the constructor from the source string, so each media wrapper holds
		 * one from construction on.
		 */
		public RyXMPPRichUrlElement(String src, boolean sent) {
			this.isSent = sent;
			this.uri = new Uri(src);
		}

		@Override
		public Uri getUri() {
			return this.uri;
		}

		@Override
		public boolean isUpload() {
			return this.isSent;
		}
	}

	public static class RyXMPPRichImage extends RyXMPPRichUrlElement implements RyRichImage {
		private RichImage richImage;
		private Drawable drawable;

		public RyXMPPRichImage(RichImage image, boolean sent) {
			super(image.getSrc(), sent);
			this.richImage = image;
			this.drawable = null;
		}

		@Override
		public Type getType() {
			Type ret;
			// valueOf throws for an unknown name and for null, and the catch maps both cases to
			// offline.
			try {
				ret = Type.valueOf(this.richImage.getType());
			} catch (Exception e) {
				ret = Type.offline;
			}
			// short hashes denote built-in smileys
			if (this.getUri() != null && this.getUri().getHash() != null
					&& this.getUri().getHash().length() < 32) {
				// Example: a hash of 8 characters becomes smiley whatever type is stored, while a
				// 32-character hash keeps the parsed or fallback type.
				ret = Type.smiley;
			}
			return ret;
		}

		@Override
		public String toString() {
			return "[image]";
		}
	}

	public static class RyXMPPRichAudio extends RyXMPPRichUrlElement implements RyRichAudio {
		/**
		 * Length and MIME type come straight from the extension; the shared base supplies the
		 * source Uri and the upload flag.
		 */
		private RichAudio audio;

		public RyXMPPRichAudio(RichAudio audio, boolean sent) {
			super(audio.getSrc(), sent);
			this.audio = audio;
		}

		@Override
		public long getLength() {
			return this.audio.getLength();
		}

		@Override
		public String getMimetype() {
			return this.audio.getMimeType();
		}

		@Override
		public String toString() {
			return "[audio]";
		}
	}

	public static class RyXMPPRichFile extends RyXMPPRichUrlElement implements RyRichFile {
		private RichFile file;

		public RyXMPPRichFile(RichFile file, boolean sent) {
			super(file.getSrc(), sent);
			this.file = file;
		}

		@Override
		public String getSession() {
			// When the session is empty but a source is present, the session is derived from the
			// source through UriUtils.getHashFromSrc; otherwise the stored session is returned as
			// it is, and it may still be empty.
			return TextUtils.isEmpty(this.file.getSession()) && !TextUtils.isEmpty(file.getSrc()) ? UriUtils
					.getHashFromSrc(file.getSrc()) : this.file.getSession();
		}

		@Override
		public String getFileName() {
			return this.file.getFileName();
		}

		@Override
		public String getMime() {
			return this.file.getMime();
		}

		@Override
		public long getSize() {
			return this.file.getSize();
		}

		@Override
		public boolean isFileRecvResult() {
			// TextUtils.equals treats two nulls as equal and null against a value as unequal, so a
			// file with no action is not a receive result.
			return TextUtils.equals(this.file.getAction(), JingleActionEnum.SESSION_TERMINATE.name());
		}

		@Override
		public boolean isFileRecvSuccess() {
			// Compares against the enum constant's name, so the reason string has to match it
			// exactly, including case.
			return TextUtils.equals(this.file.getReason(), JingleReason.Type.success.name());
		}

		@Override
		public String toString() {
			return "[file]";
		}
	}

	/**
	 * A location has no source string, so unlike the media elements it carries no Uri and no
	 * upload flag.
	 */
	public static class RyXMPPRichLocationElement implements RyRichLocationElement {
		private RichLocation location;

		public RyXMPPRichLocationElement(RichLocation pext) {
			this.location = pext;
		}

		@Override
		public double getLat() {
			return this.location.getLat();
		}

		@Override
		public double getLon() {
			return this.location.getLon();
		}

		@Override
		public int getAccuracy() {
			return this.location.getAccuracy();
		}

		@Override
		public String getDescription() {
			return this.location.getDescription();
		}

		@Override
		public String toString() {
			return "[GPS]";
		}
	}

	public static class RyXMPPRichVideo extends RyXMPPRichUrlElement implements RyRichVideo {
		private RichVideo video;

		public RyXMPPRichVideo(RichVideo video, boolean sent) {
			super(video.getSrc(), sent);
			this.video = video;
		}

		@Override
		public long getLength() {
			return this.video.getLength();
		}

		@Override
		public String getMimetype() {
			return this.video.getMineType();
		}

		@Override
		public String toString() {
			return "[video]";
		}

	}

	public static class RyXMPPRichUrl implements RyRichUrl {

		private RichUrl richUrl;

		/**
		 * This element is not built on the URL-element base: it exposes no Uri and never reports
		 * an upload, and its link is read through getUrl instead.
		 */
		@Override
		public Uri getUri() {
			return null;
		}

		@Override
		public boolean isUpload() {
			return false;
		}

		public RyXMPPRichUrl(RichUrl pext) {
			this.richUrl = pext;
		}

		@Override
		public String getUrl() {
			return this.richUrl.getUrl();
		}

		@Override
		public String getTitle() {
			return this.richUrl.getTitle();
		}

		@Override
		public String toString() {
			return "[url]";
		}
	}

	public static class RyXMPPRichRemind implements RyRichRemind {

		private RichRemind mRichRemind;

		public RyXMPPRichRemind(RichRemind pext) {
			mRichRemind = pext;
		}

		@Override
		public String getText() {
			return mRichRemind.getText();
		}

		@Override
		public String getJid() {
			return mRichRemind.getJid();
		}

		@Override
		public String toString() {
			// Returns an empty string when the reminder has no text.
			return getText() != null ? getText() : "";
		}

	}
}
