/*
 * Collects the chat's extend buttons through add, then shows them in a grid once the views exist,
 * using an ExtendButtonAdapter that shares the same list. Grid taps and long presses both go to
 * onButtonClick. That method maps the button type to a call on the delegate the chat set. With no
 * delegate set, nothing happens and the press is reported as unhandled.
 */
package com.lannonix.unicorn.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.ExtendButtonAdapter;
import com.lannonix.unicorn.adapter.ExtendButtonAdapter.ExtendButton;
import com.lannonix.unicorn.interfaces.IChatButtonDelegate;
import com.lannonix.unicorn.tools.XMPPUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * One page (up to 8) of the chat input's extend buttons. Buttons are added before the page is
 * shown; a tap is handed to the chat through its IChatButtonDelegate.
 */
@EFragment(R.layout.fragment_chat_button)
public class ChatButtonFragment extends Fragment {
    @ViewById(R.id.grid_extend_button)
    GridView mGridView;

    @Bean
    ExtendButtonAdapter mAdapter;

    /**
     * The adapter receives this same list in afterViews, and the click handlers index it by grid
     * position, so both rely on the positions matching.
     */
    private final List<ExtendButton> mButtons = new ArrayList<ExtendButton>();
    private IChatButtonDelegate mDelegate;

    public void setDelegate(IChatButtonDelegate delegate) {
        mDelegate = delegate;
    }

    public void add(ExtendButton button) {
        mButtons.add(button);
    }

    @AfterViews
    void afterViews() {
        mAdapter.setButtons(mButtons);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onButtonClick(mButtons.get(position), false);
            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The return value tells the grid whether the long press was consumed.
                return onButtonClick(mButtons.get(position), true);
            }
        });
    }

    /**
     * The SIP buttons call the chat partner's number (the user part of the jid), or send it an SMS
     * on a long press; the other buttons take only a tap.
     */
    boolean onButtonClick(ExtendButton button, boolean longClick) {
        if (mDelegate == null) {
            return false;
        }
        switch (button.getType()) {
            case sip:
            case sip_video:
                // parseName takes the user part of the bare jid, which serves as the phone number
                // for both the call and the SMS.
                String tel = XMPPUtils.parseName(mDelegate.getBareJid());
                if (longClick) {
                    mDelegate.doSmsAction(getActivity(), tel);
                } else {
                    mDelegate.doCallAction(getActivity(), tel);
                }
                return true;
            default:
                break;
        }
        // For non-SIP buttons a long press is reported as not consumed and does nothing.
        if (longClick) {
            return false;
        }
        switch (button.getType()) {
            case photo:
                mDelegate.onImageButtonClick();
                break;
            case camera:
                mDelegate.onCameraButtonClick();
                break;
            case file:
                mDelegate.onFileButtonClick();
                break;
            case location:
                mDelegate.onLocationButtonClick();
                break;
            case record_video:
                mDelegate.onVideoButtonClick();
                break;
            default:
                break;
        }
        // Types with no matching case still return true, so the tap counts as handled.
        return true;
    }
}
