/*
 * Base callback with empty hooks for a request's start, success, failure and finish; subclasses
 * override the ones they need.
 */
package app.net.callback;

/**
 * 请求回调
 * 
 * @param <T> 结果数据类型
 */
public class RequestCallback<T>
{
	public void onStart()
	{
	}
	
	public void onSuccess(T resultData)
	{
	}
	
	public void onFailure(int state, String errMsg)
	{
	}
	
	public void onFinish()
	{
	}
}
