/*
 * Builds one text line per unread coworker remind and shows them in a plain list, then calls
 * readRemind. The remind's type picks a string resource and the sender's nickname is filled into
 * it. The list is built before the reminds are marked read.
 */
package com.lannonix.unicorn.fragment;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The unread coworkers reminds (likes, comments, mentions, new posts), one line each; showing
 * them marks them read.
 */
@EFragment(R.layout.fragment_coworkers_remind)
public class CoworkersRemindFragment extends RyBaseFragment {

    @Inject
    RyCoworkersManager coworkersManager;
    @Inject
    RyJidProperty property;

    @ViewById(R.id.remind_list)
    ListView remindList;

    @AfterViews
    void afterViews() {
        List<String> lines = new ArrayList<String>();
        // An empty result gives an empty list, and readRemind is still called.
        for (RyCoworkersManager.RyCoworkerRemind remind : coworkersManager.getUnreadRemind()) {
            String name = property.getNickName(remind.getFrom());
            // Any type not matched below, including null, reads as a comment. "remind" maps to the
            // mention text.
            int text = R.string.coworkers_remind_comment;
            if ("praise".equals(remind.getType())) {
                text = R.string.coworkers_remind_praise;
            } else if ("remind".equals(remind.getType())) {
                text = R.string.coworkers_remind_mention;
            } else if ("dynamic".equals(remind.getType())) {
                text = R.string.coworkers_remind_dynamic;
            }
            // The nickname is the format argument of the chosen string.
            lines.add(getString(text, name));
        }
        remindList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, lines));
        // Called only after the adapter holds its lines, so marking the reminds read cannot change
        // what is shown.
        coworkersManager.readRemind();
    }
}
