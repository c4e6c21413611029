/*
 * Handles taps on download notifications. It collapses the status bar, then takes one path chosen
 * by the intent extras: a save path installs that APK, a push bean either opens an external link
 * or starts or resumes its download, and a bare re-download url restarts a stored record. Every
 * download start goes through addDownloadTaskAll, which queues work only on Wi-Fi and otherwise
 * saves the record with state 4 through DownloadDao. Statistics requests count clicks and
 * downloads per push id.
 */
package app.download.receiver;

import app.net.util.NetworkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import app.util.log.Logger;

import app.manager.DownloadManager;

import app.service.push.notify.PushNotifier;

import app.download.DownloadInfo;

import app.system.StatusBarUtils;

import app.push.bean.AppPushBean;

import app.db.dao.DownloadDao;

import app.stats.StatisticsRequest;

public class DownloadClickReceiver extends BroadcastReceiver
{
	public static final String DATA = "data";
	
	public static final String SAVE_PATH = "save_path";
	
	public static final String RE_DOWNLOAD = "re_download";
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.i("ClickImageReceiver------------------------------------");
		StatusBarUtils.collapseStatusBar(context);
		String action = intent.getAction();
		// Only intents whose action is this class's full name are handled; any other action is
		// ignored.
		if (action.equals(DownloadClickReceiver.class.getName()))
		{
			AppPushBean appBean = intent.getParcelableExtra(DATA);
			String savePath = intent.getStringExtra(SAVE_PATH);
			String url = intent.getStringExtra(RE_DOWNLOAD);
			// The extras are checked in order: a non-empty save path wins over a push bean, which
			// wins over a re-download url.
			if (!TextUtils.isEmpty(savePath))
			{
				installApp(context, savePath);
			}
			else if (appBean != null)
			{
				addCrackGamePushCount(context, appBean.pushId);
				if ("linked".equals(appBean.resourceType))
				{// 外链
					try
					{
						// The link comes from resourceTitle; clearing the component and selector
						// leaves resolution to the browsable category instead of a target named in
						// the URI.
						Intent url_intent = Intent.parseUri(appBean.resourceTitle, 0);
						url_intent.addCategory(Intent.CATEGORY_BROWSABLE);
						url_intent.setComponent(null);
						url_intent.setSelector(null);
						url_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(url_intent);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					addDownloadPushCount(context, appBean.pushId);
					DownloadInfo bean = DownloadDao.hasDownloadByUrl(context, appBean.downloadUrl);
					// When the stored state is 3 or 5 and the file still exists, the APK is
					// installed instead; if the file is gone, the record is deleted and the same
					// bean is queued again below.
					if (3 == bean.state || 5 == bean.state)
					{
						if (new File(bean.savePath).exists())
						{
							installApp(context, bean.savePath);
							return;
						}
						DownloadDao.deleteDownload(context, appBean.downloadUrl);
					}
					else if (TextUtils.isEmpty(bean.url))
					{
						bean.url = appBean.downloadUrl;
						bean.iconUrl = appBean.icon;
						bean.pkgName = appBean.packageName;
						bean.apkName = appBean.packageTitle + "_" + appBean.versionId;
						bean.savePath = DownloadManager.getDownloadPath(context, bean.apkName);
						bean.currentBytes = 0;
						bean.totalBytes = appBean.downloadSize;
						bean.pushId = appBean.pushId;
						DownloadDao.insertDownload(context, bean);
					}
					else if (!context.getPackageName().equals(bean.downFrom))
					{
						return;
					}
					// The save path is recomputed, and tryCount is reset so the three-try limit in
					// addDownloadTaskAll lets this bean through.
					bean.savePath = DownloadManager.getDownloadPath(context, bean.apkName);
					bean.tryCount = 0;
					addDownloadTaskAll(context, bean);
				}
			}
			else if (!TextUtils.isEmpty(url))
			{
				DownloadInfo bean = DownloadDao.hasDownloadByUrl(context, url);
				bean.savePath = DownloadManager.getDownloadPath(context, bean.apkName);
				addDownloadTaskAll(context, bean);
			}
		}
	}
	
	/**
	 * On Wi-Fi the bean is queued only while tryCount is below 3, so counts 0, 1 and 2 pass and 3
	 * does not; off Wi-Fi nothing starts and the record is saved with state 4.
	 */
	public static void addDownloadTaskAll(Context context, DownloadInfo bean)
	{
		if (NetworkUtils.isWifiActive(context))
		{
			if (3 > bean.tryCount)
				DownloadManager.getInst(context).addDownloadTaskAll(bean);
		}
		else
		{
			bean.state = 4;
			DownloadDao.updateDownload(context, bean);
		}
	}
	
	/**
	 * Sends each record from getDownloadListByPauseThisPkg through the same Wi-Fi gate; tryCount
	 * is not reset here, so records at 3 or more tries stay unqueued.
	 */
	public static void reDownload(Context context)
	{
		List<DownloadInfo> beanList = DownloadDao.getDownloadListByPauseThisPkg(context);
		for (DownloadInfo bean : beanList)
		{
			addDownloadTaskAll(context, bean);
		}
	}
	
	/**
	 * Cancels the push notification and posts one click count for the push id.
	 */
	private void addCrackGamePushCount(Context context, String pushId)
	{
		PushNotifier.cancel(context);
		new StatisticsRequest(context, null).setAction("click_amount_add_one").setResId(pushId).postRequest();
	}
	
	private void addDownloadPushCount(Context context, String pushId)
	{
		new StatisticsRequest(context, null).setAction("download_amount_add_one").setResId(pushId).postRequest();
	}
	
	/**
	 * Opens the file with the APK MIME type; the new-task flag lets a receiver context start the
	 * activity, and any failure, such as no handler, is printed and dropped.
	 */
	public static void installApp(Context context, String path)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
