/*
 * Shows the terms and conditions in a WebView, loaded from an HTML file bundled in the app's
 * assets. The toolbar's navigation arrow calls onBackPressed, which defers to the default
 * behaviour of finishing the activity.
 */
package com.jb.freevideocall.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.jb.videochat.videocall.R;

public class TermsAndConditionActivity extends AppCompatActivity {

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_terms_and_condition);
        WebView terms = this.findViewById(R.id.webview);
        terms.loadUrl("file:///android_asset/termsandcondition.html");
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        if(this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        toolbar.setTitle(this.getString(R.string.terms_and_condition));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TermsAndConditionActivity.this.onBackPressed();
            }
        });
    }

}
