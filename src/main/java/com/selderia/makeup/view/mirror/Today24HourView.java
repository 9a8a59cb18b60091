/*
 * Draws a row of rounded bars, one per TodayRecord, each with a numbered circle label beneath it.
 * setRecords copies the list, fixes the view size and builds a Rect for each record, storing it in
 * record.mirrorScore.boxRect; onDraw reads those rects back. Records with a positive score get a
 * gradient-filled bar whose height in pixels equals the score, and the rest get a short outlined
 * stub. setRecords must run before the first measure or draw, because the sizes, paints and rects
 * used there are set only by it. setTouchPosition turns a horizontal touch into a bar index.
 */
package com.selderia.makeup.view.mirror;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.selderia.makeup.beans.mirror.MirrorScoreEntity;
import com.selderia.makeup.beans.mirror.TodayRecord;
import com.selderia.makeup.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class Today24HourView extends View{

	private static final String TAG = "Today24HourView";

	/** View 坐标系的系数 */             
	private static final int HOUR_COUNT = 12;
	private static final int BOX_WIDTH = 25;             	//方框的宽
	private static final int SLOT_STEP = 80;				//每个方框的左右间距
	private static final int LEFT_MARGIN = 100;
	private static final int TOP_MARGIN = 100;
	private static final int BAR_PITCH = 80;
	private static final int BAR_SPACING = SLOT_STEP;
	private static final int CIRCLE_OFFSET = 20;
	private static final int ANIMATION_DURATION = 60;
	private static final int LABEL_HEIGHT = 150;
	private int touchWidth = 0;             // 采样栏的触摸宽度
	private int touchX = 0;             // 采样栏的x坐标系中的触摸的点
	private int upperLineY;							//水印的最大所在Y轴
	private int lowerLineY;							//水印的最小所在Y轴
	private int viewWidth;							// 宫格总宽
	private int viewHeight;							// 宫格总高
	private int selectedIndex = 0;
	private int lastSelectedIndex = -1;
	private Canvas lastCanvas;
	private Paint circlePaint;
	private Paint boxPaint;
	private Paint strokePaint;
	private Paint dashPaint;
	private TextPaint labelPaint;
	private List<TodayRecord> records;



	private int maxTemperature = 26;
	private int minTemperature = 21;
    private int tickCountA = 5;
    private int tickCountB = 2;
    /**
     * Indexed by record position in buildBoxes, so it has entries for at most 24 records.
     */
    private static final int[] HOURLY_VALUES =  {40, 0,   20,  60,  50,  40,  40,40,30,30,30,40,40,40,40,2,2,2,3,3,3,5,5,5};

	/**
	 * Field initializers run after the View super constructor, so getContext is already available
	 * here; this value is the pixel height of an empty bar's stub.
	 */
	private int dotOffset = DeviceUtil.Dp2Px(getContext(), 10); // 圆点的起始偏移
    private Paint fillPaint;
	
	public Today24HourView(Context context) {
		this(context, null);
	}

	public Today24HourView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Today24HourView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 设置24小时记录
	 * @param records  不能超过24个
	 */
	public void setRecords(List<TodayRecord> records){
		// Null or empty input leaves an empty list. The TodayRecord objects themselves are shared
		// with the caller and are modified by buildBoxes.
		this.records = new ArrayList<TodayRecord>();
		if(records != null && records.size() > 0){
			this.records.addAll(records);
		}
		// Must run before invalidate, since onDraw reads the boxRect values built here.
		initLayoutSize();
		invalidate();
	}


	/**
	 * 初始化 View的大小
	 */
	private void initLayoutSize(){
		// These are fixed pixel sizes; bars stand on y = viewHeight - LABEL_HEIGHT = 400 - 150 =
		// 250.
		viewWidth = 1460;
		viewHeight = 4 * LEFT_MARGIN;
		upperLineY = 112;
		lowerLineY = 100;

		// 生成每个方块的Rect
		buildBoxes();
		initPaints();
	}

	/*
	 * 初始化画笔
	 */
	private void initPaints(){
		circlePaint = new Paint();
		circlePaint.setColor(Color.WHITE);
		circlePaint.setAntiAlias(true);
		circlePaint.setTextSize(8);
		
		strokePaint = new Paint();
		strokePaint.setColor(Color.WHITE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(5);
		
		dashPaint = new Paint();
        dashPaint.setColor(Color.WHITE);
        DashPathEffect effet  = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        dashPaint.setPathEffect(effet);
        dashPaint.setStrokeWidth(3);
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        
		boxPaint = new Paint();
		boxPaint.setTextSize(1);
		boxPaint.setColor(Color.WHITE);
		// This alpha is overwritten with 255 in drawBox before every box is drawn.
		boxPaint.setAlpha(80);
		boxPaint.setAntiAlias(true);
		
		labelPaint = new TextPaint();
		labelPaint.setTextSize(DeviceUtil.Dp2Px(getContext(), 12));
		labelPaint.setColor(Color.WHITE);
		labelPaint.setAntiAlias(true);

		fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

	}

	/**
	 * 初始化 记录水印点
	 */
	private void buildBoxes(){
		String label;
		Rect rect = null;

		for(int i = 0; i < records.size(); i++){
			TodayRecord record = records.get(i);

			if(i < 10) {
                label = "0" + i;
            } else {
                label = "" + i;
            }

			// Each slot advances by SLOT_STEP + BOX_WIDTH = 105 px: record 0 spans x 100..124,
			// record 1 spans 205..229.
			int left = i * SLOT_STEP + (i * BOX_WIDTH + LEFT_MARGIN);
			int right = left + BOX_WIDTH - 1;

			if (record.mirrorScore != null) {
                int top = 0;
                if(record.mirrorScore.score != null && record.mirrorScore.score > 0) {
					// The score is used directly as the bar height in pixels; for example, score
					// 60 gives top 190 above the 250 baseline. A score over 250 yields a negative
					// top, which drawBox later clamps to 10.
					top = (int) ((viewHeight - LABEL_HEIGHT) - record.mirrorScore.score);
					record.mirrorScore.isEmputy =  false;
				}else {
					// A null or zero score gets a stub dotOffset pixels tall and is marked empty,
					// so it draws outlined.
					top = (viewHeight - LABEL_HEIGHT) - dotOffset;
					record.mirrorScore.isEmputy = true;
				}

				int bottom = viewHeight - LABEL_HEIGHT;
				rect = new Rect(left, top, right, bottom);

				Point point = pointFor(left, right, HOURLY_VALUES[i]);
				record.mirrorScore.boxRect = rect;
				
			} else {
				// Records without a score entity receive a new one, so onDraw and drawHourLabel
				// can always read mirrorScore.boxRect.
				record.mirrorScore = new MirrorScoreEntity();
				int top = (viewHeight - LABEL_HEIGHT)  - dotOffset;
				record.mirrorScore.isEmputy = true;
				int bottom = viewHeight - LABEL_HEIGHT;
				rect = new Rect(left, top, right, bottom);
				record.mirrorScore.boxRect = rect;
			}
		}
	}

	/**
	 * Maps a value linearly from the min..max temperature range onto lowerLineY..upperLineY: 21
	 * gives y = 100 and 26 gives y = 112. Values outside that range extrapolate past both lines,
	 * and x is the integer midpoint of left and right.
	 */
	private Point pointFor(int left, int right, int ship) {
        int active = maxTemperature - minTemperature;
        float x = (left + right) / 2;
        double dropDifference = (ship - minTemperature) * 1.0 / active;
        double y = lowerLineY - (lowerLineY - upperLineY) * dropDifference;
        return new Point((int)x, (int)y);
    }
	
	 @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	        // Ignores the parent's measure specs and reports the fixed size, which is 0 x 0 until
	        // setRecords runs.
	        setMeasuredDimension(viewWidth, viewHeight);
	    }

 	 @Override
	    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	        super.onLayout(changed, left, top, right, bottom);
	    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		lastCanvas = canvas;
		for(int i = 0; i < records.size(); i++){
			drawBox(canvas, records.get(i).mirrorScore.boxRect, i);
			drawHourLabel(canvas, i);
        }
	}
	
	private void drawBox(Canvas canvas, Rect rect, int i){
		// A non-positive top becomes 10; the stored rect itself is changed, so the clamp persists
		// across draws.
		rect.top = rect.top > 0 ? rect.top: 10;
		RectF rectF = new RectF(rect);
		
		TodayRecord record = records.get(i);
		
		if(record.mirrorScore != null && !record.mirrorScore.isEmputy){
			// boxPaint is shared by all boxes. This shader stays on it until an outlined box
			// clears it.
			LinearGradient grad = new LinearGradient(rect.left, rect.top, rect.left + BOX_WIDTH, rect.bottom, new int[]{0x00ff387a,0xffffffff}, null , Shader.TileMode.MIRROR); 
			boxPaint.setShader(grad);	
			boxPaint.setStyle(Paint.Style.FILL);
		}else{
			boxPaint.setShader(null);
			boxPaint.setStyle(Paint.Style.STROKE);
		}
		
		boxPaint.setAlpha(255);
		// Integer arithmetic gives a corner radius of 25 px, the full BOX_WIDTH.
		canvas.drawRoundRect(rectF, 2 * BOX_WIDTH / 2, 2 * BOX_WIDTH / 2, boxPaint);
		
	}

	/**
	 * 画小时
	 * @param canvas
	 * @param index
	 */
	private void drawHourLabel(Canvas canvas, int index){
		// The label area is the LABEL_HEIGHT band directly under the bar, y 250..400.
		Rect boxRect = records.get(index).mirrorScore.boxRect;
        Rect labelRect = new Rect(boxRect.left, boxRect.bottom, boxRect.right, (boxRect.bottom
                + LABEL_HEIGHT));
        Paint.FontMetricsInt fmi = labelPaint.getFontMetricsInt();
		
		//文字的基线垂直居中
        int baseline = (labelRect.bottom + labelRect.top - fmi.bottom - fmi.top) / 2;
        
        labelPaint.setTextAlign(Paint.Align.CENTER);
        
        String text = "";
        // With more than 7 records the labels count even numbers from 0 (12 records read 0, 2, ...
        // 22); otherwise they count 1..n.
        if(records != null && records.size() > 7){
        	text = (index * 2) + "";
        }else{
        	text = (index + 1 ) + "";
        }
        
        // Empty records get an outlined circle with white text; scored records get a filled white
        // circle with red text.
        if(records.get(index).mirrorScore.isEmputy){
        	circlePaint.setColor(Color.WHITE);
        	labelPaint.setColor(Color.WHITE);
        	circlePaint.setStyle(Paint.Style.STROKE);
        }else{
        	circlePaint.setColor(Color.WHITE);
        	labelPaint.setColor(Color.RED);
        	circlePaint.setStyle(Paint.Style.FILL);
        }
        canvas.drawCircle(boxRect.left + 10,baseline - 13, 25, circlePaint);
        canvas.drawText(text, labelRect.centerX(), baseline, labelPaint);
	}

	/**
	 * Needs labelPaint, so it can only run after setRecords. It switches the text alignment to
	 * LEFT, which drawHourLabel resets to CENTER on each call.
	 */
	public void drawTemperatureLabels(Canvas canvas, int offsetX) {
        labelPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(String.valueOf(maxTemperature) + "°", DeviceUtil.Dp2Px(getContext(), 6) + offsetX,
                upperLineY, labelPaint);
        canvas.drawText(String.valueOf(minTemperature) + "°", DeviceUtil.Dp2Px(getContext(), 6) + offsetX,
                lowerLineY, labelPaint);
	}
	
	/**
	 * 设置触摸点的位置
	 * 
	 * @param x
	 */
	public  void setTouchPosition(int x, int touchWidth){
		// Stored before indexForX runs, because computeTouchOffset divides by it; it must be
		// non-zero.
		this.touchWidth = touchWidth;
		this.touchX = x;
		selectedIndex = indexForX(x);
		invalidate();
	}

	/**
	 * 根据触摸点的X坐标决定索引
	 * 
	 * @param x
	 */
	private int indexForX(int x){
		// Slot boundaries start at 48 and step by 105 (153, 258, ... 1308); the first boundary
		// above finalX gives the index, and anything past the twelfth boundary maps to 11.
		int finalX = computeTouchOffset();
		int right = LEFT_MARGIN - 52;
		//选中宫格
		for(int i = 0; i < HOUR_COUNT; i++){
            right += BOX_WIDTH + SLOT_STEP;
            if(finalX < right) return i;
        }	    
		return 11;
	}

	/**
	 * 为方块位移做计算
	 */
	private int computeTouchOffset() {
        // Scales the touch to about 1155 px of bar space plus the margin. Example: touchX 540 of
        // width 1080 gives 137 + 440 + 100 = 677, which is below the 678 boundary, so index 5.
        int majorOffset = (touchX * 275) / touchWidth;
        int spread = (touchX * 880) / touchWidth;
        return majorOffset + spread + LEFT_MARGIN;
    }
}
