/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.BitmapDisplayConfig: the display settings
 * handed to BitmapLoadCallBack.onLoadCompleted. This stand-in has none to set.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
