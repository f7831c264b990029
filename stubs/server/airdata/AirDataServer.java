// Stand-in for the air-data server that RESTService posts to (http://air-data.example/calculsp.php), which can't be
// had here. Built on the JDK's own HTTP server, it listens on 127.0.0.1 port 80 (stubs/hosts points the server's
// name there) and computes every point's indicators from the posted place and hour.
package airdata;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class AirDataServer {

	/** The box it covers, around Paris; a point outside gets lat -999 and no indicators. */
	private static final double LAT_MIN = 48.1, LAT_MAX = 49.3, LON_MIN = 1.4, LON_MAX = 3.6;
	private static final double CENTER_LAT = 48.8566, CENTER_LON = 2.3522;
	/** Colours of the five bands of 25 index points. */
	private static final String[] BAND_COLORS = { "#84c573", "#c0d247", "#f3c700", "#f7a301", "#f5507b" };
	/** Form fields as plots[N][name]. */
	private static final Pattern FIELD = Pattern.compile("plots\\[(\\d+)\\]\\[(\\w+)\\]");

	private static HttpServer server;

	/** Starts the server once per JVM. */
	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/calculsp.php", AirDataServer::answer);
			server.start();
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		final Map<Integer, Map<String, String>> plots = new TreeMap<>();
		final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String pair : body.split("&")) {
			final String[] kv = pair.split("=", 2);
			final Matcher m = FIELD.matcher(URLDecoder.decode(kv[0], StandardCharsets.UTF_8));
			if (kv.length == 2 && m.matches()) {
				plots.computeIfAbsent(Integer.valueOf(m.group(1)), k -> new HashMap<>())
						.put(m.group(2), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plots>\n");
		for (Map<String, String> plot : plots.values()) {
			xml.append(plot(plot));
		}
		final byte[] reply = xml.append("</plots>\n").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private static String plot(Map<String, String> fields) {
		final double lat = Double.parseDouble(fields.get("lat"));
		final double lon = Double.parseDouble(fields.get("lon"));
		final StringBuilder xml = new StringBuilder("<plot><id>" + fields.get("id") + "</id>");
		if (lat < LAT_MIN || lat > LAT_MAX || lon < LON_MIN || lon > LON_MAX) {
			return xml.append("<lat>-999</lat></plot>\n").toString();
		}
		final int hour = Integer.parseInt(fields.get("datetime").substring(8, 10));
		final double km = 111.2 * Math.hypot(lat - CENTER_LAT, (lon - CENTER_LON) * Math.cos(Math.toRadians(CENTER_LAT)));
		// Traffic: highest in the centre, more at rush hours
		final long no2 = Math.round(Math.max(0, 80 - 2.5 * km) + (hour >= 7 && hour <= 9 || hour >= 17 && hour <= 19 ? 25 : 0));
		// Ozone: grows away from the centre and in the afternoon sun
		final long o3 = Math.round(20 + 1.5 * km + (hour >= 12 && hour <= 18 ? 30 : 0));
		// Particles: highest in the centre, more with the night's heating
		final long pm10 = Math.round(Math.max(0, 60 - 2 * km) + (hour < 7 || hour >= 20 ? 15 : 0));
		final long iqa = Math.max(no2, Math.max(o3, pm10));
		final double iqaFactor = iqa == no2 ? 2 : iqa == o3 ? 2.4 : 0.8;
		xml.append("<lat>").append(lat).append("</lat>");
		xml.append(indicator("iqa", iqa, iqaFactor)).append(indicator("no2", no2, 2));
		xml.append(indicator("o3", o3, 2.4)).append(indicator("pm10", pm10, 0.8));
		return xml.append("</plot>\n").toString();
	}

	/** An index with its concentration (the index times the pollutant's factor) and its band's colour. */
	private static String indicator(String name, long index, double factor) {
		final int band = (int) Math.min(4, Math.max(0, (index - 1) / 25));
		return "<" + name + "><index>" + index + "</index><conc>" + Math.round(index * factor) + "</conc><color>"
				+ BAND_COLORS[band] + "</color></" + name + ">";
	}
}
