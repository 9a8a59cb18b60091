package com.selderia.makeup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/** Jobs of the seed user (13800000000 / 123456): logging in, and reading back what the backend holds. */
abstract class SeedUserJobs extends JobTestSupport {

    /** Logs the seed user in through the login screen, as the entries that need a user ask first. */
    protected void logIn() {
        logIn("13800000000");
    }

    /** Logs in the seed user of this mobile (password 123456). */
    protected void logIn(String mobile) {
        final LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("isNeedReturn", true));
        ((EditText) login.findViewById(R.id.edit_telephone_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_pass_word)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return login.isFinishing();
            }
        }));
    }

    /** What the backend answers to a post of these params ("data" of the answer). */
    protected Object ask(String path, String... params) throws IOException, JSONException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "/" + path).openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            body.write(b);
        }
        in.close();
        return new JSONObject(body.toString("UTF-8")).get("data");
    }

    /** The screen from last started, checked to be screen. */
    protected static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits until from has started a screen. */
    protected static void awaitStart(final Activity from) {
        assertTrue(await(new Condition() {
            public boolean holds() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        }));
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
