package com.igaworks.adpopcorn.cores.e.b;

/**
 * The reward settings the last reward-info reply gave.
 */
public class c {
	/**
	 * Plain holder. Until set, the fields are false, 0 and null.
	 */
	private boolean result;
	private int code;
	private String url, message, param, name;

	/**
	 * The result flag from the last reward-info reply.
	 */
	public boolean a() {
		return result;
	}

	/** The reply's message. */
	public String b() {
		return message;
	}

	/** The request parameter the completion request sends back. */
	public String c() {
		return param;
	}

	/** The reward name. */
	public String d() {
		return name;
	}

	/** The completion server url. */
	public String e() {
		return url;
	}

	public void a(boolean result) {
		this.result = result;
	}

	/** The reply's code. */
	public void a(int code) {
		this.code = code;
	}

	public void a(String url) {
		this.url = url;
	}

	public void b(String message) {
		this.message = message;
	}

	public void c(String param) {
		this.param = param;
	}

	public void d(String name) {
		this.name = name;
	}
}
