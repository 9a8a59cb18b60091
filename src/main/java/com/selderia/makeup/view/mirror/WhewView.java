/*
 * Draws an expanding ripple of circles at the view's centre. Each ring is an alpha and a radius
 * kept as strings in two parallel lists. While started, every frame fades each ring by 1 and grows
 * its radius by 1, adds a ring once the newest reaches radius 20, and drops the oldest when three
 * exist. The result is that a ring grows to about 40 px before it disappears.
 */
package com.selderia.makeup.view.mirror;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WhewView extends View{

	private Paint paint;
	private int arg = 100;

	private boolean isStart = false;

	private List<String> alphaList = new ArrayList<String>();
	private List<String> byeList = new ArrayList<String>();
	public WhewView(Context context) {
		super(context);
		init();
	}

	public WhewView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public WhewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		paint = new Paint();
		// White with zero alpha; onDraw overwrites the alpha for each ring before drawing it.
		paint.setColor(0x00ffffff);

		alphaList.add("255");
		byeList.add("0");

	}


	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);


		setBackgroundColor(Color.TRANSPARENT);


		for(int i = 0; i < alphaList.size(); i ++){

			int alpha = Integer.parseInt(alphaList.get(i));
			int bye = Integer.parseInt(byeList.get(i));

			paint.setAlpha(alpha);
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, bye + 3, paint);
			if(isStart && alpha > 0 && bye < arg){
				alphaList.set(i, "" + (alpha - 1));
				byeList.set(i, "" + (bye+ 1));
			}
		}

		// arg / 5 = 20, so a new ring starts every 20 frames.
		if(isStart && Integer.parseInt(byeList.get(byeList.size() - 1)) == (arg / 5)){
			alphaList.add("255");
			byeList.add("0");
		}

		if(isStart && byeList.size() == 3){
			byeList.remove(0);
			alphaList.remove(0);
		}

		// Invalidating from onDraw schedules the next frame, so the view keeps redrawing even
		// after stop; stop only freezes the ring values.
		invalidate();
	}


	public void start(){
		isStart = true;
	}

	public void stop(){
		isStart = false;
	}

	public boolean isRunning(){

		return isStart;
	}
}
