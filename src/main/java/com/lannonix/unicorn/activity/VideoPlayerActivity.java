/*
 * Parses the uriStr extra into a Uri, gives it to the VideoView and starts playback as soon as the
 * views are ready. Nothing here loops or restarts the video, and no media controls are attached.
 */
package com.lannonix.unicorn.activity;

import android.net.Uri;
import android.widget.VideoView;

import com.lannonix.unicorn.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Plays a video file (extra uriStr) once.
 */
@EActivity(R.layout.activity_video_player)
public class VideoPlayerActivity extends RyBaseActivity {

    @Extra("uriStr")
    String uriStr;
    @ViewById(R.id.video_view)
    VideoView videoView;

    @AfterViews
    void afterViews() {
        videoView.setVideoURI(Uri.parse(uriStr));
        videoView.start();
    }
}
