/*
 * Stand-in for the MarsDaemon library (com.marswin89.marsdaemon), which no registry serves. The
 * native keep-alive processes are not rebuilt: attaching does nothing.
 */
package com.marswin89.marsdaemon;

import android.content.Context;

public class DaemonClient {

    public DaemonClient(DaemonConfigurations configurations) {
    }

    public void onAttachBaseContext(Context base) {
    }
}
