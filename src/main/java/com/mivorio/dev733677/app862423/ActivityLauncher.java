/*
 * start() hands the intent unchanged to the given activity's startActivity, adding no flags or
 * options.
 */
package com.mivorio.dev733677.app862423;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's activities from one another. */
public final class ActivityLauncher {
    public static void start(final Activity from, final Intent intent) {
        from.startActivity(intent);
    }
}
