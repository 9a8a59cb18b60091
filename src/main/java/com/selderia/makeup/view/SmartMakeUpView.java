/*
 * Draws a guide overlay for a list of animation entries, which setAnimations supplies together
 * with a scale that multiplies every parsed coordinate and size. Each sprite is dispatched by
 * kind: dashed circle, focus image, straight dashed line with optional ticks, dashed path, or
 * point. Points are always grey, with 33 px text taken from focusedText. A point shown without its
 * dot becomes a label of marker, arrow and stretched background bitmaps placed beside it. The four
 * decoration bitmaps are decoded at the start of each draw and shared by every entry. An entry
 * whose strings do not split into two parts stops the pass, so later entries are not drawn.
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
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selderia.common.graphics.PathUtil;
import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.StepAnimationEntry;
import com.selderia.makeup.util.ConstantlyUtil;
import com.selderia.makeup.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartMakeUpView extends View {

	private List<StepAnimationEntry> animations;
	private float scale;
	/**
	 * Set by both constructors. DimenUtils.dp2px receives it while labels are
	 * drawn.
	 */
	private Context context;
	
	public SmartMakeUpView(Context context) {
		super(context);
		this.context = context;
	}

	public SmartMakeUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Only stores the list reference and scale; a separate invalidate is needed for the view to
	 * redraw.
	 */
	public void setAnimations(List<StepAnimationEntry> animations, float scale) {
		this.animations = animations;
		this.scale = scale;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// One Paint serves every entry. A point entry clears the dash effect an earlier entry
		// set.
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setDither(true);
		
		// A null or empty list draws nothing.
		if(animations == null || animations.size() == 0)
			return;
		
		int len = animations.size();
		
		if(len == 0)
			return;
		
		//装饰图片
		Bitmap pointPic = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_label); 
		// Decoded on every onDraw, before the loop, and reused by each point label in the same
		// pass.
		Bitmap leftPoint = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_left); 
		Bitmap rightPoint = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_right); 
		Bitmap rectPic = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_rectangle );
		
		for(int i = 0; i < len; i++) {
			StepAnimationEntry entry = animations.get(i);
			// Stroke width is taken unscaled from the sprite.
			p.setStrokeWidth(entry.sprite.stroke);
			
			if(entry.sprite.type == 7) {	//图形绘制:圆形
				
				p.setStyle(Paint.Style.STROKE);
				// formatColor masks off the top byte, so only the RGB part of sprite.color matters
				// and the result is always opaque.
				p.setColor(Color.parseColor(formatColor(entry.sprite.color)));
				
				if(entry.sprite.point == null)
					return;
				// The trailing character is dropped before splitting, so "120,300;" yields 120 and
				// 300, each then multiplied by scale.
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
				// A dotted value "8,4" alternates 8 px dashes with 4 px gaps from phase 0.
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
				
				// The focus image is stretched into a square of side 2*size*scale centred on the
				// scaled point. For example, with point (50,50), scale 2 and size 30, the square
				// spans 40,40 to 160,160.
				Bitmap focus= BitmapFactory.decodeResource(getResources(), R.mipmap.img_focus_camera);
				canvas.drawBitmap(focus, new Rect(0, 0, focus.getWidth(), focus.getHeight()), 
						new Rect((int)(cx - entry.sprite.size * scale), (int)(cy - entry.sprite.size * scale), (int)(cx + entry.sprite.size * scale), (int)(cy + entry.sprite.size * scale)), p);
			} else if(entry.sprite.line != null) {		//图形绘制:线条

				p.setStyle(Paint.Style.STROKE);
				p.setColor(Color.parseColor(formatColor(entry.sprite.color)));
				
				// The line string is "x1,y1;x2,y2": the first part is the start and the second the
				// end.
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
				// The control point equals the start point, so the curve is a straight segment.
				path.quadTo(beginX, beginY, endX, endY);
				canvas.drawPath(path, p);
				
				//绘制刻度
				if(entry.sprite.hasScale) {
					p.setColor(Color.parseColor(formatColor(entry.sprite.color)));
					// Each tick point gets a vertical mark 100 px tall centred on it, with the ±50
					// offset unscaled. The loop variable shadows the scale field, hence this.scale
					// below.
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
				List<PointF> pointList = transformPoints(entry.sprite.path, 0, 0, scale);
				// A path with fewer than two points ends the pass.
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
				// Removes any dash effect an earlier entry left on the shared Paint.
				p.setPathEffect(null);
				// Point entries ignore sprite.color and always use this grey.
				p.setColor(Color.parseColor("#666666"));
				
				if(entry.sprite.point == null)
					return;
				String str = entry.sprite.point.substring(0, entry.sprite.point.length() - 1);
				String[] pointsStr = str.split(",");
				if(pointsStr.length != 2)
					return;
				float cx = Float.parseFloat(pointsStr[0]) * scale;
				float cy = Float.parseFloat(pointsStr[1]) * scale;
				
				//设置字体大小
				p.setTextSize(33);
				Paint.FontMetrics metrics = p.getFontMetrics();
				float tempHeight = (metrics.bottom - metrics.top);
				// baseLine centres the text on cy. If top were -40 and bottom 10, baseLine is cy +
				// 25 - 10 = cy + 15.
				float baseLine = (metrics.bottom - metrics.top) / 2 - metrics.bottom + cy;
				float width = p.measureText(entry.sprite.focusedText);
				if(!entry.sprite.showPoint) {//绘制文字，不显示点
					Rect pointRect = new Rect(0, 0, pointPic.getWidth(), pointPic.getHeight());
					Rect recPoint = new Rect((int)(cx - width / 2), (int)(cy - tempHeight / 2), 0, 0);
					// The 1 dp padding insets the arrow and the background vertically from the
					// marker's top and bottom edges.
					int padding = DimenUtils.dp2px(context, (float) 1.0);
					// The source rectangle takes the rounded measured text width and line height
					// from the background bitmap.
					Rect rectPicSrc = new Rect();
					rectPicSrc.left = 0;
					rectPicSrc.top = 0;
					rectPicSrc.right = Math.round(width);
					rectPicSrc.bottom = Math.round(tempHeight);
					
					RectF leftRect = new RectF();
					// For the left label, the background's right edge sits at cx minus half the
					// marker width, the arrow width and 6 dp, and the background spans the text
					// width leftward. With cx 200, marker 40, arrow 10, 6 dp as 18 px and text 60
					// wide, it runs from 92 to 152.
					leftRect.left = cx - pointPic.getWidth() / 2 - rightPoint.getWidth() - Math.round(width) - DimenUtils.dp2px(context, (float) 6);
					leftRect.top = cy - pointPic.getHeight() / 2 + padding;
					leftRect.right = cx - pointPic.getWidth() / 2 - rightPoint.getWidth() - DimenUtils.dp2px(context, (float) 6);
					leftRect.bottom = cy + pointPic.getHeight() / 2 - padding;
					
					RectF rightRect = new RectF();
					// The right label mirrors the left one. With the same numbers, the arrow sits
					// at 238 to 248 and the background runs from 248 to 308.
					rightRect.left = cx + pointPic.getWidth() / 2 + leftPoint.getWidth() + DimenUtils.dp2px(context, (float) 6);
					rightRect.top = cy - pointPic.getHeight() / 2 + padding;
					rightRect.right = cx + pointPic.getWidth() / 2 + leftPoint.getWidth() + Math.round(width) + DimenUtils.dp2px(context, (float) 6);
					rightRect.bottom = cy + pointPic.getHeight() / 2 - padding;
					
					//方向（0:右，1:上，2:下，3:左）
					if(entry.sprite.direction == 3) {
						canvas.drawBitmap(pointPic, cx - pointPic.getWidth() / 2, cy - pointPic.getHeight() / 2, p);
						canvas.drawBitmap(rightPoint, cx - pointPic.getWidth() / 2 - rightPoint.getWidth() - DimenUtils.dp2px(context, (float) 6), cy - pointPic.getHeight() / 2 + padding, p);
						// The background is drawn with a null paint, so it ignores the grey colour
						// set on p.
						canvas.drawBitmap(rectPic, rectPicSrc, leftRect, null);
						// The text starts at leftRect.left, 92 in the example, on the centred
						// baseline, so it lies over the background.
						canvas.drawText(entry.sprite.focusedText, cx - pointPic.getWidth() / 2 - Math.round(width) - rightPoint.getWidth() - DimenUtils.dp2px(context, (float) 6), baseLine, p);
					} else {
						canvas.drawBitmap(pointPic, cx - pointPic.getWidth() / 2, cy - pointPic.getHeight() / 2, p);
						canvas.drawBitmap(leftPoint, cx + pointPic.getWidth() / 2 + DimenUtils.dp2px(context, (float) 6), cy - pointPic.getHeight() / 2 + padding, p);
						canvas.drawBitmap(rectPic, rectPicSrc, rightRect, null);
						// For an even marker width, cx minus half the marker plus the whole marker
						// equals cx plus half the marker, so the text starts at rightRect.left,
						// 248 in the example.
						canvas.drawText(entry.sprite.focusedText, cx - pointPic.getWidth() / 2 + pointPic.getWidth() + leftPoint.getWidth() + DimenUtils.dp2px(context, (float) 6), baseLine, p);
					}
				} else {
					//方向（0:右，1:上，2:下，3:左）
					if(entry.sprite.direction == 1) {//上：画线+文字+点
						
						canvas.drawText(entry.sprite.focusedText, cx - width / 2, cy - 120, p);//绘制文字
						canvas.drawLine(cx, cy, cx, cy - 100, p);	//绘制线
					} else if(entry.sprite.direction == 2) {//下
						canvas.drawText(entry.sprite.focusedText, cx - width / 2, cy + 120, p);//绘制文字
						canvas.drawLine(cx, cy, cx, cy + 100, p);	//绘制线
					} else if(entry.sprite.direction == 3) {//左
						canvas.drawText(entry.sprite.focusedText, cx - width - 120, baseLine, p);//绘制文字
						canvas.drawLine(cx, cy, cx - 100, cy, p);	//绘制线
					} else {//右
						canvas.drawText(entry.sprite.focusedText, cx + 120, baseLine, p);//绘制文字
						canvas.drawLine(cx, cy, cx + 100, cy, p);	//绘制线
					}
					// A translucent halo of twice the radius is drawn under an opaque dot;
					// restoring alpha to 0xff makes the inner dot solid.
					p.setAlpha(100);
					canvas.drawCircle(cx, cy, entry.sprite.radius * scale * 2, p);	//绘制点
					p.setAlpha(0xff);
					canvas.drawCircle(cx, cy, entry.sprite.radius * scale, p);
				}
			}
		}
	}
	
	/**
	 * Parses through PathUtil.parsePoints and maps each point to ((x + dx) * s, (y + dy) * s). It
	 * returns null when ListUtil.isEmpty reports no points.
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
	
	private String formatColor(int colorInt) {
        // For example, 0x80123456 masked with 0xFFFFFF is 0x123456. That formats as "123456",
        // passes through ConstantlyUtil.doGetUpper and gets "#FF", and the mask guarantees exactly
        // six digits.
        return "#FF" + ConstantlyUtil.doGetUpper(String.format("%06x", colorInt & 0xFFFFFF));
    }
}
