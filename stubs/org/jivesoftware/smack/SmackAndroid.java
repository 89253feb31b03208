/*
 * Stand-in for the Android port's SmackAndroid (not served by any registry). The port used it to set
 * up DNS and the provider tables on Android; with the served Smack 3.2.1 the providers come from
 * META-INF/smack.providers when ProviderManager starts, so init only makes sure that has happened.
 */
package org.jivesoftware.smack;

import android.content.Context;

import org.jivesoftware.smack.provider.ProviderManager;

public final class SmackAndroid {

    private static SmackAndroid instance;

    private SmackAndroid() {
        ProviderManager.getInstance();
    }

    public static synchronized SmackAndroid init(Context context) {
        if (instance == null) {
            instance = new SmackAndroid();
        }
        return instance;
    }
}
