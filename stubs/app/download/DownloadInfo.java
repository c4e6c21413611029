package app.download;

/**
 * Stand-in for the ad push service's download record (the service is not rebuilt). state: 1
 * queued, 3 or 5 downloaded, 4 waiting for Wi-Fi; a blank record has no url and state 0.
 */
public class DownloadInfo
{
	public String url;
	
	public String iconUrl;
	
	public String pkgName;
	
	public String apkName;
	
	public String savePath;
	
	public String pushId;
	
	public String downFrom;
	
	public long currentBytes;
	
	public long totalBytes;
	
	public int state;
	
	public int tryCount;
}
