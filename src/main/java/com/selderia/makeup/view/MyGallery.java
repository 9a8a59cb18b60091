/*
 * A Gallery that moves exactly one item per fling and reports each new selection once. onFling
 * turns a swipe into a single D-pad key press instead of a free fling. setListener installs the
 * gallery as its own item-selected and touch listener. onItemSelected marks the index in the
 * MakeupIconGalleryAdapter and forwards to the caller's listener only when the position changed.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.selderia.makeup.adapter.MakeupIconGalleryAdapter;

/**
 * 每次滑动只切换一项的 Gallery
 */
public class MyGallery extends Gallery implements View.OnTouchListener, AdapterView.OnItemSelectedListener {
    private OnGalleryItemSelectedListener listener;
    private AdapterView<?> selectedParent;
    private View selectedView;
    private int selectedPosition;
    private long selectedId;
    private int lastPosition = -1;

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int keyCode;
        // A rightward swipe moves to the previous item (DPAD_LEFT), and a leftward or
        // zero-distance swipe moves to the next; returning true keeps Gallery's own fling from
        // running.
        if (isMovingRight(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(keyCode, null);
        return true;
    }

    private boolean isMovingRight(MotionEvent e1, MotionEvent e2) {
        float xOffSet = e2.getX() - e1.getX();
        return xOffSet > 0;
    }

    public OnGalleryItemSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnGalleryItemSelectedListener listener) {
        // Selections reach onItemSelected only after this call, which replaces any item-selected
        // or touch listener set earlier.
        setOnItemSelectedListener(this);
        setOnTouchListener(this);
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets every touch continue to the Gallery's own handling.
        return false;
    }

    public interface OnGalleryItemSelectedListener {
        void onSelected(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * The adapter must be a MakeupIconGalleryAdapter; its selected index is updated on every call,
     * even for a repeated position.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        ((MakeupIconGalleryAdapter) adapterView.getAdapter()).setSelectedIndex(position);
        selectedParent = adapterView;
        selectedView = view;
        selectedPosition = position;
        selectedId = id;

        // lastPosition starts at -1, so the first selection is always forwarded, and repeats of
        // the same position are dropped.
        if (listener != null && lastPosition != position) {
            lastPosition = position;
            listener.onSelected(adapterView, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
