// Test-only host shim, not app code: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36
// class, which the SDK 35 android-all lacks; without it WallpaperManager fails to load.
package android.app.wallpaper;

/**
 * Has no members and a private constructor, so nothing can create one; only the class name needs
 * to resolve.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
