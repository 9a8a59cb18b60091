package com.selderia.makeup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selderia.common.graphics.PathUtil;
import com.selderia.makeup.beans.MakeupIndexTypeListEntry;

import java.util.List;

/**
 * Labels laid over the course photo: each makeup type is marked at its point on the photo with its
 * name and, on the user's own photo, the feature found there. Points are in the photo's pixels;
 * the scale and the photo's place on screen put them over the shown image.
 */
public class CourseInfoView extends View {
    private List<MakeupIndexTypeListEntry> types;
    private float scale = 1f;
    private float imageTop;
    private int imageLeft;
    private int imageWidth;
    private int imageHeight;
    private boolean useModelPic;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public CourseInfoView(Context context) {
        this(context, null);
    }

    public CourseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        dotPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setShadowLayer(2 * density, 0, 0, Color.parseColor("#66000000"));
    }

    /**
     * @param scale shown width of the photo over its pixel width
     */
    public void setData(Context context, String userId, float scale, List<MakeupIndexTypeListEntry> types) {
        this.scale = scale;
        this.types = types;
        invalidate();
    }

    /**
     * Where the photo is shown: its top, its margin (its left edge; the same margin is kept on the
     * right of the screen) and its height.
     */
    public void setImageBounds(float imageY, int topMargin, int imageHeight, int screenWidth, int screenHeight) {
        this.imageTop = imageY;
        this.imageLeft = topMargin;
        this.imageWidth = screenWidth - 2 * topMargin;
        this.imageHeight = imageHeight;
        invalidate();
    }

    /**
     * On the model's photo the user's own features do not apply, so only the type names show.
     */
    public void setUseModelPic(boolean useModelPic) {
        this.useModelPic = useModelPic;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (types == null) {
            return;
        }
        canvas.save();
        canvas.translate(-getX(), -getY());
        canvas.clipRect(imageLeft, imageTop, imageLeft + imageWidth, imageTop + imageHeight);
        float radius = 3 * density;
        for (MakeupIndexTypeListEntry type : types) {
            PointF point = PathUtil.parsePoint(type.point);
            if (point == null) {
                continue;
            }
            float x = imageLeft + point.x * scale;
            float y = imageTop + point.y * scale;
            canvas.drawCircle(x, y, radius, dotPaint);
            String label = type.type == null ? "" : type.type;
            if (!useModelPic && !TextUtils.isEmpty(type.feature)) {
                label += " " + type.feature;
            }
            canvas.drawText(label, x + 2 * radius, y + textPaint.getTextSize() / 3, textPaint);
        }
        canvas.restore();
    }
}
