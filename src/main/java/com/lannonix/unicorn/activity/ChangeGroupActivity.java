/*
 * Lists the contact groups a contact may belong to as a single-choice list, with its current group
 * checked. Tapping a row, or naming a new group, moves the contact on a background thread and
 * closes the screen once the move succeeds. The groups list and the adapter's names are filled in
 * the same order, so a list position indexes both.
 */
package com.lannonix.unicorn.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyContactEntry;
import com.lannonix.unicorn.xmpp.interfaces.RyContactGroup;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Moves the contact jid into another contact group, or into a new group named here.
 */
@EActivity(R.layout.activity_change_group)
public class ChangeGroupActivity extends RyBaseActivity {

    @Extra
    String jid;

    @ViewById(R.id.listView)
    ListView listView;

    @ViewById(R.id.edit_group)
    EditText groupEdit;

    @Inject
    RyContactManager contactManager;

    @Bean
    ApplicationBean applicationBean;

    /**
     * The groups a contact can be moved into, in list order.
     */
    private final List<RyContactGroup> groups = new ArrayList<>();

    @AfterViews
    void afterViews() {
        // Reduced to the bare address so that the membership check and the entry lookup use the
        // same form of jid.
        jid = XMPPUtils.parseBareAddress(jid);
        getCustomActionBar().setTitle(getString(R.string.change_group));
        List<String> names = new ArrayList<>();
        int checked = -1;
        for (RyContactGroup group : contactManager.getGroups()) {
            RyContactGroup.GroupType type = group.getGroupType();
            // Only custom, normal and other groups are offered; groups of any other type are left
            // out of both lists.
            if (type == RyContactGroup.GroupType.custom || type == RyContactGroup.GroupType.normal
                    || type == RyContactGroup.GroupType.other) {
                // Checked takes the index the group is about to get: if the contact is in the
                // second kept group, checked becomes 1. If it is in several groups, the last one
                // wins, and if it is in none, nothing is checked.
                if (group.containEntry(jid)) {
                    checked = groups.size();
                }
                groups.add(group);
                names.add(AppUtils.getGroupName(this, group).toString());
            }
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moveTo(groups.get(position));
            }
        });
    }

    @Click(R.id.btn_new_group)
    void clickNewGroup() {
        String name = groupEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            // A blank name does nothing; otherwise the manager creates the group and the contact
            // is moved into it.
            moveTo(contactManager.newGroup(name));
        }
    }

    @Background
    void moveTo(RyContactGroup group) {
        // An entry that is not found raises no error, and the screen still closes.
        RyContactEntry entry = contactManager.getEntry(jid);
        try {
            if (entry != null) {
                contactManager.moveToGroup(entry, group);
            }
            finishMyself();
        } catch (RyXMPPException e) {
            // On failure the screen stays open so another group can be chosen.
            RyLog.e(e.getMessage());
            applicationBean.showToast(R.string.modify_fail);
        }
    }

    @UiThread
    void finishMyself() {
        finish();
    }
}
