/*
 * A plain Activity whose getActivity returns itself, usable from inner listeners.
 */
package com.ly.quickdev.library.activity;

import android.app.Activity;

/**
 * The library's base screen.
 */
public class DevBaseActivity extends Activity {

    public Activity getActivity() {
        return this;
    }
}
