package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plain local stand-in for the game's server (not the real one), answering
 * android.qjsg.net.GameData. A request is GET ?op=..&userid=..; the reply is text lines: the op,
 * a result code ("0" is success), then the op's data. It keeps, in memory, each user's best score,
 * a pool of 20-character activation codes with one claim per user, and the codes redeemed.
 * Start: java stubs/gameserver/GameServer.java [port, 8765] [codes in the pool, 100]
 */
public class GameServer implements HttpHandler {

	/** Best score per user, in the order the scores were reached, so earlier ranks first on a tie. */
	private final LinkedHashMap<String, Integer> best = new LinkedHashMap<String, Integer>();
	private final LinkedList<String> pool = new LinkedList<String>();
	private final Set<String> codes = new HashSet<String>();
	private final Set<String> used = new HashSet<String>();
	private final Map<String, String> claimed = new HashMap<String, String>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port, args.length > 1 ? Integer.parseInt(args[1]) : 100);
		System.out.println("Game server stand-in on http://127.0.0.1:" + port + "/");
	}

	public static HttpServer start(int port, int codeCount) throws IOException {
		GameServer game = new GameServer();
		SecureRandom random = new SecureRandom();
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		while (game.codes.size() < codeCount) {
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 20; i++) {
				code.append(letters.charAt(random.nextInt(letters.length())));
			}
			if (game.codes.add(code.toString())) {
				game.pool.add(code.toString());
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", game);
		server.start();
		return server;
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		String op = q.get("op");
		String answer = q.get("userid") == null ? null : answer(op, q.get("userid"), q);
		byte[] body = (answer == null ? "bad request" : op + "\n" + answer).getBytes("UTF-8");
		ex.sendResponseHeaders(answer == null ? 400 : 200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** The result code and data for op, or null for an unknown op. */
	private String answer(String op, String user, Map<String, String> q) {
		if ("PASS".equals(op)) {
			int score = Integer.parseInt(q.get("score"));
			Integer old = best.get(user);
			if (old == null || score > old) {
				best.remove(user);
				best.put(user, score);
			}
			return "0";
		} else if ("See".equals(op)) {
			// Rows start..start+count-1 (1-based) of the list by score, at most 30 of them.
			List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(best.entrySet());
			Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
				public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
					return b.getValue().compareTo(a.getValue());
				}
			});
			String me = "\n";
			StringBuilder rows = new StringBuilder();
			int from = Integer.parseInt(q.get("start")) - 1;
			int to = Math.min(from + Math.min(Integer.parseInt(q.get("count")), 30), list.size());
			for (int i = 0; i < list.size(); i++) {
				Map.Entry<String, Integer> e = list.get(i);
				if (e.getKey().equals(user)) {
					me = (i + 1) + "\n" + e.getValue();
				}
				if (i >= from && i < to) {
					rows.append("\n").append(i + 1).append("\t").append(e.getKey()).append("\t\t").append(e.getValue());
				}
			}
			return "0\n" + me + rows;
		} else if ("getCDkeyCount".equals(op)) {
			return "0\n" + pool.size();
		} else if ("getCDkey".equals(op)) {
			// 0 claimed, 1 this user has claimed one already, 2 the pool is empty.
			if (claimed.containsKey(user)) {
				return "1";
			} else if (pool.isEmpty()) {
				return "2";
			}
			claimed.put(user, pool.getFirst());
			return "0\n" + pool.removeFirst();
		} else if ("cdkey".equals(op)) {
			// 0 redeemed, 1 redeemed before, 2 no such code.
			String code = q.get("code");
			return !codes.contains(code) ? "2" : used.add(code) ? "0" : "1";
		}
		return null;
	}
}
