// Stand-in for the vendor's remote hosts (ads, engine, broadcast, notifications, in-app prices, share, card billing, tester password, Facebook login, feedback, password mail): one local HTTP (port 80) / HTTPS (port 443) server; feedback and password mail record what they receive in an outbox file; files put under target/hostfiles/<host>/<path> are served as the hosts serve their files (the update download).
package mig.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Started by the start program and the tests with start(), ended with stop(). The JVM must be
 * given -Djdk.net.hosts.file=stubs/hosts (every host below as 127.0.0.1) and
 * -Djavax.net.ssl.trustStore=stubs/hostserver.p12 -Djavax.net.ssl.trustStorePassword=changeit
 * (the HTTPS certificate). Binding ports 80 and 443 needs root. "java mig.stubs.HostServer FILE"
 * writes the hosts file.
 */
public class HostServer {

	/** Every vendor host the app names; all are answered by this server. */
	public static final String[] HOSTS = {
		"ads.example", "adserver.example", "maps.example", "ads.broadcast-host.example",
		"feedback.example", "host.example", "maps.vendor.example", "maps.vendor-net.example",
		"maps.vendor-sites.example", "maps1.vendor.example", "maps1.acmeapps.example",
		"portal.example", "scms.vendor.example", "services.example", "updates.example",
		"www.vendor.example", "www.mailer-host.example" };

	static final String NO_FULL_AD = "<Ads><Src>NA</Src><Link>NA</Link><Id>NA</Id><Counter>0</Counter>"
			+ "<Times>0</Times><Beacon>NA</Beacon><Level>NA</Level><Leveltime>NA</Leveltime></Ads>";
	static final String NO_BROADCAST = "<root><broadcasttype>NA</broadcasttype><broadcastid>NA</broadcastid>"
			+ "<broadcastheader>NA</broadcastheader><broadcasttext>NA</broadcasttext>"
			+ "<broadcastimagelink>NA</broadcastimagelink><broadcastbuttontext>NA</broadcastbuttontext>"
			+ "<broadcastbuttonlink>NA</broadcastbuttonlink></root>";
	static final String NO_NOTIFICATION = "<root><type>NA</type><id>NA</id><header>NA</header><text>NA</text>"
			+ "<link>NA</link><banner>NA</banner><counter>NA</counter><icon>NA</icon></root>";
	/** The three bundles V2_InApp offers (ids as the app names them); stand-in prices, buying is refused by the billing stand-in. */
	static final String PRICE_LIST = "<InApp><FULL_APP_DATA_1>3.99#NA#Gallery, Locker and Modes</FULL_APP_DATA_1>"
			+ "<FULL_APP_DATA_2>2.99#NA#Locker and Modes</FULL_APP_DATA_2><FULL_APP_DATA_3>1.99#NA#Modes</FULL_APP_DATA_3>"
			+ "<SUB_FEATURE_ID>mig.galleryall#mig.lockerall#mig.modesall</SUB_FEATURE_ID>"
			+ "<SUB_FEATURE_NAME>All Gallery#All Locker#All Modes</SUB_FEATURE_NAME>"
			+ "<SUB_FEATURE_PRICE>1.99#1.99#1.99</SUB_FEATURE_PRICE></InApp>";

	private static HttpServer http;
	private static HttpsServer https;

	public static synchronized void start() throws Exception {
		if (http != null) {
			return;
		}
		// listens where the hosts file points the names (127.0.0.1 as committed)
		InetAddress local = InetAddress.getByName("feedback.example");
		HttpHandler handler = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		};
		http = HttpServer.create(new InetSocketAddress(local, 80), 0);
		http.createContext("/", handler);
		http.start();

		String store = System.getProperty("hostserver.keystore", "stubs/hostserver.p12");
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(store);
		try {
			keyStore.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.start();
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
		if (https != null) {
			https.stop(0);
			https = null;
		}
	}

