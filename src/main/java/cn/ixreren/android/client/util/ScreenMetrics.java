package cn.ixreren.android.client.util;

/**
 * @see <p>
 *      <b>功能描述：</b>屏幕相关的参数管理
 *      </p>
 */
public final class ScreenMetrics {
	/** 密度参数变量 */
	private static float density = 1;
	/** 宽度 */
	private static int width = 0;
	/** 高度 */
	private static int height = 0;
	/** 是否横屏 */
	private static boolean landscape = false;

	/**
	 * 设置度量参数
	 * @param width 宽度
	 * @param height 高度
	 * @param density 密度参数
	 */
	public static void setMetrics(int width, int height, float density) {
		// Until this is called the density is 1 and the size is 0x0. The captcha size depends on
		// the density at its first use.
		ScreenMetrics.density = density;
		ScreenMetrics.width = width;
		ScreenMetrics.height = height;
		// Equal width and height count as portrait.
		landscape = width > height;
	}

	/**
	 * 得到密度参数
	 * @return 密度参数
	 */
	public static float getDensity() {
		return density;
	}

	public static int getWidth() {
		return width;
	}

	/**
	 * 得到高度
	 * @return 高度
	 */
	public static int getHeight() {
		return height;
	}

}
