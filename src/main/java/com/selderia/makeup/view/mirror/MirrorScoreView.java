/*
 * The whole view tree is built in code. An outer frame holds one card frame, and the card stacks a
 * vertical front (score text, a 140 dp radar, tips) over a horizontal score list that starts
 * invisible. The setters push data straight into those children. showDetail starts a FlipAnimation
 * on the card around its centre, which onSizeChanged keeps current, and attaches a listener
 * holding this view. The radar draws a web of nested pentagons and, given at least five scores, a
 * filled pentagon whose corners sit at each score's share of the radius.
 */
package com.selderia.makeup.view.mirror;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.makeup.adapter.MirrorScoreDateAdapter;
import com.selderia.makeup.anim.FlipAnimation;
import com.selderia.makeup.beans.mirror.MirrorScoreEntity;
import com.selderia.makeup.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The mirror's result card. Its front shows the score, a five-point radar of the part scores and
 * the tips; its back, today's scores as columns, a tap on one selecting it. showDetail turns the
 * card over to the back or to the front.
 */
public class MirrorScoreView extends FrameLayout {
    /**
     * The front and back are both children of this card, so turning the card turns both faces
     * together.
     */
    final View flipView;
    final View frontView;
    final View backView;
    final MirrorScoreDateAdapter scoreAdapter;
    /**
     * Passed as the flip's centre; both stay 0 until onSizeChanged first runs.
     */
    float centerX;
    float centerY;
    /**
     * Both are passed to each flip; animDuration is the length in milliseconds of the part of the
     * turn started here.
     */
    final float depth = 300f;
    final long animDuration = 250;

    private final TextView scoreText;
    private final RadarView radarView;
    private final TextView tipsText;

    public MirrorScoreView(Context context) {
        this(context, null);
    }

    public MirrorScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        FrameLayout card = new FrameLayout(context);
        flipView = card;
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout front = new LinearLayout(context);
        front.setOrientation(LinearLayout.VERTICAL);
        front.setGravity(Gravity.CENTER_HORIZONTAL);
        scoreText = new TextView(context);
        scoreText.setTextColor(Color.WHITE);
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        front.addView(scoreText);
        radarView = new RadarView(context);
        front.addView(radarView, new LinearLayout.LayoutParams(Math.round(140 * density), Math.round(140 * density)));
        tipsText = new TextView(context);
        tipsText.setTextColor(Color.WHITE);
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipsText.setGravity(Gravity.CENTER);
        front.addView(tipsText);
        frontView = front;
        card.addView(front, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        HorizontalListView scoreList = new HorizontalListView(context);
        // Starts on an empty list; data arrives only through setScores.
        scoreAdapter = new MirrorScoreDateAdapter(new ArrayList<MirrorScoreEntity>(), context);
        scoreList.setAdapter(scoreAdapter);
        scoreList.setOnItemClickListener(new MirrorScoreItemClickListener(this));
        backView = scoreList;
        // The back starts hidden, so only the front shows until a flip.
        scoreList.setVisibility(INVISIBLE);
        card.addView(scoreList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
    }

    /**
     * Turns the card to its back (today's scores) or to its front. The first half of the turn runs
     * here; the listeners swap the faces and run the second half.
     */
    public void showDetail(boolean detail) {
        // The two cases pass opposite ranges, 0 to 90 and 360 to 270, so the turn back runs the
        // reverse way of the turn out.
        FlipAnimation rotation = detail
                ? new FlipAnimation(0, 90, centerX, centerY, depth, true)
                : new FlipAnimation(360, 270, centerX, centerY, depth, true);
        rotation.setDuration(animDuration);
        // Fill-after keeps the card in the animation's end pose instead of snapping back to its
        // start pose.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(detail ? new FlipOutAnimationListener(this) : new FlipInAnimationListener(this));
        flipView.startAnimation(rotation);
    }

    public void setScore(float score) {
        // String.valueOf on a float always prints a decimal point; for example, 85 shows as 85.0.
        scoreText.setText(String.valueOf(score));
    }

    public void setScores(ArrayList<MirrorScoreEntity> scores) {
        scoreAdapter.setScores(scores);
    }

    /**
     * Five part scores from 0 to 100, drawn clockwise from the top.
     */
    public void setRadarScores(float[] scores) {
        // The array is kept as given; with fewer than five entries only the web is drawn.
        radarView.scores = scores;
        radarView.invalidate();
    }

    public void setTips(List<String> tips) {
        // The tips are joined one per line; an empty list leaves the text blank.
        tipsText.setText(TextUtils.join("\n", tips));
    }

    /** Pentagon web with the score polygon over it. */
    static class RadarView extends View {
        float[] scores;
        private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        RadarView(Context context) {
            super(context);
            webPaint.setStyle(Paint.Style.STROKE);
            webPaint.setColor(Color.parseColor("#88ffffff"));
            areaPaint.setColor(Color.parseColor("#99ff5a7e"));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The 0.9 factor leaves a margin inside the smaller half-side of the view.
            float radius = Math.min(cx, cy) * 0.9f;
            int count = 5;
            // The rings sit at a quarter, half, three quarters and the whole radius, marking 25,
            // 50, 75 and 100.
            for (int ring = 1; ring <= 4; ring++) {
                polygon(cx, cy, radius * ring / 4f, null, count);
                canvas.drawPath(path, webPaint);
            }
            // Only the first five entries are drawn; any more are ignored.
            if (scores != null && scores.length >= count) {
                polygon(cx, cy, radius, scores, count);
                canvas.drawPath(path, areaPaint);
            }
        }

        private void polygon(float cx, float cy, float radius, float[] values, int count) {
            // The one Path is reused, so each shape must be drawn before the next call rebuilds
            // it.
            path.reset();
            for (int i = 0; i < count; i++) {
                // Corner i sits at -90 degrees plus i times 72 degrees. Corner 0 is straight up,
                // and since screen y grows downwards, the rest follow clockwise.
                double angle = -Math.PI / 2 + 2 * Math.PI * i / count;
                // Each value is clamped to 0..100 and scales the radius. For example, 60 on a 63
                // px radius puts the corner 37.8 px from the centre. A null values array gives the
                // regular web ring.
                float r = values == null ? radius : radius * Math.max(0f, Math.min(values[i], 100f)) / 100f;
                float x = (float) (cx + r * Math.cos(angle));
                float y = (float) (cy + r * Math.sin(angle));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
        }
    }
}
