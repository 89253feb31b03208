/*
 * Drives the navigation drawer for the signed-in account: avatar, nickname, organization path,
 * status text, and menu entries that open other activities. afterViews derives the bare JID from
 * the connection and schedules delayed UI refreshes. Event handlers rerun those refreshes, or the
 * whole setup, when the account, connection, presence, profile or organization card changes.
 * Shared state is bareJid, the last organization card and presence, and four flags that stop
 * repeated events from queuing more than one pending refresh each. The dialpad entry is shown or
 * hidden from configuration and the loaded SIP account, with a cached flag kept between runs.
 */
package com.lannonix.unicorn.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.ChatHistoryActivity_;
import com.lannonix.unicorn.activity.DialpadActivity_;
import com.lannonix.unicorn.activity.MyFileActivity_;
import com.lannonix.unicorn.activity.MyPictureActivity_;
import com.lannonix.unicorn.activity.RooyeeOrganVCardActivity_;
import com.lannonix.unicorn.activity.RooyeeVCardActivity_;
import com.lannonix.unicorn.activity.SettingsActivity_;
import com.lannonix.unicorn.activity.SignatureActivity_;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.SettingBean;
import com.lannonix.unicorn.bean.UriBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.helper.VCardHelper;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyOrgVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyOutbandAccounts;
import com.lannonix.unicorn.xmpp.interfaces.RyPresence;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_drawer)
public class DrawerFragment extends BaseInjectFragment {

    @Inject
    RyVCardManager vCardManager;
    @Inject RyConnection connection;
    @Inject
    RyPresenceManager presenceManager;
    @Inject
    RyJidProperty property;
    @Inject
    RyFeatureManager featureManager;

    @Inject RyConfiguration configuration;
    @Inject RyOutbandAccounts outbandAccounts;

    @ViewById(R.id.placeholder) View placeholder;
    @ViewById(R.id.nav_head_img) ImageView headView;
    @ViewById(R.id.nav_position) TextView positionView;
    @ViewById(R.id.nav_name) TextView nameView;
    @ViewById(R.id.nav_signature) EmojiconTextView signatureView;

    @ViewById(R.id.nav_menu_vcard) View myVcard;
    @ViewById(R.id.nav_menu_info)  View myInfo;
    @ViewById(R.id.nav_menu_dialpad) View dialpadView;

    /**
     * Read from configuration in afterViews. While it is true, the dialpad stays hidden and the
     * SIP cache flag is written as false.
     */
    private boolean isHideSip;

    /**
     * An event handler sets each flag just before scheduling the matching delayed refresh, and the
     * refresh clears it when it runs. Events that arrive during the 500 ms delay are therefore
     * dropped instead of stacking up.
     */
    private boolean refreshingHead;
    private boolean refreshingName;
    private boolean refreshingOrganPath;
    private boolean refreshingMood;

    private RyOrgVCard orgVCard;
    private RyPresence presence;

    /**
     * The bare form of the connection's JID, recomputed each time afterViews runs. It is the key
     * for every lookup and for the screens the menu opens.
     */
    private String bareJid;

    @Bean ApplicationBean applicationBean;
    @Bean SettingBean settingBean;
    @Bean UriBean uriBean;

    @AfterViews void afterViews() {
        // Cleared first so a card left over from a previous account or connection is not shown
        // before the new one arrives.
        orgVCard = null;
        isHideSip = configuration.getBoolean("sys_is_hide_dialpad");
        // Must be set before the refresh calls below, which are delayed but read this field when
        // they run.
        bareJid = XMPPUtils.parseBareAddress(connection.getJid());

        refreshHead();
        refreshName();
        refreshVCard();
        dealShowSip();
    }

    /**
     * Runs on the UI thread after 500 ms. When the server supports organization cards, the entry
     * is shown and the card is loaded in the background. Otherwise the position line is refreshed
     * from orgVCard, which is null right after afterViews, so the text is cleared.
     */
    @UiThread(delay = 500, propagation = UiThread.Propagation.REUSE)
    void refreshVCard(){
        if(featureManager.supportOrganizationVCard()){
            myVcard.setVisibility(View.VISIBLE);
            loadOrganVCard();
        }else {
            myVcard.setVisibility(View.GONE);
            refreshOrganPath();
        }
    }

