/*
 * Shows a swipeable full-screen gallery of image addresses passed in the launching intent,
 * starting at the page given by "scanPosition". onCreate sets the layout, reports the app start to
 * the push agent, builds the views, and only then registers the page listener. initViews hands the
 * string list to a UrlPagerAdapter and moves to the start page. The close button finishes the
 * activity. Resume and pause are forwarded to DataUtil, and destroy closes a dialog that is still
 * showing before asking for garbage collection.
 */
package com.selderia.makeup.nativeJs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.R;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.umeng.message.PushAgent;

import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * 图片浏览
 *         <p/>
 *         接收 intent 中的 "scanPosition"（初始位置）与 "nativeShow"（图片地址 ArrayList<String>）
 */
public class NativeGalleryActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    ConfirmDialog dialog;
    private GalleryViewPager galleryViewPager;
    private List<String> imageUrls;
    private LoadingDialog loadingView;
    private int currentPosition;  //当前照片所在位置


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_gallery);
        PushAgent.getInstance(this).onAppStart();
        initViews();
        bindListeners();
    }

    private void initViews(){
        galleryViewPager = (GalleryViewPager) findViewById(R.id.native_gallery_viewpager);
        findViewById(R.id.img_finish).setOnClickListener(this);
        // A missing extra falls back to 0, the first image.
        currentPosition = getIntent().getIntExtra("scanPosition", 0);
        loadingView = new LoadingDialog(this, R.mipmap.loadingw);
        imageUrls = getIntent().getStringArrayListExtra("nativeShow");
        UrlPagerAdapter mAdapter = new UrlPagerAdapter(this, imageUrls);
        galleryViewPager.setAdapter(mAdapter);
        // The page listener is not bound yet (bindListeners runs after initViews), so this jump
        // fires no callback, and onPageSelected is called by hand for the start page.
        galleryViewPager.setCurrentItem(currentPosition);
        onPageSelected(currentPosition);
    }

    private void bindListeners(){
        galleryViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.img_finish:
                this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2){
    }

    @Override
    public void onPageSelected(int arg0){
    }

    @Override
    public void onPageScrollStateChanged(int arg0){
    }

    @Override
    public void onResume(){
        super.onResume();
        // Closes the loading dialog if it is still up when the activity returns to the foreground.
        if(loadingView != null && loadingView.isShowing()){
            loadingView.dismissLoading();
        }
        DataUtil.getInstance().doOnResume(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        DataUtil.getInstance().doOnPause(this);
    }

    @Override
    protected void onDestroy(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        // Runs before super.onDestroy so the collection request is made while the activity is
        // still being torn down.
        System.gc();
        super.onDestroy();
    }

}
