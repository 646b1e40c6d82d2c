/*
 * Login result fields added to the inherited server code and message.
 */
package com.velnotro.wayilib.classdef;

/** 登入結果 */
public class LoginResponseData extends ResponseData {
	public String uid;
	public String pid;
	public String access_token;
	public int loginType;
}
