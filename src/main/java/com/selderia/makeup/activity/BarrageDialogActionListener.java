/*
 * Handles button presses from the study screen's exit dialog. The pressed index picks the action:
 * log a cancel or OK statistic, open the share screen, replay the saved section's sound, finish
 * the activity, or store the TipStatus flag. The actionType given at construction narrows which of
 * these apply. Type 1 logs the end-of-steps event, type 3 logs the per-section details event, and
 * only type 2 lets index 2 replay sound. Statistics are written into the activity's shared
 * statisticMap before each doStatistic call.
 */
package com.selderia.makeup.activity;

import android.content.Intent;

import com.selderia.makeup.dialog.ExitDialog;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.MediaPlayerUtil;
import com.selderia.makeup.util.ShareSaveUtil;

class BarrageDialogActionListener implements ExitDialog.BarrageDialogListener {
    /**
     * The study activity whose context, statisticMap, sectionList and currentSection are read and
     * changed by each action.
     */
    final StartStudyActivityNew studyActivity;
    /**
     * Which dialog variant produced the press: 1 and 3 choose the statistics event, and 2 enables
     * the sound replay on index 2.
     */
    final int actionType;

    BarrageDialogActionListener(StartStudyActivityNew studyActivity, int actionType) {
        super();
        this.studyActivity = studyActivity;
        this.actionType = actionType;
    }

    @Override
    public void onAction(int index) {
        // Index 0 records "cancel" and index 1 records "OK" under the same event names, so both
        // branches must be kept in step.
        if (index == 0) {
            if (actionType == 1) {
                studyActivity.statisticMap.put(ConstantUtil.makeUpItemName, "cancel");
                DataUtil.getInstance().doStatistic(studyActivity.context,
                        "Event_Makeup_Steps_End_Barrage_Finish_ID",
                        studyActivity.statisticMap);
            } else if (actionType == 3) {
                // Guards the lookup so that currentSection is a valid index. For example, with 3
                // sections and currentSection 3, nothing is logged.
                if (studyActivity.sectionList.size() > studyActivity.currentSection) {
                    studyActivity.statisticMap.put(
                            studyActivity.sectionList.get(studyActivity.currentSection).name,
                            "cancel");
                    DataUtil.getInstance().doStatistic(studyActivity.context,
                            "Event_Makeup_Steps_Details_Barrage_ID",
                            studyActivity.statisticMap);
                }
            }
        } else if (index == 1) {
            if (actionType == 1) {
                studyActivity.statisticMap.put(ConstantUtil.makeUpItemName, "OK");
                DataUtil.getInstance().doStatistic(studyActivity.context,
                        "Event_Makeup_Steps_End_Barrage_Finish_ID",
                        studyActivity.statisticMap);
            } else if (actionType == 3) {
                if (studyActivity.sectionList.size() > studyActivity.currentSection) {
                    studyActivity.statisticMap.put(
                            studyActivity.sectionList.get(studyActivity.currentSection).name, "OK");
                    DataUtil.getInstance().doStatistic(studyActivity.context,
                            "Event_Makeup_Steps_Details_Barrage_ID",
                            studyActivity.statisticMap);
                }
            }
            // Saves currentSection under "mPosition" before the share screen opens. The index 2
            // branch reads the same key back.
            ShareSaveUtil.doEditInt(studyActivity.context, "mPosition",
                    studyActivity.currentSection);
            Intent intent = new Intent(studyActivity.context, ShareMakeUpActivity.class);
            studyActivity.startActivity(intent);
            // Playback is stopped only after the share activity has been started.
            studyActivity.stopPlayback();
        } else if (index == 2) {
            if (actionType == 2) {
                // Reads the saved section, defaulting to 0. The guard below skips positions past
                // the list's end and sections with no sound.
                int currentSection = ShareSaveUtil.doGetInt(studyActivity, "mPosition", 0);
                if (studyActivity.sectionList.size() > 0
                        && studyActivity.sectionList.size() > currentSection
                        && studyActivity.sectionList.get(currentSection).sound != null) {
                    MediaPlayerUtil.getInstance().doStartSoundPlaying(
                            studyActivity.sectionList.get(currentSection).sound.src);
                }
            }
        } else if (index == 3) {
            studyActivity.finish();
        } else if (index == 10) {
            // Index 10 stores true and index 9 stores false under "TipStatus"; any other index
            // leaves it unchanged.
            ShareSaveUtil.doEditBoolean(studyActivity.context, "TipStatus", true);
        } else if (index == 9) {
            ShareSaveUtil.doEditBoolean(studyActivity.context, "TipStatus", false);
        }

    }
}