    private void dealShowSip(){
        boolean isCached =  configuration.getBoolean("user_sip_cache");
        // Example: the hide flag is false, no SIP account is loaded yet, but the cache is true
        // from an earlier run. The entry stays visible until the accounts load and the cache is
        // rewritten.
        if((outbandAccounts.getSip()==null && !isCached) || isHideSip){
            dialpadView.setVisibility(View.GONE);
        }else {
            dialpadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs off the UI thread. A failed load is only printed, which leaves orgVCard holding the
     * card as returned by getOrgVCard.
     */
    @Background void loadOrganVCard() {
        orgVCard = vCardManager.getOrgVCard(bareJid);
        try {
            if (orgVCard != null) {
                orgVCard.load();
            }
        } catch (RyXMPPException e) {
            e.printStackTrace();
        }
    }

    @Click(2131624554)  void clickHead() {
        VCardHelper.start(activity, bareJid, featureManager);
    }
    @Click(2131624558) void clickSignature(){
        SignatureActivity_.intent(getActivity()).start();
    }

    @Click(2131624588) void clickMyVCard(){
        RooyeeOrganVCardActivity_.intent(activity).bareJid(bareJid).start();
    }

    @Click(R.id.nav_menu_info) void clickMyInfo(){
        RooyeeVCardActivity_.intent(activity).bareJid(bareJid).start();
    }
    @Click(R.id.nav_menu_picture) void clickMyPicture(){
        MyPictureActivity_.intent(activity).start();
    }
    @Click(R.id.nav_menu_file) void clickMyFile(){
        MyFileActivity_.intent(activity).start();
    }

    @Click(R.id.nav_menu_history) void clickMyDevices() {
        // Passes the full connection JID, not bareJid as the other profile entries do.
        ChatHistoryActivity_.intent(activity).jid(connection.getJid()).start();
    }

    @Click(R.id.nav_menu_dialpad) void clickDialPad(){
        DialpadActivity_.intent(activity).start();
    }

    @Click(R.id.nav_menu_setting) void clickSettings() {
        SettingsActivity_.intent(activity).start();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void showError(int errMsg) {
        applicationBean.showToast(errMsg);
    }

    @UiThread(delay = 500, propagation = UiThread.Propagation.REUSE)
    void refreshHead(){
        applicationBean.loadHeadImage(headView, bareJid);
        refreshingHead = false;
    }

    @UiThread(delay = 500, propagation = UiThread.Propagation.REUSE)
    void refreshName(){
        nameView.setText(property.getNickName(bareJid));
        refreshingName = false;
    }

    @UiThread(delay = 500, propagation = UiThread.Propagation.REUSE)
    void refreshOrganPath() {
        // There are three cases. With no card or no path, the text is cleared. A card for this
        // bareJid shows its full path. A card for another JID leaves the text as it was.
        if(null == orgVCard || null == orgVCard.getFullpath()){
            positionView.setText("");
        }else if(bareJid.equals(orgVCard.getJid())) {
            positionView.setText(orgVCard.getFullpath().getValue());
        }
        refreshingOrganPath = false;
    }

    @UiThread(delay = 500, propagation = UiThread.Propagation.REUSE)
    void refreshMood() {
        // Presence is fetched again on each run, and the view is skipped if it is not bound.
        presence = presenceManager.getPresence(bareJid);
        if(null != signatureView){
            if(presence==null || presence.getStatus()==null){
                signatureView.setText("");
            }else{
                signatureView.setText(presence.getStatus());
            }
        }
        refreshingMood = false;
    }

    // ---------------------- events ----------------------------
    public void onEvent(RyJidProperty.RyEventPropertyChange event) {
        // Only changes to this account's own JID matter. Each kind of change schedules its own
        // refresh unless one is already pending.
        if (XMPPUtils.sameJid(event.getJid(), bareJid, false)) {
            if (event.isNickNameChanged() && !refreshingName) {
                refreshingName = true;
                refreshName();
            }
            if (event.isHeadImageChanged() && !refreshingHead) {
                refreshingHead = true;
                refreshHead();
            }
        }
    }

    /**
     * Takes the card carried by the event. Its path is shown only when settings allow the full
     * path, and the status text is refreshed either way.
     */
    public void onEvent(RyOrgVCard.RyEventXMPPVCardOrgLoaded event) {
    	orgVCard = event.getVCard();
        if(!settingBean.isHideFullPath()){
            refreshOrganPath();
        }
    	refreshMood();
    }

    public void onEventMainThread(RyPresenceManager.RyEventXMPPPresence event) {
        // Compared with the full connection JID. The head refresh is scheduled on every match,
        // while the mood refresh is guarded by its flag.
        if (XMPPUtils.sameJid(event.getJid(), connection.getJid(), false)) {
            presence = presenceManager.getPresence(event.getJid());
            refreshHead();
            if (!refreshingMood) {
                refreshingMood = true;
                refreshMood();
            }
        }
    }

    public void onEvent(RyConnection.RyEventConnectionState event) {
        // Reaching the connected state reruns the whole setup, so bareJid and the entries'
        // visibility follow the new session.
        if (event.getState() == RyConnection.State.connected) {
            afterViews();
        }
    }

    public void onEvent(RyEvent.AccountChanged event){
        afterViews();
    }

    public void onEventMainThread(RyOutbandAccounts.RyEventOutbandAccountsLoaded event) {
        // The cache is true only when a SIP account exists and configuration does not hide the
        // dialpad. It is written before dealShowSip, which reads it back.
        if(outbandAccounts.getSip() != null && !isHideSip){
            configuration.edit().putBoolean("user_sip_cache", true).apply();
        }else{
            configuration.edit().putBoolean("user_sip_cache", false).apply();
        }
        dealShowSip();
    }
    
    /**
     * Looks up the platform's status bar height by resource name. getIdentifier gives 0 for an
     * unknown name, so the result stays 0 when the system does not define it.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
