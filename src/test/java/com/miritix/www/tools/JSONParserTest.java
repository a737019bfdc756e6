/*
 * Tests JSONParser.getJSONFromUrl against a local JDK HttpServer that echoes the URL-decoded form
 * body as JSON when the form holds mod=json, and answers with HTML otherwise.
 */
package com.miritix.www.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JSONParserTest {
	private HttpServer http;
	private String url;

	@Before
	public void start() throws Exception {
		// Port 0 lets the OS pick a free port; url is then built from the port actually bound.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String reply = form.contains("mod=json") ? "{\"Form\":\"" + URLDecoder.decode(form, StandardCharsets.UTF_8) + "\"}" : "<html>出错了</html>";
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		http.stop(0);
	}

	@Test
	public void postsChineseFieldsAsUtf8AndParsesTheReply() throws Exception {
		JSONObject reply = new JSONParser(null).getJSONFromUrl(url, Arrays.<NameValuePair>asList(
				new BasicNameValuePair("mod", "json"), new BasicNameValuePair("Remark", "上海 宝山&罗泾=1+1")));
		// The whole body is decoded at once, so the & and = inside Remark cannot be told from
		// separators; the check is that the Chinese text, the space and + come back unchanged,
		// which means the form was sent UTF-8 encoded.
		assertEquals("mod=json&Remark=上海 宝山&罗泾=1+1", reply.getString("Form"));
	}

	@Test
	public void aReplyThatIsNotJsonGivesNull() {
		assertNull(new JSONParser(null).getJSONFromUrl(url, Arrays.<NameValuePair>asList(new BasicNameValuePair("mod", "html"))));
	}
}
