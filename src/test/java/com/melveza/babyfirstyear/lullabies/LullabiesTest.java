/*
 * Tests the lullaby list and player against a real LullabyMPService instance. Robolectric creates
 * the service, and its binder is registered as the bindService result, so the player screen talks
 * to that same object. Setup makes every bundled song a 3-second ShadowMediaPlayer source keyed by
 * its offset in the apk, and records each MediaPlayer as it is created. Tests move the main
 * looper's clock to reach the end of a song or the duration timer.
 */
package com.melveza.babyfirstyear.lullabies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.widget.ListView;
import android.widget.TextView;

import com.melveza.AppTestSupport;
import com.melveza.maternity_bfy.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** Lullabies: the list of the default songs, the player and its bound service. */
@RunWith(RobolectricTestRunner.class)
public class LullabiesTest {

	/**
	 * The service the binder comes from, created anew for each test.
	 */
	private LullabyMPService service;
	/**
	 * Players in creation order; servicePlayer takes the first one.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/** Every song lasts 3 s; the service is bound in-process as Android binds it. */
	@Before
	public void setUp() {
		// Turns a file descriptor into "apk@" plus its offset, the same key source() builds, so a
		// player given an asset descriptor matches the registered MediaInfo.
		DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
		for (String song : SONGS) {
			// 3000 ms duration and no preparation delay, so song ends fall at known clock times.
			ShadowMediaPlayer.addMediaInfo(source(song), new MediaInfo(3000, 0));
		}
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ServiceController<LullabyMPService> controller = Robolectric.buildService(LullabyMPService.class).create();
		service = controller.get();
		Intent bind = new Intent(RuntimeEnvironment.getApplication(), LullabyMPService.class);
		// onBind is called directly to get the binder that bindService will hand out.
		IBinder binder = service.onBind(bind);
		// From here on, binding to this component connects with the binder above.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), LullabyMPService.class), binder);
	}

	@After
	public void tearDown() {
		// The transform is static, so it is reset for the tests that run after this class.
		DataSource.reset();
	}

	/**
	 * The order is the list's, positions 0 to 2; position 1 is Twinkle Twinkle.
	 */
	private static final String[] SONGS = { "lullabies/brahms_lullaby.wav", "lullabies/twinkle_twinkle.wav",
			"lullabies/rock_a_bye_baby.wav" };

