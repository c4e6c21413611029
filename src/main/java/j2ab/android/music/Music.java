/*
 * Wraps one MediaPlayer that plays a background track from the SOUND_RES asset path chosen by
 * index. music_start(id, loop) does nothing when music is off in GameSet or that id is already
 * current; otherwise it resets the player, loads the asset's byte range, sets looping, then
 * prepares and starts. index starts at -1, so the first request always loads.
 */
package j2ab.android.music;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.ui.GameSet;

/**
 * 音频播放器
 * */
public class Music
{
	public static final int SOUND_BGM1 = 0;
	public static final int SOUND_GAME2 = 1;
	public static final int SOUND_GAME3 = 2;
	public static final int SOUND_GAME4 = 3;
	public MediaPlayer player;
	public static final String[] SOUND_RES =
	{
		"sound/scene1.mp3","sound/lv.MP3","sound/gusheng.mp3","sound/game.mp3"
	};
	/** 当前播放音乐的ID*/
	private int index=-1;
	/** 音乐加载 */
	public Music()
	{
		music_load();
	}
	
	/** 声音加载 */
	public void music_load()
	{
		player = new MediaPlayer();
	}
	
	/** 开始播放音乐 */
	public void music_start(int id, final boolean loop)
	{
		if (GameSet.isMusic)
		{
			if(getIndex() != id)
			{try
			{
				setIndex(id);
				player.reset();
				AssetManager assetManager = QJSGActivity.DEFAULT_ACTIVITY.getAssets();
				// Offset and length select the track's bytes inside the asset file; the descriptor
				// is closed in finally whether or not setDataSource succeeds.
				AssetFileDescriptor afd = assetManager.openFd(SOUND_RES[id]);
				try
				{
					player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				}
				finally
				{
					afd.close();
				}
				player.setLooping(loop);
				music_start();
				setVolume(5);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}}
		}
	}
	
	/** 开始播放音乐 */
	public void music_start()
	{
		try{
			// prepare runs synchronously and needs a data source set first, which music_start(id,
			// loop) provides.
			player.prepare();
			player.start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/** 停止播放音乐 */
	public void music_stop()
	{
		try
		{
			// index is not cleared here, so a later music_start with the same id is skipped.
			player.stop();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
 
	public void setVolume(float l)
	{
	 try
		{
			player.setVolume(l,l);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	 
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	
	
}
