/*
 * Schedules one-off reminders through AlarmManager and posts them as notifications when they fire.
 * A singleton keeps the first Context and the alarm service, and caches each scheduled
 * PendingIntent by caller-chosen id so it can be cancelled later. When an alarm goes off,
 * AlarmReceiver reads the title and note carried in the broadcast and shows a notification that
 * opens an activity named in shared preferences.
 */
package com.melveza.appointment;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.melveza.maternity_bfy.R;

import java.util.Calendar;
import java.util.HashMap;

public class NotificationHelper
{
    private static AlarmManager mAlarmManager = null;
    private HashMap< Integer, PendingIntent > mAllNotificationIntents;
    private static NotificationHelper mInstance = null;
    private static Context mContext;

    protected NotificationHelper(){
        mAllNotificationIntents = new HashMap< Integer, PendingIntent >();
    }

    /**
     * Only the first call's Context is kept; later arguments are ignored, so this must run before
     * any other method touches the alarm service.
     */
    public static NotificationHelper getInstance( Context ctx ){
        if( mInstance == null ) {
            mContext = ctx;
            mInstance = new NotificationHelper();
            mAlarmManager = ( AlarmManager )mContext.getSystemService( Context.ALARM_SERVICE );
        }
        return mInstance;
    }

    public void addNotification( int year, int month, int day, int hour, int minute, String title, String note, int notificationId )
    {
        // Seconds and milliseconds keep the current time's values, and month follows Calendar's
        // zero-based numbering, so 0 means January.
        Calendar cal = Calendar.getInstance();
        cal.set( Calendar.YEAR, year );
        cal.set( Calendar.MONTH, month );
        cal.set( Calendar.DAY_OF_MONTH, day );
        cal.set( Calendar.HOUR_OF_DAY, hour );
        cal.set( Calendar.MINUTE, minute );

        addNotification( cal, title, note, notificationId );
    }

    public void addNotification( Calendar cal, String title, String note, int notificationId )
    {
        PendingIntent p = getPendingIntent( title, note, notificationId );
        // The map lives only in memory; after a restart deleteNotification finds the alarm's
        // PendingIntent by its id.
        mAllNotificationIntents.put( notificationId, p );

        // Reusing an id builds an equal PendingIntent (same request code and receiver), so the
        // earlier alarm for that id is replaced rather than duplicated.
        mAlarmManager.set( AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), p );
    }

    public void deleteNotification( int notificationId ){
        PendingIntent p = mAllNotificationIntents.get( notificationId );
        if( p == null )
            p = PendingIntent.getBroadcast( mContext, notificationId, new Intent( mContext, AlarmReceiver.class ), PendingIntent.FLAG_NO_CREATE );
        if( p != null ){
            mAlarmManager.cancel( p );
            mAllNotificationIntents.remove( notificationId );
        }
    }

    private PendingIntent getPendingIntent( String title, String note, int notificationId )
    {
        Intent alarmintent = new Intent( mContext, AlarmReceiver.class );
        alarmintent.putExtra( "title", title );
        alarmintent.putExtra( "note", note );

        // The notification id serves as the request code, which keeps alarms with different ids
        // apart; FLAG_UPDATE_CURRENT swaps in the new title and note.
        return PendingIntent.getBroadcast( mContext, notificationId, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA );
    }


    public static class AlarmReceiver extends BroadcastReceiver{
        /**
         * Counter shared by all broadcasts in the process, so each alarm posts a separate
         * notification; it starts again at 1 when the process restarts.
         */
        private static int NOTIFICATION_ID = 1;

        @SuppressWarnings("deprecation")
        @Override
        public void onReceive( Context context, Intent intent )
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences( context.getPackageName() + "configuration" ,Context.MODE_PRIVATE);

            NotificationManager manger = ( NotificationManager )context.getSystemService( Context.NOTIFICATION_SERVICE );
            Notification notification = new Notification( R.drawable.launch_icon, "FVRH Appointment", System.currentTimeMillis() );

            Intent launchIntent = new Intent();
            // The activity to open is read from the app's configuration preferences, with empty
            // strings when unset.
            launchIntent.setClassName( sharedPreferences.getString( "packagename", "" ), sharedPreferences.getString( "notificationclass", "" ) );
            PendingIntent pendingIntent = PendingIntent.getActivity( context, NOTIFICATION_ID, launchIntent, 0 );

            Bundle extras = intent.getExtras();
            String title = extras.getString( "title" );
            String note = extras.getString( "note" );

            notification.setLatestEventInfo( context, title, note, pendingIntent );
            // Insistent repeats the sound until the user responds; auto-cancel clears it on tap.
            notification.flags = Notification.FLAG_INSISTENT;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            manger.notify( NOTIFICATION_ID++, notification );
        }
    }
}
