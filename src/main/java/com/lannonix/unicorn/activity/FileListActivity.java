/*
 * Lists files from file messages and opens one in FileSessionActivity. afterViews fills the
 * adapter once through addFiles, which walks every file message returned for jid and turns each
 * file element of its rich text into a FileBean. A tap passes that bean's fields as extras whose
 * names match FileSessionActivity's.
 */
package com.lannonix.unicorn.activity;

import android.widget.ListView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.MyFileAdapter;
import com.lannonix.unicorn.bean.FileBean;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText;

import java.util.ArrayList;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * The files sent and received in the chat with one contact (extra jid), or in all chats without it.
 */
@EActivity(R.layout.activity_file_list)
public class FileListActivity extends RyBaseActivity {

    /**
     * Null when the screen is started without it; addFiles then passes null on to fetch the file
     * messages of all chats.
     */
    @Extra("jid")
    String jid;
    @ViewById(R.id.file_list)
    ListView fileList;
    @Bean
    MyFileAdapter adapter;
    @Inject
    RyMessageManager messageManager;

    @AfterViews
    void afterViews() {
        fileList.setAdapter(adapter);
        ArrayList<FileBean> files = new ArrayList<FileBean>();
        addFiles(messageManager, jid, files);
        adapter.setFiles(files);
    }

    @ItemClick(R.id.file_list)
    void onFileClick(FileBean file) {
        // Each bean field goes to the extra of the same meaning, so the file screen can show and
        // act on the file without another lookup.
        FileSessionActivity_.intent(activity).jid(file.getJid()).session(file.getSession()).uri(file.getUri())
                .mimeType(file.getMimeType()).fileSize(file.getFileSize()).fileName(file.getFileName())
                .isSent(file.isSent()).isRecvResult(file.isRecvResult()).start();
    }

    /**
     * Adds a FileBean for each file of the file messages of the chat with jid, or of all chats
     * when jid is null, newest first.
     */
    static void addFiles(RyMessageManager manager, String jid, ArrayList<FileBean> files) {
        // Offset 0 and a count of Integer.MAX_VALUE ask for every matching message in one call.
        for (RyMessage message : manager.getFileMessages(jid, 0, Integer.MAX_VALUE)) {
            // Messages without rich text carry no file element and are skipped.
            if (message.getRichText() == null) {
                continue;
            }
            for (RyRooyeeRichText.RyRichElement element : message.getRichText().getElements()) {
                if (element instanceof RyRooyeeRichText.RyRichFile) {
                    RyRooyeeRichText.RyRichFile file = (RyRooyeeRichText.RyRichFile) element;
                    // One bean per file element, so a message holding two files gives two rows;
                    // the message stamp is stored as milliseconds.
                    files.add(new FileBean(message.getJid(), file.getSession(), file.getUri().toString(), file.getFileName(),
                            file.getSize(), file.getMime(), message.isSent(), file.isFileRecvResult(),
                            message.getStamp().getTime(), false, false));
                }
            }
        }
    }
}
