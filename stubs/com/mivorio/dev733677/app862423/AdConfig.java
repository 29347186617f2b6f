// Stand-in for the ad service's settings, which are not rebuilt here: only the ad position that
// the app names.
package com.mivorio.dev733677.app862423;

public final class AdConfig {
    public enum Position { CONTENT }
}
