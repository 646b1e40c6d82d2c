/*
 * Plain pair of a country code and a display name, set by the constructor.
 */
package com.velnotro.wayisdk.entity;

/** 註冊畫面列出的國家：國碼與名稱 */
public class CountryInfo {
	public String code;
	public String name;

	public CountryInfo(String code, String name) {
		this.code = code;
		this.name = name;
	}
}
