// Stand-in for the app's backend: the do.php?function= API and the /Rest/ API, state in memory.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on 127.0.0.1 port 80 and 443 (certificate from stubs/server/stub.jks) for every host of
 * the app, routing by path only.
 */
public class StubServer {
	interface Handler {
		/** The response body: a String as is, anything else as JSON. */
		Object handle(Request r) throws Exception;
	}

	private static final char[] PASSWORD = "stubstub".toCharArray();
	private static boolean started;
	/** Host and URI of each request that came over plain HTTP. */
	private static final List<String> cleartext = new ArrayList<>();

	/** Starts the server once per JVM; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (started)
			return;
		Accounts.register();
		Dynamics.register();
		Connections.register();
		Pages.register();
		Stars.register();
		Profile.register();
		Experiences.register();
		Members.register();
		Resumes.register();
		Jobs.register();
		Companies.register();

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", StubServer::dispatch);
		http.setExecutor(Executors.newCachedThreadPool()); // a client slow to send its request holds up no other
		http.start();

		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream("stubs/server/stub.jks")) {
			keyStore.load(in, PASSWORD);
		}
		// The JDK's own TLS. It builds its tables once per JVM, on first use, with the first EC provider there is then;
		// Robolectric puts Conscrypt first for each test, and with Conscrypt's EC the JDK's TLS fails: so they are built
		// here, without Conscrypt.
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(keyStore, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		Provider conscrypt = Security.getProvider("Conscrypt");
		if (conscrypt != null)
			Security.removeProvider(conscrypt.getName());
		try {
			ssl.createSSLEngine();
		} finally {
			if (conscrypt != null)
				Security.insertProviderAt(conscrypt, 1);
		}
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", StubServer::dispatch);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		started = true;
	}

	/** The text of the last mail the server sent to that address, or null. */
	public static synchronized String lastMail(String address) {
		List<JSONObject> mails = Db.table("mails");
		for (int i = mails.size() - 1; i >= 0; i--)
			if (mails.get(i).getString("to").equals(address))
				return mails.get(i).getString("text");
		return null;
	}

	/** Whether a request whose host and URI hold that text came over plain HTTP. */
	public static synchronized boolean overCleartext(String part) {
		for (String request : cleartext)
			if (request.contains(part))
				return true;
		return false;
	}

	static void sendMail(String address, String text) {
		Db.table("mails").add(new JSONObject().fluentPut("to", address).fluentPut("text", text));
	}

	private static void dispatch(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Object body = null;
		int status = 200;
		synchronized (StubServer.class) {
			if (!(ex instanceof HttpsExchange))
				cleartext.add(ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI());
			try {
				Request r = new Request(ex);
				if (path.endsWith("/do.php"))
					body = OldApi.call(r);
				else if (path.contains("/Rest/"))
					body = Rest.call(r, path.substring(path.indexOf("/Rest/") + 6));
				else if ((body = Uploads.get(path)) == null)
					body = Pages.call(r, path);
				if (body == null) {
					status = 404;
					body = "no handler for " + ex.getRequestMethod() + " " + ex.getRequestURI();
					System.err.println("stub server: " + body);
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				body = e.toString();
			}
		}
		boolean text = body instanceof String;
		boolean file = body instanceof byte[];
		byte[] out = file ? (byte[]) body : (text ? (String) body : JSON.toJSONString(body, SerializerFeature.WriteMapNullValue,
				SerializerFeature.DisableCircularReferenceDetect)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : (text ? "text/html" : "application/json") + "; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}
}
