package com.melveza.myER.lpmc.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melveza.myER.lpmc.R;

/** 
 * Alert box with a message and a single button that closes it.
 * 
 * */ 

public class AlertDialogFragment extends DialogFragment 
{
	private static final String KEY_MESSAGE = "message";

	public static AlertDialogFragment newInstance(String message)
	{
		AlertDialogFragment fragment = new AlertDialogFragment();
		Bundle args = new Bundle();
		args.putString(KEY_MESSAGE, message);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		String message = getArguments().getString(KEY_MESSAGE);

		return new AlertDialog.Builder(getActivity())
		.setTitle(R.string.app_name)
		.setMessage(message)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		})
		.create();
	}
}
