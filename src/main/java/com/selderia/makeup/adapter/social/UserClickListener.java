/*
 * Opens the home page activity for a tapped user row, passing the entry's id and a fixed
 * to_edit_type of 0.
 */
package com.selderia.makeup.adapter.social;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.activity.HomePageActivity;
import com.selderia.makeup.beans.UserInfoEntry;

class UserClickListener implements View.OnClickListener {
    final UserInfoEntry entry;
    final UserListAdapter adapter;
    UserClickListener(UserListAdapter adapter, UserInfoEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // A null or empty id makes the tap do nothing, so the page is never started without an id.
        if (TextUtils.isEmpty(entry.Id)) {
            return;
        }
        Intent intent = new Intent(adapter.context, HomePageActivity.class);
        intent.putExtra("otherUserId", entry.Id);
        intent.putExtra("to_edit_type", 0);
        adapter.context.startActivity(intent);
    }
}
