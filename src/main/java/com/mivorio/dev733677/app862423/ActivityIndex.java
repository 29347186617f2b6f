/*
 * Gives an activity's zero-based position by matching its fully qualified class name against the
 * names it lists itself.
 */
package com.mivorio.dev733677.app862423;

import java.util.Arrays;

/** Finds an activity's position in its getActivityClasses() list. */
public final class ActivityIndex {
    /** Returns -1 for an activity that is not listed. */
    public static int indexOf(final MivorioActivity activity) {
        return Arrays.asList(activity.getActivityClasses()).indexOf(activity.getClass().getName());
    }
}
