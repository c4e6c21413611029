/*
 * Keeps a reference-counted cache of images keyed by their path, with the count held in each
 * HashImage's time field. createImage raises the count on a hit or builds and stores a new entry.
 * removeImage lowers the count and, at the last reference, drops the entry and calls its remove;
 * an unknown path returns false.
 */
package android.qjsg.ayx.utils;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ImageCreat {
	public static Hashtable<String, HashImage> imageContain = new Hashtable<String,HashImage>();
	
	public static Image createImage(String url){
		Image image = null;
		if(imageContain.get(url)!=null){
			HashImage hashImage = imageContain.get(url);
			hashImage.time++;
			image = imageContain.get(url).getImage();
		}else{
			HashImage hashImage = new HashImage(url);
			image =hashImage.getImage();
			imageContain.put(url, hashImage);
		}
		return image;
	}

	public static boolean removeImage(String url){
		boolean bl = true;
		if(imageContain.get(url)!=null){
			HashImage hashImage = imageContain.get(url);
			if(hashImage.getTime()>1){
				hashImage.time--;
			}else{
				imageContain.remove(url);
				hashImage.remove();
			}
		}else{
			bl = false;
		}
		return bl;
	}
	public static void removeAllImage(){
		// This empties the map without calling remove on any entry or touching counts.
		imageContain.clear();
	}
	
}
