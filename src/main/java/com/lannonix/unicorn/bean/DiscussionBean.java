/*
 * Creates discussions for a set of member JIDs, invites more JIDs into an existing discussion and
 * removes a member, reporting create results through ApplicationBean toasts. The @Inject fields
 * (discussion manager, feature manager, JID property) are set by the Dagger binding for this
 * class, while the context, ApplicationBean and string resources are set by the DiscussionBean_
 * subclass. Each List overload copies into an array and calls the array overload. Errors from the
 * discussion manager are caught and logged, so callers see only a null JID or no effect.
 */
package com.lannonix.unicorn.bean;

import android.content.Context;
import android.text.TextUtils;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussion;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.StringRes;

/**
 * 可做创建群聊，群聊增加节点
 */
@EBean(scope = EBean.Scope.Singleton)
public class DiscussionBean extends BaseBean {

    @Inject
    RyDiscussionManager discussionManager;
    @Inject
    RyFeatureManager featureManager;
    @Inject
    RyJidProperty property;
    @RootContext
    Context context;
    @Bean
    ApplicationBean applicationBean;
    /**
     * Used as a format string: String.format receives the discussion name as its one argument when
     * the success toast is built.
     */
    @StringRes(R.string.warning_create_discussion_failure)
    String warning_create_discussion_failure;
    @StringRes(R.string.discussion)
    String discussion;
    @StringRes(R.string.discuss_create_success)
    String discuss_create_success;

    @Override
    @AfterInject
    protected void afterInject() {
        super.afterInject();
    }

    /**
     * 创建一个群聊
     *
     * @return 返回discussJid 失败返回null
     */
    public String createDiscussionChat(List<String> jids, RyConnection mConnection) {
        // An empty list gives a zero-length array, which the array overload turns into null.
        return createDiscussionChat(jids.toArray(new String[jids.size()]), mConnection);
    }

    /**
     * 创建一个群聊
     *
     * @return 返回discussJid 失败返回null
     */
    public String createDiscussionChat(String[] jids, RyConnection mConnection) {
        // Null or empty jids skip all work and fall through to return null.
        if (jids != null && jids.length > 0) {
            // The discussion service JID from the feature manager is the service the new room is
            // created under.
            String serviceJid = featureManager.getDiscussion();
            String discussName = AppUtils.getDiscussName(jids, property, mConnection);
            // When no name can be built from the members, the localized default string is used
            // instead.
            if (TextUtils.isEmpty(discussName)) {
                discussName = discussion;
            }
            try {
                String discussJid = discussionManager.create(serviceJid, discussName, jids);
                // The success toast is shown only after create returns without throwing.
                applicationBean.showToast(String.format(discuss_create_success, discussName));
                return discussJid;
            } catch (RyXMPPException e) {
                RyLog.e(e.getMessage());
                applicationBean.showToast(warning_create_discussion_failure);
            }
        }
        return null;
    }

    /**
     * 邀请某个人加入某个讨论组
     */
    public void joinDiscussionChat(String rommjid, List<String> jids) {
        joinDiscussionChat(rommjid, jids.toArray(new String[jids.size()]));
    }

    /**
     * 邀请某个人加入某个讨论组
     */
    public void joinDiscussionChat(String roomJid, String[] jids) {
        // Nothing is invited when roomJid is empty or there are no JIDs.
        if (jids != null && jids.length > 0 && !TextUtils.isEmpty(roomJid)) {
            RyDiscussion disObj = discussionManager.getDiscussion(roomJid);
            // A room the manager does not know returns null and is silently ignored.
            if (disObj != null) {
                try {
                    disObj.invite(jids);
                } catch (RyXMPPException e) {
                    RyLog.e(e.getMessage());
                }
            }
        }
    }

    /**
     * 从讨论组中移除成员
     */
    public void removeMember(String roomJid, String jid) {
        // An empty roomJid skips removal; a failure is printed rather than rethrown.
        if (!TextUtils.isEmpty(roomJid)) {
            try {
                discussionManager.removeMember(roomJid, jid);
            } catch (RyXMPPException e) {
                e.printStackTrace();
            }
        }
    }

}
