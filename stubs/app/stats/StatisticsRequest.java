package app.stats;

import android.content.Context;

import app.net.callback.RequestCallback;
import app.util.log.Logger;

/**
 * Stand-in for the ad push service's statistics request. The statistics server is not rebuilt:
 * postRequest logs the action and resource id, and a given callback hears that nothing was sent.
 */
public class StatisticsRequest
{
	private RequestCallback<?> callback;
	
	private String action;
	
	private String resId;
	
	public StatisticsRequest(Context context, RequestCallback<?> callback)
	{
		this.callback = callback;
	}
	
	public StatisticsRequest setAction(String action)
	{
		this.action = action;
		return this;
	}
	
	public StatisticsRequest setResId(String resId)
	{
		this.resId = resId;
		return this;
	}
	
	public void postRequest()
	{
		Logger.i("statistics " + action + " " + resId);
		if (callback != null)
		{
			callback.onStart();
			callback.onFailure(-1, "no statistics server");
			callback.onFinish();
		}
	}
}
