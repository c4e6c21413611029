package javax.microedition.media;

/**
 * MIDP media player type. Only the type of MainCanvas.soundPlayer, which nothing assigns: sound
 * plays through j2ab.android.music.Music and Sound.
 */
public interface Player {
}
