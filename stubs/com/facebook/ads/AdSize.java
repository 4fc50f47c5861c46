/*
 * Stand-in for the ad network's banner sizes (see AdView): only the one the app asks for.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
