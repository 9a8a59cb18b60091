package com.selderia.makeup.fragment;

import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.selderia.makeup.consult.AppContext;
import com.selderia.makeup.R;
import com.selderia.makeup.anim.LessonAnimator;
import com.selderia.makeup.anim.VolleyImageManager;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.Section;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.MediaPlayerUtil;
import com.selderia.makeup.view.BitmapView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * One lesson section page. The stage is a square the width of the screen. Animation and sound
 * start when shown and pause or stop when hidden.
 */
@ContentView(R.layout.fragment_start_study)
public class StartStudyFragment extends StartStudyBaseFragment {
	
	@ViewInject(R.id.section_stage_layout) private ViewGroup stageLayout;
	@ViewInject(R.id.section_canvas_view) private BitmapView canvasView;
	
	private AppContext app;
	private LessonAnimator animationController;
	private Lesson lesson;
	private Section section;
	private int sectionIndex;
	private VolleyImageManager animationHolder;
	
	@Override
	protected void initView(View view) {
		try{
			// The item must be a Pair of lesson and section. Any failure in this block is
			// logged, and animationController then stays null, so onShown and onHidden do
			// nothing.
			Pair<Lesson, Section> pair = (Pair<Lesson, Section>) this.getItem();
			this.setLessonSection(pair.first, pair.second, this.itemIndex);
			// The stage is square with the screen width as its side, e.g. a width of 1080 gives
			// 1080 by 1080.
			int size = DeviceUtil.doGetScreenWidth(this.getActivity());
			ViewGroup.LayoutParams lp = this.stageLayout.getLayoutParams();
			lp.width = size;
			lp.height = size;
			this.stageLayout.setLayoutParams(lp);
			this.canvasView.setFixedSize(size, size);

			this.animationController = new LessonAnimator(this.getActivity(), this.stageLayout, this.canvasView, null);
			this.animationController.bind(lesson, section);

			app = new AppContext();
			animationHolder = app.getAnimationHelper(lesson.Id);
		}catch(Exception e){
			// logged; the fragment stays without animation
			Log.e("StartStudyFragment", "section setup failed", e);
		}
		
	}

	// indicate that which lesson the section belongs to
	public void setLessonSection(final Lesson lesson, Section section, int index) {
		this.lesson = lesson;
		this.section = section;
		this.sectionIndex = index;
	}

	@Override
	public void onShown() {
		if(this.animationController!= null){
			// The animation starts only if the section has animations, and the sound only with a
			// non-empty source.
			if(section != null && section.animations != null && section.animations.size() > 0)this.animationController.start();
			if(section != null && section.sound != null && section.sound.src != null && !section.sound.src.equals(""))MediaPlayerUtil.getInstance().doStartSoundPlaying(section.sound.src);
		}
	}
	
	@Override
	public void onHidden() {
		if(this.animationController!= null){
			this.animationController.pause();
			if(section != null && section.sound != null && section.sound.src != null && !section.sound.src.equals("")) MediaPlayerUtil.getInstance().doStopSoundPlaying(section.sound.src);
		}
	}

	// release animation related resource in the onDestroyView() lifecycle
	@Override
	public void onDestroyView() {
		// Pause and stop the section sound before dropping the references; the stage views are removed before
		// super.onDestroyView.
		if (animationController != null) {
			animationController.pause();
			if(section != null && section.sound != null && section.sound.src != null && !section.sound.src.equals("")) MediaPlayerUtil.getInstance().doStopSoundPlaying(section.sound.src);
		}
		animationController = null;
		animationHolder = null;
		stageLayout.removeAllViews();
		super.onDestroyView();
	}
}
