/*
 * Displays the organization vCard of bareJid as a list. It fills the list from the cache at once
 * when the card is there, and otherwise waits for the vCard manager's loaded event, which is
 * matched by jid before it is shown. The send button opens a chat with that jid and is hidden when
 * the card is the user's own. Every row icon takes clicks, but only phone rows act on one.
 */
package com.lannonix.unicorn.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.OrgVCardAdapter;
import com.lannonix.unicorn.helper.OrganizationVCardListItem;
import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyOrgVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The organization vCard of bareJid, one row per field; a phone row's icon dials the number.
 */
@EActivity(R.layout.activity_organ_vcard)
public class RooyeeOrganVCardActivity extends RyBaseActivity {

    @Extra
    String bareJid;

    @ViewById(R.id.rv_vcard)
    RecyclerView recyclerView;

    @ViewById(R.id.send)
    View sendView;

    @Bean
    OrgVCardAdapter adapter;

    @Inject
    RyVCardManager vCardManager;

    @Inject
    RyJidProperty property;

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(property.getNickName(bareJid));
        // On the user's own card there is no one to message, so the send button is removed.
        if (XMPPUtils.sameJid(connection.getJid(), bareJid, false)) {
            sendView.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnIconClickListener(new OrgVCardAdapter.OnIconClickListener() {
            @Override
            public void onClick(OrganizationVCardListItem item) {
                // Icons of other row types do nothing when clicked.
                if (item.type == OrganizationVCardListItem.TYPE_PHONE) {
                    AppUtils.doCallAction(item.value, activity);
                }
            }
        });
        // A card not cached yet is loaded in the background and arrives as RyEventXMPPVCardOrgLoaded.
        RyOrgVCard vCard = vCardManager.getOrgVCard(bareJid);
        // A card that is absent or not yet cached is skipped here and is shown by the event
        // handler once it has loaded.
        if (vCard != null && vCard.isCached()) {
            showVCard(vCard);
        }
    }

    /**
     * Replaces the adapter's card and redraws all rows. Both the cached card and the loaded event
     * go through here.
     */
    void showVCard(RyOrgVCard vCard) {
        adapter.setVCard(vCard);
        adapter.notifyDataSetChanged();
    }

    @Click(R.id.send)
    void clickSend() {
        ChatActivity_.intent(activity).jid(bareJid).start();
    }

    /**
     * EventBus calls this on the main thread because RyBaseActivity registers every screen. Loads
     * for other jids are ignored, so a card fetched for another screen does not replace this one.
     */
    public void onEventMainThread(RyOrgVCard.RyEventXMPPVCardOrgLoaded event) {
        if (XMPPUtils.sameJid(bareJid, event.getVCard().getJid(), false)) {
            showVCard(event.getVCard());
        }
    }
}
