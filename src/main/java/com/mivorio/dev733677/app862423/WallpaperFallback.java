/*
 * isAvailable asks the package manager whether any activity handles ACTION_SET_WALLPAPER. launch
 * starts that intent directly and throws ActivityNotFoundException when none does, so check
 * isAvailable first.
 */
package com.mivorio.dev733677.app862423;

import android.app.Activity;
import android.content.Intent;

/**
 * When no app takes the "set as" chooser: the platform's wallpaper picker, where the photo just
 * saved to Pictures can be chosen.
 */
public final class WallpaperFallback {
    public static boolean isAvailable(final Activity activity) {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(activity.getPackageManager()) != null;
    }

    public static void launch(final Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
