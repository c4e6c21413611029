/*
 * Android activity that hosts the game's MainCanvas view and owns process-wide statics. onCreate
 * makes a fullscreen landscape window and records the screen size and scale factors. It publishes
 * itself in DEFAULT_ACTIVITY, loads jad.properties and sets the user id, all before the canvas is
 * built. Key and touch input go to the canvas. Pause and resume toggle music and
 * MainCanvas.isGamePause. messageHandler lets other threads ask for toasts or the reward dialog,
 * which then run on the UI thread.
 */
package android.qjsg.ayx.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.ui.GameSet;
import android.qjsg.ayx.utils.Systemm;
import android.qjsg.ayx.utils.Tools;
import android.qjsg.net.GameData;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import showsdk.core.ShowController;

import java.io.InputStream;
import java.util.Properties;

public class QJSGActivity extends Activity {

	MainCanvas game;
	public static float x ,y ,z ,x_test ,y_test ,z_test,sx,sy;
	private SensorManager sensorManager;
	private Sensor sensor;
	private SensorEventListener mySensorListener;
	public static int width, height;
	private static final String JAD_PROPERTIES = "properties/jad.properties";
	public static QJSGActivity DEFAULT_ACTIVITY;
	public static Properties DEFAULT_APPLICATION_PROPERTIES;

	public static String IMEI = "";
	public static QJSGActivity getInstance() {
		return DEFAULT_ACTIVITY;
	}

	/**
	 * Broadcasts a launcher install-shortcut request whose shortcut opens a web address;
	 * "duplicate" false asks the launcher not to add a second copy.
	 */
	public static void addYouGaisShortcuts(Context context) {
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		String name = "安卓破解游戏";
		intent.putExtra("android.intent.extra.shortcut.NAME", name);
		intent.putExtra("duplicate", false);
		// drawable resource id of the shortcut icon
		Parcelable icon = Intent.ShortcutIconResource
				.fromContext(context, 2130837507);
		intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", icon);
		Intent intent2 = new Intent();
		Uri uri = Uri.parse("http://portal.example");
		intent2.setData(uri);
		intent.putExtra("android.intent.extra.shortcut.INTENT", intent2);
		context.sendBroadcast(intent);
	}

	public Intent intent;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Systemm.print("onCreate");
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		 width = dm.widthPixels;  
	     height = dm.heightPixels;
		 // sx and sy scale a 1280x720 layout to the real screen; for example a 1920x1080 display
		 // gives sx = sy = 1.5.
		 sx=width/1280f;
	     sy=height/720f;
	     DEFAULT_ACTIVITY=this;
	     createMIDlet();
	     readIMEI();
		
		game = new MainCanvas(this);
		
