/*
 * Shows one makeup tip, read from the "mStepEntry" argument, as a name, a title, an icon and the
 * first line of its description. Tapping the icon enlarges it in a centered dialog. onCreateView
 * finds the views, prepares the shared image options and the dialog, attaches the icon listener
 * and then binds the data, so the fragment must be created with that argument set. showIconDialog
 * and playAnimation are package-visible, which lets the listener objects built with this fragment
 * drive the dialog and its grow-in animation.
 */
package com.selderia.makeup.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.MakeupFeatureStepEntry;
import com.selderia.makeup.util.DialogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 化妆的小技巧 Fragment
 */
public class MakeupFeatureFragment extends Fragment {

    private Context context;
    private View rootView;

    // 小技巧的 名称 类型 图标 说明
    private TextView nameView;
    private TextView typeView;
    private ImageView iconView;
    private TextView descView;

    // 图标展示的Dialog
    private Dialog dialog;
    private View dialogView;

    private MakeupFeatureStepEntry stepEntry;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private ImageView dialogIconView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container supplies the Context used for inflating and building the dialog, so the
        // fragment must be added into a parent view.
        context = container.getContext();
        rootView = inflater.inflate(R.layout.fragment_makeup_feature, container, false);
        initViews();
        setListeners();
        bindData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismissing an open dialog before the view goes away keeps it from outliving the
        // fragment's view and its window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    private void initViews(){
        nameView = (TextView)rootView.findViewById(R.id.text_makeup_feature_name);
        typeView = (TextView)rootView.findViewById(R.id.text_makeup_feature_type);
        iconView = (ImageView)rootView.findViewById(R.id.img_makeup_feature_icon);
        descView = (TextView)rootView.findViewById(R.id.text_makeup_feature_desc);
        // 获取数据实体对象
        stepEntry = (MakeupFeatureStepEntry)getArguments().getSerializable("mStepEntry");
        // 展示图标的图片加载器
        imageLoader = ImageLoader.getInstance();
        // One options object serves both the inline icon and the dialog image. It shows the
        // default icon while loading, for an empty URI and on failure, and memory and disk caching
        // let the second display of the same image come from cache.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.img_feature_icon_default)
                .showImageForEmptyUri(R.mipmap.img_feature_icon_default)
                .showImageOnFail(R.mipmap.img_feature_icon_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // 创建图标展示的Dialog
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_feature_icon_show, null);
        // The dialog is built once here and reused on each tap. dialogIconView is looked up in the
        // same inflated layout that the dialog shows.
        dialog = DialogUtil.doCreateDialog(context, dialogView, Gravity.CENTER, 200, 0);
        dialogIconView = (ImageView)dialogView.findViewById(R.id.img_makeup_feature_icon);
    }

    private void setListeners(){
        iconView.setOnClickListener(new FeatureIconClickListener(this));
    }

    /**
     * 显示图片的 dialog
     */
    final void showIconDialog(){
        // The dialog is shown before the load starts, so its image view is already on screen when
        // the loader fills it.
        dialog.show();
        // 异步加载图片, 显示之后开启弹出动画
        imageLoader.displayImage(stepEntry.picture.image, dialogIconView, displayOptions, new FeatureIconLoadingListener(this));
    }

    /**
     * 放大 动画
     */
    final void playAnimation(){
        // Fades the dialog icon in from transparent while scaling it from zero to full size around
        // its own center, with pivots at half width and half height, both over 500 ms.
        // setFillAfter keeps the final full-size state once the animation ends.
        AnimationSet animationSets = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        animationSets.addAnimation(alphaAnimation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        animationSets.addAnimation(scaleAnimation);
        animationSets.setDuration(500);
        animationSets.setFillAfter(true);
        dialogIconView.startAnimation(animationSets);
    }

    private void bindData(){
        nameView.setText(stepEntry.name);
        typeView.setText(stepEntry.title);
        imageLoader.displayImage(stepEntry.picture.image, iconView, displayOptions);
        // Only the first description entry is shown, so desc must have at least one element.
        descView.setText(stepEntry.desc[0]);
    }
}
