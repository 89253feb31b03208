/*
 * Loads one page of coworker posts on a serial background queue and shows it on the UI thread:
 * everyone's posts when jid is empty, one person's otherwise. Pull-to-refresh and onResume both
 * reload. Praise, comment and delete each run on the same queue and then reload, so the reload
 * comes after the change. Row taps arrive as EventBus events and are handled only while the
 * fragment is resumed. The comment box keeps the post id and the reply target between the tap that
 * opens it and the send.
 */
package com.lannonix.unicorn.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.CoworkerAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.widget.coworkers.CoWorkersListView;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDynamic;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyPraise;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The coworkers feed: everyone's posts, or only those of jid when one is given. A pull reloads
 * it; the rows' praise, comment and delete taps arrive here as events.
 */
@EFragment(R.layout.fragment_coworkers)
public class CoworkersFragment extends RyBaseFragment {

    /**
     * Each load asks for this many posts, starting at offset 0.
     */
    private static final int PAGE_SIZE = 20;

    @FragmentArg
    String jid;

    @Inject
    RyCoworkersManager coworkersManager;
    @Inject
    RyConnection connection;
    @Inject
    RyJidProperty property;

    @Bean
    CoworkerAdapter adapter;
    @Bean
    ApplicationBean applicationBean;

    @ViewById(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @ViewById(R.id.swipe_target)
    CoWorkersListView listView;
    @ViewById(R.id.comment_layout)
    View commentLayout;
    @ViewById(R.id.comment_edit)
    EditText commentEdit;

    /**
     * The post and the person the comment being written answers; the person is null for a
     * comment on the post itself.
     */
    private String commentDynamicId;
    private String commentTarget;

    @AfterViews
    void afterViews() {
        adapter.setJid(connection.getJid());
        // With no jid argument, the header shows the signed-in user.
        String owner = TextUtils.isEmpty(jid) ? connection.getJid() : jid;
        View header = listView.getHeaderView();
        // Both the avatar and the nickname use the bare address, so any resource on the jid is
        // ignored.
        applicationBean.loadHeadImage((ImageView) header.findViewById(R.id.coworkers_header_avatar), XMPPUtils.parseBareAddress(owner), true);
        ((TextView) header.findViewById(R.id.coworkers_header_name)).setText(property.getNickName(XMPPUtils.parseBareAddress(owner)));
        listView.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
    }

    /**
     * Also brings in what changed while another screen was in front, such as a new post.
     */
    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    /**
     * Because the serial name is "coworkers", loads and the praise, comment and delete calls run
     * one after another and never at the same time.
     */
    @Background(serial = "coworkers")
    void load() {
        try {
            List<RyDynamic> dynamics = TextUtils.isEmpty(jid)
                    ? coworkersManager.getAllTargetPageDynamic(null, null, PAGE_SIZE, 0)
                    : coworkersManager.getPageDynamic(jid, null, null, PAGE_SIZE, 0);
            showDynamics(dynamics);
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
            // On error, null is passed: the list keeps its old rows, but the refresh indicators
            // still stop.
            showDynamics(null);
        }
    }

    @UiThread
    void showDynamics(List<RyDynamic> dynamics) {
        if (dynamics != null) {
            // The rows are replaced rather than appended, because every load starts again at
            // offset 0.
            adapter.clearData();
            for (RyDynamic dynamic : dynamics) {
                adapter.addData(dynamic);
            }
            adapter.notifyDataSetChanged();
        }
        swipeToLoadLayout.setRefreshing(false);
        listView.setRefreshComplete();
    }

    /**
     * A second tap takes the praise back.
     */
    public void onEventMainThread(RyEvent.ClickPraiseEvent event) {
        // Only a resumed instance acts, so a copy of this screen lying behind another one does not
        // handle the same event.
        if (isResumed()) {
            praise(adapter.getItem(event.getPosition()));
        }
    }

    @Background(serial = "coworkers")
    void praise(RyDynamic dynamic) {
        boolean praised = false;
        // praised becomes true if any praise carries the user's jid. For example, with praises
        // from two others and the user, the praise is cancelled. With no praises at all, the post
        // is praised.
        if (dynamic.getPraises() != null) {
            for (RyPraise praise : dynamic.getPraises()) {
                praised |= XMPPUtils.sameJid(praise.getJid(), connection.getJid(), false);
            }
        }
        try {
            if (praised) {
                coworkersManager.cancelDynamicPraise(dynamic.getDynamicId());
            } else {
                coworkersManager.praiseDynamic(dynamic.getDynamicId());
            }
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
        }
        // The reload runs even after a failure, so the list shows what the server holds.
        load();
    }

    /**
     * Opens the comment line, answering the comment's author, or the post when no author is
     * given.
     */
    public void onEventMainThread(RyEvent.CommentClickEvent event) {
        if (!isResumed()) {
            return;
        }
        commentDynamicId = event.getDynamicId();
        // Replying to one's own comment counts as commenting on the post, so the target is null.
        commentTarget = XMPPUtils.sameJid(event.getUserJid(), connection.getJid(), false) ? null : event.getUserJid();
        commentEdit.setText("");
        commentEdit.setHint(commentTarget == null ? getString(R.string.comment)
                : getString(R.string.comment_reply, property.getNickName(commentTarget)));
        commentLayout.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
    }

    @Click(R.id.comment_send)
    void clickSendComment() {
        String text = commentEdit.getText().toString().trim();
        // Blank text, or no post chosen yet, sends nothing and leaves the box open.
        if (TextUtils.isEmpty(text) || commentDynamicId == null) {
            return;
        }
        // The box hides before the network call. The text stays in the field until the next open
        // clears it.
        commentLayout.setVisibility(View.GONE);
        comment(commentDynamicId, text, commentTarget);
    }

    @Background(serial = "coworkers")
    void comment(String dynamicId, String text, String target) {
        try {
            coworkersManager.commentDynamic(dynamicId, text, target);
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
        }
        load();
    }

    public void onEventMainThread(final RyEvent.DeleteDynamicEvent event) {
        if (!isResumed()) {
            return;
        }
        // The item is captured when tapped, so the dialog deletes that post even if the list
        // reloads before OK is pressed.
        final RyDynamic dynamic = adapter.getItem(event.getPosition());
        new AlertDialog.Builder(activity)
                .setMessage(R.string.warning_delete_dynamic)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(dynamic);
                    }
                }).show();
    }

    @Background(serial = "coworkers")
    void delete(RyDynamic dynamic) {
        try {
            coworkersManager.deleteDynamic(dynamic.getDynamicId());
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
        }
        // Reloads after the delete, also when it failed.
        load();
    }
}
