package com.lannonix.unicorn.common.contans;

import com.lannonix.unicorn.model.GalleryImage;
import com.lannonix.unicorn.model.GalleryInfo;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPApplication;
import com.lannonix.unicorn.xmpp.interfaces.RySession;
import com.lannonix.unicorn.xmpp.protocol.messagecenter.MessageCenterStorage;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterChannel;

import java.util.List;

/**
 * Groups small event holders. Each nested class either wraps the values passed to its constructor
 * or has no fields at all, so its type alone is the message. Only the three dynamic-list events
 * extend RyEvent; the rest are plain static classes and so cannot be assigned to RyEvent.
 * RefreshMessageEvent and ExpandContactEvent are the only ones with setters. All values are stored
 * as passed, and lists and model objects are kept by reference, not copied.
 */
public class RyEvent {
	public static class GroupHeadChange{
		/**
		 * The jid field here, as in several other holders, is package-private. Code in the same
		 * package can therefore overwrite it even though there is no setter.
		 */
		String jid;
		public GroupHeadChange(String jid){
			this.jid = jid;
		}
		public String getJid(){
			return jid;
		}
	}
	public static class VCardHeadChange{
		String jid;

		public VCardHeadChange(String jid){
			this.jid = jid;
		}

		public String getJid(){
			return jid;
		}
	}
	public static class SlidingMenuEvent{
		boolean slidingEnable;
		public SlidingMenuEvent(boolean slidingEnable){
			this.slidingEnable = slidingEnable;
		}
		public boolean isSlidingEnable(){
			return slidingEnable;
		}
	}

	public static class SlidingMenuPercentEvent{
		/**
		 * The value is stored exactly as passed; nothing limits it to a range such as 0 to 1.
		 */
		float percentOpen;
		public SlidingMenuPercentEvent(float percentOpen){
			this.percentOpen = percentOpen;
		}
		public float getPercentOpen(){
			return percentOpen;
		}
	}

	/**
	 * Subclassing RyEvent adds nothing but the type. position is whatever int the creator passes,
	 * with no range check.
	 */
	public static class DeleteDynamicEvent extends RyEvent{
		private int position;

		public DeleteDynamicEvent(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}
	}

	public static class ClickPraiseEvent extends RyEvent{
		private int position;

		public ClickPraiseEvent(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}
	}

	public static class CommentClickEvent extends RyEvent{
		private int position;
		private String userJid;
		private String commentId;
		private String dynamicId;
		private int y;

		/**
		 * The parameters run position, userJid, dynamicId, commentId, y, so dynamicId comes before
		 * commentId. Swapping the two at a call site still compiles but mixes up the ids.
		 */
		public CommentClickEvent(int position, String userJid, String dynamicId, String commentId, int y) {
			this.position = position;
			this.userJid = userJid;
			this.dynamicId = dynamicId;
			this.commentId = commentId;
			this.y = y;
		}

		public int getPosition() {
			return position;
		}

		public String getUserJid() {
			return userJid;
		}

		public String getCommentId() {
			return commentId;
		}

		public String getDynamicId() {
			return dynamicId;
		}

		public int getY() {
			return y;
		}
	}

	public static class LoginEvent{
		public static enum Status{
			Success,Fail
		}
		
		private Status status;
		
		/**
		 * A null status is stored as null, and getState then returns null.
		 */
		public LoginEvent(Status status){
			this.status = status;
		}
		
		public Status getState(){
			return status;
		}
		
	}
	
	/**
	 * These marker events have no fields, so the receiver can only react to the event's type.
	 */
	public static class RefreshUserEvent{}
	
	public static class RefreshThemeEvent{}
	
	public static class RefreshLanguageEvent{}
	
	public static class MessageClearEvent{
		private String jid;
		
		public MessageClearEvent(String jid){
			this.jid = jid;
		}
		
		public String getJid(){
			return jid;
		}
	}
	
	public static class QuitGroupEvent{
		private String jid;
		
		public QuitGroupEvent(String jid){
			this.jid = jid;
		}
		
		public String getJid(){
			return jid;
		}
	}
	
	public static class DiscussionHeadChangeEvent{}	
	
	/**
	 * There is no constructor argument, so list stays null until setList is called. getList
	 * returns the same list object that was set.
	 */
	public static class RefreshMessageEvent{
		List<RySession> list ;

		public List<RySession> getList() {
			return list;
		}

		public void setList(List<RySession> list) {
			this.list = list;
		}
	}
	public static class TransponEvent{
		private RyMessage message;

		public TransponEvent(RyMessage message){
			this.message = message;
		}

		public RyMessage getMessage(){
			return message;
		}
	}
	public static class FileListChangeEvent{
	}

	public static class DiscoveryHasBadgeEvent{
		 boolean hasEvent ;
		 public DiscoveryHasBadgeEvent (boolean hasEvent){
			 this.hasEvent = hasEvent;
		 }

