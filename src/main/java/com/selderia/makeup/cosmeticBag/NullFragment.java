/*
 * A BaseFragment subclass that adds no behaviour of its own.
 */
package com.selderia.makeup.cosmeticBag;

import android.view.View;

import com.selderia.makeup.fragment.BaseFragment;

public class NullFragment extends BaseFragment {

	private View rootView;

}
