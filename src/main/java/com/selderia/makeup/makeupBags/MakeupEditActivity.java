/*
 * Shows a list whose only content is a header holding a name field and two buttons, with the back
 * image shown and the title hidden. The name comes from the "makeupbrandname" extra.
 */
package com.selderia.makeup.makeupBags;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.selderia.makeup.R;

public class MakeupEditActivity extends Activity implements View.OnClickListener
{

	private Context context;
	private TextView nameView;
	private Button learnButton;
	private Button tryButton;

	private View headerView;

	@InjectView(R.id.common_title) TextView commontitle;
	@InjectView(R.id.back_img_cancel) ImageView backImg;
	@InjectView(R.id.makeup_detail_list) ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_makeup_detail);

		context=this;
		// Inflated without a parent so that initViews can attach it as the list header.
		headerView= LayoutInflater.from(context).inflate(R.layout.headerview_makeup_edit_fragment,null);
		// Runs after setContentView, since the annotated fields are found in that layout, and
		// before initViews, which uses them.
		Views.inject(this);
		initViews();

	}

	private void initViews() {

		backImg.setVisibility(View.VISIBLE);
		String makeupBrandName=getIntent().getStringExtra("makeupbrandname");

		commontitle.setVisibility(View.GONE);

		nameView=(TextView)headerView.findViewById(R.id.et_makeup_name);
		// A missing or empty extra shows the placeholder prompt instead.
		nameView.setText(TextUtils.isEmpty(makeupBrandName) ? "给你的妆容命名吧~" : makeupBrandName);
		nameView.setOnClickListener(this);


		tryButton=(Button)headerView.findViewById(R.id.try_makeup);
		learnButton=(Button)headerView.findViewById(R.id.learn_makeup);
		mListView.addHeaderView(headerView);
		// With no adapter set, the list shows only the header.
		mListView.setAdapter(null);

	}

	@Override
	public void onClick(View view) {
		int btnId=view.getId();
	}

}
