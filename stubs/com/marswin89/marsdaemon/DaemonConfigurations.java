/*
 * Stand-in for the MarsDaemon library (com.marswin89.marsdaemon), which no registry serves: it keeps
 * the app's processes alive through native watchdog processes. Here it only takes the configuration.
 */
package com.marswin89.marsdaemon;

import android.content.Context;

public class DaemonConfigurations {

    public DaemonConfigurations(DaemonConfiguration persistentConfig, DaemonConfiguration daemonAssistantConfig,
                                DaemonListener listener) {
    }

    public static class DaemonConfiguration {

        public DaemonConfiguration(String processName, String serviceName, String receiverName) {
        }
    }

    public interface DaemonListener {
        void onPersistentStart(Context context);

        void onDaemonAssistantStart(Context context);

        void onWatchDaemonDaed();
    }
}
