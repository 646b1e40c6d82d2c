/*
 * Holds the SDK version string as one shared constant.
 */
package com.igaworks.adpopcorn.cores.common;

public class APUpdateLog {
	public static final String SDK_VERSION = "1.0";
}
