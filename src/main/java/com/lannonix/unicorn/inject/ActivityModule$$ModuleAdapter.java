/*
 * Binds the two ActivityModule provider methods into a Dagger 1 object graph. The constructor
 * gives the base ModuleAdapter the classes that may be injected through this module, along with
 * the module's flags. getBindings then registers one binding object per provider method, each
 * under a string key. Each binding keeps the module instance passed to getBindings and calls back
 * into it on get, so both bindings answer with whatever activity that module was built with. The
 * keys and flags here must stay in step with the annotations on ActivityModule.
 */
package com.lannonix.unicorn.inject;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {
  /**
   * Members-injection keys: the "members/" prefix plus the fully qualified class name, one for
   * each class in the module's injects attribute. The graph accepts these classes as injection
   * entry points, so a class absent from this array cannot be injected through a graph built from
   * this module.
   */
  private static final String[] INJECTS = { "members/com.lannonix.unicorn.activity.SplashActivity_", "members/com.lannonix.unicorn.activity.GuidePagerActivity_", "members/com.lannonix.unicorn.activity.LoginActivity_", "members/com.lannonix.unicorn.activity.MainActivity_", "members/com.lannonix.unicorn.activity.OrganizationActivity_", "members/com.lannonix.unicorn.activity.ChatActivity_", "members/com.lannonix.unicorn.activity.SearchFriendActivity_", "members/com.lannonix.unicorn.activity.SearchFriendResultActivity_", "members/com.lannonix.unicorn.activity.InviteCenter_", "members/com.lannonix.unicorn.activity.DiscussionActivity_", "members/com.lannonix.unicorn.activity.SearchActivity_", "members/com.lannonix.unicorn.activity.ContactChooserActivity_", "members/com.lannonix.unicorn.activity.ChatHistoryActivity_", "members/com.lannonix.unicorn.activity.GroupChatTransactionActivity_", "members/com.lannonix.unicorn.activity.GroupCreatorActivity_", "members/com.lannonix.unicorn.activity.GroupMemberActivity_", "members/com.lannonix.unicorn.activity.DiscussionMemberActivity_", "members/com.lannonix.unicorn.activity.ChangeRemarkActivity_", "members/com.lannonix.unicorn.activity.ChangeGroupActivity_", "members/com.lannonix.unicorn.activity.NewGroupActivity_", "members/com.lannonix.unicorn.activity.AddToMobileAddressListActivity_", "members/com.lannonix.unicorn.activity.FileSessionActivity_", "members/com.lannonix.unicorn.activity.AboutActivity_", "members/com.lannonix.unicorn.activity.MessageNotification_", "members/com.lannonix.unicorn.activity.SwitchAccountActivity_", "members/com.lannonix.unicorn.activity.BrowserActivity_", "members/com.lannonix.unicorn.activity.SearchGroupActivity_", "members/com.lannonix.unicorn.activity.SearchGroupResultActivity_", "members/com.lannonix.unicorn.activity.SettingsActivity_", "members/com.lannonix.unicorn.activity.AuxiliarySettings_", "members/com.lannonix.unicorn.activity.FontSettingActivity_", "members/com.lannonix.unicorn.activity.ChangeNameActivity_", "members/com.lannonix.unicorn.activity.NewMessageRemindActivity_", "members/com.lannonix.unicorn.activity.PhotoViewerActivity_", "members/com.lannonix.unicorn.activity.ChatHistorySearchActivity_", "members/com.lannonix.unicorn.activity.GroupSettingActivity_", "members/com.lannonix.unicorn.activity.GroupManageEntryActivity_", "members/com.lannonix.unicorn.activity.GroupProfileEditorActivity_", "members/com.lannonix.unicorn.activity.GroupAdministratorSetterActivity_", "members/com.lannonix.unicorn.activity.GroupAdministratorSelectorActivity_", "members/com.lannonix.unicorn.activity.ContactSettingActivity_", "members/com.lannonix.unicorn.activity.DiscussionSettingActivity_", "members/com.lannonix.unicorn.activity.ChatHistorySearchActivity_", "members/com.lannonix.unicorn.activity.RooyeeVCardActivity_", "members/com.lannonix.unicorn.activity.RooyeeOrganVCardActivity_", "members/com.lannonix.unicorn.activity.VCardEditorActivity_", "members/com.lannonix.unicorn.activity.GroupActivity_", "members/com.lannonix.unicorn.activity.DiscussionActivity_", "members/com.lannonix.unicorn.activity.SignatureActivity_", "members/com.lannonix.unicorn.activity.MyPictureActivity_", "members/com.lannonix.unicorn.activity.MyFileActivity_", "members/com.lannonix.unicorn.activity.ModifyGroupConfigActivity_", "members/com.lannonix.unicorn.activity.GroupHeadActivity_", "members/com.lannonix.unicorn.activity.RooyeeTestActivity_", "members/com.lannonix.unicorn.activity.VideoPlayerActivity_", "members/com.lannonix.unicorn.activity.VideoCaptureActivity_", "members/com.lannonix.unicorn.activity.ApplicationSearchActivity_", "members/com.lannonix.unicorn.activity.RyPdfViewActivity_", "members/com.lannonix.unicorn.activity.LocateActivity_", "members/com.lannonix.unicorn.activity.DialpadActivity_", "members/com.lannonix.unicorn.activity.NoticeActivity_", "members/com.lannonix.unicorn.activity.PhotoListActivity_", "members/com.lannonix.unicorn.activity.FileListActivity_", "members/com.lannonix.unicorn.activity.InitializeGuideActivity_", "members/com.lannonix.unicorn.activity.GalleryActivity_", "members/com.lannonix.unicorn.activity.ImagePickerActivity_", "members/com.lannonix.unicorn.activity.ImageViewerActivity_", "members/com.lannonix.unicorn.activity.ImageSelectorActivity_", "members/com.lannonix.unicorn.activity.QRCodeActivity_", "members/com.lannonix.unicorn.activity.CoworkerActivity_", "members/com.lannonix.unicorn.activity.TargetCoworkersActivity_", "members/com.lannonix.unicorn.activity.PublishDynamicActivity_", "members/com.lannonix.unicorn.fragment.CoworkersRemindFragment_", "members/com.lannonix.unicorn.activity.MediaChatActivity_", "members/com.lannonix.unicorn.activity.PrescriptionCheckingActivity_", "members/com.lannonix.unicorn.activity.UriHandlerActivity", "members/com.huawei.meeting.androidDemo.ConferenceManagerActivity", "members/com.huawei.meeting.androidDemo.ConferenceVideoActivity", "members/com.huawei.meeting.androidDemo.ConferenceShareActivity" };
  /**
   * Empty because the module declares no classes for static injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  /**
   * Empty because the module includes no other modules; any bindings it depends on must come from
   * other modules added to the same graph.
   */
  private static final Class<?>[] INCLUDES = {  };

  public ActivityModule$$ModuleAdapter() {
    // Flags in order: overrides is false, complete is false so the graph tolerates dependencies
    // this module cannot satisfy itself, and library is true so bindings that nothing consumes are
    // not reported as errors.
    super(ActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Receives the module instance and registers both bindings against it. Each key string must
   * match exactly what injection sites request, qualifier included, or those sites will not find
   * these bindings.
   */
  @Override public void getBindings(BindingsGroup map, ActivityModule module) {
    // The "@...ForActivity()/" prefix in the key encodes the qualifier, which keeps this Context
    // binding apart from any unqualified Context key.
    map.contributeProvidesBinding("@com.lannonix.unicorn.inject.ActivityModule$ForActivity()/android.content.Context", new ProvideActivityContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.support.v7.app.AppCompatActivity", new ProvideActivityProvidesAdapter(module));
  }

  /**
   * Provides an implementation which adapts {@link com.lannonix.unicorn.inject.ActivityModule#provideActivityContext}.
   */
  public static final class ProvideActivityContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    /**
     * Module whose provideActivityContext answers each get call.
     */
    private final ActivityModule module;

    public ProvideActivityContextProvidesAdapter(ActivityModule module) {
      // The true argument marks the binding as a singleton, matching @Singleton on the provider
      // method; the last two arguments identify the module class and method it comes from.
      super("@com.lannonix.unicorn.inject.ActivityModule$ForActivity()/android.content.Context", true, "com.lannonix.unicorn.inject.ActivityModule", "provideActivityContext");
      this.module = module;
      // Library flag keeps this binding from being reported when nothing injects it, matching
      // library = true on the module.
      setLibrary(true);
    }

    /**
     * Delegates straight to the module; because the binding is a singleton, repeated requests
     * within a graph get the same activity reference.
     */
    @Override public Context get() {
      return module.provideActivityContext();
    }
  }

  /**
   * Provides an implementation which adapts {@link com.lannonix.unicorn.inject.ActivityModule#provideActivity}.
   */
  public static final class ProvideActivityProvidesAdapter extends ProvidesBinding<AppCompatActivity>
      implements Provider<AppCompatActivity> {
    /**
     * Module whose provideActivity answers each get call.
     */
    private final ActivityModule module;

    public ProvideActivityProvidesAdapter(ActivityModule module) {
      // Unqualified key, so requests for a plain AppCompatActivity resolve here; the singleton
      // flag again mirrors @Singleton on the provider method.
      super("android.support.v7.app.AppCompatActivity", true, "com.lannonix.unicorn.inject.ActivityModule", "provideActivity");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Returns the activity that was passed to ActivityModule's constructor.
     */
    @Override public AppCompatActivity get() {
      return module.provideActivity();
    }
  }
}
