package com.igaworks.adpopcorn.cores.e.b;

/**
 * The reward settings the last reward-info reply gave.
 */
public class c {
	private boolean a;
	private int b;
	private String c, d, e, f;

	public boolean a() {
		return a;
	}

	/** The reply's message. */
	public String b() {
		return d;
	}

	/** The request parameter the completion request sends back. */
	public String c() {
		return e;
	}

	/** The reward name. */
	public String d() {
		return f;
	}

	/** The completion server url. */
	public String e() {
		return c;
	}

	public void a(boolean v) {
		a = v;
	}

	/** The reply's code. */
	public void a(int v) {
		b = v;
	}

	public void a(String v) {
		c = v;
	}

	public void b(String v) {
		d = v;
	}

	public void c(String v) {
		e = v;
	}

	public void d(String v) {
		f = v;
	}
}
