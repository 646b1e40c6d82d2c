/*
 * Base reply shape: a numeric code and a message text.
 */
package com.velnotro.wayilib.classdef;

/** 伺服器回應的代碼與訊息 */
public class ResponseData {
	public int code;
	public String msg;
}
