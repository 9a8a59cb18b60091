/*
 * Injects the fragment's views with xUtils and lets subclasses set up views in initView. It turns
 * menu-visibility changes into onShown and onHidden calls that respect the resumed state. A page
 * made visible while not resumed is marked pending and shown on the next onResume. The item comes
 * from a provider set with setItemProvider and is looked up by the stored index.
 */
package com.selderia.makeup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selderia.common.util.Logger;
import com.selderia.common.util.MessageUtil;

import org.xutils.x;

public class StartStudyBaseFragment extends Fragment{
	private static final int DEFAULT_CODE = 100;
	public static interface ItemProvider{
		Object provide(int index);
	}

	private static final Logger LOG = Logger.getLogger(StartStudyBaseFragment.class);
	private boolean viewInjected = false;
	protected boolean resumed;
	protected boolean pendingShow;
	protected int itemIndex = -1;
	protected ItemProvider provider = null;
	public void setItemProvider(int itemIndex, ItemProvider provider){
		this.itemIndex = itemIndex;
		this.provider = provider;
	}
	protected Object getItem(){
		// Returns null when no provider is set or the index is still its default of -1.
		if(provider == null || itemIndex < 0) return null;
		return provider.provide(itemIndex);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 // inject all view
		 viewInjected = true;
		 // The flag is set before injecting, so onViewCreated skips a second injection.
		 View view = x.view().inject(this, inflater, container);
		 
		 // customized work
		 this.initView(view);
		 
		 return view;
	}
	 @Override
	 public void onViewCreated(View view, Bundle savedInstanceState) {
	     super.onViewCreated(view, savedInstanceState);
	     if (!viewInjected) {
	         x.view().inject(this, getView());
	     }
	 }
	 
	 @Override
	 public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		if(visible){
			// onShown runs only while resumed. Otherwise pendingShow defers it to onResume, so
			// subclasses start work only on a running fragment.
			if(this.resumed){
				pendingShow = false;
				this.onShown();
			}else{
				pendingShow = true;
			}
		}else if(isVisible()){
			// onHidden runs only while the fragment is visible, so turning visibility off on a
			// fragment that is not visible calls nothing.
			this.onHidden();
		}
	 }
	 
	 public void onShown(){
		 
	 }
	 
	 public void onHidden(){
		 
	 }
	 
	 @Override
	public void onResume() {
		super.onResume();
		// Set before the pending check, so the deferred onShown runs with the fragment already
		// marked resumed.
		resumed = true;
		if(this.pendingShow){
			pendingShow = false;
			this.onShown();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	protected void initView(View view){
		// intended to be overridden
	}

	/*
	 * 消息提示
	 */
	protected void showToast(String message) {
		MessageUtil.showMessage(getActivity(), message);
	}

}
