/*
 * One-shot HTTP helper. getJSONFromUrl turns the pairs into a form body, POSTs it, buffers the
 * whole reply and parses it as a JSONObject; the Context argument is not stored.
 */
package com.miritix.www.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends one request for JSONRequestTask: the pairs are POSTed as a UTF-8 form and the reply is
 * read as one JSON object.
 */
public class JSONParser {
	public JSONParser(Context cxt) {
	}

	/**
	 * Returns null on any failure: no network, an HTTP error status, or a reply that is not a JSON
	 * object.
	 */
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : params) {
				// Names and values are percent-encoded as UTF-8 and joined with &, so pairs a=1
				// and b="x y" give a=1&b=x+y.
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
						.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Enabling output makes HttpURLConnection send the request as a POST with this body.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// For an HTTP error status getInputStream throws, which lands in the catch and yields
			// null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			in.close();
			// The reply is decoded as UTF-8 whatever charset the server declares; text that is not
			// a JSON object throws and also yields null.
			return new JSONObject(reply.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
