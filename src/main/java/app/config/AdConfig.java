/*
 * Holds the string keys for an ad's display interval and show duration.
 */
package app.config;

public class AdConfig
{
	
	/**
	 * 展示间隔时间
	 */
	public static final String INTERVAL_TIME = "interval_time";
	
	/**
	 * 展示时间
	 */
	public static final String SHOW_TIME = "show_time";
}
