package app.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the ad push service's push message (the service is not rebuilt), with the fields
 * DownloadClickReceiver reads. resourceType "linked" marks a link, held in resourceTitle; any
 * other push offers the APK at downloadUrl.
 */
public class AppPushBean implements Parcelable
{
	public String pushId;
	
	public String resourceType;
	
	public String resourceTitle;
	
	public String downloadUrl;
	
	public String icon;
	
	public String packageName;
	
	public String packageTitle;
	
	public String versionId;
	
	public long downloadSize;
	
	public static final Parcelable.Creator<AppPushBean> CREATOR = new Parcelable.Creator<AppPushBean>()
	{
		public AppPushBean createFromParcel(Parcel in)
		{
			AppPushBean bean = new AppPushBean();
			bean.pushId = in.readString();
			bean.resourceType = in.readString();
			bean.resourceTitle = in.readString();
			bean.downloadUrl = in.readString();
			bean.icon = in.readString();
			bean.packageName = in.readString();
			bean.packageTitle = in.readString();
			bean.versionId = in.readString();
			bean.downloadSize = in.readLong();
			return bean;
		}
		
		public AppPushBean[] newArray(int size)
		{
			return new AppPushBean[size];
		}
	};
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(pushId);
		out.writeString(resourceType);
		out.writeString(resourceTitle);
		out.writeString(downloadUrl);
		out.writeString(icon);
		out.writeString(packageName);
		out.writeString(packageTitle);
		out.writeString(versionId);
		out.writeLong(downloadSize);
	}
}
