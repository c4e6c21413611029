package android.qjsg.ayx.time;

public class TimerThread implements Runnable{
	/**
	 * true means running. pauseThread sets it false.
	 */
	public static boolean isPause = true;
	public static void pauseThread() {
		isPause = false;
	}
	public static void restartThread() {
		isPause = true;
	}
	public TimerFactory timerFactory = new TimerFactory();
	/**
	 * 判断游戏是否关闭
	 */
	public boolean isRun = true;
	

	public TimerThread(){
		new Thread(this).start();
	}

	@Override
	public void run() {
		long timeold = 0;
		while (isRun) {
			if(!isPause) continue;
			long timenow = System.currentTimeMillis();
			// Ticks every 50ms; otherwise sleeps 50 minus elapsed, e.g. 30ms after 20ms. The
			// first pass ticks at once, since timeold starts at 0.
			if (timenow >= timeold + 1 * 50) { //1秒循环20次
			timeold = timenow;
			timerFactory.run();
		}else
		try {
		Thread.sleep(50 + timeold - timenow);
		} catch (InterruptedException e) {}		
		}
	}
}
