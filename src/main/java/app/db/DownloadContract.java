/*
 * Defines the column name keys for a download record: id, time, status, content and package name.
 */
package app.db;

public class DownloadContract
{
	/** ID */
	public static final String ID = "_id";
	
	/** 时间 */
	public static final String TIME = "time";
	
	/** 状态 */
	public static final String STATUS = "status";
	
	/** 内容 */
	public static final String CONTENT = "content";
	
	/** 包名 */
	public static final String PKG = "pkg";
}
