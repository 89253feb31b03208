/*
 * Draws each RyFileSession in the array as a row with the file name and readable size, a progress
 * bar, a state text and a cancel button. The state text follows the session's state: a percentage
 * while transferring, an uploaded, downloaded or failed message once complete, and a waiting
 * message otherwise. The cancel button shows for every session that is not complete. Tapping it
 * calls the session's cancel and logs a RyXMPPException instead of passing it on.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.RyFileUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSession;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import org.androidannotations.annotations.EBean;

/**
 * The file transfers of a chat, shown in the chat screen's transfer panel: name, size, progress
 * and state of each, with a button that cancels a running one.
 */
@EBean
public class FileTransferAdapter extends ArrayAdapter<RyFileSession> {

    public FileTransferAdapter(Context context) {
        // The resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
        // default view building is never used.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_file_transfer, parent, false);
        }
        final RyFileSession session = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.file_name);
        TextView state = (TextView) convertView.findViewById(R.id.file_state);
        ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.file_progress);
        View cancel = convertView.findViewById(R.id.file_cancel);

        name.setText(session.getFileName() + "  " + RyFileUtils.readableFileSize(session.getFileSize()));
        // Progress is rounded to the nearest whole step: for example, 42.6 becomes 43.
        progress.setProgress(Math.round(session.getProgress()));
        // Every state other than complete counts as live, including waiting ones, so those rows
        // show the cancel button too.
        boolean live = session.getState() != RyFileSession.State.complete;
        switch (session.getState()) {
            case transfer:
                // Two decimals and a percent sign in the default locale's format: for example, a
                // progress of 42.567 reads 42.57%.
                state.setText(String.format("%.2f%%", session.getProgress()));
                break;
            case complete:
                // A complete session shows success by direction, as uploaded or downloaded. Any
                // other reason shows as failed.
                state.setText(session.getReason() == RyFileSession.Reason.success ?
                        (session.isUpload() ? R.string.uploaded : R.string.downloaded) : R.string.transfer_failed);
                break;
            default:
                state.setText(R.string.waiting);
                break;
        }
        cancel.setVisibility(live ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, so a recycled button always cancels the session of
        // its current row, captured in the final local.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    session.cancel();
                } catch (RyXMPPException e) {
                    RyLog.e(e.getMessage());
                }
            }
        });
        return convertView;
    }
}
