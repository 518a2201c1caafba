/*
 * Wraps the anti-aliased Paint that CanvasPainter draws text with; getTextSize truncates its float
 * size to int.
 */
package cn.ixreren.android.client.util;

import android.graphics.Paint;

// 封装绘制文字所用的画笔，可获取字体大小
public final class TextMeasure {
	Paint paint;

	private TextMeasure() {
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public static TextMeasure create() {
		TextMeasure tm = new TextMeasure();

		return tm;
	}

	public final int getTextSize() {
		return (int) paint.getTextSize();
	}
}
