package com.lannonix.unicorn.activity;

import android.widget.ListView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.MyFileAdapter;
import com.lannonix.unicorn.bean.FileBean;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSession;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;

import java.util.ArrayList;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * The files sent and received in the chat with one contact (extra jid).
 */
@EActivity(R.layout.activity_file_list)
public class FileListActivity extends RyBaseActivity {

    @Extra("jid")
    String jid;
    @ViewById(R.id.file_list)
    ListView fileList;
    @Bean
    MyFileAdapter adapter;
    @Inject
    RyFileSessionManager fileSessionManager;

    @AfterViews
    void afterViews() {
        fileList.setAdapter(adapter);
        ArrayList<FileBean> files = new ArrayList<FileBean>();
        addFiles(fileSessionManager, jid, files);
        adapter.setFiles(files);
    }

    @ItemClick(R.id.file_list)
    void onFileClick(FileBean file) {
        FileSessionActivity_.intent(activity).jid(file.getJid()).session(file.getSession()).uri(file.getUri())
                .mimeType(file.getMimeType()).fileSize(file.getFileSize()).fileName(file.getFileName())
                .isSent(file.isSent()).isRecvResult(file.isRecvResult()).start();
    }

    /** Adds a FileBean for each file session of the chat with jid. */
    static void addFiles(RyFileSessionManager manager, String jid, ArrayList<FileBean> files) {
        for (RyFileSession session : manager.getFileSessions(jid)) {
            files.add(new FileBean(session.getJid(), session.getSessionId(), session.getLocalFile(),
                    session.getFileName(), session.getFileSize(), session.getMimeType(), session.isUpload(),
                    session.getState() == RyFileSession.State.complete, System.currentTimeMillis(), false, false));
        }
    }
}
