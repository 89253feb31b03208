package com.lannonix.unicorn.activity;

import android.widget.ListView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.MyFileAdapter;
import com.lannonix.unicorn.bean.FileBean;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;

import java.util.ArrayList;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * My files, from the drawer: the files of all my conversations.
 */
@EActivity(R.layout.activity_file_list)
public class MyFileActivity extends RyBaseActivity {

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
        FileListActivity.addFiles(messageManager, null, files);
        adapter.setFiles(files);
    }

    @ItemClick(R.id.file_list)
    void onFileClick(FileBean file) {
        FileSessionActivity_.intent(activity).jid(file.getJid()).session(file.getSession()).uri(file.getUri())
                .mimeType(file.getMimeType()).fileSize(file.getFileSize()).fileName(file.getFileName())
                .isSent(file.isSent()).isRecvResult(file.isRecvResult()).start();
    }
}
