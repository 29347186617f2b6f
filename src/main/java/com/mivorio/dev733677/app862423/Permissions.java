/*
 * Compares the external storage state with mounted; any other state, including mounted read-only,
 * counts as restricted.
 */
package com.mivorio.dev733677.app862423;

import android.os.Environment;

/** What the platform's storage allows. */
public final class Permissions {
    /** True while shared storage is not mounted for writing, so no photo can be saved there. */
    public static boolean isStorageRestricted() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
