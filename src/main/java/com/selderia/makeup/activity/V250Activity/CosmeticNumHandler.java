/*
 * Runs the home activity's work as handler messages keyed by their what code. Code 2 reads the
 * per-category cosmetic counts from the home entry, writes them into eight count texts and a
 * total, and gives the fit chart one coloured segment per category. Codes 3 to 7 call the
 * activity's course and mask steps, 8 loads the first portrait, 11 hides the bags detail, and 13
 * sets up the gallery again and requests data. HomeResponseListener and PortraitLoadingListener
 * both send code 2, so the chart is redrawn from the activity's count fields after each of them.
 */
package com.selderia.makeup.activity.V250Activity;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selderia.makeup.R;
import com.selderia.makeup.view.fitchart.FitChartValue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * Uses the no-argument Handler constructor, so messages are handled on the looper of the thread
 * that creates it.
 */
class CosmeticNumHandler extends Handler {
    final MakeUpHomeActivity activity;

    CosmeticNumHandler(MakeUpHomeActivity makeUpHomeActivity) {
        this.activity = makeUpHomeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                // A null or empty count map zeroes the chart and all nine texts, then returns
                // without touching the activity's stored count fields.
                if (this.activity.homeEntry.cosmeticNumDetail == null || this.activity.homeEntry.cosmeticNumDetail.size() <= 0) {
                    this.activity.fitChart.setMinValue(0.0f);
                    this.activity.fitChart.setMaxValue(0.0f);
                    this.activity.fitChart.setValue(0.0f);
                    this.activity.textOne.setText("0");
                    this.activity.textTwo.setText("0");
                    this.activity.textThree.setText("0");
                    this.activity.textFour.setText("0");
                    this.activity.textFive.setText("0");
                    this.activity.textSix.setText("0");
                    this.activity.textSeven.setText("0");
                    this.activity.textEight.setText("0");
                    this.activity.chartNumberText.setText("0");
                    return;
                }
                // Keys are copied into a list so they can be walked by index. Map order does not
                // matter, because each key is matched by name.
                Set<String> keySet = this.activity.homeEntry.cosmeticNumDetail.keySet();
                ArrayList<String> items = new ArrayList<>(keySet);
                Resources res = this.activity.getResources();
                Collection<FitChartValue> valueCollection = new ArrayList<>();
                int i = 0;
                while (i < items.size()) {
                    // Each recognised category key stores its count on the activity and shows it
                    // in its own text, and keys that match none are skipped. A category missing
                    // from this map keeps the count left by an earlier message.
                    if (items.get(i).equals("修容")) {
                        this.activity.contourCount = this.activity.homeEntry.cosmeticNumDetail.get(items.get(i));
                        this.activity.textOne.setText(new StringBuilder(String.valueOf("")).append(String.valueOf(this.activity.contourCount)).toString());
                    } else if (items.get(i).equals("睫毛")) {
                        this.activity.lashCount = this.activity.homeEntry.cosmeticNumDetail.get(items.get(i));
                        this.activity.textTwo.setText(new StringBuilder(String.valueOf("")).append(String.valueOf(this.activity.lashCount)).toString());
                    } else if (items.get(i).equals("底妆")) {
                        this.activity.baseCount = this.activity.homeEntry.cosmeticNumDetail.get(items.get(i));
                        this.activity.textThree.setText(new StringBuilder(String.valueOf("")).append(String.valueOf(this.activity.baseCount)).toString());
                    } else if (items.get(i).equals("唇妆")) {
                        this.activity.lipCount = this.activity.homeEntry.cosmeticNumDetail.get(items.get(i));
                        this.activity.textFour.setText(new StringBuilder(String.valueOf("")).append(String.valueOf(this.activity.lipCount)).toString());
                    } else if (items.get(i).equals("眼影")) {
                        this.activity.eyeShadowCount = this.activity.homeEntry.cosmeticNumDetail.get(items.get(i));
                        this.activity.textFive.setText(new StringBuilder(String.valueOf("")).append(String.valueOf(this.activity.eyeShadowCount)).toString());
                    } else if (items.get(i).equals("眉妆")) {
                        this.activity.browCount = this.activity.homeEntry.cosmeticNumDetail.get(items.get(i));
                        this.activity.textSix.setText(new StringBuilder(String.valueOf("")).append(String.valueOf(this.activity.browCount)).toString());
                    } else if (items.get(i).equals("眼线")) {
                        this.activity.eyelinerCount = this.activity.homeEntry.cosmeticNumDetail.get(items.get(i));
                        this.activity.textSeven.setText(new StringBuilder(String.valueOf("")).append(String.valueOf(this.activity.eyelinerCount)).toString());
                    } else if (items.get(i).equals("腮红")) {
                        this.activity.blushCount = this.activity.homeEntry.cosmeticNumDetail.get(items.get(i));
                        this.activity.textEight.setText(new StringBuilder(String.valueOf("")).append(String.valueOf(this.activity.blushCount)).toString());
                    }
                    i++;
                }
                // The total of all eight counts becomes the chart's maximum, so each segment
                // covers its share. Example: counts 2, 1, 3, 0, 4, 0, 0, 2 give 12, and the base
                // count of 3 takes a quarter. Every count field must be non-null here, including
                // those for categories absent from the map.
                int allCount = ((((((this.activity.contourCount.intValue() + this.activity.lashCount.intValue()) + this.activity.baseCount.intValue()) + this.activity.lipCount.intValue()) + this.activity.eyeShadowCount.intValue()) + this.activity.browCount.intValue()) + this.activity.eyelinerCount.intValue()) + this.activity.blushCount.intValue();
                this.activity.chartNumberText.setText("" + allCount + "");
                this.activity.fitChart.setMinValue(0.0f);
                this.activity.fitChart.setMaxValue((float) allCount);
                // Segments are added in the same fixed category order as the texts, each with its
                // own colour resource, whatever the map order.
                valueCollection.add(new FitChartValue((float) this.activity.contourCount.intValue(), res.getColor(R.color.makeup_home_one)));
                valueCollection.add(new FitChartValue((float) this.activity.lashCount.intValue(), res.getColor(R.color.makeup_home_two)));
                valueCollection.add(new FitChartValue((float) this.activity.baseCount.intValue(), res.getColor(R.color.makeup_home_three)));
                valueCollection.add(new FitChartValue((float) this.activity.lipCount.intValue(), res.getColor(R.color.makeup_home_four)));
                valueCollection.add(new FitChartValue((float) this.activity.eyeShadowCount.intValue(), res.getColor(R.color.makeup_home_five)));
                valueCollection.add(new FitChartValue((float) this.activity.browCount.intValue(), res.getColor(R.color.makeup_home_six)));
                valueCollection.add(new FitChartValue((float) this.activity.eyelinerCount.intValue(), res.getColor(R.color.makeup_home_seven)));
                valueCollection.add(new FitChartValue((float) this.activity.blushCount.intValue(), res.getColor(R.color.makeup_home_eight)));
                this.activity.fitChart.setValues(valueCollection);
                break;
            // Codes 3 to 7 each hand one step of the course and mask work back to the activity.
            case 3:
                this.activity.applyCourseMakeup();
                break;
            case 4:
                this.activity.startCourseImageTask();
                break;
            case 5:
                this.activity.loadMaskBitmap();
                break;
            case 6:
                this.activity.startMaskImageTask();
                break;
            case 7:
                this.activity.applyMaskMakeup();
                break;
            case 8:
                // Only the first portrait is loaded, and on completion PortraitLoadingListener
                // sends code 2. A null or empty portrait list does nothing.
                if (this.activity.homeEntry.portrait != null && this.activity.homeEntry.portrait.size() > 0) {
                    ImageLoader.getInstance().displayImage(this.activity.homeEntry.portrait.get(0), this.activity.defaultImage, this.activity.imageOptions, new PortraitLoadingListener(this));
                    return;
                }
                break;
            // Hides the bags detail panel and clears needRefresh.
            case 11:
                this.activity.bagsDetailLayout.setVisibility(View.GONE);
                this.activity.needRefresh = false;
                break;
            // Applies the gallery's scale and fade settings again before requesting data, then
            // clears needReload.
            case 13:
                this.activity.galleryView.setCanScale(true);
                this.activity.galleryView.setCanAlpha(true);
                this.activity.galleryView.setBaseAlpha(0.5f);
                this.activity.galleryView.setBaseScale(0.95f);
                this.activity.galleryView.setHasFixedSize(true);
                this.activity.requestMakeupData();
                this.activity.needReload = false;
                break;
            default:
                return;
        }
    }
}
