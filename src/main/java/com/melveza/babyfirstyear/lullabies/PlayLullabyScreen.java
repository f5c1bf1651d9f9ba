/*
 * Plays a list of lullabies through a bound background service and keeps this screen's title and
 * play/stop button in step with it. onCreate reads the song list and start index from the
 * launching intent, restores the saved timer duration, wires the buttons and a minutes spinner,
 * registers a local broadcast receiver and binds the service. Once the binding connects, every
 * song path is pushed to the service and the track at the start index is played with the timer
 * set. Broadcasts report track changes and stops, and onDestroy unregisters the receiver, unbinds
 * the service and detaches the views.
 */
package com.melveza.babyfirstyear.lullabies;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melveza.maternity_bfy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PlayLullabyScreen extends Activity {

    private ArrayList<LullabyItem> mLullabiesList = new ArrayList<LullabyItem>();
    private String TAG = "PlayLullabyScreen";
    private List<String> songs = new ArrayList<String>();
    private LullabyMPInterface mpInterface;
    private LullabyItem mLullabyItem = null;
    /**
     * Action names the receiver filters on, plus the extra key that carries the new track index on
     * a track change.
     */
    static final String LULLABIES_TRACK_STOPPPED = "TrackStopped";
    static final String LULLABIES_TRACK_CHANGED = "TrackChanged";
    static final String LULLABIES_TRACK_POSITION = "TrackPosition";
    /**
     * Index of the current track in mLullabiesList, set from the launching intent and from
     * track-change broadcasts; it is static, so its value is shared with every instance of this
     * screen.
     */
    public static int TRACK_POSTION = 0;
    private TextView mPlayingSong = null;
    private ImageButton mPlayButton = null;
    /**
     * True while playback is wanted; the play button toggles it and a stop broadcast clears it,
     * and playLullabie calls the service only when it is set.
     */
    private boolean PLAY_LULLABIES_FLAG = false;
    private Spinner mDurationSpinner = null;
    /**
     * Always one more than the spinner index, so the default index 4 gives 5 minutes.
     */
    private int mDurationMinutes = 5;
    /**
     * Set only by the duration button and never cleared here, so the spinner callback that follows
     * the initial setSelection does not write preferences or call the service.
     */
    private boolean FLAG_SPINNER = false;
    int durationIndex = 4;
    MediaPlayer mMediaPlayer = null;
    Timer mTimer = null;
    private TextView mDurTextView;
    SharedPreferences settings;
    SharedPreferences.Editor prefEditor;
    private ArrayAdapter<String> durationadapter;
    LocalBroadcastManager mLocalBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lullabies_playsong);
        // May be null if the extra is absent; playLullabie and updateSongList both check for that.
        mLullabiesList = this.getIntent().getParcelableArrayListExtra(
                "lullabysonglist");
        mTimer = new Timer();
        settings = getSharedPreferences("Lullabies", MODE_PRIVATE);
        // The stored value is the spinner position, not minutes: position 0 means 1 minute.
        durationIndex = settings.getInt("duration", 4);
        mDurationMinutes = durationIndex + 1;
        prefEditor = settings.edit();
        mPlayingSong = (TextView) findViewById(R.id.lullaby_songtitle);
        mPlayButton = (ImageButton) findViewById(R.id.lullabies_playbutton);
        mPlayButton.setOnClickListener(mButtonClickListner);
        Button durationButton = (Button) findViewById(R.id.lullabies_duration);
        durationButton.setOnClickListener(mButtonClickListner);
        ImageButton backButton = (ImageButton) findViewById(R.id.LeftButton);
        backButton.setOnClickListener(mButtonClickListner);
        mDurTextView = (TextView) findViewById(R.id.durationtext);
        mDurTextView.setText("Duration: " + (durationIndex + 1) + " minutes");
        // Used directly as a list index in playLullabie and sent to the service, so it must be
        // within the song list.
        TRACK_POSTION = getIntent()
                .getIntExtra("position", 0);

        List<String> duratioList = new ArrayList<String>();
        // Builds 59 entries, "1 minutes" through "59 minutes"; position p stands for p + 1
        // minutes, so a stored index must lie between 0 and 58.
        for (int index = 1; index < 60; index++) {
            duratioList.add(index + " " + "minutes");
        }
        mDurationSpinner = (Spinner) findViewById(R.id.spinner);
        durationadapter = new ArrayAdapter<String>(PlayLullabyScreen.this,
                android.R.layout.simple_spinner_item, duratioList);
        durationadapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        mDurationSpinner.setAdapter(durationadapter);
        mDurationSpinner.setSelection(durationIndex);
        mDurationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {

                // Only react to selections the user made via the duration button
                if (FLAG_SPINNER) {
                    // Example: choosing "10 minutes" gives pos 9, so 10 minutes is used and 9 is
                    // saved.
                    mDurationMinutes = pos + 1;
                    prefEditor.putInt("duration", pos);
                    prefEditor.commit();
                    mDurTextView.setText("Duration: " + mDurationMinutes + " minutes");
                    try {
                        // Sends the new duration to the service while it plays.
                        mpInterface.setTimer(mDurationMinutes);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "MyOnItemSelectedListener" + mDurationMinutes);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        setReciever();

        Intent i = new Intent(this, LullabyMPService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; a false result means the bind
        // did not happen and onServiceConnected will not be called.
        boolean ret = bindService (i, mConnection,
                Context.BIND_AUTO_CREATE);
        Log.d(TAG, "initService() bound with " + ret);
    }

    /**
     * Walks the view tree depth-first, clearing each background's callback and then emptying each
     * ViewGroup after its children are processed; any exception is swallowed.
     */
    private void unbindDrawables(View view) {
        try {
            if (view.getBackground() != null)
                view.getBackground().setCallback(null);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Exception e) {
        }
    }

    // Binding to lullabies service
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName classname, IBinder service) {
            // Wraps the binder in the AIDL proxy that every later service call goes through.
            mpInterface = LullabyMPInterface.Stub.asInterface(service);
            try {
                // The playlist is loaded before playFile because playFile passes an index into it.
                updateSongList();
                // Without this flag, playLullabie would only update the UI and would not start
                // playback.
                PLAY_LULLABIES_FLAG = true;
                playLullabie();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "onServiceConnected() connected");
            Toast.makeText(PlayLullabyScreen.this, "Service connected",
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            // Called when the service connection is lost, not when unbindService runs.
            mpInterface = null;
            Log.d(TAG, "onServiceDisconnected() disconnected");
            Toast.makeText(PlayLullabyScreen.this, "Service disconnected",
                    Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Always shows the current song name and the stop icon, then, when playback is wanted, asks
     * the service to play that index and sets the timer.
     */
    private void playLullabie() {
        if (mLullabiesList != null) {
            Log.d(TAG, "PlayLullabyScreen" + mLullabiesList.size());
            mLullabyItem = mLullabiesList.get(TRACK_POSTION);
            mPlayingSong.setText(mLullabyItem.getSongName());
            mPlayButton.setBackgroundResource(R.drawable.lullabies_stopbutton);
            if (PLAY_LULLABIES_FLAG) {
                try {
                    // Sends the name and description joined by ";;"; for example, name "A" and
                    // description "B" give "A;;B".
                    String songdes = mLullabyItem.getSongName() + ";;"
                            + mLullabyItem.getSongDesc();
                    Log.d(TAG, "Song DES" + songdes);
                    mpInterface.playFile(TRACK_POSTION, songdes);
                    mpInterface.setTimer(mDurationMinutes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setReciever() {
        Log.d(TAG, "setReciever()");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(LULLABIES_TRACK_CHANGED);
        filter.addAction(LULLABIES_TRACK_STOPPPED);
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
        Log.d(TAG, "setReciever()" + mLocalBroadcastManager + ","
                + mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a track change, the title shows "name : desc", whereas playLullabie shows only
            // the name.
            if (intent.getAction().equals(LULLABIES_TRACK_CHANGED)) {
                TRACK_POSTION = intent.getIntExtra(LULLABIES_TRACK_POSITION, 0);
                Log.d("receiver", "Got message: " + TRACK_POSTION);
                mLullabyItem = mLullabiesList.get(TRACK_POSTION);
                mPlayingSong.setText(mLullabyItem.getSongName() + " : "
                        + mLullabyItem.getSongDesc());
            } else if (intent.getAction().equals(LULLABIES_TRACK_STOPPPED)) {
                // Resetting the icon and the flag makes the next tap on the play button start
                // playback again.
                mPlayButton.setBackgroundResource(R.drawable.lullabies_playbutton);
                PLAY_LULLABIES_FLAG = false;
            }
        }
    };

    private View.OnClickListener mButtonClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.lullabies_playbutton) {
                // Pressing the button while playing pauses the service; otherwise it plays from
                // TRACK_POSTION, which broadcasts may have advanced.
                if (PLAY_LULLABIES_FLAG) {
                    try {
                        mPlayButton
                                .setBackgroundResource(R.drawable.lullabies_playbutton);
                        PLAY_LULLABIES_FLAG = false;
                        mpInterface.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    PLAY_LULLABIES_FLAG = true;
                    playLullabie();
                }
            } else if (id == R.id.lullabies_duration) {
                // Arms the spinner listener before opening the dropdown, so only selections made
                // through this button take effect.
                FLAG_SPINNER = true;
                mDurationSpinner.performClick();
            }
            else if (id == R.id.LeftButton) {
                PlayLullabyScreen.this.finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "setReciever()" + mLocalBroadcastManager
                + "," + mReceiver);
        // Pairs with the registration in setReciever.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        releaseService();
        mTimer.cancel();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Detaches drawables and child views so they no longer hold references to this activity.
        unbindDrawables(findViewById(R.id.parentLayout));
    }

    private void releaseService() {
        // Unbinding ends this client's use of the service; mConnection is then cleared.
        unbindService(mConnection);
        mConnection = null;
        Log.d(TAG, "releaseService() unbound.");
    }

    /**
     * Clears the service playlist and adds each song path in list order, so index i in the service
     * matches mLullabiesList index i. A DeadObjectException is only logged; any other
     * RemoteException is passed to the caller.
     */
    public void updateSongList() throws RemoteException {
        try {
            mpInterface.clearPlaylist();
            if (mLullabiesList != null) {
                for (int i = 0; i < mLullabiesList.size(); i++) {
                    // This overwrites mLullabyItem; playLullabie sets it again from TRACK_POSTION
                    // before using it.
                    mLullabyItem = mLullabiesList.get(i);
                    songs.add(mLullabyItem.getSongPath());
                    mpInterface.addSongPlaylist(mLullabyItem.getSongPath());
                }
            }
        } catch (DeadObjectException e) {
            Log.e(TAG, e.getMessage());
        }
    }

}
