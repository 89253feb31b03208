package com.lannonix.unicorn.activity;

/**
 * Declares no members; all behaviour comes from BaseInjectActivity.
 */
public class UriHandlerActivity extends BaseInjectActivity {
}
