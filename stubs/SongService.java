/*
 * Stand-in for the online song service (songs.example) that the app asks for songs and lyrics.
 * The real service can't be had here; this one serves the made-up songs in songs.txt beside it.
 * Start it as `java stubs/SongService.java <port> [songs file]` from the project folder, and point
 * the app's JVM at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>: the app's requests
 * for http://songs.example/api.php then arrive here.
 *
 * action=searchSongs&keyword=K  the songs whose name, artists or lyrics hold K, ignoring case,
 *                               under a root carrying the keyword's id (idKeywords)
 * action=getSong&idSongs=S      the song's lyrics as the root's text, lines ending in CR LF
 * anything else                 a short plain-text error
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SongService {

	record Song(String id, String name, String artists, String lyrics) {
	}

	private final List<Song> songs = new ArrayList<>();
	private final Map<String, Integer> keywordIds = new HashMap<>();

	/**
	 * The songs file holds one song after another: a line "id|name|artists", then its lyrics,
	 * then a line holding only "%".
	 */
	SongService(Path file) throws IOException {
		List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).isBlank()) {
				continue;
			}
			String[] head = lines.get(i).split("\\|");
			List<String> lyrics = new ArrayList<>();
			while (++i < lines.size() && !lines.get(i).equals("%")) {
				lyrics.add(lines.get(i));
			}
			songs.add(new Song(head[0], head[1], head[2], String.join("\r\n", lyrics)));
		}
	}

	public static void main(String[] args) throws IOException {
		SongService service = new SongService(Path.of(args.length > 1 ? args[1] : "stubs/songs.txt"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/api.php", service::handle);
		server.start();
		System.out.println("song service stand-in listening on port " + args[0]);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String action = params.getOrDefault("action", "");
		if (action.equals("searchSongs") && params.containsKey("keyword")) {
			reply(exchange, "text/xml", search(params.get("keyword")));
			return;
		}
		if (action.equals("getSong")) {
			for (Song song : songs) {
				if (song.id().equals(params.get("idSongs"))) {
					reply(exchange, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><song idSongs=\""
							+ escape(song.id()) + "\">" + escape(song.lyrics()) + "</song>");
					return;
				}
			}
			reply(exchange, "text/plain", "Error: no song with that id");
			return;
		}
		reply(exchange, "text/plain", "Error: unknown action");
	}

	private synchronized String search(String keyword) {
		Integer id = keywordIds.computeIfAbsent(keyword, k -> keywordIds.size() + 1);
		String wanted = keyword.toLowerCase(Locale.ROOT);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><songs idKeywords=\"" + id + "\">");
		for (Song song : songs) {
			if ((song.name() + "\n" + song.artists() + "\n" + song.lyrics()).toLowerCase(Locale.ROOT).contains(wanted)) {
				xml.append("<song idSongs=\"").append(escape(song.id())).append("\" songName=\"").append(escape(song.name()))
						.append("\" artistNames=\"").append(escape(song.artists())).append("\"/>");
			}
		}
		return xml.append("</songs>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void reply(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		// Errors too are answered with 200, as plain text the app can't parse.
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
