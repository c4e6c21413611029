package android.qjsg.ayx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.zip.HBase64;
import android.qjsg.ayx.zip.ZipUtil;
import android.text.ClipboardManager;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 提供一些图片、文字绘制的工具方法
 * 
 */
public class Tools {
	

	/**笔刷颜色为白色*/
	public static final int WHITE = 0xFFFFFFFF; 
	/**笔刷颜色为浅灰色*/
	public static final int LTGRAY = 0xFFCCCCCC; 
	/**笔刷颜色为灰色*/
	public static final int GRAY = 0xFF888888; 
	/**笔刷颜色为深灰色*/
	public static final int DKGRAY = 0xFF444444;
	/**笔刷颜色为黑色*/
	public static final int BLACK = 0xFF000000; 
	/**笔刷颜色为红色*/
	public static final int RED = 0xFFFF0000; 
	/**笔刷颜色为绿色*/
	public static final int GREEN = 0xFF00FF00; 
	/**笔刷颜色为蓝色*/
	public static final int BLUE = 0xFF0000FF; 
	/**笔刷颜色为黄色*/
	public static final int YELLOW = 0xFFFFFF00;
	/**笔刷颜色为青色*/
	public static final int CYAN = 0xFF00FFFF; 
	/**笔刷颜色为洋红色*/
	public static final int MAGENTA = 0xFFFF00FF; 
	
	/*** 左上对齐：图片的左上角与(X,Y)重合*/
	public static final int ANCHOR_LEFTTOP = 20;
	/*** 右上对齐：图片的右上角与(X,Y)重合*/
	public static final int ANCHOR_RIGHTTOP = 24;
	/*** 右中对齐：图片的右边中间与(X,Y)重合*/
	public static final int ANCHOR_RIGHTCENTER = 40;
	/***右边底部对齐：图片的右下角与(X,Y)重合*/
	public static final int ANCHOR_RIGHTBOM = 10;
	/*** 上方居中对齐：图片的上边中点与(X,Y)重合*/
	public static final int ANCHOR_CENTERTOP = 80;
	/** 居中对齐：图片的中点与(X,Y)重合*/
	public static final int ANCHOR_CENTER = 96;
	/** 底部居中对齐：图片的下边中点与(X,Y)重合 */
	public static final int ANCHOR_CENTERBOM = 66;
	/** 左中间对齐：图片的左边中点与(X,Y)重合*/
	public static final int ANCHOR_LEFTCENTER = 36;
	/*** 左边底部对齐：图片的左下角与(X,Y)重合*/
	public static final int ANCHOR_LEFTBOM = 6;

	//旋转
    public static final int TRANS_NONE           = 0;
    /**
     * These values match the MIDP Sprite transform codes passed on by drawRegion, so keep them
     * unchanged.
     */
    public static final int TRANS_ROT90          = 5;
    public static final int TRANS_ROT180         = 3;
    public static final int TRANS_ROT270         = 6;
    public static final int TRANS_MIRROR         = 2;
    public static final int TRANS_MIRROR_ROT90   = 7;	
    public static final int TRANS_MIRROR_ROT180  = 1;	
    public static final int TRANS_MIRROR_ROT270  = 4;
   
 //字体大小    
    /**中号字体*/
    public static final int SIZE_MEDIUM   = 0;

    /**小号字体*/
    public static final int SIZE_SMALL    = 8;

    /**大号字体*/
    public static final int SIZE_LARGE =16;
    /**左对齐标志*/
	public static final int AT_LEFT = 0;
	/**中对齐标志*/
	public static final int AT_MIDDLE = 1;
	/**右对齐标志*/
	public static final int AT_RIGHT = 2;
    // 定义文字大小
	public static final Font FONT_SMALL = Font.getFont(0, 0, 24); // 小字

	/**
	 * Same face, style and size as FONT_SMALL.
	 */
	public static final Font FONT_HEIGHT = Font.getFont(0, 0, 24); // 普通
	public static final Font FontMediumBold = Font.getFont(0, 1, 24); // 粗体

	public static final int 
	FONT_SMALL_HEIGHT = FONT_SMALL.getHeight(),
	FONT_SMALL_W = FONT_SMALL.getSize();
	/**
	 * Cache of wrapped lines for drawMultiString, keyed by the text.
	 */
	static Hashtable strHashtable = new Hashtable();
	/**
	 * nextInt(100) is 0..99, so magicNumber is 7..106, drawn once when the class loads.
	 */
	public static int magicNumber = new Random().nextInt(100) + 7; 
	/**
	 * 文字显示函数
	 * @param g  由程式从paint方法中传入
	 * @param str 要显示的字符串
	 * @param x 字符串的x坐标
	 * @param y 字符串的y坐标
	 * @param direction 文字的锚点
	 * @param textSize 文字的大小0|中号,8小号,16|大号
	 * @param color 文字颜色16型没加0xFF000000即黑色
	 */
	public static void drawString(Graphics g, String str, int x, int y,
			int direction, int textSize,int color) {
		Font f=Font.getFont(0, 0, textSize);
		g.setFont(f);
		g.setColor(color);
		g.drawString(str, x, y);
	}
	/**
	 * 文字显示函数 
	 * @param g 由程式从paint方法中传入
	 * @param str 要显示的字符串 
	 * @param x 字符串的x坐标
	 * @param y 字符串的y坐标
	 * @param color:
	 * 取值范围：
	 * <br> 0xFF000000         --  ARGB
	 * <br> 分别是透明度（Alpha Opaque）;    -- 八位（0xFF）
	 * <br>红（Red）;                                   -- 八位  （）
	 * <br>绿（Green）;                              -- 八位 （）
	 * <br>蓝（Blue）       -- 八位 （）
	 * @param direction 字符位置的对齐方式(未使用)
	 */
	public static void drawString(Graphics g, String str, int x, int y,
			int color,int direction) {
		g.setColor(color);
		g.drawString(str, x, y);
	}

