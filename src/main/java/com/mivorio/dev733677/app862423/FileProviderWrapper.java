package com.mivorio.dev733677.app862423;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Content Uris for the app's files, from the support library's FileProvider of the manifest. */
public final class FileProviderWrapper {
    public static Uri getUriForFile(final Context context, final String authority, final File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
