/*
 * Answers whether a connected active network exists, and separately shows an alert saying there is
 * none. The two calls share no state, so a caller checks first and then decides whether to show
 * the dialog.
 */
package com.melveza.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check shared by the feature screens, and the dialog shown when there is no network.
 */
public class Util {

	public Util() {
	}

	public boolean IsNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as offline.
		if (connectivity == null) {
			return false;
		}
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// No active network, or one not yet connected, counts as offline.
		return info != null && info.isConnected();
	}

	public void showDialog(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("Network Unavailable")
				.setMessage("No network connection is available. Please check your connection and try again.")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK only closes the alert; the activity stays where it was.
						dialog.dismiss();
					}
				}).show();
	}
}
