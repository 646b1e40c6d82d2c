/*
 * Shows a native two-button alert on Unity's current activity and reports the pressed button to a
 * named Unity game object by calling one of two given method names with an empty message. A static
 * flag turns away new requests while a dialog is open. The dialog cannot be cancelled, so it ends
 * only through a button, and each button sets the flag again.
 */
package com.daltevel.mdnmanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityMDNManager extends UnityPlayerActivity {
	/**
	 * Cleared by ShowDialog and set again by either button handler.
	 */
	static boolean isSingleDialog = true;
   
	@Override
    protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		Log.v("showNotification","onCreate");
	}
   
   
   public static void ShowDialog(final String title, final String Message, final String strYes, final String strNo, final String UnityGameObjectName, final String UnityMethodYes, final String UnityMethodNo)
	{
		// Only one dialog may be shown at a time
		if(isSingleDialog)
		{
			      
			// Cleared on the calling thread before the dialog is posted, so a second call made
			// before the dialog appears is already refused.
			isSingleDialog = false;
			
			UnityPlayer.currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					new AlertDialog.Builder(UnityPlayer.currentActivity)
				    .setTitle(title)
				    .setMessage(Message)
				    .setPositiveButton(strYes, new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int which) { 
				        	isSingleDialog = true;
				        	UnityPlayer.UnitySendMessage(UnityGameObjectName, UnityMethodYes, "");
				        }
				     })
				    .setNegativeButton(strNo, new DialogInterface.OnClickListener() {
				    	@Override
				    	public void onClick(DialogInterface dialog, int which) { 
				    		isSingleDialog = true;
				    		UnityPlayer.UnitySendMessage(UnityGameObjectName, UnityMethodNo, "");
				    	}
				    })		    
				    .setCancelable(false)
				     .show();
				}
			});
		}
	}
   }
