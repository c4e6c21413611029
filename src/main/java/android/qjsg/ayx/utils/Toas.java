/*
 * Packs text into a Message, storing it under the bundle key "toast" and putting the duration in
 * what. Each call logs the text and posts the Message to the handler of the QJSGActivity instance.
 * The overloads for primitives turn the value into a string first.
 */
package android.qjsg.ayx.utils;

import android.os.Bundle;
import android.os.Message;
import android.qjsg.ayx.main.QJSGActivity;
import android.util.Log;

public class Toas {
	public static void show(String s){
		// The one-argument form always passes duration 0.
		show(s, 0);
	}
	public static void show(boolean b){
		show(b+"");
	}
	public static void show(int i){
		show(i+"");
	}
	public static void show(long l){
		show(l+"");
	}
	
	public static void show(byte b){
		show(b+"");
	}
	
	public static void fuck(){
	}
	
	public static void show(String s,int duration){
		Message msg=new Message();
        msg.what=duration;
        Bundle b=new Bundle();
        b.putString("toast", s);
        msg.setData(b);
        Log.v("Toas",s);
        // getInstance must already return an activity, or this line throws.
        QJSGActivity.getInstance().messageHandler.sendMessage(msg);	//发送消息
	}
	
	public static void showGetCDKEY(){
		Message msg=new Message();
        // There is no text here, and Integer.MAX_VALUE in what keeps this message apart from the
        // duration values that show passes.
        msg.what=Integer.MAX_VALUE;
        Bundle b=new Bundle();
        msg.setData(b);
        Log.v("SHOW","GETCDKEYDIALOG");
        QJSGActivity.getInstance().messageHandler.sendMessage(msg);	//发送消息
		
	}
	
	/**
	 * 开发中...
	 */
	@Deprecated
	public static void dev(){
		show("开发中...");
	}
	
	/**
	 * 开发中...
	 */
	@Deprecated
	public static void dev(String s){
		show("["+s+"]开发中...");
	}
}
