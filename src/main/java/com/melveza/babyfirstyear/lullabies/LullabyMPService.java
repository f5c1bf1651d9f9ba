/*
 * Bound background service that plays a playlist of lullabies from assets or absolute file paths
 * and shows an ongoing notification while playing. Clients fill the playlist through mBinder, then
 * call playFile with an index and a "title;;description" string. Completion advances to the next
 * track and broadcasts its index locally. A sleep timer and incoming or active calls pause
 * playback, and a call ending resumes it if it was playing. LULLABY_PAUSED decides whether the
 * next play restarts the file or just resumes the paused player.
 */
package com.melveza.babyfirstyear.lullabies;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.melveza.maternity_bfy.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LullabyMPService extends Service {
	
	/**
	 * Released and set to null in onDestroy, so nothing may use it afterwards.
	 */
	private MediaPlayer mp = new MediaPlayer();
	private int currentPosition;
	private List<String> songs = new ArrayList<String>();
	private String TAG = "LullabyMPService";
	private String mSongDes;
	private String mSongTittle;
	private String mSong;
	private NotificationManager nm;
	private static final int NOTIFY_ID = 1;
	
	private boolean mResumeAfterCall = false;
	/**
	 * True only after a pause() that actually stopped playback; while set, playSong skips reset
	 * and prepare and resumes from the paused spot.
	 */
	private boolean LULLABY_PAUSED = false;
	private boolean LULLABY_TIMERSET = false;

	LocalBroadcastManager mLocalBroadcastManager;
	Handler taskHandler = new Handler();
	
	/**
	 * Fires when the sleep timer ends: tells the screen playback stopped, pauses, then clears the
	 * paused flag so the next play starts the track over.
	 */
	protected Runnable timerTask= new Runnable() {

		public void run() {
			try {
				Intent intent = new Intent(PlayLullabyScreen.LULLABIES_TRACK_STOPPPED);
				mLocalBroadcastManager.sendBroadcast(intent);
				LULLABY_TIMERSET = true;
				mBinder.pause();
				LULLABY_PAUSED = false;
				Log.d(TAG, "timerTask");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/** Called when the service is created... */
	@Override
	public void onCreate() {
		super.onCreate();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		nm = (NotificationManager) this
		.getSystemService(Service.NOTIFICATION_SERVICE);
		TelephonyManager tmgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		tmgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	@Override
	public void onDestroy() {
		TelephonyManager tmgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		tmgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		mp.stop();
		mp.release();
		mp = null;
		taskHandler.removeCallbacks(timerTask);
		nm.cancel(NOTIFY_ID);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private void playSong(String file) {
		try {
			setNotificationBar(file);
			// Resuming skips this block; otherwise the player is reset and loaded fresh.
			if(!LULLABY_PAUSED){
			mp.reset();
			// Paths beginning with "/" are read straight from the filesystem; anything else is
			// treated as an asset name.
			if(file.startsWith("/")){
				Log.d(TAG, "playSong sd card"+file);
				mp.setDataSource(file);
			} else {
				Log.d(TAG, "playSong file "+file);
				AssetFileDescriptor descriptor = getAssets().openFd(file);
				mp.setDataSource(descriptor.getFileDescriptor(),
						descriptor.getStartOffset(),
						descriptor.getLength());
				descriptor.close();
			}	
				mp.prepare();
			}
			LULLABY_PAUSED = false;
			mp.start();
			// Set on each play so that finishing a track always moves on to the next one.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer player) {
					nextSong();
				}
			});
		} catch (IOException e) {
			Log.e(getString(R.string.app_name), e.getMessage());
		}
	}

	private void setNotificationBar(String file) {

		RemoteViews views = new RemoteViews(getApplicationContext()
				.getPackageName(), R.layout.lullabies_statusbar);

		views.setImageViewResource(R.id.image, R.drawable.lullabys);
		views.setTextViewText(R.id.songname, mSongTittle);
		views.setTextViewText(R.id.songdesc, mSongDes);

		Notification status = new Notification();

		status.contentView = views;
		status.flags |= Notification.FLAG_ONGOING_EVENT;
		status.icon = R.drawable.launch_icon;

		status.contentIntent = PendingIntent.getActivity(this, 0, new Intent(
				this, PlayLullabyScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		nm.notify(NOTIFY_ID, status);
	}

	
	private void nextSong() {
		// Wraps to the start: with 3 songs, position 2 moves to 0. The playlist must not be empty,
		// because the size is the divisor.
		currentPosition = (currentPosition + 1) % songs.size();
		mLocalBroadcastManager.sendBroadcast(new Intent(PlayLullabyScreen.LULLABIES_TRACK_CHANGED).putExtra(PlayLullabyScreen.LULLABIES_TRACK_POSITION, currentPosition));
		playSong(songs.get(currentPosition));
	}
	
	private void prevSong() {
		if(mp.getCurrentPosition()<3000){			
		}
	}

	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	            int ringvolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
	            if (ringvolume >= 0) {
	                // Ored with the earlier value so a ringing call followed by an answered call
	                // still resumes afterwards.
	                mResumeAfterCall = (mp.isPlaying() || mResumeAfterCall);
	                try {
	        			Log.d(TAG, "ringvolume");
	        			mBinder.pause();
	        		} catch (RemoteException e) {
	        			e.printStackTrace();
	        		}
	            }
			} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				mResumeAfterCall = (mp.isPlaying() || mResumeAfterCall);
				try {
					Log.d(TAG, "TelephonyManager.CALL_STATE_OFFHOOK");
					mBinder.pause();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else if (state == TelephonyManager.CALL_STATE_IDLE) {
				// Replays the same position and song, so the paused flag is kept and playback
				// continues where the call paused it.
				if (mResumeAfterCall) {
					try {
						Log.d(TAG, "TelephonyManager.CALL_STATE_IDLE");
						mBinder.playFile(currentPosition,mSong);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					mResumeAfterCall = false;
				}
			}
		}
	};

	/**
	 * Interface returned to bound clients; every control path, including the timer and the call
	 * listener, goes through it.
	 */
	private final LullabyMPInterface.Stub mBinder = new LullabyMPInterface.Stub() {
		
		@Override
		public void valueChanged(int value) throws RemoteException {}
		
		@Override
		public void playFile(int pos,String song) throws DeadObjectException {
			try {
				mSong = song;
				// The song string must contain ";;"; without it there is no second part, the error
				// is only printed, and nothing plays.
				String songdes[] = song.split(";;",2);
				Log.d(TAG, "addSongTitle" + songdes);
				mSongTittle = songdes[0];
				mSongDes = songdes[1];
				// A paused song only resumes when the same song is asked for again.
				if (pos != currentPosition)
					LULLABY_PAUSED = false;
				currentPosition = pos;
				playSong(songs.get(pos));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void setTimer(long minutes) throws DeadObjectException{
			System.out.println("set timer: " + LULLABY_PAUSED);
			if (!LULLABY_PAUSED) {
				taskHandler.removeCallbacks(timerTask);
				Log.d(TAG, "setTimer");
				// Minutes become milliseconds: 15 minutes gives 1000 * 15 * 60 = 900000. Any
				// earlier timer is removed first, so only one countdown is pending.
				taskHandler.postDelayed(timerTask, (1000*minutes*60));
				LULLABY_PAUSED = false;
			}
		}
		
		@Override
		public void addSongPlaylist(String song) throws DeadObjectException {
			songs.add(song);
		}
		
		@Override
		public void clearPlaylist() throws DeadObjectException {
			songs.clear();
		}
		
		@Override
		public void skipBack() throws DeadObjectException {
			prevSong();
		}
		
		@Override
		public void skipForward() throws DeadObjectException {
			nextSong();
		}
		
		@Override
		public void pause() throws DeadObjectException {
			// Pausing while not playing changes nothing, so the paused flag is not set.
			if (mp.isPlaying()) {
				mp.pause();
				nm.cancel(NOTIFY_ID);
				LULLABY_PAUSED = true;
			}
		}
		@Override
		public void stop() throws DeadObjectException {
			// Cancels the notification and any pending sleep timer along with stopping the player.
			nm.cancel(NOTIFY_ID);
			mp.stop();
			taskHandler.removeCallbacks(timerTask);
		}
		
		@Override
		public int getCurrentPosition() {
			return currentPosition;
		}
	};

}
