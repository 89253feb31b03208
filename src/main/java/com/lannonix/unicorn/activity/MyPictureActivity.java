package com.lannonix.unicorn.activity;

import android.support.v4.app.Fragment;

import com.lannonix.unicorn.fragment.MyPictureFragment_;

import org.androidannotations.annotations.EActivity;

/**
 * My pictures, from the drawer: hosts the picture grid.
 */
@EActivity
public class MyPictureActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return MyPictureFragment_.builder().build();
    }
}
