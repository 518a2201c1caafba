/*
 * Draws a four-digit captcha into one bitmap kept across calls: white background, two grey lines,
 * then black digits centred. The bitmap and painter are created on the first call, sized by
 * ScreenMetrics density, and each later call redraws over that same bitmap and replaces the stored
 * code. The returned Bitmap and getCode therefore reflect only the most recent call.
 */
package cn.ixreren.android.client.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;

import java.util.Random;

/**
 * 验证码生成器
 * @see <p>
 *      <b>功能描述：</b>生成一系列的处理验证码
 *      </p>
 */
public final class CaptchaGenerator {
	/** 绘制的验证码的文字 */
	private static StringBuilder code;
	/** 画的那个bitmap */
	private static Bitmap bitmap;
	/** 画笔 */
	private static CanvasPainter painter;

	/**
	 * 创建验证码图片
	 * @return 图片对象
	 */
	public static Bitmap generateImage() {
		int width, height;
		// 宽度是固定的
		if (bitmap == null) {
			// 60 by 36 density units, so density 2 gives 120 by 72 pixels; later density changes
			// don't resize the existing bitmap.
			bitmap = Bitmap.createBitmap((int) (60 * ScreenMetrics.getDensity()), (int) (36 * ScreenMetrics.getDensity()), Config.ARGB_8888);
		}
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		// 创建画图对象
		if (painter == null) {
			painter = new CanvasPainter(bitmap);
		}
		// 绘制白色背景矩形
		painter.setColor(Color.WHITE);
		painter.fillRect(width, height);
		// 随机画几条线
		painter.setColor(Color.GRAY);
		int x1, x2, y1, y2;// 四个点的坐标
		Random random = new Random();
		for (int i = 0; i < 2; i++) {
			// Each line starts in the top-left 10 by 10 pixels and ends anywhere in the bitmap.
			x1 = random.nextInt(10);
			x2 = random.nextInt(width);
			y1 = random.nextInt(10);
			y2 = random.nextInt(height);
			painter.drawLine(x1, y1, x2, y2);
		}
		// 画上提示文字
		painter.setColor(Color.BLACK);
		// 设置字号大小
		TextMeasure textMeasure = TextMeasure.create();
		textMeasure.paint.setTextSize(20 * ScreenMetrics.getDensity());
		painter.setTextStyle(textMeasure);
		//产生验证文字并展示出来
		code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			char c = randomDigit();
			code.append(c);
		}
		painter.drawText(code.toString(), width / 2, height / 2);
		return bitmap;
	}

	/**
	 * 得到真实的验证码
	 * @return 验证码
	 */
	public static String getCode() {
		// Empty until generateImage has run once.
		return code == null ? "" : code.toString();
	}

	/**
	 * 得到一个随机的验证码数字字符, 属于简单方式随机
	 * @return 生成的验证码字符
	 */
	private static char randomDigit() {
		int ch;
		Random random = new Random();
		while (true) {
			// Values 0 to 254 are drawn until one falls in the ASCII digit range '0' to '9'.
			ch = random.nextInt(0xFF);
			if (ch >= 0x30 && ch <= 0x39) {
				return (char) ch;
			}
			random.nextInt(0xFF);
		}
	}
}
