package com.velnotro.wayilib.classdef;

/** 客服單的回應，retval 為 "K" 表示已收到 */
public class CustomerServiceResponseData {
	public String msg;
	public String retval;
}
