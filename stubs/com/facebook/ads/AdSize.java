// Stand-in for Facebook's Audience Network SDK com.facebook.ads.AdSize.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
