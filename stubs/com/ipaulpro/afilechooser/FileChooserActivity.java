/*
 * Stand-in for aFileChooser (com.ipaulpro.afilechooser), which no registry serves: lists the
 * folders and files of external storage; a tapped folder is opened, a tapped file is returned as
 * a file Uri in the result's data.
 */
package com.ipaulpro.afilechooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileChooserActivity extends Activity {
    private File mDirectory;
    private ListView mListView;
    private final List<File> mFiles = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListView(this);
        setContentView(mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mFiles.get(position);
                if (file.isDirectory()) {
                    show(file);
                } else {
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                    finish();
                }
            }
        });
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File directory) {
        mDirectory = directory;
        setTitle(directory.getPath());
        mFiles.clear();
        File[] files = directory.listFiles();
        if (files != null) {
            // Arrays.sort orders by full path and mixes folders with files, and hidden files stay
            // listed; aFileChooser's own list drops names starting with a dot and puts folders,
            // sorted by name ignoring case, ahead of files.
            Arrays.sort(files);
            mFiles.addAll(Arrays.asList(files));
        }
        List<String> names = new ArrayList<String>();
        for (File file : mFiles) {
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onBackPressed() {
        File parent = mDirectory.getParentFile();
        if (parent != null && !mDirectory.equals(Environment.getExternalStorageDirectory())) {
            show(parent);
        } else {
            super.onBackPressed();
        }
    }
}
