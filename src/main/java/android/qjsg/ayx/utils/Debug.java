package android.qjsg.ayx.utils;

/**
 * Every method prints only when SHOW is true, and SHOW starts false.
 */
public class Debug {

	public static boolean SHOW = false;

	public static void pl(String index) {
		if (SHOW) {
			System.out.println(index);
		}
	}

	/**
	 * 打印 I
	 * 
	 * @param index
	 */
	public static void pl(int index) {
		if (SHOW) {
			System.out.println(index);
		}
	}

	/**
	 * 打印 I
	 * 
	 * @param index
	 */
	public static void pl(boolean index) {
		if (SHOW) {
			System.out.println(index);
		}
	}

	/**
	 * 打印 I
	 * 
	 * @param index
	 */
	public static void p(String index) {
		if (SHOW) {
			System.out.print(index);
		}
	}

	/**
	 * 自定义打印内容
	 * 
	 * @param string
	 *            内容
	 */
	public static void println(String string) {
		// Uses print, so no newline is added despite the name.
		if (SHOW) {
			System.out.print(string);
		}
	}

	/**
	 * 传递指定字符串至终端
	 * 
	 * @param string
	 *            传递字符串
	 */
	public static void throwException(String string) {
		// Only prints the text; nothing is thrown.
		if (SHOW) {
			System.out.print(string);
		}
	}

	/**
	 * 打印捕抓异常
	 * 
	 * @param e
	 */
	public static void debugCatch(Exception e) {
		if (SHOW) {
			System.out.print(e);
		}
	}

	/**
	 * 打印内出错噢
	 * 
	 * @param lei
	 *            方法类名
	 * @param fang
	 *            所在方法
	 */
	public static void debugPrint(String lei, String fang) {
		if (SHOW) {
			// Output takes the form class:method.
			System.out.print(lei + ":" + fang);
		}
	}

}