		public boolean isHasEvent() {
			return hasEvent;
		}
	}

	public static class AppHasBadgeEvent{
		boolean hasEvent ;
		public AppHasBadgeEvent(boolean hasEvent){
			this.hasEvent = hasEvent;
		}

		public boolean isHasEvent() {
			return hasEvent;
		}
	}
	/**
	 * setIsExpand can change the flag after construction, and anyone holding the same instance
	 * sees the new value.
	 */
	public static class ExpandContactEvent{
		private boolean isExpand;
		public ExpandContactEvent(boolean isExpand){
			this.isExpand = isExpand;
		}

		public boolean isExpand() {
			return isExpand;
		}

		public void setIsExpand(boolean isExpand) {
			this.isExpand = isExpand;
		}
	}

	public static class TouchApplicatinResult{
		private RyRTPApplication application;
		public TouchApplicatinResult(RyRTPApplication application){
			this.application = application;
		}

		public RyRTPApplication getApplication() {
			return application;
		}
	}

	public static class MessageCenterAttentionRemoveEvent{
		private MessageCenterStorage.Channel channel;
		public MessageCenterAttentionRemoveEvent(MessageCenterStorage.Channel channel){
			this.channel = channel;
		}

		public MessageCenterStorage.Channel getChannel() {
			return channel;
		}
	}

	public static class MessageCenterAttentionAddEvent{
		private MessageCenterStorage.Channel channel;
		public MessageCenterAttentionAddEvent(MessageCenterStorage.Channel channel){
			this.channel = channel;
		}

		public MessageCenterStorage.Channel getChannel() {
			return channel;
		}
	}

	public static class MessageCenterShowCustomService{
		private MessageCenterChannel channel;
		public MessageCenterShowCustomService(MessageCenterChannel channel){
			this.channel = channel;
		}

		public MessageCenterChannel getChannel() {
			return channel;
		}
	}

	/**
	 * Both lists are kept by reference. If the creator changes them later, the getters return the
	 * changed contents.
	 */
	public static class MessageCenterChannelsReady{
		private List<MessageCenterChannel> channels;
		private List<MessageCenterStorage.Channel> attentionChannels;
		public MessageCenterChannelsReady(List<MessageCenterChannel> channels, List<MessageCenterStorage.Channel> attentionChannels){
			this.channels = channels;
			this.attentionChannels = attentionChannels;
		}

		public List<MessageCenterChannel> getChannels() {
			return channels;
		}

		public List<MessageCenterStorage.Channel> getAttentionChannels() {
			return attentionChannels;
		}
	}

	public static class HideOfflineEvent{}

	public static class RefreshAllSessionCountEvent{}

    public static class FilterModuleServiceEvent{

    }

	public static class SwitchAccountFailEvent{
		private String username;
		private String password;

		/**
		 * Both strings are stored as passed, including null, and returned unchanged by the
		 * getters.
		 */
		public SwitchAccountFailEvent(String username, String password) {
			this.username = username;
			this.password = password;
		}

		public String getUsername() {
			return username;
		}

		public String getPassword() {
			return password;
		}
	}

	public static class AccountChanged{

	}

	public static class ChooseContactChangedEvent{}
	
	public static class GalleryEvent{
		private GalleryInfo gallery;
		private boolean isSelected;
		
		/**
		 * This constructor leaves isSelected at its default of false. Use the two-argument form to
		 * mark the gallery as selected.
		 */
		public GalleryEvent(GalleryInfo gallery){
			this.gallery = gallery;
		}
		
		public GalleryEvent(GalleryInfo gallery, boolean isSelected){
			this.gallery = gallery;
			this.isSelected = isSelected;
		}
		
		public GalleryInfo getGallery(){
			return gallery;
		}
		
		public boolean isSelected(){
			return isSelected;
		}
	}
	
	public static class GalleySelectEvent{
		private GalleryImage image;
		private boolean isSelected;
		
		/**
		 * Unlike GalleryEvent, this event has no default for selection, so every caller must pass
		 * it.
		 */
		public GalleySelectEvent(GalleryImage image, boolean isSelected){
			this.image = image;
			this.isSelected = isSelected;
		}
		
		public GalleryImage getImage(){
			return image;
		}
		
		public boolean isSelected(){
			return isSelected;
		}
	}

	public static class ClickContactButton{}

	public static class ClickSessionButton{}

	public static class SwitchToSessionList {}

	public static class RefreshNewsEvent{}

	public static class RefreshNewsCategory{
		String category;
		/**
		 * The category is stored unchanged; null and empty values are not checked.
		 */
		public RefreshNewsCategory(String category){
			this.category = category;
		}
		public String getCategory(){
			return category;
		}
	}

}
