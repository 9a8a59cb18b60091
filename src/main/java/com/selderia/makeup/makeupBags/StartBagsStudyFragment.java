/*
 * Shows one study step: the item given to the fragment, a tutorial paired with a method, supplies
 * the data, a square stage is sized to the screen, and a TutorialPlayer is set up over the stage
 * and canvas. When the page is shown, the animation plays if the method has any animations and its
 * sound plays if a source is set. When the page is hidden, the player pauses and that sound stops.
 * initView has to run first, because shown and hidden do nothing until the player exists.
 */
package com.selderia.makeup.makeupBags;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.selderia.makeup.consult.AppContext;
import com.selderia.makeup.R;
import com.selderia.makeup.anim.VolleyImageManager;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.beans.makeupBag.TutorialInfoEntry;
import com.selderia.makeup.fragment.StartStudyBaseFragment;
import com.selderia.makeup.player.TutorialPlayer;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.MediaPlayerUtil;
import com.selderia.makeup.view.BitmapView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//学习开始fragment
@ContentView(R.layout.fragment_start_study)
public class StartBagsStudyFragment extends StartStudyBaseFragment {

    @ViewInject(R.id.section_stage_layout)
    private ViewGroup stageLayout;
    @ViewInject(R.id.section_canvas_view)
    private BitmapView canvasView;

    private TutorialInfoEntry tutorialInfo;
    private MakeupBagsMethodsEntry methodEntry;
    private int tutorialIndex;
    private AppContext app;
    private TutorialPlayer animator;
    private VolleyImageManager animation;

    @Override
    protected void initView(View convertView){
        // The item is cast to the pair without a check; when it is null, setData is skipped and
        // the fields keep whatever an earlier setData call stored.
        Pair<TutorialInfoEntry, MakeupBagsMethodsEntry> item;
        item = (Pair<TutorialInfoEntry, MakeupBagsMethodsEntry>) getItem();
        if(item != null) {
            setData(item.first, item.second, itemIndex);
        }

        // Width and height both take the screen width, so a 1080-pixel-wide screen gives a 1080 by
        // 1080 stage and canvas.
        int screenWidth = DeviceUtil.doGetScreenWidth(getActivity());
        ViewGroup.LayoutParams params = stageLayout.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth;
        stageLayout.setLayoutParams(params);
        canvasView.setFixedSize(screenWidth, screenWidth);
        animator = new TutorialPlayer(getActivity(), stageLayout, canvasView, null);
        animator.setup(tutorialInfo, methodEntry);
        app = new AppContext();
        // A tutorial without a nested tutorial object falls back to an empty id for the animation
        // helper lookup.
        String tutorialId = tutorialInfo.tutorial != null ? tutorialInfo.tutorial.Id : "";
        animation = app.getAnimationHelper(tutorialId);

    }

    /**
     * Stores the tutorial, method and position; initView calls it with the pair's two parts and
     * itemIndex before the player is set up.
     */
    public void setData(TutorialInfoEntry tutorial, MakeupBagsMethodsEntry method, int index){
        this.tutorialInfo = tutorial;
        this.methodEntry = method;
        this.tutorialIndex = index;
    }



    @Override
    public void onShown() {
        if(animator != null) {
            // The animation starts only when the method has at least one animation.
            if (methodEntry != null && methodEntry.animations != null && methodEntry.animations.size() > 0) {
                animator.start();
            }
            //播放声音
            if (methodEntry != null && methodEntry.sound != null && methodEntry.sound.src != null && !methodEntry.sound.src.equals("")) {
                MediaPlayerUtil.getInstance().doStartSoundPlaying(methodEntry.sound.src);
            }

        }
    }

    @Override
    public void onHidden() {
        if (animator!=null) {
            animator.pause();

            // Uses the same non-empty source check as onShown, so only a sound that could have
            // started is stopped.
            if (methodEntry != null && methodEntry.sound != null && methodEntry.sound.src != null && !methodEntry.sound.src.equals("")) {
                MediaPlayerUtil.getInstance().doStopSoundPlaying(methodEntry.sound.src);
            }
        }
    }

    /**
     * Pauses before releasing the player and emptying the stage; the player is not null-checked
     * here, so initView must already have created it.
     */
    @Override
    public void onDestroyView() {
        animator.pause();
        animator = null;
        animation = null;
        stageLayout.removeAllViews();
        super.onDestroyView();
    }

}