		setContentView(game);
		ShowController.Createshow(this);
		
	}
	
	@Override
	public void onDestroy() {
		Systemm.print("OnDestroy");
		// Game data is saved before the process is killed.
		MainCanvas.saveData();
		android.os.Process.killProcess(android.os.Process.myPid()); 
		super.onDestroy();
		
	}

	private void createMIDlet() {
		Properties properties = new Properties();
		try {
			InputStream ins = ResManager.openFileStream("/" + JAD_PROPERTIES);
			properties.load(ins);
		} catch (Exception ex) {
			// Any load failure, including a missing file, becomes a RuntimeException that aborts
			// onCreate.
			throw new RuntimeException("error loading " + JAD_PROPERTIES, ex);
		} 
		DEFAULT_APPLICATION_PROPERTIES = properties;
	}

	@Override
	protected void onPause() {    
		Systemm.print("Pause");
		if (game != null) {
			// Music is paused only when it is enabled and actually playing, and resume restarts it
			// under the matching conditions.
			if ( GameSet.isMusic&&game.music != null 
					&& game.music.player.isPlaying()) {
				game.music.player.pause();
				
			}
			MainCanvas.isGamePause = true;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {    
		Systemm.print("onResume");
		if (game != null) {
			if (game.music != null && GameSet.isMusic&&!game.music.player.isPlaying()) {
				game.music.player.start();
			}
			MainCanvas.isGamePause = false;
		}
		super.onResume();
		ShowController.Resumeshow(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		game.keyPressed(keyCode);
		// Every key code goes to the canvas; returning false reports the event as not handled.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		game.touchEvent(event);
		// Touch events are always consumed after the canvas sees them.
		return true;
	}
	
	public String getIMSINo(){
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

		 String imsiNo = telephonyManager.getSubscriberId();
		 
		 // The IMSI, which can be null, is shown in a toast before it is returned.
		 Toast.makeText(this, "getIMSINo:" + imsiNo, Toast.LENGTH_SHORT).show();
		return imsiNo;
	}
	private String mMobileNo = null;

	   
	/**
	 * The first run takes the device id, generating one while it is null or empty, and stores it.
	 * Later runs reuse the stored value. Either way it becomes GameData.userid.
	 */
	public void readIMEI() {
		// "none" marks that no id has been stored yet.
		SharedPreferences readPreferences=getSharedPreferences("SGSJZ_IMEI", 0);      
		String saveString = readPreferences.getString("IMEI",  "none");
		if (saveString.equals("none")) {
			TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

			 IMEI = telephonyManager.getDeviceId();
			 System.out.println("设备IMEI:"+IMEI);
			 // Retries Tools.makeIMEI until it yields a non-empty id, so a device without one
			 // still gets a stored value.
			 while(IMEI==null||IMEI.equals("")){
				 IMEI=Tools.makeIMEI();
				 System.out.println("生成IMEI:"+IMEI);
			 }
			 saveIMEI();
		} else {
			// A stored value is trimmed before use.
			IMEI=saveString.trim();
			System.out.println("直接读取:"+IMEI);
		}
		GameData.userid=IMEI;
	}
	

	public void saveIMEI() {
		SharedPreferences sp=getSharedPreferences("SGSJZ_IMEI", 0);
		SharedPreferences.Editor editor = sp.edit(); 
		  
		editor.putString("IMEI", IMEI);
		// commit writes the preference synchronously.
		editor.commit();  
	}
	AlertDialog getCDKey;
	/**
	 * Shows the received key. Redeem only sends it when getCDKey_Result is not blank, setting
	 * charge.isSend first and then sending the trimmed key. Copy puts the key on the clipboard,
	 * and Cancel drops the dialog reference.
	 */
	public void showCDKeyDialog(){
		getCDKey=new AlertDialog.Builder(this.getInstance())
		.setTitle("领取成功!")
		.setMessage("您本次领取的激活码为"+ GameData.getCDKey_CDKey)
		.setPositiveButton( "立即兑换", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if(!GameData.getCDKey_Result.trim().equalsIgnoreCase("")){
					MainCanvas.mc.charge.isSend=true;
					MainCanvas.mc.gameData.send_cdkey(GameData.getCDKey_CDKey.trim());
					if(getCDKey!=null){
						getCDKey.closeOptionsMenu();
					}
					getCDKey = null;
				}
			}
		}).setNeutralButton( "复制", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Tools.copy(GameData.getCDKey_CDKey);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if(getCDKey!=null){
					getCDKey.closeOptionsMenu();
					}
				getCDKey = null;
			}
		})
		.create();
		// Tapping outside cannot dismiss the dialog; a button must be used.
		getCDKey.setCanceledOnTouchOutside(false);
		getCDKey.show();
	}
	/**
	 * Shares the getCDKey field with showCDKeyDialog, replacing any earlier dialog reference.
	 */
	public void show直接兑换CDKeyDialog(){
		getCDKey=new AlertDialog.Builder(this.getInstance())
		.setTitle("恭喜")
		.setMessage("领取激活码成功!获得60元宝."
		).setPositiveButton( "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				
			}
		})
		.create();
		getCDKey.setCanceledOnTouchOutside(false);
		getCDKey.show();
	}
	public Handler messageHandler=new Handler(){   
        @Override
        public void handleMessage(Message msg) {  
        	 // what == Integer.MAX_VALUE is reserved for the reward dialog. Any other message
        	 // shows its "toast" string with msg.what as the toast duration, so senders should
        	 // pass Toast.LENGTH_SHORT or LENGTH_LONG. Exceptions, such as a non-String "toast"
        	 // value, are swallowed.
        	 if(msg.what==Integer.MAX_VALUE){
        		 show直接兑换CDKeyDialog();
        		 return;
        	 }
        	 try{
            String s = (String) msg.getData().get("toast");   
            if (s != null) {   
                Toast.makeText(getInstance(), s, msg.what).show();
            } 
                super.handleMessage(msg);
               
        	 }catch(Exception ex){
        		 
        	 }
        }   
    }; 

}
