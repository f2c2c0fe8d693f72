/*
 * Stand-in for zhy AutoLayout's com.zhy.autolayout.AutoLayoutActivity (only what this app uses: the base class).
 * It is a plain AppCompatActivity and does no scaling: the real one rewrites view sizes from the design draft size.
 */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
