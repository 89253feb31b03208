/*
 * Declares the Dagger 1 module that exposes a single activity to injection in two forms: as an
 * AppCompatActivity, and as a Context under the ForActivity qualifier. The activity is given to
 * the constructor, and both provider methods return that same reference, so everything injected
 * from a graph holding this module sees one activity. The injects list on the annotation names the
 * classes whose members may be injected through such a graph, including one fragment and three
 * meeting screens. The matching ModuleAdapter mirrors these settings in its INJECTS array and
 * constructor flags, so the two must agree.
 */
package com.lannonix.unicorn.inject;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.huawei.meeting.androidDemo.ConferenceManagerActivity;
import com.huawei.meeting.androidDemo.ConferenceShareActivity;
import com.huawei.meeting.androidDemo.ConferenceVideoActivity;
import com.lannonix.unicorn.activity.AboutActivity_;
import com.lannonix.unicorn.activity.AddToMobileAddressListActivity_;
import com.lannonix.unicorn.activity.ApplicationSearchActivity_;
import com.lannonix.unicorn.activity.AuxiliarySettings_;
import com.lannonix.unicorn.activity.BrowserActivity_;
import com.lannonix.unicorn.activity.ChangeGroupActivity_;
import com.lannonix.unicorn.activity.ChangeNameActivity_;
import com.lannonix.unicorn.activity.ChangeRemarkActivity_;
import com.lannonix.unicorn.activity.ChatActivity_;
import com.lannonix.unicorn.activity.ChatHistoryActivity_;
import com.lannonix.unicorn.activity.ChatHistorySearchActivity_;
import com.lannonix.unicorn.activity.ContactChooserActivity_;
import com.lannonix.unicorn.activity.ContactSettingActivity_;
import com.lannonix.unicorn.activity.CoworkerActivity_;
import com.lannonix.unicorn.activity.DialpadActivity_;
import com.lannonix.unicorn.activity.DiscussionActivity_;
import com.lannonix.unicorn.activity.DiscussionMemberActivity_;
import com.lannonix.unicorn.activity.DiscussionSettingActivity_;
import com.lannonix.unicorn.activity.FileListActivity_;
import com.lannonix.unicorn.activity.FileSessionActivity_;
import com.lannonix.unicorn.activity.FontSettingActivity_;
import com.lannonix.unicorn.activity.GalleryActivity_;
import com.lannonix.unicorn.activity.GroupActivity_;
import com.lannonix.unicorn.activity.GroupAdministratorSelectorActivity_;
import com.lannonix.unicorn.activity.GroupAdministratorSetterActivity_;
import com.lannonix.unicorn.activity.GroupChatTransactionActivity_;
import com.lannonix.unicorn.activity.GroupCreatorActivity_;
import com.lannonix.unicorn.activity.GroupHeadActivity_;
import com.lannonix.unicorn.activity.GroupManageEntryActivity_;
import com.lannonix.unicorn.activity.GroupMemberActivity_;
import com.lannonix.unicorn.activity.GroupProfileEditorActivity_;
import com.lannonix.unicorn.activity.GroupSettingActivity_;
import com.lannonix.unicorn.activity.GuidePagerActivity_;
import com.lannonix.unicorn.activity.ImagePickerActivity_;
import com.lannonix.unicorn.activity.ImageSelectorActivity_;
import com.lannonix.unicorn.activity.ImageViewerActivity_;
import com.lannonix.unicorn.activity.InitializeGuideActivity_;
import com.lannonix.unicorn.activity.InviteCenter_;
import com.lannonix.unicorn.activity.LocateActivity_;
import com.lannonix.unicorn.activity.LoginActivity_;
import com.lannonix.unicorn.activity.MainActivity_;
import com.lannonix.unicorn.activity.MediaChatActivity_;
import com.lannonix.unicorn.activity.MessageNotification_;
import com.lannonix.unicorn.activity.ModifyGroupConfigActivity_;
import com.lannonix.unicorn.activity.MyFileActivity_;
import com.lannonix.unicorn.activity.MyPictureActivity_;
import com.lannonix.unicorn.activity.NewGroupActivity_;
import com.lannonix.unicorn.activity.NewMessageRemindActivity_;
import com.lannonix.unicorn.activity.NoticeActivity_;
import com.lannonix.unicorn.activity.OrganizationActivity_;
import com.lannonix.unicorn.activity.PhotoListActivity_;
import com.lannonix.unicorn.activity.PhotoViewerActivity_;
import com.lannonix.unicorn.activity.PrescriptionCheckingActivity_;
import com.lannonix.unicorn.activity.PublishDynamicActivity_;
import com.lannonix.unicorn.activity.QRCodeActivity_;
import com.lannonix.unicorn.activity.RooyeeOrganVCardActivity_;
import com.lannonix.unicorn.activity.RooyeeTestActivity_;
import com.lannonix.unicorn.activity.RooyeeVCardActivity_;
import com.lannonix.unicorn.activity.RyPdfViewActivity_;
import com.lannonix.unicorn.activity.SearchActivity_;
import com.lannonix.unicorn.activity.SearchFriendActivity_;
import com.lannonix.unicorn.activity.SearchFriendResultActivity_;
import com.lannonix.unicorn.activity.SearchGroupActivity_;
import com.lannonix.unicorn.activity.SearchGroupResultActivity_;
import com.lannonix.unicorn.activity.SettingsActivity_;
import com.lannonix.unicorn.activity.SignatureActivity_;
import com.lannonix.unicorn.activity.SplashActivity_;
import com.lannonix.unicorn.activity.SwitchAccountActivity_;
import com.lannonix.unicorn.activity.TargetCoworkersActivity_;
import com.lannonix.unicorn.activity.UriHandlerActivity;
import com.lannonix.unicorn.activity.VCardEditorActivity_;
import com.lannonix.unicorn.activity.VideoCaptureActivity_;
import com.lannonix.unicorn.activity.VideoPlayerActivity_;
import com.lannonix.unicorn.fragment.CoworkersRemindFragment_;

