package com.jb.freevideocall.app.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens that share the base package.
 */
abstract public class BaseActivity extends AppCompatActivity {

}
