/*
 * Static helpers for random numbers, string splitting and joining, number parsing, and flattening
 * int arrays to and from string arrays.
 */
package android.qjsg.ayx.utils;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class Maths {//函数工具类

	public static final Random r = new Random();//使用r保证生成随机数的速度

	public static final int nextInt(int n) {
		// Masking the sign bit makes the value non-negative, so the result lies in 0 to n-1; n of
		// zero throws ArithmeticException.
		return (r.nextInt() & 0x7fffffff) % n;//生成随机数
	}

	public static final int nextInt(int n, int b) {//重生
		int temp = 0;
		// Redraws until the value is at least b, giving a result from b to n-1, so b must be below
		// n for the loop to end; if b is zero or less it returns 0 without drawing.
		while (temp < b) {
			temp = (r.nextInt(n) & 0x7fffffff) % n;
		}
		return temp;
	}

	public static int getIntValue(String string) {//String转换为int
		int value = Integer.valueOf(string);
		return value;
	}

	public static float getFloatValue(String string) {//String转换为float
		float value = Float.valueOf(string);
		return value;
	}

	public static int getVectorInt(Vector vector,int id){//获取Vector元素类型为int
		int value = ((Integer)vector.elementAt(id)).intValue();
		return value;
	}
	public static int[] getVectorArray(Vector vector) {//Vector转化为数组
		int[] array = new int[vector.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = getVectorInt(vector, i);
		}
		return array;
	}

	public static int getLow(int[] num , int pos){//计算最小的值的位置
		int ipos = pos;
		for(int i = 0;i<num.length;i++){
			// Jumps to the first smaller element and recurses from there: {5,3,1} from pos 0 goes
			// to 1, then to 2, and returns 2.
			if(num[i]<num[pos]){
				ipos = i;
				break;
			}
		}
		if(ipos!=pos){
			return getLow(num, ipos);
		}else{
			return pos;
		}
	}
	public static int getRandomNum(int time ,int[] num) {//随即获得数字
	    Random r = new Random();
	    int length = num.length;
	    // One step of a partial shuffle: with calls for time 0, 1, 2 and so on, each picks among
	    // the first length-time slots and swaps the pick to the back, so no element is returned
	    // twice; time must be below length.
	    int ranNum = (r.nextInt() & 0x7fffffff) % (length-time);
	    int temp = num[length-1-time];
	    num[length-1-time] = num[ranNum];
	    num[ranNum] = temp;
	    return num[length-1-time];
	  }

	/**
	 * 把一个字符段给定一个加的String确定为一个string
	 * @param regex
	 * @param st
	 * @return
	 */
	public  static String addString(String regex,String[] st ){
		// An empty array yields an empty string; the separator goes only between pieces.
		String str = "";
		for(int i = 0;i<st.length;i++){
			if(i>0){
				str += regex;
			}
			str+=st[i];
		}
		return str;
	}
	/**
	 * 用给定的字符串分割字符串
	 * @param str
	 * @param regex
	 * @return
	 */
	public  static String[] split(String str,String regex){
		// Only one-character separators can match, since each position is compared as a single
		// character. The buffer holds one more piece than there are characters.
		String[] ss = new String[str.length() + 1];
		int start = 0;
		int length = 0;
		for(int i = 0;i<str.length();i++){
			if(str.substring(i, i+1).equals(regex)){
				ss[length] = str.substring(start, i);
				length++;
				start = i+1;
			}
		}
		// For a non-empty separator indexOf never equals the length, so the tail after the last
		// separator is added even when empty: "a,b," gives a, b and an empty string.
		if(str.indexOf(regex)!=str.length()){
			ss[length] = str.substring(start,str.length());
			length++;
		}
		String[] st = new String[length];
		System.arraycopy(ss, 0, st, 0, length);
		return st;
	}

	public static String[] spiltString( String str, String c ){
		Vector vector = new Vector();
		while(true){
			int index = str.indexOf(c);
			if(index==-1){
				if( !str.equals( "" )){
					vector.addElement( str );
				}
				break;
			}
			String tempStr = str.substring( 0, index );
			// Only one character is skipped after each match, and empty pieces are dropped, so
			// "a,,b," gives just a and b.
			str = str.substring( index+1 );
			if( !tempStr.equals( "" )){
				vector.addElement(tempStr);
			}
		}
		String[] resultStr = new String[ vector.size() ];
		vector.copyInto( resultStr );
		return resultStr;
	}

	//整型数组转换为字符串数组
	public static String[] getStringArray(int[] savaData) {
		String[] data = new String[savaData.length];
		for (int i = 0; i < data.length; i++) {
			data[i] = getString(savaData[i]);
		}
		return data;
	}

	//二维整型数组转换为字符串数组
	public static String[] getStringArrayData(int[][] saveData) {
		// Row-major flattening that takes every row's length from row 0; for 2 rows of 3, i = 4
		// maps to row 1, column 1.
		String[] data = new String[saveData.length * saveData[0].length];
		for (int i = 0; i < data.length; i++) {
			data[i] = getString(saveData[i / saveData[0].length][i%saveData[0].length]);
		}
		return data;
	}

	//int to String
	public static String getString(int temp) {
		String str = Integer.toString(temp);
		return str;
	}

	//Hashtable类型取出的String
	public static String getString(Hashtable table,String str){
		return (table.get(str)).toString();
	}

	//字符数组转化为整型数组
	public static int[] getIntArray(String[] str) {

		int[] data = new int[str.length];
		for (int i = 0; i < data.length; i++) {
			data[i] = getInt(str[i]);
		}
		return data;
	}

	//字符数组转化为二维整型数组
	/**
	 * 将字符串的值转换为int类型的二维数组
	 * @param saveData 存储字符串数组
	 * @param num  二维数组内的一维数组的值
	 * @return 二维数组
	 */
	public static int[][] getIntArrayData(String[] saveData,int num) {
		// Rows are whole groups of num strings; with 7 strings and num 3 there are 2 rows and the
		// last string is ignored.
		int[][] data = new int[saveData.length/num][num];
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[0].length; j++) {
				data[i][j] = getInt(saveData[i * num + j]);
			}
		}
		return data;
	}

	//String转换为整形
	public static int getInt(String str) {
		// A non-numeric string throws NumberFormatException.
		return Integer.parseInt(str.toString());
	}

}