import dagger.Provides;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;
import javax.inject.Singleton;

/**
 * complete = false lets this module depend on bindings it does not provide, which other modules in
 * the same graph must supply. library = true keeps its provider methods from being flagged when no
 * listed class uses them. Each class in injects becomes an entry point the graph can inject
 * members into; adding a screen that needs these bindings means adding it here.
 */
@dagger.Module(complete = false, injects = {
		// splash
		SplashActivity_.class,
		GuidePagerActivity_.class,
		LoginActivity_.class,

		MainActivity_.class,

		OrganizationActivity_.class,

		// chat
		ChatActivity_.class,

		// Contacts
		SearchFriendActivity_.class,
		SearchFriendResultActivity_.class,
		InviteCenter_.class,

		// Messages
		DiscussionActivity_.class,
		SearchActivity_.class,
		ContactChooserActivity_.class,
		ChatHistoryActivity_.class,

		// groups
		GroupChatTransactionActivity_.class,
		GroupCreatorActivity_.class,
		GroupMemberActivity_.class,
		DiscussionMemberActivity_.class,
		ChangeRemarkActivity_.class,
		ChangeGroupActivity_.class,
		NewGroupActivity_.class,
		AddToMobileAddressListActivity_.class,
		FileSessionActivity_.class,
		// setting

		AboutActivity_.class,
		MessageNotification_.class,
		SwitchAccountActivity_.class,
		BrowserActivity_.class,
		SearchGroupActivity_.class,
		SearchGroupResultActivity_.class,
		SettingsActivity_.class,
		AuxiliarySettings_.class,
		FontSettingActivity_.class,
		ChangeNameActivity_.class,
		NewMessageRemindActivity_.class,
		PhotoViewerActivity_.class,
		ChatHistorySearchActivity_.class,
		GroupSettingActivity_.class,
		GroupManageEntryActivity_.class,
		GroupProfileEditorActivity_.class,
		GroupAdministratorSetterActivity_.class,
		GroupAdministratorSelectorActivity_.class,
        ContactSettingActivity_.class,
        DiscussionSettingActivity_.class,

		ChatHistorySearchActivity_.class,
        // vcard
        RooyeeVCardActivity_.class,
        RooyeeOrganVCardActivity_.class,
		VCardEditorActivity_.class,

		GroupActivity_.class,
		DiscussionActivity_.class,

		SignatureActivity_.class,
		MyPictureActivity_.class,
		MyFileActivity_.class,

		ModifyGroupConfigActivity_.class,
		GroupHeadActivity_.class,
		RooyeeTestActivity_.class,
		VideoPlayerActivity_.class,
		VideoCaptureActivity_.class,
		ApplicationSearchActivity_.class,
		RyPdfViewActivity_.class,
		LocateActivity_.class,
		DialpadActivity_.class,
        NoticeActivity_.class,
		PhotoListActivity_.class,
		FileListActivity_.class,
        InitializeGuideActivity_.class,
		GalleryActivity_.class,
		ImagePickerActivity_.class,
		ImageViewerActivity_.class,
		ImageSelectorActivity_.class,

        QRCodeActivity_.class,
		CoworkerActivity_.class,
		TargetCoworkersActivity_.class,
		PublishDynamicActivity_.class,
		CoworkersRemindFragment_.class,
		MediaChatActivity_.class,
		PrescriptionCheckingActivity_.class,
		UriHandlerActivity.class,
		// meeting
		ConferenceManagerActivity.class,
		ConferenceVideoActivity.class,
		ConferenceShareActivity.class
}, library = true)
public class ActivityModule {
	// Qualifier that separates the activity Context from an unqualified Context request; an
	// injection point must carry @ForActivity to receive provideActivityContext's result.
	// javax.inject requires qualifier annotations to be retained at runtime, hence the RUNTIME
	// retention.
	@Qualifier
	@Retention(RetentionPolicy.RUNTIME)
	public @interface ForActivity {
	}

	// The single source for both bindings; because the field is final, a module instance always
	// serves the activity it was built with.
	private final AppCompatActivity activity;

	// There is no null check: a null argument is stored as is and later handed back by both
	// provider methods.
	public ActivityModule(AppCompatActivity activity) {
		this.activity = activity;
	}

	// Exposes the activity as a Context only under @ForActivity. @Singleton ties one instance to
	// the graph, which here is the stored activity in any case.
	@Provides
	@Singleton
	@ForActivity
	Context provideActivityContext() {
		// The activity is itself a Context, so it is returned without conversion.
		return activity;
	}

	// Unqualified binding, so any injection point asking for AppCompatActivity gets the same
	// stored activity as the qualified Context binding above.
	@Provides
	@Singleton
	AppCompatActivity provideActivity() {
		return activity;
	}
}
