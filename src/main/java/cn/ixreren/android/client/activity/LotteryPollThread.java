/*
 * Posts message 16 to the home handler, then sleeps 3.5 seconds, for as long as home.running is
 * true.
 */
package cn.ixreren.android.client.activity;

/**
 * 数据轮询线程
 */
final class LotteryPollThread extends Thread {

	/** 外部主activity */
	final LotteryHome home;

	/**
	 * 默认构造方法
	 * 
	 * @param home 外部主activity
	 */
	LotteryPollThread(LotteryHome home) {
		super();
		this.home = home;
	}

	/**
	 * 线程的实体部分
	 */
	@Override
	public final void run() {
		while (home.running) {
			home.handler.sendEmptyMessage(16);
			try {
				Thread.sleep(3500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
