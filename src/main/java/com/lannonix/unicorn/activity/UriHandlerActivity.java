package com.lannonix.unicorn.activity;

import android.os.Bundle;

import com.lannonix.unicorn.bean.UriBean_;

/**
 * Opens the app links of the manifest's xmpp scheme ("xmpp:JID?COMMAND", see RyUriUtils): UriBean
 * carries out the command, then the screen closes.
 */
public class UriHandlerActivity extends BaseInjectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UriBean_.getInstance_(this).dealWithUri(getIntent().getDataString());
        finish();
    }
}
