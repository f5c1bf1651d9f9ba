/*
 * Re-registers reminders when its broadcast arrives. onReceive stores the context, opens a
 * DBAdapter, and walks the event map that getEventDetails returns, list by list. Each event's
 * notification calendar, hospital, doctor text and row id are passed to
 * NotificationHelper.addNotification.
 */
package com.melveza.appointment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melveza.util.DBAdapter;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * all the pending request have to be again registered with the notification
 * manager.
 */
public class BootCompleteReceiver extends BroadcastReceiver {

	private Context mContext;
	private final String TAG = "BootCompleteReceiver";
	private DBAdapter mDBAdapter = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "Inside onReceive");
		mContext = context;
		mDBAdapter = new DBAdapter(context);
		resetNotifications();
	}

	private void resetNotifications() {

		// A null map means there is nothing to re-register.
		Map<String, List<Event>> eventMap = mDBAdapter.getEventDetails();
		if(eventMap != null){
			for (Iterator i = eventMap.keySet().iterator(); i.hasNext();) {

				Object key = i.next();
				List<Event> events = eventMap.get(key);
				for (Event event : events) {
					// No filter on reminder position or on time is applied here; every event in
					// every list is handed to NotificationHelper.
					Calendar c = event.getNotificationCal();
					/*
					 * call the code for Add Notification
					 */
					NotificationHelper.getInstance(mContext).addNotification(c,
							event.getmHospital(), "Doctor : " + event.getmDocName(), event.getmDBRowId());
				}
			}
		}
	}
}
