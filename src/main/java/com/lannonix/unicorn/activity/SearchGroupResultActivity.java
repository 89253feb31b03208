/*
 * Reuses the user search flow for group chats. search maps each found group chat's jid, name and
 * description to a row, and open starts the group join screen instead of a vCard.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.model.ContactModel;
import com.lannonix.unicorn.xmpp.interfaces.RySearch;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.EActivity;

/**
 * The group chats found for keyword (a group jid, or a name searched on the group chat service);
 * tapping one offers to join it.
 */
@EActivity(R.layout.activity_search_result)
public class SearchGroupResultActivity extends SearchFriendResultActivity {

    @Override
    List<ContactModel> search(String keyword) throws RyXMPPException {
        // A keyword with "@" is looked up as a group jid. Otherwise it is searched as text on the
        // group chat service the feature manager reports, with the last two search arguments left
        // null.
        Iterator<RySearch.GroupChat> groupChats = keyword.contains("@") ? search.searchGroup(keyword)
                : search.searchGroup(featureManager.getGroupChat(), keyword, null, null);
        List<ContactModel> models = new ArrayList<>();
        while (groupChats.hasNext()) {
            RySearch.GroupChat groupChat = groupChats.next();
            ContactModel model = new ContactModel();
            model.setJid(groupChat.getJid());
            model.setTitle(groupChat.getName());
            model.setContent(groupChat.getDescription());
            models.add(model);
        }
        return models;
    }

    @Override
    void open(String jid) {
        GroupChatTransactionActivity_.intent(activity).jid(jid).start();
    }
}
