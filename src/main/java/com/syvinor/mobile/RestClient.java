package com.syvinor.mobile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * One HTTP call through HttpURLConnection. Parameters added with AddParam are sent form-encoded
 * as the body of a POST, or appended to the query of a GET. After Execute, getResponse holds the
 * body of a 2xx answer; it stays null when the call failed or the status was not 2xx.
 */
public class RestClient {

	public enum RequestMethod {
		GET, POST
	}

	private static final int CONNECT_TIMEOUT = 15000;

	private static final int READ_TIMEOUT = 60000;

	private final String url;

	private final ArrayList<String[]> params = new ArrayList<String[]>();

	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void AddParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	public String getResponse() {
		return response;
	}

	/**
	 * Sends the request and reads the answer. Connection and read errors are thrown; a non-2xx
	 * status is not, it only leaves getResponse null.
	 */
	public void Execute(RequestMethod method) throws Exception {
		response = null;

		StringBuilder query = new StringBuilder();
		for (String[] p : params) {
			if (query.length() > 0)
				query.append('&');
			query.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
		}

		String target = url;
		if (method == RequestMethod.GET && query.length() > 0)
			target = url + (url.indexOf('?') < 0 ? "?" : "&") + query;

		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestMethod(method.name());
			if (method == RequestMethod.POST) {
				byte[] body = query.toString().getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}

			int code = conn.getResponseCode();
			if (code >= 200 && code < 300)
				response = read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
