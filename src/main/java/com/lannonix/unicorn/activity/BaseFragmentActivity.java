/*
 * Sets a container layout and fills it with the subclass's fragment, after injection and the
 * action bar setup have run in super.onCreate.
 */
package com.lannonix.unicorn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lannonix.unicorn.R;

/**
 * A screen that shows one fragment, the one getFragment returns.
 */
public abstract class BaseFragmentActivity extends BaseInjectActivity {

    protected abstract Fragment getFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // Runs on every create, so each time the container gets whatever fragment getFragment
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, getFragment()).commit();
    }
}
