/*
 * A ViewPager whose user paging can be switched off. While locked, touch handling and interception
 * both report false, so swipes neither page nor claim the gesture. setCurrentItem still moves
 * pages programmatically.
 */
package com.selderia.makeup.view.mirror;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager {

    private boolean locked = false;
    
	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs){  
        super(context, attrs);

    }
	
	/** 设置ViewPage是否处于锁定状态，true不可切换 , false 可正常切换使用（默认）*/
	public void setLocked(boolean locked){
		this.locked = locked;
	}
	
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when locked also leaves the gesture to child views instead of the pager.
        return !locked && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && super.onInterceptTouchEvent(ev);
    }
    
    @Override  
    public void setCurrentItem(int item, boolean smoothScroll) {  
        super.setCurrentItem(item, smoothScroll);  
    }  

    @Override  
    public void setCurrentItem(int item) {  
        // The single-argument form never animates, unlike ViewPager's own default.
        super.setCurrentItem(item, false);  
    } 
}
