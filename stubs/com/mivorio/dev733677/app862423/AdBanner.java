// Stand-in for the ad service, which is not rebuilt here: it loads no ad and leaves the ad area
// empty.
package com.mivorio.dev733677.app862423;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {
    public static void load(final Activity activity, final LinearLayout adLayout) {
        load(activity, adLayout, AdConfig.Position.CONTENT);
    }

    public static void load(final Activity activity, final LinearLayout adLayout,
                            final AdConfig.Position position) {
    }
}
