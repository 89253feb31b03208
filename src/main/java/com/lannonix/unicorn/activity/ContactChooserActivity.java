/*
 * Hosts a contact picker whose behaviour is set by intent extras. A fragment placed in
 * R.id.container lists contacts and reports taps back through ContactChooseListener. Chosen jids
 * are kept in selectedJids and shown in a horizontal RecyclerView strip. afterInject seeds that
 * list from originalJids before afterViews hands it to the adapter. chooseContact toggles a jid,
 * and in choose mode each change redraws the strip and posts ChooseContactChangedEvent. The OK
 * button returns the list through the launching intent under RESULT_JIDS.
 */
package com.lannonix.unicorn.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.ContactChooseHorizontalAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.UrlBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.fragment.ContactCreateFragment_;
import com.lannonix.unicorn.fragment.RooyeeOrganizationFragment;
import com.lannonix.unicorn.fragment.RyBaseChooserFragment;
import com.lannonix.unicorn.model.ShareInfo;
import com.lannonix.unicorn.tools.FragmentUtil;
import com.lannonix.unicorn.tools.LogUtil;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.midea_activity_contact_chooser)
public class ContactChooserActivity extends RyBaseActivity implements RyBaseChooserFragment.ContactChooseListener {
    public static final int REQUEST_CODE = 0x02;
    public static final String RESULT_JIDS = "resultJids";
    
    @Extra
    protected boolean isChoose;
    @Extra
    protected boolean isShare;
    @Extra
    protected boolean isTransform;
    /**
     * When true, jids that came in through originalJids cannot be removed from the selection.
     */
    @Extra
    protected boolean lockOriginal;
    @Extra
    protected long tranMessageIndex;
    @Extra
    protected ArrayList<String> originalJids;
    @Extra
    protected UrlBean urlBean;
    @Extra
    protected ShareInfo shareInfo;

    @ViewById(R.id.confirm_layout)
    View confirmLayout;
    @Bean
    ApplicationBean applicationBean;
    @Inject
    RyConnection connection;
    @Inject
    EventBus eventBus;

    @ViewById(R.id.selected)
    RecyclerView recyclerView;
    @Bean
    ContactChooseHorizontalAdapter adapter;
    /**
     * Insertion-ordered selection, created in afterInject and passed to the adapter on every
     * refresh.
     */
    ArrayList<String> selectedJids;


    @AfterInject
    void afterInject() {
        // AndroidAnnotations runs @AfterInject before @AfterViews, so the list exists by the time
        // afterViews hands it to the adapter.
        selectedJids = new ArrayList<String>();
        // Preselected contacts start out selected. A null originalJids leaves the selection empty.
        if(originalJids!=null)
            selectedJids.addAll(originalJids);
    }

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.contact_chooser));

        initBottomView();
        adapter.setLockOriginal(lockOriginal);
        adapter.setOriginalJids(originalJids);
        adapter.setData(selectedJids);
        adapter.setOnItemClickListener(new ContactChooseHorizontalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A null data list or a negative position gives a null jid, which
                // performRemoveSelected ignores.
                List<String> datas = adapter.getDatas();
                String jid = datas == null || position < 0 ? null : datas.get(position);
                performRemoveSelected(jid);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The listing fragment gets the same mode flags and share payload this activity received,
        // so it can act on them.
        FragmentUtil.replaceFragment(getSupportFragmentManager(), ContactCreateFragment_.builder().isTransform(isTransform)
                .tranMessageIndex(tranMessageIndex).isChoose(isChoose).isShare(isShare).shareInfo(shareInfo).urlBean(urlBean).build(), R.id.container);

    }

    /**
     * The confirm bar is shown only in choose mode, so clickOk, and with it the returned result,
     * is reachable only there.
     */
    private void initBottomView() {
        if (isChoose) {
            confirmLayout.setVisibility(View.VISIBLE);
        } else {
            confirmLayout.setVisibility(View.GONE);
        }
    }

    @Click(R.id.confirm_ok)
    void clickOk() {
        // The result rides on the launching intent itself, so that intent's extras go back to the
        // caller along with RESULT_JIDS.
        Intent intent = getIntent();
        intent.putStringArrayListExtra(RESULT_JIDS, selectedJids);
        setResult(RESULT_OK, intent);
        finish();
    }

    @UiThread
    void refreshSelected() {
        adapter.setData(selectedJids);
        adapter.notifyDataSetChanged();
        // Scrolls to the newest entry. With 3 items it scrolls to position 2, and the count check
        // avoids asking for position -1 on an empty list.
        if (adapter.getItemCount() > 0) recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        eventBus.post(new RyEvent.ChooseContactChangedEvent());

    }


    @UiThread
    void tranMessage(String jid) {
        // Opens the chat for the chosen jid with the message index to pass along, then closes the
        // chooser.
        ChatActivity_.intent(activity).extra("jid", jid).extra("transIndex",tranMessageIndex).start();
        finish();
    }

    @Override
    public void getConfigurationUserValue() {

    }

    @Override
    public void changeFragment(Fragment fragment) {
        LogUtil.d(fragment.getClass().getSimpleName());
        // Adding to the back stack lets the back key return to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void chooseContact(String jid) {
        // Picking the signed-in user's own jid is refused with a toast and changes nothing.
        if (XMPPUtils.sameJid(connection.getJid(), jid, false)) {
            applicationBean.showToast(R.string.tip_could_not_choose_yourself);
            return;
        }

        // Tapping a contact toggles it. This check keeps chooseContact from adding the same jid
        // twice.
        if (selectedJids.contains(jid)) {
            performRemoveSelected(jid);
        } else {
            performAddSelected(jid);
        }
    }

    @Override
    public ArrayList<String> getSelectedJids() {
        // Returns the live list, not a copy, so fragments read the current selection.
        return selectedJids;
    }

    private void performAddSelected(String jid) {
        // Null or empty jids are ignored. Outside choose mode the list still changes but the strip
        // is not redrawn.
        if (!TextUtils.isEmpty(jid)) {
            selectedJids.add(jid);
            if (isChoose) {
                refreshSelected();
            }
        }
    }

    private void performRemoveSelected(String jid) {
        // A locked original stays selected: with lockOriginal true and originalJids [a], removing
        // a does nothing. remove drops only the first match.
        if (!TextUtils.isEmpty(jid) && (!lockOriginal || !originalJids.contains(jid))) {
            selectedJids.remove(jid);
            if (isChoose) {
                refreshSelected();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // let the organization fragment step back to its parent level first
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // The last fragment in the manager's list is taken as the one currently on screen.
            Fragment fragment = fragments.get(fragments.size() - 1);
            // preOrgan returning true means the organization fragment went up a level itself, so
            // the key is consumed and the activity stays open.
            if (fragment instanceof RooyeeOrganizationFragment && ((RooyeeOrganizationFragment) fragment).preOrgan()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
