package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.R;

import org.androidannotations.annotations.EActivity;

/**
 * My files, from the drawer: the files of all my conversations (the file list without a jid).
 */
@EActivity(R.layout.activity_file_list)
public class MyFileActivity extends FileListActivity {
}
