package android.qjsg.net;

import android.os.Handler;
import android.os.Looper;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.game.MainGame;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.utils.Maths;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the game's server, whose address is the "GameServer-URL" setting of jad.properties.
 * Each request is a GET with op, userid and the op's arguments, sent on its own thread. The reply
 * is text lines: the op, a result code ("0" is success), then the op's data. Every reply goes to
 * MainCanvas.onFinish, which shows it to all handlers, and each handler reads only its own op. A
 * request that gets no reply raises Bit.NETERROR (startup's code count aside) and is handed on as
 * "op\n-1", so every handler clears what its screen waits on.
 */
public class GameData {

	public static String userid;
	public static boolean isCharged;
	public static volatile boolean canGetCDKey;
	public static volatile String getCDKey_CDKey = "";
	public static volatile String getCDKey_Result = "";
	public static volatile String cdKey_Result = "";
	public static final String getCDKey_Success = "0";
	public static final String getCDKey_GIVED = "1";
	public static final String getCDKey_NOCODE = "2";
	public static final String cdKey_Success = "0";
	public static final String cdKey_Used = "1";
	public static final String cdKey_Failed = "2";
	public static final String cdKey_Overdue = "3";
	/** Result of a request that got no reply. */
	static final String FAILED = "-1";

	public volatile boolean cdKey_over;
	public volatile boolean getCDKey_over;
	/** Rows of rank, user id, (unused), score. */
	public volatile String[][] PASS_RankList;
	public volatile String PASS_MyRankNo;
	public volatile String PASS_MyScore;
	/** Not "0" until an upload is accepted, since winRun may read it before any reply. */
	public volatile String PASS_Result2 = FAILED;

	public GameData() {
		// Asked once the canvas holds this GameData, since replies reach it through the canvas.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				send("getCDkeyCount", false);
			}
		});
	}

	public void send_cdkey(String code) {
		cdKey_over = false;
		send("cdkey", true, "code", code);
	}

	public void send_getCDKey() {
		getCDKey_over = false;
		send("getCDkey", true);
	}

	public void PASS_send(int score) {
		PASS_Result2 = FAILED;
		send("PASS", true, "score", String.valueOf(score));
	}

	public void See_send(String type, String start, String count) {
		MainCanvas.sendLoading = true;
		send("See", true, "type", type, "start", start, "count", count);
	}

	/**
	 * Sends op with its name/value pairs. A request the player waits on shows the loading view,
	 * which blocks input until the reply or the failure has been handled.
	 */
	private void send(final String op, final boolean wait, final String... args) {
		if (wait) {
			MainCanvas.loadView.init();
		}
		new Thread(new Runnable() {
			public void run() {
				String reply;
				try {
					reply = request(op, args);
				} catch (Exception e) {
					e.printStackTrace();
					if (wait) {
						Bit.NETERROR = true;
					}
					reply = op + "\n" + FAILED;
				}
				// the frame loop holds this lock while it runs and draws, so the reply never
				// frees the loading view in the middle of a frame
				synchronized (MainCanvas.mc.surfaceHolder) {
					MainCanvas.mc.onFinish(reply);
					if (wait) {
						MainCanvas.loadView.free();
					}
				}
			}
		}).start();
	}

	private String request(String op, String[] args) throws Exception {
		String url = QJSGActivity.DEFAULT_APPLICATION_PROPERTIES.getProperty("GameServer-URL")
				+ "?op=" + op + "&userid=" + URLEncoder.encode(userid, "UTF-8");
		for (int i = 0; i < args.length; i += 2) {
			url += "&" + args[i] + "=" + URLEncoder.encode(args[i + 1], "UTF-8");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** The reply's lines when it answers op, else null. */
	private String[] lines(String data, String op) {
		String[] s = Maths.split(data, "\n");
		return s[0].equals(op) ? s : null;
	}

	/** No ready request is sent, and no screen reads a ready result. */
	public void ready_protocols(String data) {
	}

	public void cdkey_protocols(String data) {
		String[] s = lines(data, "cdkey");
		if (s != null) {
			cdKey_Result = s[1];
			cdKey_over = true;
		}
	}

	public void getCDkey_protocols(String data) {
		String[] s = lines(data, "getCDkey");
		if (s != null) {
			getCDKey_CDKey = s[1].equals(getCDKey_Success) ? s[2] : "";
			getCDKey_Result = s[1];
			getCDKey_over = true;
		}
	}

	public void getCDkeyCount_protocols(String data) {
		String[] s = lines(data, "getCDkeyCount");
		if (s != null) {
			canGetCDKey = s[1].equals("0") && Integer.parseInt(s[2]) > 0;
		}
	}

	public void PASS_protocols(String data) {
		String[] s = lines(data, "PASS");
		if (s != null) {
			PASS_Result2 = s[1];
			MainGame.isUploading = false;
			MainGame.isUploadOK = true;
		}
	}

	/** After the op and result come the caller's rank and score (empty when unranked), then the rows. */
	public void See_protocols(String data) {
		String[] s = lines(data, "See");
		if (s != null) {
			String[][] list = null;
			PASS_MyRankNo = null;
			PASS_MyScore = null;
			if (s[1].equals("0") && s.length > 4) {
				list = new String[s.length - 4][];
				for (int i = 0; i < list.length; i++) {
					list[i] = Maths.split(s[i + 4], "\t");
				}
				if (s[2].length() > 0) {
					PASS_MyRankNo = s[2];
					PASS_MyScore = s[3];
				}
			}
			PASS_RankList = list;
			MainCanvas.sendLoading = false;
		}
	}
}
