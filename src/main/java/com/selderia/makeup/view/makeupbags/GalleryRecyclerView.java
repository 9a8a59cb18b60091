package com.selderia.makeup.view.makeupbags;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sideways gallery that lifts the item nearest its centre: with scaling and fading on, that item
 * is drawn at full size and opacity, and the others shrink and fade towards the base scale and
 * alpha the further they are from the centre. A tap on an item selects it and is reported.
 */
public class GalleryRecyclerView extends RecyclerView {
    private boolean canScale;
    private boolean canAlpha;
    private float baseScale = 1f;
    private float baseAlpha = 1f;
    private OnItemClickListener onItemClickListener;

    public GalleryRecyclerView(Context context) {
        this(context, null);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public void setCanAlpha(boolean canAlpha) {
        this.canAlpha = canAlpha;
    }

    public void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
    }

    public void setBaseAlpha(float baseAlpha) {
        this.baseAlpha = baseAlpha;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The item nearest the centre, or null when there are none.
     */
    public View getCurrentChild() {
        View nearest = null;
        float best = Float.MAX_VALUE;
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (child == null) {
            return;
        }
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getChildAdapterPosition(v);
                if (position == NO_POSITION) {
                    return;
                }
                smoothScrollBy((v.getLeft() + v.getRight()) / 2 - getWidth() / 2, 0);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        applyEffect(child);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        for (int i = 0; i < getChildCount(); i++) {
            applyEffect(getChildAt(i));
        }
    }

    /**
     * A child a whole item width or more from the centre gets the base values; nearer ones get
     * values in between, e.g. half a width away with base scale 0.9 gives 0.95.
     */
    private void applyEffect(View child) {
        if (getWidth() == 0 || child.getWidth() == 0) {
            return;
        }
        float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - getWidth() / 2f);
        float fraction = Math.min(1f, distance / child.getWidth());
        if (canScale) {
            float scale = 1f - (1f - baseScale) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        if (canAlpha) {
            child.setAlpha(1f - (1f - baseAlpha) * fraction);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
