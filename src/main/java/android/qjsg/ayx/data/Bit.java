/*
 * Shared constants and mutable static state: image-folder names paired with numeric image types,
 * the screen size, run-loop and network flags, and key codes.
 */
package android.qjsg.ayx.data;

/**
 * @ClassName: Bit
 * @Description: 基本数据
 */
public class Bit {

	// 恒定参数
	public static final String URL_ROLE = "role"; // 主角武将图片地址
	public static final String URL_BOSS = "boss"; // boss地址
	public static final String URL_COMMON = "common"; // 普通图片地址
	public static final String URL_SKILL = "skill"; // 技能图片地址
	public static final String URL_UI = "ui"; // UI图片地址
	public static final String URL_COUNCIL = "council"; // 军师图片地址
	public static final String URL_SCENE = "scene"; // 游戏场景图片地址
	public static final String URL_GAME = "game"; // 游戏内图片地址
	public static final String URL_HEAD = "head"; // 头像图片地址

	
	/**
	 * Each TYPE_ code matches the URL_ folder name above it in the same order, numbered 1 through
	 * 9.
	 */
	public static final int TYPE_ROLE = 1; // 武将主角类
	public static final int TYPE_BOSS = 2; // BOSS类
	public static final int TYPE_COMMON = 3; // 普通图片类
	public static final int TYPE_SKILL = 4; // 技能类
	public static final int TYPE_UI = 5; // UI类
	public static final int TYPE_COUNCIL = 6; // 军师类
	public static final int TYPE_SCENE = 7; // 游戏场景类
	public static final int TYPE_GAME = 8; // 游戏内类
	public static final int TYPE_HEAD = 9; // 头像类

	// 根据实际手机屏幕分辨率定义(非常重要)
	public static int SCREEN_WIDTH = 1280;
	/**
	 * Not final, so the 1280x720 landscape default can be replaced at runtime.
	 */
	public static int SCREEN_HEIGHT = 720;

	// 游戏运行中
	public static boolean running = true;
	public static int framenum = 0;
	public static long FPS = 0;
	public static boolean NETING = false; // 正在提交请求中(防止快速重复点击发送多次请求)
	public static boolean NETERROR = false; // 网络连接已经断开

	// 键盘点击
	public static final int KEY_BACK = 4;
	/**
	 * These equal Android's KeyEvent KEYCODE_BACK and KEYCODE_DEL.
	 */
	public static final int KEY_DEL = 67;

	/**
	 * Digit codes run consecutively from 7 to 16, so a digit is keyCode - KEY_CODE0; for example
	 * 12 - 7 = 5.
	 */
	public static final int KEY_CODE0 = 7;
	public static final int KEY_CODE1 = 8;
	public static final int KEY_CODE2 = 9;
	public static final int KEY_CODE3 = 10;
	public static final int KEY_CODE4 = 11;
	public static final int KEY_CODE5 = 12;
	public static final int KEY_CODE6 = 13;
	public static final int KEY_CODE7 = 14;
	public static final int KEY_CODE8 = 15;
	public static final int KEY_CODE9 = 16;

	/**
	 * 23 is Android's DPAD_CENTER, and the arrow keys use the DPAD codes 19 to 22.
	 */
	public static final int KEY_ENTER = 23;
	public static final int KEY_LEFT = 21;
	public static final int KEY_UP = 19;
	public static final int KEY_RIGHT = 22;
	public static final int KEY_DOWN = 20;

	/**
	 * Not final; the literal parses to the same double as Math.PI.
	 */
	public static double PI = 3.1415926535897932;

	public static final int INTERVAL = 50; // 游戏内刷新周期
}
