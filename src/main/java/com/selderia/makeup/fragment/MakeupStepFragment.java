/*
 * Lists the current lesson's chapters in a grid and opens the study screen for a tapped chapter.
 * Tapping requires the LoginStatus flag; without it the login screen is started for result
 * instead. A prompt dialog about missing eye portraits is also built, whose cancel button closes
 * it and whose settings button opens the photo screen.
 */
package com.selderia.makeup.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.MakeUpDetailActivity;
import com.selderia.makeup.activity.MakeUpPhotoActivity;
import com.selderia.makeup.activity.StartStudyActivity;
import com.selderia.makeup.adapter.StepGridAdapter;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MakeupStepFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View rootView;
	private Context context;
	private GridView gridView;
	private StepGridAdapter adapter;
	private Lesson lesson;
	private UserInfoEntry userInfo;
	private Dialog dialog;
	private View dialogView;
	private TextView promptText;
	private Button cancelButton;
	private Button settingButton;
	private int selectedPosition = 0;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Context comes from the container, which must be non-null when the view is created here.
		context = container.getContext();
		rootView = inflater.inflate(R.layout.fragment_makeup_step, container,
				false);
		initViews();
		bindListeners();
		setupAdapter();
		return rootView;
	}

	private void initViews() {
		gridView = (GridView) rootView.findViewById(R.id.gridView_makeup_step);

		userInfo = KVDao
				.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
		lesson = KVDao.getLessonEntity("LESSONENTITYDAO", "LESSONENTITYID");
		// Read for the selected chapter but not used again in the steps shown here.
		selectedPosition = ((MakeUpDetailActivity) getActivity()).getPosition();

		dialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_no_eyes_portrait, null);
		// The dialog is built once and reused; both buttons dismiss it.
		dialog = DialogUtil.doCreateDialog(getActivity(), dialogView,
				Gravity.CENTER, 80, 0);
		promptText = (TextView) dialogView.findViewById(R.id.text_prompt);
		cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
		settingButton = (Button) dialogView.findViewById(R.id.btn_to_setting);
	}

	private void bindListeners() {
		gridView.setOnItemClickListener(this);

		cancelButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
	}

	private void setupAdapter() {
		// The grid stays without an adapter when the lesson or its chapters are missing, so no
		// item click can happen then.
		if (lesson != null && lesson.chapters != null) {
			adapter = new StepGridAdapter(context, lesson.chapters,
					ConstantUtil.mStepIcons);
			gridView.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
	                        long id) {
		startStep(position);
	}

	/**
	 * position indexes lesson.chapters, the same list the adapter shows, so grid order and chapter
	 * order must match.
	 */
	private void startStep(int position) {
		boolean loginStatus = ShareSaveUtil.doGetBoolean(context,
				"LoginStatus", false);
		if (!loginStatus) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("isNeedReturn", true);
			// Started through the activity, so result code 1101 arrives in the activity's
			// onActivityResult, not this fragment's.
			getActivity().startActivityForResult(intent, 1101);
		} else {
			if (lesson != null && lesson.Id != null) {
				String ChapterName = lesson.chapters.get(position).name;
				// send event
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("MakeupItemId", String.valueOf(lesson.Id));
				map.put("MakeupListId", String.valueOf(ChapterName));
				// Sends an analytics event with the lesson id and chapter name before starting
				// StartStudyActivity with the position, lesson id and chapter name as extras.
				MobclickAgent.onEvent(getActivity(),
						"Event_Select_Makeup_List_ID", map);
				Intent intent = new Intent(context, StartStudyActivity.class);
				intent.putExtra("mPosition", position);
				intent.putExtra("makeupItemId", String.valueOf(lesson.Id));
				intent.putExtra("MakeupStepName", ChapterName);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		case R.id.btn_to_setting:
			startActivity(new Intent(getActivity(), MakeUpPhotoActivity.class));
			dialog.dismiss();
			break;

		default:
			break;
		}

	}

}
