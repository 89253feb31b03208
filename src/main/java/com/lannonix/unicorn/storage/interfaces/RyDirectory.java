/*
 * Declares storage lookups: per-user root directories, a cache directory, new temp files and
 * external paths per media type.
 */
package com.lannonix.unicorn.storage.interfaces;

import java.io.File;

public interface RyDirectory {

    File getUserRoot(String name);

    File getCacheDir();

    File newTempFile();

    enum Type {
        image, audio, video, file, other,
    }

    String getExternalStorageDirectory(Type type);
}
