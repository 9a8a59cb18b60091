/*
 * Shows one page of a four-page guide: newInstance stores the page index in the arguments,
 * onCreate reads it back, and onCreateView inflates the matching layout.
 */
package com.selderia.makeup.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selderia.makeup.R;

public class ScreenSlidePageFragment extends Fragment {
	public static final String ARG_PAGE = "page";

	private int pageIndex;

	public static ScreenSlidePageFragment newInstance(int pageIndex) {
		ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, pageIndex);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must have been set through newInstance, or getArguments returns null here.
		pageIndex = getArguments().getInt(ARG_PAGE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = null;

		// Pages are numbered 1 to 4; any other index returns a null view, so the fragment shows no
		// UI.
		switch (pageIndex) {
		case 1:
			rootView = (ViewGroup) inflater.inflate(R.layout.guid1, container,
					false);
			break;

		case 2:
			rootView = (ViewGroup) inflater.inflate(R.layout.guid2, container,
					false);
			break;

		case 3:
			rootView = (ViewGroup) inflater.inflate(R.layout.guid3, container,
					false);
			break;

		case 4:
			rootView = (ViewGroup) inflater.inflate(R.layout.guid4, container,
					false);
			break;
		}

		return rootView;
	}

	public int getPageIndex() {
		return pageIndex;
	}

}
