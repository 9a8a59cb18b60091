/*
 * Connects a SideBar to the activity's list: each letter change asks sortAdapter for that letter's
 * first position and selects it in listView.
 */
package com.selderia.makeup.makeupBagsNew;

import com.selderia.makeup.view.SideBar;

//根据字母滑动到指定列表位置
class SideBarListener implements SideBar.SideBarListener {

    final ChoiceBrandNewActivity activity;

    SideBarListener(ChoiceBrandNewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        //点击字母时将该字母首次出现的位置传给Listview，将ListView界面滑动至该字母
        int position = activity.sortAdapter.getPositionForLetter(letter.charAt(0));
        // -1 marks a letter with no rows, and the list then stays where it is.
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }

}
