package com.lannonix.unicorn.activity;

import android.os.Bundle;

import org.androidannotations.annotations.EActivity;

/**
 * The older entry for making a group; groups are made by GroupCreatorActivity now, which it opens.
 */
@EActivity
public class NewGroupActivity extends RyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupCreatorActivity_.intent(this).start();
        finish();
    }
}
