/*
 * Opens CommonGalleryActivity at the tapped image. It collects the path of each thumbnail in the
 * current question's detail entry, in order, and passes that list with the tapped position and a
 * flag that shows a save button.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.CommonGalleryActivity;
import com.selderia.makeup.beans.Thumbnail;

import java.util.ArrayList;
import java.util.List;

class DiaryGalleryItemListener implements ItemClickCallback {

    final QuestionDetailsResponseHandler owner;

    DiaryGalleryItemListener(QuestionDetailsResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent showImageIntent = new Intent(owner.activity.context,
                CommonGalleryActivity.class);
        showImageIntent.putExtra("diaryPosition", position);
        List<String> inagePaths=new ArrayList<>();
        for (Thumbnail t : owner.activity.detailEntry.image) {
            inagePaths.add(t.image) ;
        }
        showImageIntent.putExtra("showsavebutton", true) ; //显示保存按钮
        // The raw cast works because the list was built as an ArrayList, which this extra
        // requires.
        showImageIntent.putStringArrayListExtra("THUBNAILS", (ArrayList)inagePaths);
        owner.activity.context.startActivity(showImageIntent);
    }

}
