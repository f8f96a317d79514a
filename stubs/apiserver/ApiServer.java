// Stand-in for the app's API server (JDK only): VIP cards and purchases, accounts kept in memory.
// Run it with `java stubs/apiserver/ApiServer.java [port]` (default 8080).
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

	/** shells to a dollar */
	private static final int EXCHANGE_RATE = 100;
	// id, duration label, days, price in shells, price in dollars
	private static final Object[][] CARDS = {
		{ "1", "1 month", 30, 999, 9.99 },
		{ "3", "3 months", 90, 2499, 24.99 },
		{ "12", "12 months", 365, 7999, 79.99 },
	};

	private static class Account {
		long balance;
		String role = "";
		long endTime;
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final HttpServer server;

	public ApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/vip/list", exchange -> answer(exchange, list(params(exchange))));
		server.createContext("/vip/buy", exchange -> answer(exchange, buy(params(exchange))));
	}

	public static void main(String[] args) throws IOException {
		ApiServer apiServer = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		apiServer.start();
		System.out.println("API server stand-in on http://localhost:" + apiServer.getPort() + "/");
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public synchronized void credit(String uid, long shells) {
		account(uid).balance += shells;
	}

	public synchronized long getBalance(String uid) {
		return account(uid).balance;
	}

	private Account account(String uid) {
		return accounts.computeIfAbsent(uid == null ? "" : uid, k -> new Account());
	}

	private synchronized String list(Map<String, String> params) {
		StringBuilder records = new StringBuilder();
		for (Object[] card : CARDS) {
			records.append(records.length() == 0 ? "" : ",").append(String.format(
					"{\"cardID\":\"%s\",\"duration\":\"%s\",\"discountedPrice\":%d,\"discountedUSD\":%s}",
					card[0], card[1], card[3], card[4]));
		}
		return String.format("{\"success\":true,\"exchangeRate\":%d,\"user\":{\"balance\":\"%d\"},\"records\":[%s]}",
				EXCHANGE_RATE, account(params.get("uid")).balance, records);
	}

	private synchronized String buy(Map<String, String> params) {
		Account account = account(params.get("uid"));
		Object[] card = null;
		for (Object[] c : CARDS) {
			if (c[0].equals(params.get("cardID"))) {
				card = c;
			}
		}
		long hsNum = Long.parseLong(params.getOrDefault("hsNum", "0"));
		double paid = Double.parseDouble(params.getOrDefault("paid", "0"));
		String message = null;
		if (card == null) {
			message = "Unknown VIP card";
		} else if (hsNum < 0 || hsNum > account.balance) {
			message = "Not enough shells";
		} else if (Math.round(hsNum * 100.0 / EXCHANGE_RATE + paid * 100) < Math.round((Double) card[4] * 100)) {
			message = "The payment does not cover the price";
		} else {
			account.balance -= hsNum;
			account.role = "vip";
			long now = System.currentTimeMillis() / 1000;
			account.endTime = Math.max(now, account.endTime) + (Integer) card[2] * 86400L;
		}
		return String.format("{\"success\":%b,\"message\":\"%s\",\"result\":{\"role\":\"%s\",\"balance\":%d,\"endTime\":\"%d\"}}",
				message == null, message == null ? "OK" : message, message == null ? account.role : "",
				account.balance, account.endTime);
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		try (InputStream in = exchange.getRequestBody()) {
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			query = "POST".equals(exchange.getRequestMethod()) ? body : query;
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
