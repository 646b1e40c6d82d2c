/*
 * Runs one GET on its own thread and passes the body, decoded as UTF-8, to the core's handler as a
 * message whose what is the request type, which f reads as 2 for info and 3 for completion.
 */
package com.igaworks.adpopcorn.cores;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The request thread: GETs the url and hands the reply to the core's handler under the request's type.
 */
class j extends Thread {
	private final e_2 core;

	private final String url;

	private final int type;

	j(e_2 core, String url, int type) {
		this.core = core;
		this.url = url;
		this.type = type;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Any failure here, an HTTP error status from getInputStream included, is only logged
			// at error level, and no message reaches the core.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			connection.disconnect();
			// Sending through the handler moves reply handling onto that handler's looper thread.
			core.handler.obtainMessage(type, out.toString("UTF-8")).sendToTarget();
		} catch (Exception e) {
			core.logger.a("IGAW_ADPOPCORN_CLIENT_REWARD", "request failed - \n " + e, 0);
		}
	}
}
