/*
 * Counts ticks, one per call to run. start(cdTime) arms a countdown of cdTime*20 ticks, so 1.2 s
 * is 24 ticks, and isCD stays false until the count reaches that number. start() with maxTime 0
 * counts freely.
 */
package android.qjsg.ayx.time;

public class Timer {
	
	public boolean isCD = true;		//是否冷却完成(默认完成)
	
	public boolean isRun;		//是否启动
	
	public long maxTime;		//最大值
	
	public long time;		//当前计时(默认0)
	
	public boolean isFree;		//计时器是否用完;
	
	public Timer() {
		
	}
	
	/**
	 * 启动(自由增长)
	 */
	public void start(){
		isRun = true;
	}
	
	/**
	 * 启动(最大值模式)
	 * @param cdTime float型;为时多久(单位秒);
	 */
	public void start(float cdTime){
		isRun = true;
		maxTime = (long)(cdTime*10*2);
		time = 0;
		isCD = false;
	}
	
	public void setMax(float cdTime){
		maxTime = (long)(cdTime*10*2);
		isCD = true;
	}
	
	/**
	 * 重启(无视CD)
	 */
	public void restart(){
		isRun = true;
		time =0;
		isCD = false;
	}
	
	/**
	 * 是否冷却完成
	 */
	public boolean isCD(){
		return isCD;
	}
	
	/**
	 * 主循环
	 */
	public void run(){
		if(isRun){
			time++;		
			// A maxTime of 0 means free counting, so the timer never stops on its own.
			if(maxTime!=0)
			if(time == maxTime){
				isRun=false;
				isCD=true;
			}
		}
	}
	
	/**
	 * 重置
	 */
	public void reset(){
		isRun=false;
		time=0;
	}
	
	/**
	 * 获得当前计时int型数值
	 */
	public int getTime(){
		return (int)time;
	}
	
	/**
	 * 获得当前计时String格式
	 */
	public String getStrTime(){
		return formatTime(time);
	}
	
	/**
	 * 返回String型时间
	 * @param time 计时数值
	 */
	public String formatTime(long time) {		
		// Treats time as hundredths, so 6125 gives 00:01:01:25.
		long ms = time;
		long s = ms / 100;
		long m = s / 60;
		long h = m / 60;
		String cs = format(ms, 100);		
		String ss = format(s, 60);
		String mm = format(m, 60);
		String hh = format(h, 100);
		String show = hh + ":" + mm + ":" + ss+":" + cs;
		return show;
	} 

	public String format(long time, int num) {
		// Pads values below 10 with a leading zero.
		return time % num < 10 ? "0" + (time % num) : "" + (time % num);
	}
}
