/*
 * Turns the save string's bytes into GZIP data and back, so decompress(compress(b)) gives b again.
 * Bytes that are not GZIP data make decompress throw an IOException.
 */
package android.qjsg.ayx.zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** GZIP compression of the save string (Tools.getCompressString and getDecompressString). */
public class ZipUtil {

	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(out);
		gz.write(data);
		// Closing writes the GZIP trailer, so the bytes must be taken only after this call.
		gz.close();
		return out.toByteArray();
	}

	public static byte[] decompress(byte[] data) throws IOException {
		GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		try {
			// The loop ends when read returns -1 at the end of the data. The finally block closes
			// the stream even when corrupt input throws.
			for (int n; (n = gz.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			gz.close();
		}
		return out.toByteArray();
	}
}
