/*
 * Activity base whose onCreate runs xUtils view injection on the activity after the platform
 * setup.
 */
package com.selderia.makeup.fragment;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		org.xutils.x.view().inject(this);
	}
}
