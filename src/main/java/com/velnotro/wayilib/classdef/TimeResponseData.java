/*
 * Holds the server time as a string; nothing here parses it.
 */
package com.velnotro.wayilib.classdef;

/** 伺服器的時間 */
public class TimeResponseData {
	public String time;
}
