/*
 * A bug-report screen whose text field is pre-filled with the launching intent's EXTRA_CONTENT
 * string. When that extra is absent, the field keeps its layout text.
 */
package com.selderia.makeup.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.selderia.makeup.R;

public class BugReportActivity extends Activity {

    public static final String EXTRA_CONTENT = "content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bugreport);

        Intent intent = getIntent();
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (content != null) {
            EditText editText = (EditText) findViewById(R.id.bugreport_textview);
            editText.setText(content);
        }
    }
}
