/*
 * Preloads twelve short effects from assets into one SoundPool and plays them by SOUND_* index.
 * The constructor opens each asset, loads it and stores the returned sample id in soundPoolMap.
 * start plays a sample when sound is on in GameSet and records the returned stream id in
 * streamMap, which setVolume and stop use to reach that stream. Only the most recent stream per
 * index is kept, so an earlier stream of the same sound can no longer be stopped.
 */
package j2ab.android.music;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.ui.GameSet;

import java.util.HashMap;

/**
 * 音频播放器
 * */
public class Sound
{
     /**
      * Indexes 0 to 11 key both maps and match the load order in the constructor.
      */
     public static final int SOUND_1=0;
     public static final int SOUND_2=1;
     public static final int SOUND_3=2;
     public static final int SOUND_4=3;
     public static final int SOUND_5=4;
     public static final int SOUND_6=5;
     public static final int SOUND_7=6;
     public static final int SOUND_8=7;
     public static final int SOUND_9=8;
     public static final int SOUND_10=9;
     public static final int SOUND_11=10;
     public static final int SOUND_12=11;
	 
    
  
	/**
	 * Allows up to 12 streams at once on the music audio stream.
	 */
	public SoundPool soundPool = 	new SoundPool(12,AudioManager.STREAM_MUSIC ,100) ;// SoundPool
							
	/**
	 * Maps each sound index to the sample id returned by load.
	 */
	public HashMap<Integer, Integer> soundPoolMap=	new HashMap<Integer, Integer>();

	/**
	 * Maps each sound index to the stream id from its latest play.
	 */
	private HashMap<Integer, Integer> streamMap = new HashMap<Integer, Integer>();

	/**
	 * Returns 0 for an index never played, the same value play returns on failure, so stop and
	 * setVolume then reach no stream.
	 */
	private int streamId(int id)
	{
		Integer streamId = streamMap.get(id);
		return streamId == null ? 0 : streamId;
	}
   
    /** 声音加载 */
	public Sound()
    {
			try 
			{
				
				// All twelve files are opened before any load, so if one open throws, the catch is
				// reached and no sound is loaded.
				AssetFileDescriptor afd1=QJSGActivity.getInstance().getAssets().openFd("sound/jiaodian.ogg");
	    		AssetFileDescriptor afd2=QJSGActivity.getInstance().getAssets().openFd("sound/shengli.ogg");
	    		AssetFileDescriptor afd3=QJSGActivity.getInstance().getAssets().openFd("sound/shibai.ogg");
	    		AssetFileDescriptor afd4=QJSGActivity.getInstance().getAssets().openFd("sound/die.ogg");
	    		AssetFileDescriptor afd5=QJSGActivity.getInstance().getAssets().openFd("sound/bu.ogg");
	    		AssetFileDescriptor afd6=QJSGActivity.getInstance().getAssets().openFd("sound/qiang.ogg");
	    		AssetFileDescriptor afd7=QJSGActivity.getInstance().getAssets().openFd("sound/qi.ogg");
	    		AssetFileDescriptor afd8=QJSGActivity.getInstance().getAssets().openFd("sound/gong.ogg");
	    		AssetFileDescriptor afd9=QJSGActivity.getInstance().getAssets().openFd("sound/skill.ogg");
	    		AssetFileDescriptor afd10=QJSGActivity.getInstance().getAssets().openFd("sound/keywin.mp3");
	    		AssetFileDescriptor afd11=QJSGActivity.getInstance().getAssets().openFd("sound/keylose.mp3");
	    		AssetFileDescriptor afd12=QJSGActivity.getInstance().getAssets().openFd("sound/shejian.mp3");
	
	    		
                // load works asynchronously, so a sample may not be ready to play right after the
                // constructor returns.
                soundPoolMap.put(SOUND_1, soundPool.load(afd1, 0));
                soundPoolMap.put(SOUND_2, soundPool.load(afd2, 0));
                soundPoolMap.put(SOUND_3, soundPool.load(afd3, 0));
                soundPoolMap.put(SOUND_4, soundPool.load(afd4, 0));
                soundPoolMap.put(SOUND_5, soundPool.load(afd5, 0));
                soundPoolMap.put(SOUND_6, soundPool.load(afd6, 0));
                soundPoolMap.put(SOUND_7, soundPool.load(afd7, 0));
                soundPoolMap.put(SOUND_8, soundPool.load(afd8, 0));
                soundPoolMap.put(SOUND_9, soundPool.load(afd9, 0));
                soundPoolMap.put(SOUND_10, soundPool.load(afd10, 0));
                soundPoolMap.put(SOUND_11, soundPool.load(afd11, 0));
                soundPoolMap.put(SOUND_12, soundPool.load(afd12, 0));
                // The descriptors are closed only after every load call has been issued.
                afd1.close(); afd2.close(); afd3.close(); afd4.close(); afd5.close(); afd6.close();
                afd7.close(); afd8.close(); afd9.close(); afd10.close(); afd11.close(); afd12.close();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
    }
	
	/**播放一个声音
	 * @param id 声音索引
	 * @param loop 循环次数
	 */
	public void start(int id, int loop)
	{
		if (GameSet.isSoud)
		{
			// Priority 1 and rate 1 play at normal speed; loop 0 plays once, -1 repeats until
			// stopped, and n plays n + 1 times. An id with no loaded sample unboxes null and
			// throws.
			streamMap.put(id, soundPool.play(soundPoolMap.get(id), 5, 5, 1, loop, 1));
		}
	}

	public void setVolume( int id)
	{
		// Sets both channels of the index's latest stream to 0.9.
		soundPool.setVolume(streamId(id), 0.9f, 0.9f);
	}
	public void setVolume( int id, float lVolume, float rVolume)
	{
		soundPool.setVolume(streamId(id), lVolume, rVolume);
	}
	public void stop(int id)
	{
		// Stops only the latest stream recorded for this index.
		soundPool.stop(streamId(id));
	}
	  
}
