package com.lannonix.unicorn.adapter;

import com.lannonix.unicorn.RooyeeApplication;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

/**
 * A group's members, one head image and name per jid, as MemberViewAdapter shows them.
 */
@EBean
public class GroupMemberListAdapter extends MemberViewAdapter {

    @App
    RooyeeApplication application;
}
