package com.igaworks.adpopcorn.cores;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The request thread: GETs the url and hands the reply to the core's handler as message type c.
 */
class j extends Thread {
	private final e_2 a;

	private final String b;

	private final int c;

	j(e_2 core, String url, int type) {
		this.a = core;
		this.b = url;
		this.c = type;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection h = (HttpURLConnection) new URL(b).openConnection();
			h.setConnectTimeout(10000);
			h.setReadTimeout(10000);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = h.getInputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			h.disconnect();
			a.r.obtainMessage(c, out.toString("UTF-8")).sendToTarget();
		} catch (Exception e) {
			a.l.a("IGAW_ADPOPCORN_CLIENT_REWARD", "request failed - \n " + e, 0);
		}
	}
}
