/*
 * Drives a sticky expandable list of contact groups, where each child row is one contact. Groups
 * come from `RyContactManager` and are cached in `groups`. Each group's filtered, sorted list of
 * JIDs is built lazily and cached in `entryMap` under the group's name. `EventBus` events clear
 * these caches and then either notify the list at once or through a one-second coalesced delay.
 * Rows show presence, device info, a checkbox in selection mode, and an action layout for the
 * focused contact. `afterInject` must run first: it fills the `@Inject` fields, registers for
 * events and creates `selectJids`.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.tools.EntryClickListener;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.widget.StickyExpandableListView;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactEntry;
import com.lannonix.unicorn.xmpp.interfaces.RyContactGroup;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyPresence;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.jivesoftware.smack.util.StringUtils;

@EBean
public class ContactListAdapter extends StickyExpandableListView.StickyHeaderAdapter {

    @Inject
    RyContactManager contactManager;
    @Inject
    EventBus eventBus;
    @Inject
    RyJidProperty property;
    @Inject
    RyPresenceManager presenceManager;
    @Inject
    RyVCardManager vCardManager;
    @Inject
    RyConnection connection;
    @Inject
    RyConfiguration configuration;
    @Inject
    RyFeatureManager featureManager;

    @App
    RooyeeApplication application;

    @RootContext
    Context context;

    @Bean
    ApplicationBean applicationBean;

    private StickyExpandableListView stickyExpandableListView;
    private boolean hasSipCache;

    /**
     * `waitForRefresh` is true while a delayed notify is pending, so that further deferred
     * refreshes do not queue another one.
     */
    boolean isShowCheckBox, waitForRefresh = false;

    /**
     * Stays null until `afterInject` runs, so the selection methods must not be called before
     * injection.
     */
    private List<String> selectJids;

    /**
     * Compared against `getChildId`, which is an entry's `hashCode`; 0 means no child is focused.
     */
    long focusId = 0;

    /**
     * Guarded by its own monitor because event handlers and list callbacks both read and rebuild
     * it.
     */
    final List<RyContactGroup> groups = new ArrayList<>();

    /**
     * Maps a group name to that group's JIDs in display order; a missing key means the list must
     * be rebuilt by `syncEntries`.
     */
    final Map<String, List<String>> entryMap = new HashMap<>();

    @AfterInject
    void afterInject() {
        // The `@Inject` fields are null until this call, and the next lines use `eventBus`,
        // `configuration` and `connection`, so this must come first.
        application.inject(this);
        eventBus.register(this);
        hasSipCache = configuration.getBoolean("user_sip_cache");
        // Sets the configuration's user JID from the connection, as `syncEntries` also does before
        // it reads a setting.
        configuration.setUserJid(connection.getJid());
        selectJids = new ArrayList<>();
        refreshGroups();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void refreshGroups() {
        synchronized (groups) {
            groups.clear();
            groups.addAll(contactManager.getGroups());
            if (isShowCheckBox()) {
                // `i` advances only when nothing was removed, because a removal shifts the next
                // group into slot `i`. For example, with [device, A], the device group is removed
                // at i=0, A moves to 0 and is checked next.
                for (int i = 0; i < groups.size(); ) {
                    RyContactGroup group = groups.get(i);
                    if (group.getGroupType() == RyContactGroup.GroupType.device) {
                        groups.remove(group);
                    } else {
                        i++;
                    }
                }
            }
            // Orders groups by the declaration order of `GroupType`. `Collections.sort` is stable,
            // so groups of the same type keep the manager's order.
            Collections.sort(groups, new Comparator<RyContactGroup>() {

                @Override
                public int compare(RyContactGroup lhs, RyContactGroup rhs) {
                    return lhs.getGroupType().compareTo(rhs.getGroupType());
                }
            });
        }

        // The group set may have changed, so every cached entry list is dropped and rebuilt on
        // next access.
        synchronized (entryMap) {
            entryMap.clear();
        }
    }

    public void setFocusedChild(long id) {
        // Acts as a toggle: focusing the already focused id clears the focus. For example, with
        // `focusId` 42, `setFocusedChild(42)` sets it to 0.
        if (focusId == id) {
            focusId = 0;
            return;
        }

        focusId = id;
    }

    public void refresh() {

        try {
            contactManager.fetch();
        } catch (RyXMPPException e) {
            // A failed fetch is only printed, so the caller gets no signal that it failed.
            e.printStackTrace();
        }
    }

    @Override
    public int getGroupCount() {
        synchronized (groups) {
            return groups.size();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        RyContactGroup group = getGroup(groupPosition);

        // Java assertions run only when they are enabled, so a null group would otherwise fail at
        // `group.getName()` below.
        assert group != null;

        synchronized (entryMap) {
            List<String> entries = entryMap.get(group.getName());

            if (entries == null) {
                entries = syncEntries(group);
            }

            return entries.size();
        }
    }

    @Override
    public RyContactGroup getGroup(int groupPosition) {

        synchronized (groups) {
            return groups.get(groupPosition);
        }
    }

    @Override
    public RyContactEntry getChild(int groupPosition, int childPosition) {
        RyContactGroup group = getGroup(groupPosition);
        assert group != null;

        RyContactEntry entry;

        synchronized (entryMap) {
            List<String> entries = entryMap.get(group.getName());

            // The list is rebuilt when the position lies past the cached list. For example, with 3
            // cached JIDs, a request for position 3 triggers a rebuild; if the list still has 3
            // JIDs, null is returned.
            if ((entries == null) || (childPosition >= entries.size())) {
                entries = syncEntries(group);
            }

            if (childPosition >= entries.size()) {
                entry = null;
            } else {
                // The entry is looked up in the group by JID, so the lookup depends on the group's
                // current contents, not on the cached list.
                entry = group.getEntry(entries.get(childPosition));
            }

            return entry;
        }
    }

    /**
     * Writes to `entryMap`; both callers already hold its lock when they call this.
     */
    private List<String> syncEntries(RyContactGroup group) {
        List<String> entries = new ArrayList<>();
        configuration.setUserJid(connection.getJid());
        boolean hideOffline = configuration.getBoolean("user_hide_offline");
        for (RyContactEntry entry : group.getEntries()) {
            // When "user_hide_offline" is set, offline entries are left out entirely, so
            // `getChildrenCount` counts only online ones.
            if (hideOffline && !entry.isOnline()) continue;
            entries.add(entry.getJid());
        }

        // Online entries first, then offline ones, unknown entries last
        Collections.sort(entries, new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                RyContactEntry leftEntry = contactManager.getEntry(lhs);
                RyContactEntry rightEntry = contactManager.getEntry(rhs);
                // Ranks are 0 for online, 1 for offline and 2 for a JID the manager no longer
                // knows. Offline against online gives 1 - 0 = 1, so online sorts first. The sort
                // is stable, so order within a rank follows the group.
                return rank(leftEntry) - rank(rightEntry);
            }

            private int rank(RyContactEntry entry) {
                if (entry == null) return 2;

                if (entry.isOnline()) {
                    return 0;
                }
                return 1;
            }
        });

        entryMap.put(group.getName(), entries);

        return entries;
    }

    @Override
    public long getGroupId(int groupPosition) {
        RyContactGroup group = getGroup(groupPosition);
        // Ids come from `hashCode`, which is why `hasStableIds` reports false.
        return group != null ? group.hashCode() : 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        RyContactEntry entry = getChild(groupPosition, childPosition);
        return entry != null ? entry.hashCode() : 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Caches the header's child views in the view tag, so recycled headers skip `findViewById`.
     */
    class GroupViewHolder {

        ImageView indicatorView;
        TextView titleView;
        TextView countView;
        ProgressBar progressView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        RyContactGroup group = getGroup(groupPosition);

        GroupViewHolder holder;

        // For a null group, `convertView` is returned unchanged, which may be null.
        if (group != null) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_contact_group, parent, false);

                holder = new GroupViewHolder();
                holder.indicatorView = (ImageView) convertView.findViewById(R.id.image);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.countView = (TextView) convertView.findViewById(R.id.count);
                holder.progressView = (ProgressBar) convertView.findViewById(R.id.progress);

                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            assert convertView != null;
            if (stickyExpandableListView != null) {
                // The expand indicator is updated only after `setStickyExpandableListView` has
                // supplied the list.
                holder.indicatorView.setImageResource(stickyExpandableListView.isGroupExpanded(groupPosition) ? R.drawable.ic_content_list_deploy : R.drawable.ic_content_list_retract);
            }
            holder.titleView.setText(AppUtils.getGroupName(context, group));
            // Shows online against total contacts, for example "3/10".
            holder.countView.setText(String.format("%d/%d", group.getOnline(), group.getCount()));
            holder.progressView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    void updateViewBackground(final ContactViewHolder holder, final RyContactEntry entry,
                              int groupPosition, int childPosition) {
        // Presence is looked up by the bare JID, while device entries read the resource part of
        // the full JID below.
        String bareJid = XMPPUtils.parseBareAddress(entry.getJid());
        RyPresence presence = presenceManager.getPresence(bareJid);

        if (entry.isDevice()) {
            String resource = XMPPUtils.parseResource(entry.getJid());
            holder.head.setImageDrawable(AppUtils.getDeviceHead(context, XMPPUtils.parseResource(entry.getJid())));
            // The check ignores case, so any resource containing "windows" is labelled with the
            // "my PC" string instead of the raw resource.
            if (resource.toLowerCase().contains("windows")) {
                setTextView(holder.title, context.getString(R.string.contact_my_pc));
            } else {
                setTextView(holder.title, resource);
            }
        } else {
            applicationBean.loadHeadImage(holder.head, bareJid);
            setTextView(holder.title, property.getNickName(bareJid));
        }
        setTextView(holder.content, AppUtils.getPresenceText(context, presence, true));

        if (entry.isOnline() && !entry.isDevice()) {
            setImageView(holder.devices, AppUtils.getDeviceImage(context, StringUtils.parseResource(presence.getJid())));
            setVisible(holder.devices, View.VISIBLE);
        } else {
            setVisible(holder.devices, View.INVISIBLE);
        }

        if (isShowCheckBox()) {
            setVisible(holder.select, View.VISIBLE);
            // The JID is stored in the checkbox's tag so that a click handler can tell which
            // contact the view belongs to.
            holder.select.setTag(entry.getJid());

            boolean select = selectJids.contains(entry.getJid());

            setChecked(holder.select, select);
        } else {
            setVisible(holder.select, View.GONE);
        }

        if (!isShowCheckBox()) {
            // The action layout opens only for the focused child outside the block group, and only
            // when checkbox mode is off.
            if ((getChildId(groupPosition, childPosition) == focusId) && !(contactManager.getGroup(RyContactGroup.GroupType.block).containEntry(entry.getJid()))) {
                if (holder.actionLayout.getVisibility() != View.VISIBLE) {
                    showLayoutAction(holder.actionLayout, View.VISIBLE);
                    // Listeners are bound only when the layout changes from hidden to visible, so
                    // re-rendering a row that is already open does not bind them again.
                    EntryClickListener.bindActionListener(holder.actionLayout, property, context, entry.getJid(), hasSipCache, featureManager);
                }
            } else {
                showLayoutAction(holder.actionLayout, View.GONE);
            }
        } else {
            showLayoutAction(holder.actionLayout, View.GONE);
        }
    }

    @UiThread
    void showLayoutAction(View layoutAction, int visibility) {
        if (visibility == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.left_to_right);

            // `loadAnimation` may yield null here, in which case the layout is shown without
            // animating.
            if (anim != null) {
                layoutAction.startAnimation(anim);
            }
            layoutAction.setVisibility(View.VISIBLE);
        } else {
            layoutAction.setVisibility(View.GONE);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        RyContactEntry entry = getChild(groupPosition, childPosition);
        ContactViewHolder holder;

        if (entry != null) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_common_contact, parent, false);
                // The white background is set only when the row is inflated; recycled rows keep
                // it.
                convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder = new ContactViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }
            updateViewBackground(holder, entry, groupPosition, childPosition);
        }

        return convertView;
    }

    @UiThread
    void setImageView(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    @UiThread
    void setVisible(View view, int visibility) {
        view.setVisibility(visibility);
    }

    @UiThread
    void setChecked(ImageView select, boolean selected) {
        select.setImageResource(selected ? R.drawable.ic_content_button_select : R.drawable.ic_content_button_unselect);
    }

    @UiThread
    void setTextView(TextView textView, CharSequence text) {
        textView.setText(text);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void configureHeadView(View header, int groupPosition, int childPosition, int alpha) {
        RyContactGroup group = getGroup(groupPosition);
        ImageView indicatorView = (ImageView) header.findViewById(R.id.image);
        TextView groupNameView = (TextView) header.findViewById(R.id.title);
        TextView countView = (TextView) header.findViewById(R.id.count);
        if (stickyExpandableListView != null) {
            indicatorView.setImageResource(stickyExpandableListView.isGroupExpanded(groupPosition) ? R.drawable.ic_content_list_deploy : R.drawable.ic_content_list_retract);
        }
        groupNameView.setText(AppUtils.getGroupName(context, group));
        countView.setText(String.format("%d/%d", group.getOnline(), group.getCount()));
    }

    @Override
    public void onHeadViewClick(int groupPosition) {

    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshUi(boolean instant) {
        if (instant) {
            notifyDataSetChanged();
            waitForRefresh = false;
        } else {
            if (!waitForRefresh) {
                waitForRefresh = true;
                delayNotifyDataChange();
            }
        }
    }

    @UiThread(delay = 1000)
    void delayNotifyDataChange() {
        notifyDataSetChanged();
        waitForRefresh = false;
    }

    public boolean isShowCheckBox() {
        return isShowCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
    }

    public List<String> getJids() {
        // Returns the live selection list itself, so the caller's changes affect what the rows
        // show as checked.
        return selectJids;
    }

    public void setSelect(String jid) {
        // No check for duplicates is made; `setUnselect` removes only one occurrence.
        selectJids.add(jid);
    }

    public void setSelectJids(List<String> jids) {
        // Adds to the current selection rather than replacing it.
        this.selectJids.addAll(jids);
    }

    public void setUnselect(String jid) {
        selectJids.remove(jid);
    }

    public void setStickyExpandableListView(StickyExpandableListView stickyExpandableListView) {
        this.stickyExpandableListView = stickyExpandableListView;
    }

    public void onEvent(RyContactManager.RyEventXMPPContactResult event) {
        // Changes to group or membership rebuild `groups` and `entryMap`, then notify at once.
        refreshGroups();
        refreshUi(true);
    }

    public void onEvent(RyContactManager.RyEventXMPPContactGroupNew event) {
        refreshGroups();
        refreshUi(true);
    }

    public void onEvent(RyContactManager.RyEventXMPPContactGroupRemove event) {
        refreshGroups();
        refreshUi(true);
    }

    public void onEvent(RyContactManager.RyEventXMPPGroupAddEntry event) {
        refreshGroups();
        refreshUi(true);
    }

    public void onEvent(RyContactManager.RyEventXMPPGroupRemoveEntry event) {
        refreshGroups();
        refreshUi(true);
    }

    public void onEvent(RyContactManager.RyEventXMPPContactEntryChange event) {
        // A change to a single entry keeps both caches and only requests a deferred, coalesced
        // refresh.
        refreshUi(false);
    }

    public void onEvent(RyContactManager.RyEventXMPPContactEntryNew event) {
        refreshGroups();
        refreshUi(true);
    }

    public void onEvent(RyContactManager.RyEventXMPPContactEntryRemove event) {
        refreshGroups();
        refreshUi(true);
    }

    public void onEvent(RyPresenceManager.RyEventXMPPPresence event) {
        // Only presences of known contacts are handled. Unless the JID is the user's own, the
        // cached lists of the contact's groups are dropped, so online ordering and offline hiding
        // are recomputed.
        RyContactEntry entry = contactManager.getEntry(XMPPUtils.parseBareAddress(event.getJid()));
        if (entry != null) {
            if (!XMPPUtils.sameJid(event.getJid(), connection.getJid(), false)) {
                for (RyContactGroup group : entry.getGroups()) {
                    synchronized (entryMap) {
                        entryMap.remove(group.getName());
                    }
                }
            }

            refreshUi(true);
        }
    }

    public void onEvent(RyJidProperty.RyEventPropertyChange event) {
        RyContactEntry entry = contactManager.getEntry(XMPPUtils.parseBareAddress(event.getJid()));
        if (entry != null) {
            // Only a change of head image causes a refresh here, and it is deferred.
            if (event.isHeadImageChanged()) {
                refreshUi(false);
            }
        }
    }

    public void onEvent(RyEvent.HideOfflineEvent event) {
        // Toggling offline hiding changes every filtered list, so all caches are rebuilt.
        refreshGroups();
        refreshUi(true);
    }
}
