/*
 * Hides the soft keyboard for an EditText's window through the input method service taken from the
 * application instance, skipping the call when the service is null.
 */
package com.jb.freevideocall.app.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jb.freevideocall.app.VideoCallApp;

public class KeyboardUtils {

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) VideoCallApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

}
