// Stand-in for the ad service: no ad server is reached from here, so no ad is ever loaded.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, RECTANGLE_HEIGHT_250
}
