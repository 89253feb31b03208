package com.lannonix.unicorn.interfaces;

import android.content.Context;

/**
 * What the extend buttons of the chat screen (ChatButtonFragment) ask of the chat they belong to.
 */
public interface IChatButtonDelegate {
    String getBareJid();

    void onImageButtonClick();

    void onCameraButtonClick();

    void onVideoButtonClick();

    void onFileButtonClick();

    void onLocationButtonClick();

    void doSmsAction(Context context, String tel);

    void doCallAction(Context context, String tel);
}
