package app.manager;

import android.content.Context;

import java.io.File;

import app.db.dao.DownloadDao;
import app.download.DownloadInfo;

/**
 * Stand-in for the ad push service's download manager (the service is not rebuilt). A task is
 * recorded as queued (state 1); nothing is downloaded.
 */
public class DownloadManager
{
	private static DownloadManager inst;
	
	private Context context;
	
	public static synchronized DownloadManager getInst(Context context)
	{
		if (inst == null)
		{
			inst = new DownloadManager();
		}
		inst.context = context.getApplicationContext();
		return inst;
	}
	
	public void addDownloadTaskAll(DownloadInfo bean)
	{
		bean.state = 1;
		DownloadDao.updateDownload(context, bean);
	}
	
	/** The APK's path in the app's own files. */
	public static String getDownloadPath(Context context, String apkName)
	{
		return new File(new File(context.getFilesDir(), "download"), apkName + ".apk").getPath();
	}
}
