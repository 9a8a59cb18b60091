/*
 * Handles a tap in the city list: the chosen city becomes the app-wide ConstantUtil.nowCity, is
 * shown in the title, saved under the "City" preference key and posted as a StringHolder on the
 * default EventBus, then the screen closes.
 */
package com.selderia.makeup.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.R;
import com.selderia.makeup.event.StringHolder;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import de.greenrobot.event.EventBus;

class ChoiceCityItemClickListener implements AdapterView.OnItemClickListener {
    final ChoiceCityActivity activity;

    ChoiceCityItemClickListener(ChoiceCityActivity choiceCityActivity) {
        this.activity = choiceCityActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps are ignored while no cities are loaded; position indexes cityList directly, so the
        // adapter must show that same list in the same order.
        if (this.activity.cityList != null && this.activity.cityList.size() > 0) {
            String city = this.activity.cityList.get(position).city;
            ConstantUtil.nowCity = city;
            this.activity.titleView.setText(this.activity.getString(R.string.title_choice_city, city));
            ShareSaveUtil.doEditString(this.activity.context, "City", city);
            EventBus.getDefault().post(new StringHolder(city));
            this.activity.finish();
        }
    }
}
