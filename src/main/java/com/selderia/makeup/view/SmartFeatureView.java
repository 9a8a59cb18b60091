/*
 * Draws a guide overlay for one makeup step. onDraw walks the step's animation entries in order
 * and paints each sprite by its kind: a dashed circle, a focus image, a straight dashed line with
 * optional ticks, a dashed path, or a filled point with an optional label. setStepEntry supplies
 * the entries and a scale, and must run before the view draws. That scale multiplies every parsed
 * coordinate and size. Coordinates arrive as comma-separated strings that are split and parsed
 * inside the draw loop. An entry whose strings do not split into two parts ends the whole pass, so
 * later entries are not drawn.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.selderia.common.graphics.PathUtil;
import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.MakeupFeatureStepEntry;
import com.selderia.makeup.beans.StepAnimationEntry;
import com.selderia.makeup.util.ConstantlyUtil;

import java.util.ArrayList;
import java.util.List;

public class SmartFeatureView extends View {
	
	private MakeupFeatureStepEntry stepEntry;
	private float scale;
	
	public SmartFeatureView(Context context) {
		super(context);
	}

	public SmartFeatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the step and scale; nothing here requests a redraw, so new entries appear on the
	 * next invalidate or layout pass.
	 */
	public void setStepEntry(MakeupFeatureStepEntry stepEntry, float scale) {
		this.stepEntry = stepEntry;
		this.scale = scale;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// One Paint serves every entry. Style, colour and stroke width are set again per entry,
		// and a point entry clears the dash effect an earlier entry set.
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setDither(true);
		
		// stepEntry is dereferenced without a null check, so setStepEntry has to be called before
		// the first draw.
		List<StepAnimationEntry> list = stepEntry.animations;
		int len = list.size();
		if(len == 0)
			return;
		
		for(int i = 0; i < len; i++) {
			StepAnimationEntry entry = list.get(i);
			// Stroke width comes straight from the sprite and is not multiplied by scale, unlike
			// coordinates and radii.
			p.setStrokeWidth(entry.sprite.stroke);
			
			// Type 7 draws a dashed ring of radius size*scale around the entry's point.
			if(entry.sprite.type == 7) {	//图形绘制:圆形
				
				p.setStyle(Paint.Style.STROKE);
				p.setColor(Color.parseColor(formatColor(entry.sprite.color)));
				
				if(entry.sprite.point == null)
					return;
				// The last character is dropped before splitting, so a point "120,300;" becomes
				// "120,300", giving x 120 and y 300, each then multiplied by scale.
				String str = entry.sprite.point.substring(0, entry.sprite.point.length() - 1);
				String[] pointsStr = str.split(",");
				if(pointsStr.length != 2)
					return;
				float cx = Float.parseFloat(pointsStr[0]) * scale;
				float cy = Float.parseFloat(pointsStr[1]) * scale;
				
				String[] dottedStr = entry.sprite.dotted.split(",");
				if(dottedStr.length != 2)
					return;
				float number1 = Float.parseFloat(dottedStr[0]);
				float number2 = Float.parseFloat(dottedStr[1]);
				// A dotted value "8,4" gives 8 px dashes alternating with 4 px gaps, starting at
				// phase 0.
				PathEffect effects = new DashPathEffect(new float[]{number1, number2, number1, number2}, 0);
				p.setPathEffect(effects); 
				
				canvas.drawCircle(cx, cy, entry.sprite.size * scale, p);
 
			} else if(entry.sprite.type == 8) {	//图片绘制
				if(entry.sprite.point == null)
					return;
				String str = entry.sprite.point.substring(0, entry.sprite.point.length() - 1);
				String[] pointsStr = str.split(",");
				if(pointsStr.length != 2)
					return;
				float cx = Float.parseFloat(pointsStr[0]) * scale;
				float cy = Float.parseFloat(pointsStr[1]) * scale;
				
				// The focus image is decoded from resources on every draw and stretched into a
				// square of side 2*size*scale centred on the point. For example, with point
				// (50,50), scale 2 and size 30, the square runs from 40,40 to 160,160.
				Bitmap focus= BitmapFactory.decodeResource(getResources(), R.mipmap.img_focus_camera);
				canvas.drawBitmap(focus, new Rect(0, 0, focus.getWidth(), focus.getHeight()), 
						new Rect((int)(cx - entry.sprite.size * scale), (int)(cy - entry.sprite.size * scale), (int)(cx + entry.sprite.size * scale), (int)(cy + entry.sprite.size * scale)), p);
			} else if(entry.sprite.line != null) {		//图形绘制:线条

				p.setStyle(Paint.Style.STROKE);
				p.setColor(Color.parseColor(formatColor(entry.sprite.color)));
				
				// The line string holds two points separated by a semicolon, "x1,y1;x2,y2"; only
				// the first two parts are read.
				String[] lineStr = entry.sprite.line.line.split(";");
				String[] beginPointStr = lineStr[0].split(",");
				if(beginPointStr.length != 2)
					return;
				float beginX = Float.parseFloat(beginPointStr[0]) * scale;
				float beginY = Float.parseFloat(beginPointStr[1]) * scale;
				
				String[] endPointStr = lineStr[1].split(",");
				if(endPointStr.length != 2)
					return;
				float endX = Float.parseFloat(endPointStr[0]) * scale;
				float endY = Float.parseFloat(endPointStr[1]) * scale;
				
				String[] dottedStr = entry.sprite.dotted.split(",");
				if(dottedStr.length != 2)
					return;
				float number1 = Float.parseFloat(dottedStr[0]);
				float number2 = Float.parseFloat(dottedStr[1]);
				PathEffect effects = new DashPathEffect(new float[]{number1, number2, number1, number2}, 0);
				p.setPathEffect(effects); 
				
				//二节贝塞尔曲线绘制
				Path path = new Path();
				path.moveTo(beginX, beginY);
				// The control point equals the start point, so the quadratic curve collapses to a
				// straight segment from begin to end.
				path.quadTo(beginX, beginY, endX, endY);
				canvas.drawPath(path, p);
				
				//绘制刻度
				if(entry.sprite.hasScale) {
					p.setColor(Color.parseColor(formatColor(entry.sprite.color)));
					// Each semicolon-separated tick point gets a vertical mark 100 px tall centred
					// on it; the ±50 offset is not scaled. The loop variable shadows the scale
					// field, which is why the field is read as this.scale.
					String[] scaleStr = entry.sprite.line.points.split(";");
					for(String scale : scaleStr) {
						String[] coorStr = scale.split(",");
						if(coorStr.length != 2)
							return;
						float scaleX = Float.parseFloat(coorStr[0]) * this.scale;
						float scaleY = Float.parseFloat(coorStr[1]) * this.scale;
						canvas.drawLine(scaleX, scaleY - 50, scaleX, scaleY + 50, p);
					}
				}
				
			} else if(entry.sprite.path != null) {	//图形绘制:路径
				p.setStyle(Paint.Style.STROKE);
				p.setColor(Color.parseColor(formatColor(entry.sprite.color)));
				
				Path tempPath;
				// With zero offsets, transformPoints only multiplies each parsed point by scale.
				List<PointF> pointList = transformPoints(entry.sprite.path, 0, 0, scale);
				// A path needs at least two points; fewer ends the pass.
				if(ListUtil.size(pointList) <= 1)
					return;
				if(entry.sprite.closed)
					tempPath = PathUtil.buildClosedPath(pointList);//闭合路径
				else
					tempPath = PathUtil.buildPath(pointList, false); //非闭合路径
				
				String[] dottedStr = entry.sprite.dotted.split(",");
				if(dottedStr.length != 2)
					return;
				float number1 = Float.parseFloat(dottedStr[0]);
				float number2 = Float.parseFloat(dottedStr[1]);
				PathEffect effects = new DashPathEffect(new float[]{number1, number2, number1, number2}, 0);
				p.setPathEffect(effects); 
				canvas.drawPath(tempPath, p);
				
			} else {	//点绘制
				p.setStyle(Paint.Style.FILL);
				// Clears any dash effect a previous circle, line or path entry left on the shared
				// Paint, so points and labels draw solid.
				p.setPathEffect(null);
				p.setColor(Color.parseColor(formatColor(entry.sprite.color)));
				
				if(entry.sprite.point == null)
					return;
				String str = entry.sprite.point.substring(0, entry.sprite.point.length() - 1);
				String[] pointsStr = str.split(",");
				if(pointsStr.length != 2)
					return;
				float cx = Float.parseFloat(pointsStr[0]) * scale;
				float cy = Float.parseFloat(pointsStr[1]) * scale;
				if(entry.sprite.showText) {
					p.setTextSize(40); //设置字体大小
					Paint.FontMetrics metrics = p.getFontMetrics();
					float tempHeight = (metrics.bottom - metrics.top);
					// baseLine centres the text vertically on cy. If top were -40 and bottom 10,
					// the height is 50 and baseLine is cy + 25 - 10 = cy + 15, so glyphs span cy -
					// 25 to cy + 25.
					float baseLine = (metrics.bottom - metrics.top) / 2 - metrics.bottom + cy;
					float width = p.measureText(entry.sprite.text);
					if(!entry.sprite.showPoint) {//绘制文字，不显示点
						// Without a point, the text is centred horizontally on cx, and its
						// baseline sits half a line height above cy.
						canvas.drawText(entry.sprite.text, cx - width / 2, cy - tempHeight / 2, p);
					} else {
						
						//方向（0:右，1:上，2:下，3:左）
						if(entry.sprite.direction == 1) {//上：画线+文字+点
							
							canvas.drawText(entry.sprite.text, cx - width / 2, cy - 120, p);//绘制文字
							canvas.drawLine(cx, cy, cx, cy - 100, p);	//绘制线
						} else if(entry.sprite.direction == 2) {//下
							canvas.drawText(entry.sprite.text, cx - width / 2, cy + 120, p);//绘制文字
							canvas.drawLine(cx, cy, cx, cy + 100, p);	//绘制线
						} else if(entry.sprite.direction == 3) {//左
							canvas.drawText(entry.sprite.text, cx - width - 120, baseLine, p);//绘制文字
							canvas.drawLine(cx, cy, cx - 100, cy, p);	//绘制线
						} else {//右
							canvas.drawText(entry.sprite.text, cx + 120, baseLine, p);//绘制文字
							canvas.drawLine(cx, cy, cx + 100, cy, p);	//绘制线
						}
						// A translucent halo of twice the radius is drawn first. Alpha then
						// returns to opaque for the inner dot at radius*scale.
						p.setAlpha(100);
						canvas.drawCircle(cx, cy, entry.sprite.radius * scale * 2, p);	//绘制点
						p.setAlpha(0xff);
						canvas.drawCircle(cx, cy, entry.sprite.radius * scale, p);
					}
				} else if(entry.sprite.showPoint && !entry.sprite.showText) {
					canvas.drawCircle(cx, cy, entry.sprite.radius * scale, p);	//绘制点
				}
			}
		}
	}
	
	/**
	 * Parses the string through PathUtil.parsePoints and maps each point to ((x + dx) * s, (y +
	 * dy) * s) in a new list. It returns null when ListUtil.isEmpty reports no parsed points.
	 */
	public List<PointF> transformPoints(String str, float dx, float dy, float s) {
		List<PointF> pointList = PathUtil.parsePoints(str);
		List<PointF> list = null;
		if(!ListUtil.isEmpty(pointList)) {		
			list = new ArrayList<PointF>(pointList.size());
			for(PointF point : pointList)
				list.add(new PointF((point.x - 0 + dx) * s, (point.y - 0 + dy) * s));			
		}
		return list;
	};
	
	/**
	 * Builds an opaque colour string. For example, 0x12AB34 formats as "12ab34", passes through
	 * ConstantlyUtil.doGetUpper and gets the "#FF" alpha prefix. Values above 0xFFFFFF format to
	 * more than six digits here.
	 */
	private String formatColor(int colorInt) {
        return "#FF" + ConstantlyUtil.doGetUpper(String.format("%06x", colorInt));
    }
}