	/**
	 *   文字显示函数
	 * @param g  由程式从paint方法中传入
	 * @param str 要显示的字符串
	 * @param x 字符串的x坐标
	 * @param y 字符串的y坐标
	 * @param textWidth 换行显示时的文字宽度
	 * @param textHeight 换行显示时的行高
	 * @param textColor 文字颜色
	 * @param textSize 文字的大小0|中号,8小号,16|大号
	 * @param selectIndex 要涂色的行
	 * @param selectLength 从行首计算要涂色的长度
	 * @param selectColor 要涂色的颜色
	 */
	public static void drawString(Graphics g, String str, int x, int y,
			int textWidth, int textHeight, int textColor, int textSize,
			int selectIndex, int selectLength, int selectColor) {
		Font f=Font.getFont(0, 0, textSize);
		g.setFont(f);
		Vector text = splitStr(f, str, textWidth);
		for (int i = 0; i < text.size(); i++) {
			// selectLength must not exceed the length of line selectIndex, or substring throws. A
			// selectIndex outside the lines draws no highlight.
			if (i == selectIndex) {
				String str1 = (String) text.elementAt(i);
				String str2 = str1.substring(0, selectLength);
				g.setColor(selectColor);
				g.drawString(str2, x, y + i * textHeight);
				// The rest continues right after the highlighted part, measured with the same
				// font.
				int ww= g.getFont().stringWidth(str2);
				String str3 = str1.substring(selectLength, str1.length());
				g.setColor(textColor);
				g.drawString(str3, x+ww, y + i * textHeight);
			} else {
				g.setColor(textColor);
				g.drawString((String) text.elementAt(i), x, y + i * textHeight);
			}
		}
	}

