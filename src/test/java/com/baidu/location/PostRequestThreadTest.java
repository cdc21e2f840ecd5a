/*
 * Drives Y twice against a local HTTP server and checks what the server saw. The handler records
 * each request's URI and body, answering 200 for /ok and 500 otherwise. A request sent through a
 * proxy shows the full URL as its URI and a direct one only the path, which is how the second run
 * tells proxy tries from direct ones. run() points the meihou.location.url property at url, adds
 * one form pair and joins what post() returns before checking.
 */
package com.baidu.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PostRequestThread posts Y's form up to c0 times; a 200 ends it well, else it counts a failed run. */
@RunWith(RobolectricTestRunner.class)
public class PostRequestThreadTest {

	private static Y run(String url) throws Exception {
		System.setProperty("meihou.location.url", url);
		Y y = new Y();
		y.cT.add(new BasicNameValuePair("城市", "北京"));
		y.post().join();
		assertFalse(y.a_4);
		return y;
	}

	@Test
	public void postsUntilOkOrGivesUp() throws Exception {
		// Copy-on-write because the server's thread adds entries while the test thread reads them.
		List<String> seen = new CopyOnWriteArrayList<>();
		// Port 0 lets the system pick a free port; base reads the real one back.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			seen.add(ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] body = "位置".getBytes(StandardCharsets.UTF_8);
			// Both answers carry the same UTF-8 body; only the status differs by path.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			// Opened and closed at once, this leaves a port number with no listener, so
			// connections to it are refused.
			ServerSocket closed = new ServerSocket(0);
			closed.close();
			// mode 4: the first try goes through a proxy that is not there, the second gets the 200
			Y.R_2 = 4;
			Y.T = closed.getLocalPort();
			Y.W_2 = 5;
			Y y = run(base + "/ok");
			// Exactly one request reached the server: its URI is the bare path, so it came direct,
			// and its body is the one pair URL-encoded from UTF-8.
			assertEquals(Arrays.asList("/ok %E5%9F%8E%E5%B8%82=%E5%8C%97%E4%BA%AC"), seen);
			assertEquals(true, y.result);
			assertEquals("位置", EntityUtils.toString(y.cS, "utf-8"));
			assertEquals(0, Y.W_2);

			// mode 1 through the server as proxy: tries 1 and 3 by proxy, 2 direct; all get 500
			seen.clear();
			Y.R_2 = 1;
			Y.T = server.getAddress().getPort();
			y = run(base + "/fail");
			// Three requests reached the server, each answered 500.
			assertEquals(3, seen.size());
			assertEquals(base + "/fail", seen.get(0).split(" ")[0]);
			assertEquals("/fail", seen.get(1).split(" ")[0]);
			assertEquals(base + "/fail", seen.get(2).split(" ")[0]);
			assertEquals(false, y.result);
			assertNull(y.cS);
			assertEquals(1, Y.W_2);
		} finally {
			// Stopped with no delay so the port is freed even when an assertion fails.
			server.stop(0);
		}
	}
}
