/*
 * Shows a confirmation dialog with a message and two buttons. The right button's action is
 * supplied later through setRightButtonListener and may stay unset.
 */
package com.huawei.meeting.androidDemo.espace;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannonix.unicorn.R;

/**
 * Asks to confirm a message: the left button cancels, the right one runs its listener. Either
 * closes the dialog.
 */
public class ConfirmDialog extends Dialog
{
    private View.OnClickListener rightButtonListener;

    public ConfirmDialog(Context context, int messageRes)
    {
        super(context);
        // The content view must be set before findViewById, otherwise the lookups below return
        // null.
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.confirm_message)).setText(messageRes);
        findViewById(R.id.confirm_left).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        findViewById(R.id.confirm_right).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog closes before the listener runs, and with no listener set the right
                // button only closes it.
                dismiss();
                if (rightButtonListener != null)
                {
                    rightButtonListener.onClick(v);
                }
            }
        });
    }

    public void setRightButtonListener(View.OnClickListener listener)
    {
        // Only one listener is kept; a later call replaces the earlier one.
        this.rightButtonListener = listener;
    }
}
