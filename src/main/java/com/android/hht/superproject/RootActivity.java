package com.android.hht.superproject;

import android.app.Activity;

/**
 * 所有界面的基类。
 */
public class RootActivity extends Activity {
}
