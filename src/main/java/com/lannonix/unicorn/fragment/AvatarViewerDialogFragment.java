/*
 * Loads the original avatar of a jid into the dialog's single image view once the layout exists,
 * and dismisses the dialog when that image is tapped.
 */
package com.lannonix.unicorn.fragment;

import android.support.v4.app.DialogFragment;
import android.widget.ImageView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the avatar of jid at full size; a tap closes it.
 */
@EFragment(R.layout.dialog_avatar_viewer)
public class AvatarViewerDialogFragment extends DialogFragment {

    @ViewById(R.id.img_avatar)
    ImageView avatarView;

    @Bean
    ApplicationBean applicationBean;

    private String jid;

    /**
     * Returns this so it can be chained. It must be called before the views are built, because
     * afterViews reads jid at that point.
     */
    public AvatarViewerDialogFragment setJid(String jid) {
        this.jid = jid;
        return this;
    }

    @AfterViews
    void afterViews() {
        applicationBean.loadHeadOriginal(avatarView, jid);
    }

    @Click(R.id.img_avatar)
    void clickAvatar() {
        dismiss();
    }
}
