/*
 * Base class for Unity-facing Android plugins. The constructor looks up
 * UnityPlayer.UnitySendMessage by reflection once. The class also exposes the current Unity
 * activity and offers debug logging, blank-string checks and manifest meta-data reads. A subclass
 * should call an _init overload first. _init sets the log tag, turns logging on only when isDebug
 * is true, and can store the game object name that _unitySendMessage sends with every message.
 */
package com.fenlavan.unitypluginbase;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class UnityPluginBase {

	private Class<?> unityPlayerClass;
	/**
	 * Stays null if the reflective lookup fails, and _unitySendMessage then does nothing.
	 */
	private Method unitySendMessageMethod;

	private String TAG;
	/**
	 * Acts as the debug switch: it is non-null only after _init with isDebug true. The varargs
	 * _myLog also reuses it as a scratch buffer.
	 */
	private StringBuilder sb;
	private String gameObjectName;

	public UnityPluginBase() {
		Log.i("UnityPluginBase", "잘 되는지 확인");

		try {
			unityPlayerClass = UnityPlayer.class;
			unitySendMessageMethod = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);

		}
		catch(Exception e) {
			_myLog(e.getStackTrace().toString());
		}
	}

	protected Activity _getActivity()
	{
		return UnityPlayer.currentActivity;
	}

	protected void _init(String TAG, boolean isDebug) {
		this.TAG = TAG;
		if (isDebug) sb = new StringBuilder();
	}

	protected void _init(String TAG, boolean isDebug, String gameObjectName) {
		this.TAG = TAG;
		if (isDebug) sb = new StringBuilder();
		this.gameObjectName = gameObjectName;
	}

	protected void _myLog(String log) {
		if (sb != null) {
			Log.i(TAG, log);
		}
	}

	/**
	 * Clears the shared buffer and refills it, skipping null arguments, so ("id=", null, 5) logs
	 * "id=5".
	 */
	protected void _myLog(Object... params) {
		if (sb == null || params == null) { 
			return;
		}

		sb.setLength(0); 
		for (int i=0; i<params.length; i++) {
			if (params[i] != null) sb.append(params[i]); 
		}

		_myLog(sb.toString()); 
	}

	protected boolean _isNullOrEmpty(String s)
	{
		// Whitespace counts as empty, so "  " returns true.
		return (s == null) || (s.trim().length() == 0);
	}

	protected String _getMetaText(String metaKey) {
		String ret = null;
		try {
			_myLog("_getMetaText: packageName = ", _getActivity().getPackageName(), ", metaKey = ", metaKey);

			int flag = PackageManager.GET_META_DATA;
			ApplicationInfo ai = _getActivity().getPackageManager().getApplicationInfo(_getActivity().getPackageName(), flag);
			Bundle bundle = ai.metaData;
			if(bundle == null) 
				_myLog(TAG, "MetaData is Null");
			else if(bundle.containsKey(metaKey)) 
				ret = bundle.getString(metaKey);
		}
		catch (PackageManager.NameNotFoundException e) {
			_myLog(e.getMessage());
		}

		return ret;
	}

	protected int _getMetaInt(String metaKeys) {
		// Returns -1 when meta-data is absent, the key is missing or the package lookup fails, so
		// a stored -1 looks the same as those cases.
		int ret = -1;
		try {
			int flag = PackageManager.GET_META_DATA;
			ApplicationInfo ai = _getActivity().getPackageManager().getApplicationInfo(_getActivity().getPackageName(), flag);
			Bundle bundle = ai.metaData;
			if(bundle == null)
				_myLog(TAG, "MetaData is Null");
			else if(bundle.containsKey(metaKeys))
				ret = bundle.getInt(metaKeys);
		}
		catch (PackageManager.NameNotFoundException e) {
			_myLog(e.getMessage());
		}

		return ret;
	}

	protected void _unitySendMessage(String methodName, Object result) {
		_myLog("call unitySendMessage() -> gameObject:", gameObjectName, ", method:", methodName, ", param:", result);

		if(unitySendMessageMethod != null) {
			try {
				unitySendMessageMethod.invoke(null, gameObjectName, methodName, result);
			}
			catch(Exception e) {
				_myLog("UnitySendMessage() ", e.getMessage());
			}
		}
	}
}