	/**
	 * 文字分割函数 ---- 把字符串按照每行的最大宽度分割
	 * @param f   用于测量字符宽度的字体
	 * @param str  字符串
	 * @param maxWidth 每行的最大宽度
	 * @return 分割后的各行字符串, str为null时返回null
	 */
	public static Vector splitStr(Font f, String str, int maxWidth) {
		if (str != null) {
			Vector result = new Vector();
			char[] tempChar = str.toCharArray();
			int lengthPX = 0;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < tempChar.length; i++) {
				lengthPX += f.charWidth(tempChar[i]);
				// A line keeps characters while the running width stays within maxWidth. A
				// character wider than maxWidth ends up alone on a line.
				if (lengthPX <= maxWidth&&tempChar[i] != '\n') {
					sb.append(tempChar[i]);
				} else {
					// 若字符串大于maxwidth则换行
					result.addElement(sb.toString());
					// 每次换行都重新存储字符串
					sb = new StringBuffer();
					lengthPX = f.charWidth(tempChar[i]);
					// '\n' only ends the line and is not copied, so consecutive '\n' produce empty
					// lines.
					if (tempChar[i] != '\n') {
						sb.append(tempChar[i]);
					}
				}
			}

			if (sb.length() > 0) // 把换到最后一行不足以换行的字符串加到集合里
			{
				result.addElement(sb.toString());
			}
			// An empty str returns an empty Vector, and a trailing '\n' adds no empty line.
			return result;
		}
		return null;
	}

	/**
	 * 画了一个填充矩形
	 * @param g   由程式从paint方法中传入
	 * @param x 矩形的x坐标
	 * @param y 矩形的y坐标
	 * @param width 矩形的宽度
	 * @param height 矩形的高度
	 * @param color 矩形的颜色  16型没加0xFF000000即黑色
	 */
	public static void fillRect(Graphics g, int x, int y, int width,
			int height, int color) {
			g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	/**
	 * 画了一个矩形边框
	 * @param g  由程式从paint方法中传入
	 * @param x 矩形的x坐标
	 * @param y 矩形的y坐标
	 * @param width 矩形的宽度
	 * @param height 矩形的高度
	 * @param color 矩形的颜色
	 * 取值范围：0xFF000000--八位16进制表示色
	 */
	public static void drawRect(Graphics g, int x, int y, int width,
			int height, int color) {
		g.setColor(color);
		g.drawRect(x, y, width, height);
	}
	/**
	 * 画了一个加粗的线
	 * @param g 由程式从paint方法中传入
	 * @param startX 线的起始点x
	 * @param startY 线的起始点y
	 * @param endX   线的结束点x
	 * @param endY   线的结束点y
	 * @param color  线的颜色
	 * @param thickness 线的粗度
	 * @param direction 线加粗的方向(0为横向,其它为竖向)
	 */
	public static void drawLine(Graphics g, int startX, int startY, int endX,
			int endY, int color,int thickness,int direction) {
			g.setColor(color);
		// Thickness is built from parallel 1 px lines. Direction 0 shifts each copy right by 1 px;
		// any other value shifts it down. Thickness 0 or less draws nothing.
		for(int i=0;i<thickness;i++){
			if(direction==0){
		g.drawLine(startX+i, startY, endX+i, endY);
		}else{
			g.drawLine(startX, startY+i, endX, endY+i);
		}
		}
	}
	
	public static void drawLine(Graphics g, int[][] line, int color) {
		g.setColor(color);
		// line holds {x, y} points joined in order; fewer than two points draws nothing.
		for(int i = 0;i<line.length-1;i++){
			g.drawLine(line[i][0], line[i][1], line[i+1][0], line[i+1][1]);
		}
	}
	
	
	/**
	 * 画一个图片(图片为null或已回收时不画)
	 * @param g  由程式从paint方法中传入
	 * @param img 要画的图片
	 * @param x 图片的x坐标
	 * @param y 图片的y坐标
	 * @param anchor 图片的对齐方式(未使用,始终按左上对齐)
	 */
	public static void drawImage(Graphics g, Bitmap img, int x, int y, int anchor) {
		if (img != null&&!img.isRecycled()) {
			g.drawImage(img, x, y);
		}
	}

	/**
	 * 画一个图片(中心对齐)
	 * @param g 由程式从paint方法中传入
	 * @param img 要画的图片
	 * @param x 图片的x坐标
	 * @param y 图片的y坐标
	 * @param anchor 图片的对齐方式(左上 ,中上,右上, 左中,中心,左下, 中下, 右下)
	 * 参考
	 * @see ANCHOR_LEFTTOP
	 * @see ANCHOR_CENTERTOP
	 * @see ANCHOR_RIGHTTOP
	 * @see ANCHOR_LEFTCENTER
	 * @see ANCHOR_CENTER
	 * @see ANCHOR_LEFTBOM
	 * @see ANCHOR_CENTERBOM
	 * @see ANCHOR_RIGHTBOM
	 */
	public static void drawCentreImage(Graphics g, Bitmap img, int x, int y,
			int anchor) {
		// x, y is taken as the image centre. img must not be null, since there is no check here as
		// in drawImage.
		g.drawImage(img, x - img.getWidth() / 2, y - img.getHeight() / 2, anchor);
	}

	/**
	 * 使用数字代表的图片(图片中横向排列6个数字)
	 * @param g  由程式从paint方法中传入
	 * @param image 存着数字的图
	 * @param number 要显示的数字
	 * @param x 图片的x坐标
	 * @param y 图片的y坐标
	 * @param anthor 对齐方式 0:从x向左画 1:从x向右画 其它:居中
	 */
	public static void drawNumCenter(Graphics g,Bitmap image,int number,int x,
			int y,int anthor)
	{
		int w=image.getWidth()/6;
		int h=image.getHeight();
		// The strip has 6 cells, so the digits are taken in base 6 from number-1. number=1 draws
		// cell 0; number=7 gives n=6 and m={0,1}.
		int n=number-1;
		int num=0;
		while(number>6)
		{
			number=(number-1)/6+1;
			num++;
		}
		int[] m=new int[num+1];
		for(int i=0;i<m.length;i++)
		{
			m[i]=n%6;
			n=n/6;
		}
		if(0==anthor)
		{
			for(int i=0;i<m.length;i++)
			{
				// Anchor 0 puts m[0] at x-w and each further digit one cell further left, so the
				// number ends at x.
				drawRegion(g, image, w*m[i], 0, w, h, TRANS_NONE,x-w-i*w , y, 0);
			}
		}
		else if(1==anthor)
		{
			for(int i=num;i>=0;i--)
			{
				drawRegion(g, image, w*m[i], 0, w, h, TRANS_NONE, x+(-i+num)*w, y, 0);
			}
		}
		else
		{
			for(int i=num;i>=0;i--)
			{
				// Centred on x: the leftmost cell starts (num+1)*w/2 to the left of x.
				drawRegion(g, image, w*(m[i]), 0, w, h,TRANS_NONE,x-(num+1)*w/2+(-i+num)*w,y, 0);
			}
		}
	}
	
	/**
	 * 使用数字代表的图片
	 * @param g 由程式从paint方法中传入
	 * @param image 存着数字的图
	 * @param num 要显示的数字
	 * @param x 图片的x坐标
	 * @param y 图片的y坐标
	 * @param direction 位置纠正(0:左侧位置 1：居中 2：居右)
	 */
	public static void drawNum(Graphics g, Bitmap image, int num, int x, int y,
			int direction) {
		int w = image.getWidth() / 10;
		int h = image.getHeight();
		int n = num;
		int temp = 0;
		while (num > 9) {
			num /= 10;
			temp++;
		}
		int[] m = new int[temp + 1];
		// m holds the decimal digits least significant first; the drawing loop reads it backwards.
		for (int i = 0; i < m.length; i++) {
			m[i] = n % 10;
			n = n / 10;
		}
		int size = m.length;
		// AT_RIGHT makes x the right edge and AT_MIDDLE the centre; any other value leaves x as
		// the left edge.
		if (direction!=AT_LEFT) {
			if(direction==AT_RIGHT){
				x-=(w*size);
			}else if(direction==AT_MIDDLE){
				x-=((w*size)>>1);
			}
		}
		for (int i = 0; i < size; i++) {
	            g.setClip(w*i+x,y, w, h);
	            // The whole digit strip is shifted left by digit*w, so only the wanted cell falls
	            // inside the one-cell clip. Example: w=20, x=100, num=305 gives m={5,0,3}; for i=0
	            // the clip covers 100..120 and the strip is drawn at 40, which puts cell 3
	            // (60..80) at 100.
	            g.drawImage(image, (i-(m[size-1-i]))*w+x, y, 0);
	            // The clip is reset to a fixed 1280x720 area, so any clip the caller had set is
	            // lost.
	            g.setClip(0, 0, 1280, 720);
	        }
	}
/**
 * 分数图片显示 
 * @param g 由程式从paint方法中传入
 * @param image 存着数字的图
 * @param count 实际需要显示的数字,1位小数
 * @param x 图片的x坐标
 * @param y 图片的y坐标
 * @param direction 位置纠正(0:左侧位置 1：居中 2：居右)
 * @param color 小数点图片的颜色
 */
	public static void drawNumFloat(Graphics g, Bitmap image,double count, int x,
			int y, int direction,int color) {
		int w = image.getWidth() / 10;
		int h = image.getHeight();
		// Truncates toward zero; only the integer part feeds the digit strip.
		int num = (int) (count /1.0);
		int n = num;
		int temp = 0;
		while (num > 9) {
			num /= 10;
			temp++;
		}
		int[] m = new int[temp + 1];
		for (int i = 0; i < m.length; i++) {
			m[i] = n % 10;
			n = n / 10;
		}
		int size = m.length;
		if (direction!=AT_LEFT) {
			if(direction==AT_RIGHT){
				x-=(w*size);
			}else if(direction==AT_MIDDLE){
				x-=((w*size)>>1);
			}
		}
		// The point image is decoded from resources on every call, chosen by color 0, 1 or any
		// other value.
		Bitmap dian;
		if(color==0){
			dian=BitmapFactory.decodeStream(ResManager.openFileStream("/ziti/zit_91.png"));
		}else if(color==1){
			dian=BitmapFactory.decodeStream(ResManager.openFileStream("/ziti/zit_92.png"));
		}else{
			dian=BitmapFactory.decodeStream(ResManager.openFileStream("/ziti/zit_93.png"));
		}
		// Only the first decimal digit is shown; the rest is truncated, not rounded.
		int decimal=(int)(10.0*count%10.0);
		for (int i = 0; i < size; i++) {
	            g.setClip(w*i+x,y, w, h);
	            g.drawImage(image, (i-(m[size-1-i]))*w+x, y, 0);
	            // The clip is reset to the screen size from Bit, replacing any clip the caller
	            // set.
	            g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
	            // After the last integer digit, the point sits 2 px to its right, aligned to the
	            // bottom of the digit row. The decimal digit follows 2 px after the point.
	            if(i==size-1){
	            	// 最后一位整数后画小数点和小数位
	            	drawImage(g, dian, w*i+x+w+2, y+h-dian.getHeight(), Tools.ANCHOR_LEFTTOP);
	            	drawNum(g, image, decimal, w*i+x+w+4+dian.getWidth(),y,0);
	            }
	        }
		dian.recycle();
	}
	
	/**
	 * 美术切图绘制
	 * @param g 由程式从paint方法中传入
	 * @param img 要画的图片
	 * @param x_src 切割下来的图片X坐标
	 * @param y_src 切割下来的图片Y坐标
	 * @param width 切割下来的图片宽度
	 * @param height 切割下来的图片高度
	 * @param transform The transform (rotation and/or mirroring) to be used.
	 * 参考
	@see TRANS_NONE - no transform
	@see TRANS_ROT90 - rotate 90 degrees
	@see TRANS_ROT180 - rotate 180 degrees
	@see TRANS_ROT270 - rotate 270 degrees
	@see TRANS_MIRROR - mirror image along the vertical axis
	@see TRANS_MIRROR_ROT90 - mirror along the vertical axis, 
	 *                      then rotate 90 degrees
	@see TRANS_MIRROR_ROT180 - mirror along the vertical axis, 
	 *                       then rotate 180 degrees
	@see TRANS_MIRROR_ROT270 - mirror along the vertical axis, 
	 *                       then rotate 270 degrees
	 * @param x_dest 切割下来的图片放在屏幕上的X坐标
	 * @param y_dest 切割下来的图片放在屏幕上的Y坐标
	 * @param anchor 切割下来的图片放在屏幕上的对齐方式
参考
	@see ANCHOR_LEFTTOP
	@see ANCHOR_CENTERTOP
	@see ANCHOR_RIGHTTOP
	@see ANCHOR_LEFTCENTER
	@see ANCHOR_CENTER
	@see ANCHOR_RIGHTCENTER
	@see ANCHOR_LEFTBOM
	@see ANCHOR_CENTERBOM
	@see ANCHOR_RIGHTBOM
	 */
	public static void drawRegion(Graphics g, Bitmap img, int x_src, int y_src,  
	int width, int height,int transform , int x_dest, int y_dest, int anchor) {
		g.drawRegion(img, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
	}
	

	/**
	 * 矩形裁切绘画
	 * @param g 由程式从paint方法中传入
	 * @param img  要画的图片
	 * @param x 裁切矩形的X坐标
	 * @param y 裁切矩形的Y坐标
	 * @param pxw 裁切矩形的宽度
	 * @param pxh 裁切矩形的高度
	 * @param dir 裁切矩形的位置:0-从图片左上角裁切,其它-从图片右下角裁切
	 * @param anchor 图片的锚点:ANCHOR_LEFTTOP时裁切矩形从y开始,否则裁切矩形上移一个图片高度
	 */
	public static void cilpImage(Graphics g, Bitmap img, int x, int y, 
			int pxw, int pxh, int dir, int anchor) {
		int px, py, pm;
		if (anchor == ANCHOR_LEFTTOP) {
			pm = 0;
		} else {
			pm = 1;
		}
		px= dir == 0 ? 0 : img.getWidth() - pxw;
		py= dir == 0 ? 0 : img.getHeight() - pxh;
		// dir 0 keeps the top-left pxw x pxh part of the image, and any other dir keeps its
		// bottom-right part. A 100x40 image with pxw=30, pxh=40 and dir=1 shows x+70..x+100.
		g.setClip(x + px, y + py - img.getHeight() * pm, pxw, pxh);
		g.drawImage(img, x, y, anchor);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
	}


	
	/**
	 * 矩形裁切图片(图片水平镜像绘制)
	 * @param g 由程式从paint方法中传入
	 * @param img 要画的图片
	 * @param x 裁切矩形的X坐标
	 * @param y 裁切矩形的Y坐标
	 * @param pxw 裁切矩形的宽度
	 * @param pxh 裁切矩形的高度
	 * @param dir 裁切矩形的位置:0-从图片左上角裁切,其它-从图片右下角裁切
	 */
	public static void cilpRegionImage(Graphics g, Bitmap img, int x, int y, int pxw,
			int pxh, int dir) {
		int px, py;
		px= dir == 0 ? 0 : img.getWidth() - pxw;
		py= dir == 0 ? 0 : img.getHeight() - pxh;
		g.setClip(x + px, y + py , pxw, pxh);
		// The whole image is drawn mirrored, while the clip is placed in screen coordinates. dir
		// therefore picks a corner of the picture as it appears on screen.
		drawRegion(g, img, 0, 0, img.getWidth(), img.getHeight(), Tools.TRANS_MIRROR, x, y, ANCHOR_LEFTTOP);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
	}
	/**
	 * 知道两点和高度 求抛物线
	 * @param x 起点x
	 * @param y 起点y
	 * @param w 终点x与起点差
	 * @param h 顶点 与起点y轴差
	 * @return 抛物线的数学方程
	 */
	public static double[] geParabola(int x,int y,int w,int h){
		 // The three points are the start, a top point at the horizontal middle raised by h
		 // (screen y grows downward), and the end at the start's height. w must not be -1, 0 or 1.
		 // Otherwise x2 equals x1, the divisor below is zero, and the result is not finite.
		 double a,b,c;
			double temp[] = new double[3];
	     int  x1 = x;
	     int  y1 = y;
	     int  x2 = x + w/2;
	     int  y2 = y - h;
	     int  x3 = x + w;
	     int  y3 = y;
		a = (double)(((y1-y3)*(x1*x1-x2*x2))-( (y1-y2)*((x1*x1)-(x3*x3))))
		  /((((x1-x3)*((x1*x1)-(x2*x2))))-(((x1-x2)*((x1*x1)-(x3*x3)))));
		b = (((y1-y2)-a*(x1-x2)))/((x1*x1)-(x2*x2));
		c = y1-b*x1*x1-a*x1;
		// Here b is the squared and a the linear coefficient: the result is {b, a, c} for
		// y = b*x*x + a*x + c.
		temp[0] = b;
		temp[1] = a;
		temp[2] = c;
		return temp;
	}
	public static double[] geParabola(int x1,int y1,int x2,int y2,int x3,int y3){
		double a,b,c;
		double temp[] = new double[3];
		// x1, x2 and x3 must be pairwise distinct. Any equal pair makes a divisor zero and the
		// result is not finite.
		a = (double)(((y1-y3)*(x1*x1-x2*x2))-( (y1-y2)*((x1*x1)-(x3*x3))))
		  /((((x1-x3)*((x1*x1)-(x2*x2))))-(((x1-x2)*((x1*x1)-(x3*x3)))));
		b = (((y1-y2)-a*(x1-x2)))/((x1*x1)-(x2*x2));
		c = y1-b*x1*x1-a*x1;
		temp[0] = b;
		temp[1] = a;
		temp[2] = c;
		return temp;
	}
		public static double[] geParabola( int x1, int y1, int x2, int y2, double angle){
			double a,b,c;
			double temp[] = new double[3];
		    // x3 is the x of the midpoint, half the horizontal distance right of the left point.
		    // y3 lifts y2 by tan(angle) times that distance, with angle in radians.
		    int l = Math.abs((x1 - x2)>>1);//两点横向距离的一半
		    int x3 = Math.min(x1, x2) + l;
		    int y3 = y2 - (int)(Math.tan(angle) * l);
			a = (double)(((y1-y3)*(x1*x1-x2*x2))-( (y1-y2)*((x1*x1)-(x3*x3))))
					/((((x1-x3)*((x1*x1)-(x2*x2))))-(((x1-x2)*((x1*x1)-(x3*x3)))));
			b = (((y1-y2)-a*(x1-x2)))/((x1*x1)-(x2*x2));
			c = y1-b*x1*x1-a*x1;
			temp[0] = b;
			temp[1] = a;
			temp[2] = c;
			return temp;
		}

		/**
		 * 反正切的近似计算
		 */
		public static double actTan(double z){
			// Uses atan(z) ≈ z/(1+0.28z²) for |z| ≤ 1. z=1 gives 0.78125, against π/4 ≈ 0.7854.
			if(Math.abs(z)<=1){
				return z/(z*z*0.28+1);
			}else{
				// For |z| > 1 this uses atan(z) = ±π/2 - atan(1/z), with the same approximation
				// written as z/(z²+0.28). 1.5707963267948966 is π/2.
				double angle=-z/(z*z+0.28);
				if(z<-1){
					return(angle-1.5707963267948966 );
				}
				else
					return (angle + 1.5707963267948966);
			}
		}
		/**
		 * 使用数字代表的图片
		 */
		public static void drawNum(boolean centred,Graphics g,Bitmap image,int number,int x,int y,int anthor)
		{
			int w=image.getWidth()/10;
			int h=image.getHeight();
			int n=number;
			int num=0;
			while(number>9){
				number/=10;
				num++;
			}
			int[] m=new int[num+1];
			for(int i=0;i<m.length;i++){
				m[i]=n%10;
				n=n/10;
			}
			if(0==anthor){
				for(int i=0;i<num+1;i++) {
					g.setClip(x-w*num/2-i*w, y, w, h);
					g.drawImage(image, x-w*num/2-m[i]*w-i*w, y);
					g.setClip(0,0,1280, 720);
				}
			}else{
				for(int i = num;i>=0;i--) {
					g.setClip(x-w*num/2+(-i+num)*w, y, w, h);
					g.drawImage(image, x-w*num/2-m[i]*w+(-i+num)*w, y);
					g.setClip(0,0,1280, 720);
				}
			}
		}
		//反三角自实现
		/**
		 * 求点(x,y)相对原点的反正切角度(弧度)
		 */
		public static double actTan(double x,double y){
			double z=0;
			if(y==0&&x==0){
				return 0;
			}else if(x>0){
				z=actTan(y/x);
			}else if(x<0){
				if(y<0){
					z=-(Math.PI-actTan(y/x));
				}else{
					z=Math.PI-actTan(-y/x);
				}
			}else{
				return y<0?-Math.PI/2:Math.PI/2;
			}
			return z;
		}
		/**
		 * 通过半径,圆心以及初始角度,角度变化来计算圆上每一个点的x,y坐标
		 */
		public static int getX(int r, int fx, int start, int change) {
			//用余弦算x坐标
			int x = fx + (int) (r *Math.cos((double)(start-change) *Math.PI / 180));
			return x;
		}
		/**
		 * start and change are in degrees, and the angle used is start - change. The offset is
		 * truncated toward zero before being added to the centre.
		 */
		public static int getY(int r, int fy, int start, int change) {
			//用正弦算y坐标
			int y = fy + (int) (r * Math.sin((double)(start-change) * Math.PI / 180));
			return y;
		}
		/** 九宫图绘制*/
		public static void drawSquares(Graphics g, Bitmap image/*图片*/,
				int w, int h,int x, int y) {
			drawSquares(g, image, w, h, x, y, 0);
		}
		/** 九宫图绘制  0 全部画, 1 不画中间, 2 中间只画第一行*/
		public static void drawSquares(Graphics g, Bitmap image/*图片*/,
				int w, int h,int x, int y,int type) {
			if (image == null) {
				return;
			}
			// The image is one row of 9 equal cells: 0 top-left, 1 top edge, 2 top-right, 3 right
			// edge, 4 bottom-right, 5 bottom edge, 6 bottom-left, 7 left edge, 8 centre.
			int dw = image.getWidth() / 9, dh = image.getHeight(),m,n;
			// m is the number of edge tiles needed to span w - 2*dw, rounded up. With dw=20 and
			// w=90, (90-40-1)/20+1 = 3 tiles cover 50 px. The right corner is drawn after them and
			// covers the last tile's overhang.
			m = (w - dw * 2 - 1) / dw + 1;
			n = (h - dh * 2 - 1) / dh + 1;
			// Java division truncates toward zero, so this override is needed. For w=40 and dw=20
			// the formula above gives (-1)/20+1 = 1 instead of 0.
			if (w <= dw * 2) m=0;
			if (h <= dh * 2) n=0;
			drawRegion(g, image, dw * 0, 0, dw, dh, 0, x, y, 0);
			for (int j = 0; j < m; j++){
				drawRegion(g, image, dw * 1, 0, dw, dh, 0, x + dw + dw * j, y, 0);
			}
			drawRegion(g, image, dw * 2, 0, dw, dh, 0, x + w - dw, y, 0);
			
			if (type == 0) {
				for (int i = 0; i < n; i++) {
					drawRegion(g, image, dw * 7, 0, dw, dh, 0, x, y + dh + dh * i, 0);
					for (int j = 0; j < m; j++){
						drawRegion(g, image, dw * 8, 0, dw, dh, 0, x + dw + dw * j, y + dh + dh * i, 0);
					}
					drawRegion(g, image, dw * 3, 0, dw, dh, 0, x + w - dw, y + dh + dh * i, 0);
				}
			} else if (type == 1) {
				for (int i = 0; i < n; i++) {
					drawRegion(g, image, dw * 7, 0, dw, dh, 0, x, y + dh + dh * i, 0);
					drawRegion(g, image, dw * 3, 0, dw, dh, 0, x + w - dw, y + dh + dh * i, 0);
				}
			} else if (type == 2) {
				drawRegion(g, image, dw * 7, 0, dw, dh, 0, x, y + dh + dh * 0, 0);
				for (int j = 0; j < m; j++){
					drawRegion(g, image, dw * 8, 0, dw, dh, 0, x + dw + dw * j, y + dh + dh * 0, 0);
				}
				drawRegion(g, image, dw * 3, 0, dw, dh, 0, x + w - dw, y + dh + dh * 0, 0);
				for (int i = 1; i < n; i++) {
					drawRegion(g, image, dw * 7, 0, dw, dh, 0, x, y + dh + dh * i, 0);
					drawRegion(g, image, dw * 3, 0, dw, dh, 0, x + w - dw, y + dh + dh * i, 0);
				}
			}
			// The bottom row is drawn last, so it covers any overhang of the last middle row when
			// h - 2*dh is not a multiple of dh.
			drawRegion(g, image, dw * 6, 0, dw, dh, 0, x, y + h - dh, 0);
			for (int j = 0; j < m; j++){
				drawRegion(g, image, dw * 5, 0, dw, dh, 0, x + dw + dw * j, y + h - dh, 0);
			}
			drawRegion(g, image, dw * 4, 0, dw, dh, 0, x + w - dw, y + h - dh, 0);
		
		}
		//图片字符串显示
		public static void drawNumber(Graphics g, String str, Bitmap image, String imageStr,int x, int y, int space, int anchor) {
			if (image== null) {
				return;
			}
			int length=imageStr.length();//图片字符数量
			int n=str.length();//显示字符数量
			int c[]=new int[n];
			for (int i=0;i<n;i++){
				char ch=str.charAt(i);
				c[i] = imageStr.indexOf(ch);
				// Any character missing from imageStr cancels the whole drawing before anything is
				// drawn.
				if(c[i]==-1)return;
			}
			
			// imageStr lists the glyphs in the strip's left-to-right order, and each cell is image
			// width / imageStr.length() wide.
			int dx=image.getWidth()/length;//每个图片切割长度
			if (anchor == 0) {
				for (int i=0;i<n;i++)
					drawRegion(g, image, c[i]*dx, 0, dx, image.getHeight(), 0, x + (dx+space) * i, y, 0);
			} else if (anchor == 1) {
				// Anchor 1 right-aligns: the last character's cell starts at x and earlier ones go
				// leftwards. Anchor 2 centres on x without counting spacing. Other values draw
				// nothing.
				for (int i=n-1;i>=0;i--)
					drawRegion(g, image, c[i]*dx, 0, dx, image.getHeight(), 0, x - (dx+space) * (n - i - 1), y, 0);
			} else if(anchor==2){
				for (int i=0;i<n;i++)
					drawRegion(g, image, c[i]*dx, 0, dx, image.getHeight(), 0, x-dx*n/2 + (dx+space) * i, y, 0);
			}
		}
		/**
		 * 画了一个换行字符串
		 * @param g   由程式从paint方法中传入
		 * @param s 要显示的字符串
		 * @param x 字符串的x坐标
		 * @param y 字符串的y坐标
		 * @param color 字符串的颜色 
		 * @param width 字符串每行的最大长度 
		 */
		public static void drawMultiString(Graphics g,	String s, int x, int y, int color,int width) {
			drawMultiString(g, s, x, y, color,width,0);
		}

		/**
		 * 画了一个换行字符串
		 * @param g   由程式从paint方法中传入
		 * @param s 要显示的字符串
		 * @param x 字符串的x坐标
		 * @param y 字符串的y坐标
		 * @param color 字符串的颜色 
		 * @param width 字符串每行的最大长度 
		 * @param isCenter 字符是否居中参数  0:不居中   1:居中
		 */
		public static void drawMultiString(Graphics g,	String s, int x, int y,int color,int width ,int isCenter){
			drawMultiString(g, s, x, y, color, width, isCenter,FONT_HEIGHT);
		}
		
		/**
		 * 画了一个换行字符串
		 * @param g   由程式从paint方法中传入
		 * @param s 要显示的字符串
		 * @param x 字符串的x坐标
		 * @param y 字符串的y坐标
		 * @param color 字符串的颜色 
		 * @param width 字符串每行的最大长度 
		 * @param isCenter 字符是否居中参数  0:不居中   1:居中
		 * @param font 要显示的字符的字体
		 */
		public static void drawMultiString(Graphics g,	String s, int x, int y,int color, int width ,
				int isCenter, Font font) {
			Font tempFont = g.getFont();
			g.setFont(font);
			g.setColor(color);
			// The cache is keyed by the text alone. A string first split at one width and font
			// keeps that split when later drawn with another width or font. Entries are never
			// removed here.
			String[] tempStr = (String[]) strHashtable.get(s);//缓存已分割的字符串
			if (tempStr == null) {
				tempStr = getStrByWidth(g, s, width,font);
				strHashtable.put(s, tempStr);
			}
			for (int i = 0; i < tempStr.length; i++) {
				if (isCenter == 1) {
					// Lines are a fixed 45 px apart, whatever font is passed.
					g.drawString(tempStr[i],
							(width - g.getFont().stringWidth(tempStr[i])) / 2 + x, y
							+ i * 45);
				} else {
					g.drawString(tempStr[i],
							x, y + i * 45);
				}
			}
			g.setFont(tempFont);
		}

		/**
		 * 按固定字宽居中绘制字符串, 超出宽度时换行
		 */

		public static void drawStringMiddle(Graphics g, String string, int x,
				int y, int width, int width_span, int color,int size) {
			
			g.setColor(color);
			// Every character is taken as exactly size pixels wide; real glyph widths are not
			// measured.
			int sumLength = string.length()*size;//计算总长度
			if (width == 0) {
				g.drawString(string, x - sumLength/2, y);
			} else {
				//最后一行没有除尽，但却多加一行
				int lie=sumLength/width+1;
				// Characters per line. For 10 characters, size 20 and width 100, sumLength is 200,
				// lie is 3 and geShu is 5, so the third line is empty.
				int geShu=width/size;
				for(int i=0;i<lie;i++){
					if(i!=lie-1){
							g.drawString(string.substring(geShu*i,geShu*i+geShu), x - geShu*size/2, i*width_span+y);
					}else{
							g.drawString(string.substring(geShu*i), x - geShu*size/2, i*width_span+y);
					}
				}
			}
		}
		public static String[] getStrByWidth(Graphics g,	String s, int drawWidth,
				Font f) {
			String[] strs;
			Font tempFont = g.getFont();
			g.setFont(f);
			int sL;
			// The appended '\n' makes the loop flush the last line, so an empty s still yields one
			// empty line.
			String s1 = s +'\n';
			sL = s1.length();
			Vector vS = new Vector();

			int begin = 0;
			int lineWidth = 0;
			int i;

			for (i = 0; i < sL; i++) {
				//不使用系统文字大小计算换行
				lineWidth += g.getFont().charWidth(s1.charAt(i));
				// The character that brings the width to drawWidth is left out of this line and
				// starts the next one; a '\n' is skipped instead.
				if ((lineWidth >= drawWidth) || (s1.charAt(i) == '\n')) {
					int end;
					end = i;
					vS.addElement(new String(s1.substring(begin, end)));
					begin = i;
					if (s1.charAt(i) == '\n')
						begin += 1;
					lineWidth = (s1.charAt(i) == '\n') ? 0 : g.getFont().charWidth(s1.charAt(i));
				}
			}
			strs = new String[vS.size()];
			for (i = 0; i <  vS.size(); i++) {
				strs[i] = (String) vS.elementAt(i);
			}
			vS.removeAllElements();
			g.setFont(tempFont);
			return strs;
		}
		public static int bytes2Int(byte[] input, int offset) {
			if (input == null) {
				throw new NullPointerException("output array is null");
			} else if (offset + 4 > input.length) {
				throw new IndexOutOfBoundsException(
						"offset or size of input array is not correct");
			}
			// Big-endian. Masking with 0xff stops negative bytes from sign-extending. {0,0,1,2}
			// gives 258.
			return (input[offset] & 0x000000ff) << 24
					| (input[offset + 1] & 0x000000ff) << 16
					| (input[offset + 2] & 0x000000ff) << 8
					| (input[offset + 3] & 0x000000ff);
		}
		public static int strWidth(Graphics g,String s, Font f){
			Font tempFont;
			if(s!=null){
				tempFont = g.getFont();
				g.setFont(f);
				int h=g.getFont().stringWidth(s);
				g.setFont(tempFont);
				return h;
			}
			// -1 marks a null s; the font is left untouched in that case.
			return -1;
		}
		
		public static void drawString(Graphics g, String str, int x, int y,
				int color, int textSize, boolean isBorder, int borderColor, int anthor) {
			Font f = Font.getFont(0, 0, textSize);
			// The anchor is applied by moving x by the width of str in this font. AT_LEFT and any
			// other value keep x.
			switch (anthor) {
			case AT_MIDDLE:
				x -= f.stringWidth(str) / 2;
				break;
			case AT_RIGHT:
				x -= f.stringWidth(str);
				break;
			default:
				break;
			}
			g.setFont(f);
			if (isBorder) {
				g.setColor(borderColor);
				// The text is drawn in borderColor shifted 1 px left, up, right and down, then in
				// color on top, giving a 1 px outline.
				for (int i = 0; i < 2; i++) {
					g.drawString(str, x + i * 2 - 1, y);
					g.drawString(str, x, y + i * 2 - 1);
				}
			}
			g.setColor(color);
			g.drawString(str, x, y);
		}

		public static void drawString(Graphics g, String str, int x, int y,
				int textWidth, int textHeight, int textColor, int textSize,
				boolean isBorder, int borderColor) {
			Font f = Font.getFont(0, 0, textSize);
			g.setFont(f);
			Vector text = splitStr(f, str, textWidth);
			// Same 1 px outline as the single-line version, drawn for each wrapped line before the
			// text itself.
			if (isBorder) {
				g.setColor(borderColor);
				for (int i = 0; i < 2; i++) {
					for (int j = 0; j < text.size(); j++) {
						g.drawString((String) text.elementAt(j), x + i * 2 - 1, y
								+ j * textHeight);
						g.drawString((String) text.elementAt(j), x, y + i * 2 - 1
								+ j * textHeight);
					}
				}
			}
			g.setColor(textColor);
			for (int i = 0; i < text.size(); i++) {
				g.drawString((String) text.elementAt(i), x, y + i * textHeight);
			}
		}
		/**
		 * 对字符串进行zip压缩, 再转换为base64
		 * @param str
		 * @return 失败时返回null
		 */
		public static String getCompressString(String str){
			String result = null;
			// Any failure, including a null str, is printed and gives a null result.
			try{
				//zip压缩
				byte [] ss = ZipUtil.compress(str.getBytes("utf-8"));
				//base64转String
				result = HBase64.encode(ss);
			}catch (Exception e) {
				e.printStackTrace();
			}
	
			return result;
		}
		
		/**
		 * 字符串解压，这个函数只适用于getCompressString的字符串解压
		 * @param str
		 * @return 失败时返回null
		 */
		public static String getDecompressString(String str) {
			String result = null;
			try {
				// Reverses getCompressString: Base64 decode, unzip, then read as UTF-8.
				byte[] ss = HBase64.decode(str);
				byte[] b = ZipUtil.decompress(ss);
				result = new String(b, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	public static String makeIMEI() {
		String imei = "";
		for (int i = 0; i < 5; i++) {
			// Each pass appends a value from 100 to 899 whenever Math.abs returns a non-negative
			// number, so the result is normally 15 digits.
			imei += Math.abs(Maths.r.nextInt()) % 800 + 100;
		}
		return imei;
	}
	public static void copy(String s) {
		ClipboardManager clipboard = (ClipboardManager) QJSGActivity.getInstance().getSystemService(
				"clipboard");
		clipboard.setText(s);
		Toas.show(new StringBuilder().append("\"").append(s).append("\"已复制到剪贴板").toString());
	}
}
