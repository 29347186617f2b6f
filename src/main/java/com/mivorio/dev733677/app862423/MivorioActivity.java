/*
 * Fixes the order of creation for every subclass: theme, then the platform's onCreate, then the
 * subclass's layout. Subclasses must supply their class list, title and layout. The remaining
 * hooks default to mode none, a non-detail screen, an empty content type and no ad refresh.
 */
package com.mivorio.dev733677.app862423;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: applies the theme from getThemeStyle(), then the layout from
 * setContentLayout(), and holds the hooks that the activities override.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * Tells whether an activity runs in a given mode. The app's activities know only "none".
     */
    public static class ModeHelper {
        public boolean isMode(final Activity activity, final String mode) {
            return "none".equals(mode);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate and any inflation, or the views are built
        // with the manifest's theme.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentLayout();
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setActivityTitle(final int titleId) {
        setTitle(titleId);
    }

    protected boolean isModeNone() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected String getContentType() {
        return "";
    }

    public void refreshLayout() {
        // Rebuilds the content with setContentLayout alone, without recreating the activity, so
        // the theme set in onCreate stays.
        setContentLayout();
    }

    public void refreshAds() {
    }
}
