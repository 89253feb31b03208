/*
 * Turns a touch on a sidebar letter into a ListView jump. Each touch starts a thread that asks
 * SectionIndex for the position of the touched letter, and the result comes back as a message to a
 * Handler, which calls setSelection. The getting flag marks a lookup still pending and is cleared
 * once a position is applied.
 */
package com.lannonix.unicorn.tools;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.lannonix.unicorn.widget.sidebar.SectionIndex;
import com.lannonix.unicorn.widget.sidebar.Sidebar;

public class RooyeeOnTouchingChangedListener implements
        Sidebar.OnTouchingChangedListener {
    private static final int MESSAGE_GET_SUCCESS = 291;

    private ListView listView;
    private SectionIndex sectionIndex;
    private boolean getting;
    private GetPositionThread getPositionThread;

    public RooyeeOnTouchingChangedListener(ListView listView,
                                           SectionIndex sectionIndex) {
        this.listView = listView;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public void onTouchingChanged(String s) {
        // interrupt only sets a flag, and run() never checks it. An earlier lookup can therefore
        // still post its position after the newer one; the handler ignores all but the latest.
        if (getting && getPositionThread.isAlive()) {
            getPositionThread.interrupt();
        }
        getting = true;
        // Only the first character of the touched text is used; an empty string throws here.
        getPositionThread = new GetPositionThread(s.charAt(0));
        getPositionThread.start();
    }

    void setSelection(int position) {
        this.listView.setSelection(position);
        this.getting = false;
    }

    /**
     * The no-argument Handler runs on the Looper of the thread that builds this listener, which
     * must be the UI thread because setSelection touches the ListView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_GET_SUCCESS:
                    if (msg.obj != getPositionThread) {
                        break;
                    }
                    int position = msg.arg1;
                    setSelection(position);
                    break;
            }
        }

    };

    class GetPositionThread extends Thread {
        char section;

        GetPositionThread(char section) {
            this.section = section;
        }

        @Override
        public void run() {
            getting = true;
            int position = sectionIndex
                    .getPositionBySection(section);
            Message msg = handler.obtainMessage();
            msg.what = MESSAGE_GET_SUCCESS;
            msg.arg1 = position;
            // The thread itself travels as msg.obj, so the handler can tell which lookup produced
            // the position.
            msg.obj = this;
            handler.sendMessage(msg);
        }

    };
}
