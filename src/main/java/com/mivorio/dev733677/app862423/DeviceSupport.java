/*
 * Reads one framework boolean, found by name through getIdentifier.
 */
package com.mivorio.dev733677.app862423;

import android.content.res.Resources;

/** What the device can do. */
public final class DeviceSupport {
    /**
     * True on a platform built without its wallpaper service (config_enableWallpaperService
     * false, as on watches and some TVs), where no wallpaper can be set.
     */
    public static boolean isWallpaperBlocked() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        // An id of 0 means the platform has no such resource; false is then returned, as if
        // wallpapers were allowed.
        return id != 0 && !system.getBoolean(id);
    }
}