	/** The data source the service hands the player for a bundled song (the asset inside the apk). */
	static DataSource source(String asset) {
		try {
			// Only the start offset is kept, so the descriptor is closed at once.
			AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(asset);
			fd.close();
			return DataSource.toDataSource("apk@" + fd.getStartOffset());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	static LullabiesScreen openLullabies() {
		return AppTestSupport.openFromBabyFirstYear("Lullabies", LullabiesScreen.class).get();
	}

	/**
	 * Opens a fresh list each time, taps the row and builds the player from the intent it sent.
	 * The looper is idled so the service has started the song before the test checks it.
	 */
	private static PlayLullabyScreen play(int position) {
		LullabiesScreen list = openLullabies();
		ListView songs = (ListView) list.findViewById(R.id.lullabies_songList);
		// A null row view is passed; the list's click listener is still given the position.
		songs.performItemClick(null, position, position);
		Intent started = AppTestSupport.nextIntent();
		PlayLullabyScreen player = Robolectric.buildActivity(PlayLullabyScreen.class, started).setup().get();
		ShadowLooper.idleMainLooper();
		return player;
	}

	private MediaPlayer servicePlayer() {
		// Later songs are checked through this same player's data source, so the service reuses
		// one player.
		return players.get(0);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aTappedLullabyPlaysPausesResumesReturnsFromTheNotificationAndStopsAfterTheDuration() {
		LullabiesScreen list = openLullabies();
		ListView songs = (ListView) list.findViewById(R.id.lullabies_songList);
		assertEquals(3, songs.getAdapter().getCount());
		android.view.View row = songs.getAdapter().getView(1, null, songs);
		assertEquals("Twinkle Twinkle Little Star", ((TextView) row.findViewById(R.id.lullabyTitle)).getText().toString());
		assertEquals("Traditional", ((TextView) row.findViewById(R.id.lullabyAlbum)).getText().toString());

		songs.performItemClick(row, 1, 1);
		Intent started = AppTestSupport.nextIntent();
		assertEquals(PlayLullabyScreen.class.getName(), started.getComponent().getClassName());
		// The player screen gets the start position and the whole song list through extras.
		assertEquals(1, started.getIntExtra("position", -1));
		assertEquals(3, started.getParcelableArrayListExtra("lullabysonglist").size());
		PlayLullabyScreen player = Robolectric.buildActivity(PlayLullabyScreen.class, started).setup().get();
		ShadowLooper.idleMainLooper();

		// Right after a tap the header shows only the title; after an automatic advance it shows
		// "title : album".
		assertEquals("Twinkle Twinkle Little Star", text(player, R.id.lullaby_songtitle));
		assertTrue(servicePlayer().isPlaying());
		assertEquals(source(SONGS[1]), shadowOf(servicePlayer()).getDataSource());

		// The ongoing notification names the song and leads back to the player.
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(R.layout.lullabies_statusbar, note.contentView.getLayoutId());
		Intent back = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(PlayLullabyScreen.class.getName(), back.getComponent().getClassName());
		// SINGLE_TOP lets the notification bring back the running player instead of stacking a new
		// one.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

		// Pause, then resume the same song.
		player.findViewById(R.id.lullabies_playbutton).performClick();
		assertFalse(servicePlayer().isPlaying());
		// Pausing removes the ongoing notification.
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		player.findViewById(R.id.lullabies_playbutton).performClick();
		assertTrue(servicePlayer().isPlaying());
		assertEquals(source(SONGS[1]), shadowOf(servicePlayer()).getDataSource());

		// Choose 2 minutes: playback stops when they are over.
		assertEquals("Duration: 5 minutes", text(player, R.id.durationtext));
		player.findViewById(R.id.lullabies_duration).performClick();
		((android.widget.Spinner) player.findViewById(R.id.spinner)).setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals("Duration: 2 minutes", text(player, R.id.durationtext));
		// At 119 s playback goes on, and 2 s later, at 121 s, it has stopped: the 120 s limit lies
		// between.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
		assertTrue(servicePlayer().isPlaying());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(servicePlayer().isPlaying());
	}

	@Test
	public void whenASongEndsTheNextOneOfTheListPlaysAndItsTitleIsShownWrappingAfterTheLast() {
		PlayLullabyScreen player = play(1);
		// 3100 ms is just past one 3000 ms song, so exactly one advance happens, from index 1 to
		// 2.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(source(SONGS[2]), shadowOf(servicePlayer()).getDataSource());
		assertTrue(servicePlayer().isPlaying());
		assertEquals("Rock-a-bye Baby : Traditional", text(player, R.id.lullaby_songtitle));

		// After a pause and resume the end of the song still moves on, past the last song to the first.
		player.findViewById(R.id.lullabies_playbutton).performClick();
		player.findViewById(R.id.lullabies_playbutton).performClick();
		// One more song length from the last song wraps to index 0.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(source(SONGS[0]), shadowOf(servicePlayer()).getDataSource());
		assertEquals("Brahms Lullaby : Johannes Brahms", text(player, R.id.lullaby_songtitle));
	}

	@Test
	public void aSongChosenWhileAnotherIsPausedIsTheOneThatPlays() {
		// play(1) starts Twinkle Twinkle, and its play button pauses it.
		play(1).findViewById(R.id.lullabies_playbutton).performClick();
		assertFalse(servicePlayer().isPlaying());
		// A second play() opens a new list and a new player screen for index 2.
		PlayLullabyScreen player = play(2);
		assertEquals("Rock-a-bye Baby", text(player, R.id.lullaby_songtitle));
		assertEquals(source(SONGS[2]), shadowOf(servicePlayer()).getDataSource());
		assertTrue(servicePlayer().isPlaying());
	}

	/** From Android 7 on a world-writeable preferences file is refused. */
	@Test
	public void onANewerPlatformThePlayerOpens() {
		// Raised before play() builds the player screen, so the screen starts under the newer
		// target.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		assertEquals("Twinkle Twinkle Little Star", text(play(1), R.id.lullaby_songtitle));
	}
}
