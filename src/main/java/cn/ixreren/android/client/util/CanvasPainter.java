/*
 * Draws onto a Bitmap through a Canvas that only the Bitmap constructor creates, so the
 * no-argument constructor leaves drawing calls without a canvas. One shared anti-aliased Paint
 * holds the colour that setColor sets and that fillRect and drawLine use. Text is drawn with a
 * separate TextMeasure paint, and drawText copies the current colour into it before drawing text
 * centred on a point.
 */
package cn.ixreren.android.client.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public final class CanvasPainter {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Rect tempRect1 = new Rect(), tempRect2 = new Rect(), tempRect3 = new Rect();

	private Path path = new Path();

	private TextMeasure textStyle = TextMeasure.create();

	private float textX, textY;

	private RectF rect = new RectF();

	private Canvas canvas;

	/**
	 * Added to fillRect's corners only; nothing here changes them from 0, so rectangles start at
	 * the canvas origin.
	 */
	private int offsetX = 0, offsetY = 0;

	public CanvasPainter() {
		paint.setAntiAlias(true);
	}

	/**
	 * 得到一个画图实例， 使用给定的bitmap
	 * @param bmp
	 */
	public CanvasPainter(Bitmap bmp) {
		this();
		canvas = new Canvas(bmp);
	}

	public final void setColor(int color) {
		// 以下的如果和alpha前面的8个为都为0 表示是没有设置颜色的
		if ((color & 0xFF000000) == 0) {
			color |= 0xFF000000;
		}
		paint.setColor(color);
	}

	public final void fillRect(int width, int height) {
		// 保存原来的一些画图的数据
		Style style = paint.getStyle();
		paint.setStyle(Style.FILL);
		rect.set(0 + offsetX, 0 + offsetY, width + offsetX, height + offsetY);
		canvas.drawRect(rect, paint);
		// 恢复原有的设置
		paint.setStyle(style);
	}

	public final void drawLine(int startX, int startY, int stopX, int stopY) {
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	public final void setTextStyle(TextMeasure tm) {
		if (tm == null) {
			// A null style is replaced by a fresh default paint, so drawText always has one.
			tm = TextMeasure.create();
		}
		this.textStyle = tm;
	}

	/**
	 * 以给定坐标为中心画出指定的文字
	 * @param text
	 * @param x
	 * @param y
	 */
	public final void drawText(String text, int x, int y) {
		char[] charsTemp = text.toCharArray();
		int length = charsTemp.length;
		// drawText方法里指的x,y都是底部的值和居中的那个那个值比较好定位,  因此要重新的计算一下
		this.textX = x;
		// The baseline moves down by half the text size and the start moves left by half the
		// measured width: size 20 and width 40 at (30, 18) draws from (10, 28).
		this.textY = y;
		FontMetrics fontMetrics = this.textStyle.paint.getFontMetrics();
		// 文字底端y坐标
		float bottom = fontMetrics.bottom;
		float top = fontMetrics.top;
		// 这个文字的高度
		int textSize = this.textStyle.getTextSize();
		// 重新计算起点y坐标值
		textY = textY + ((int) (textStyle.getTextSize() / 2));
		// 重新计算起点X坐标
		textX = textX - ((int) this.textStyle.paint.measureText(charsTemp, 0, length) / 2);
		// The text paint keeps its own size but takes the colour last set with setColor.
		this.textStyle.paint.setColor(paint.getColor());
		canvas.drawText(text, textX, textY, this.textStyle.paint);
	}

}