	/** Writes a hosts file (for -Djdk.net.hosts.file) that points every host at 127.0.0.1. */
	public static void writeHostsFile(File file) throws IOException {
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			out.write("127.0.0.1 localhost\n");
			for (String host : HOSTS) {
				out.write("127.0.0.1 " + host + "\n");
			}
		} finally {
			out.close();
		}
	}

	public static void main(String[] args) throws IOException {
		writeHostsFile(new File(args.length > 0 ? args[0] : "stubs/hosts"));
	}

	static void answer(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().toLowerCase();
			String body = null;
			if (path.endsWith("/adsfullreq.aspx") || path.endsWith("/adsfullreq.php")) {
				body = NO_FULL_AD;
			} else if (path.endsWith("/android/v1/adsreq.aspx")) {
				body = "";
			} else if (path.endsWith("/masterdetail/broadcast.php")) {
				body = NO_BROADCAST;
			} else if (path.endsWith("/masterdetail/pushnotification.php")) {
				body = NO_NOTIFICATION;
			} else if (path.endsWith("/masterdetail/featuredetail.php")) {
				body = PRICE_LIST;
			} else if (path.endsWith("/share/shareconfrm.php")) {
				body = "0";
			} else if (path.endsWith("/android/engine/master.aspx")) {
				body = "NA#NA";
			} else if (path.endsWith("/android/engine/apprice.aspx")) {
				body = "NA";
			} else if (path.endsWith("/android/engine/testpwd.aspx")) {
				body = "0";
			} else if (path.endsWith("/android/download/bangobill.aspx")) {
				body = "Error:Card billing is not available.";
			} else if (path.endsWith("/services/login/checklogin.aspx")) {
				body = "no";
			} else if (path.endsWith("/android/facebookid.aspx")) {
				body = "";
			} else if (path.endsWith("/services/appuses/appuses.aspx")) {
				body = "0";
			} else if (path.endsWith("/services/facebook/fblogin.aspx")) {
				body = "0";
			} else if (path.endsWith("/engine/android/writefeedback.php")) {
				record(exchange);
				body = "1";
			} else if (path.endsWith("/pwdmail.php")) {
				record(exchange);
				body = "1";
			}
			// a file the host serves: put under the files folder as <host>/<path>
			File file = new File(System.getProperty("hostserver.files", "target/hostfiles"),
					host(exchange) + exchange.getRequestURI().getPath());
			if (body == null && exchange.getRequestMethod().equals("GET") && file.isFile()) {
				send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
			} else {
				send(exchange, body == null ? 404 : 200, body == null ? "" : body);
			}
		} finally {
			exchange.close();
		}
	}

	static void send(HttpExchange exchange, int status, String body) throws IOException {
		send(exchange, status, body.getBytes("UTF-8"), "text/plain; charset=UTF-8");
	}

	static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}

	/** The request body as sent (form bodies are URL-encoded, so plain ASCII). */
	static String readBody(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		return new String(bytes.toByteArray(), "ISO-8859-1");
	}

	/** Charset of the form body (HttpClient's UrlEncodedFormEntity says ISO-8859-1 unless told otherwise). */
	static String charset(HttpExchange exchange) {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().contains("charset=")) {
			return type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
		}
		return "ISO-8859-1";
	}

	/**
	 * Appends one line to the outbox: host and path, then every query and form field as
	 * name=value (decoded; tab, newline and backslash written as \t, \n, \\), tab-separated.
	 */
	static synchronized void record(HttpExchange exchange) throws IOException {
		StringBuilder line = new StringBuilder();
		line.append(host(exchange)).append(exchange.getRequestURI().getPath());
		addFields(line, exchange.getRequestURI().getRawQuery(), "UTF-8");
		addFields(line, readBody(exchange), charset(exchange));
		File outbox = new File(System.getProperty("hostserver.outbox", "target/outbox.txt"));
		if (outbox.getParentFile() != null) {
			outbox.getParentFile().mkdirs();
		}
		Writer out = new OutputStreamWriter(new FileOutputStream(outbox, true), "UTF-8");
		try {
			out.write(line.append('\n').toString());
		} finally {
			out.close();
		}
	}

	/** The host the request names, without its port. */
	static String host(HttpExchange exchange) {
		String host = exchange.getRequestHeaders().getFirst("Host");
		return host == null ? "" : host.replaceAll(":\\d+$", "");
	}

	static void addFields(StringBuilder line, String encoded, String charset) throws IOException {
		if (encoded == null || encoded.length() == 0) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset);
			line.append('\t').append(escape(name)).append('=').append(escape(value));
		}
	}

	static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\r", "\\r").replace("\n", "\\n");
	}
}
