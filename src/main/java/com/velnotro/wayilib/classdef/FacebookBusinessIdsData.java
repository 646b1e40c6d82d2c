package com.velnotro.wayilib.classdef;

/** facebook 的 openId 與 appId */
public class FacebookBusinessIdsData {
	public String uid;
	public String appId;
}
