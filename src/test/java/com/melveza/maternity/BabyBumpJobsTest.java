/*
 * Covers the BabyBump screen in both its Baby Bump and Photo Album roles, the BabyBumpPhotos
 * viewer and slideshow, and SilhoutteCameraActivity. Photos are real files written to external
 * storage. The Gallery provider answers every media query with one path, and AsyncTasks run inline
 * while their results still post to the main looper. The helpers retrace the user's path: open
 * goes launcher, home tile, menu tile, and pickFromGallery and takePicture both end in comeBack,
 * which replays the pause, stop, restart, result and resume order of a returning activity.
 * Deletion runs on its own thread, so tests poll the file system or the database.
 */
package com.melveza.maternity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.android.ShareOnFacebook;
import com.melveza.AppTestSupport;
import com.melveza.babyfirstday.BabyFirstYearFeatures;
import com.melveza.maternity.babybump.BabyBump;
import com.melveza.maternity.babybump.BabyBumpPhotos;
import com.melveza.maternity.babybump.SilhoutteCameraActivity;
import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;
import com.twitter.android.PrepareRequestTokenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Baby Bump and Photo Album (issue 5, jobs 1 and 2), from the launcher on photos made here. */
@RunWith(RobolectricTestRunner.class)
public class BabyBumpJobsTest {

	/** Stands in for the gallery's media provider: every image uri maps to the file in {@link #galleryFile}. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance; every test that picks from the
		 * gallery sets it first, as it carries over from earlier tests.
		 */
		static String galleryFile;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One DATA column and one row, whatever projection, selection or uri is asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { galleryFile });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The application context, used for storage, preferences and the database.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// the image loaders run at once; their results still arrive through the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// The package manager reports a camera.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
	}

	@Test
	public void babyBumpAddsAGalleryPhotoAndACameraPhotoToTheGrid() throws Exception {
		ActivityController<BabyBump> controller = open("maternity", "Baby Bump");
		BabyBump bump = controller.get();
		// no photos yet: the message shows and Play refuses (the mistake the screen checks for)
		assertEquals(View.VISIBLE, bump.findViewById(R.id.no_pic_msg).getVisibility());
		// Play with no photos brings up the "No Images Available" alert instead of a slideshow.
		bump.findViewById(R.id.PlayButton).performClick();
		assertEquals("No Images Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		Gallery.galleryFile = photo("DCIM/first.png").getPath();
		pickFromGallery(controller);
		// Advances the main looper a minute, running the loads posted by the pick.
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		String taken = takePicture(controller, false);
		assertTrue(taken.contains(File.separator + "BabyBumpImages" + File.separator));
		assertTrue(new File(taken).length() > 0);

		GridView grid = (GridView) bump.findViewById(R.id.sdcard);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, grid.getVisibility());
		ArrayList<String> recorded = new DBAdapter(app).getBabyBumpImageURIs();
		assertEquals(2, recorded.size());
		// The database's order is not fixed, so the gallery record may be either entry.
		assertTrue(recorded.get(0).endsWith(Gallery.galleryFile) || recorded.get(1).endsWith(Gallery.galleryFile));
		// The sorted list puts the picked photo first and the camera photo second.
		assertEquals(Gallery.galleryFile, bump.mSortedUrlList.get(0));
		assertEquals(taken, bump.mSortedUrlList.get(1));
	}

	@Test
	public void slideshowPlaysThePhotosWithTheChosenAnimationAndPeriod() throws Exception {
		// The files exist before the screen opens, so its first load finds them.
		cameraFiles();
		BabyBump bump = open("maternity", "Baby Bump").get();
		bump.findViewById(R.id.RightButton).performClick();
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		((Spinner) settings.findViewById(R.id.spinner_animation)).setSelection(1);
		// Idling lets the spinner's selection listener run before the other settings are changed.
		ShadowLooper.idleMainLooper();
		((SeekBar) settings.findViewById(R.id.sbanimation_period)).setProgress(5);
		((RadioButton) settings.findViewById(R.id.right_sil_button)).setChecked(true);
		settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The right-facing silhouette choice is stored as sil_dir 1.
		assertEquals(1, app.getSharedPreferences("BabyInfo", 0).getInt("sil_dir", 0));

		bump.findViewById(R.id.PlayButton).performClick();
		Intent play = AppTestSupport.nextIntent();
		// Animation and period reach the slideshow as intent extras.
		assertEquals(1, play.getIntExtra("anim_id", -1));
		assertEquals(5, play.getIntExtra("period", -1));
		BabyBumpPhotos show = Robolectric.buildActivity(BabyBumpPhotos.class, play).setup().get();
		TextView header = (TextView) show.findViewById(R.id.HeaderInfo);
		// the slideshow starts at the first photo; its timer fires after a second, then every 0.5 s
		Thread.sleep(1700);
		// The slideshow timer runs in real time, so the sleep comes first; idling then runs what
		// it posted.
		ShadowLooper.idleMainLooper();
		assertEquals("2 of 2", header.getText().toString());
		ViewFlipper flipper = (ViewFlipper) show.findViewById(R.id.flipper_slide);
		assertTrue(flipper.getInAnimation() instanceof AlphaAnimation);
		assertEquals(250, flipper.getInAnimation().getDuration());
		show.finish();

		// the camera now lays the right-facing silhouette over the preview
		SilhoutteCameraActivity camera = Robolectric.buildActivity(SilhoutteCameraActivity.class).setup().get();
		// Built after the settings were saved, so the camera reads sil_dir 1.
		ImageView sil = (ImageView) camera.findViewById(R.id.sil);
		assertEquals(R.drawable.silhoute_r, shadowOf(sil.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void photoViewerPagesSharesAndDeletes() throws Exception {
		File[] files = cameraFiles();
		BabyBump bump = open("maternity", "Baby Bump").get();
		GridView grid = (GridView) bump.findViewById(R.id.sdcard);
		// Item 0 opens the viewer on the first photo.
		grid.performItemClick(null, 0, 0);
		BabyBumpPhotos viewer = Robolectric.buildActivity(BabyBumpPhotos.class, AppTestSupport.nextIntent()).setup().get();
		TextView header = (TextView) viewer.findViewById(R.id.HeaderInfo);
		assertEquals("1 of 2", header.getText().toString());
		viewer.findViewById(R.id.NextButton).performClick();
		assertEquals("2 of 2", header.getText().toString());

		viewer.findViewById(R.id.share).performClick();
		// The share dialog offers mail, SMS and two social sharing screens.
		View window = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		window.findViewById(R.id.mail).performClick();
		Intent mail = AppTestSupport.nextIntent();
		assertEquals("My maternity progress", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Sent from the My ER app"));
		assertEquals(Uri.parse("file://" + files[1].getPath()), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		window.findViewById(R.id.sms).performClick();
		assertEquals(Uri.parse("file://" + files[1].getPath()), AppTestSupport.nextIntent().getParcelableExtra(Intent.EXTRA_STREAM));
		window.findViewById(R.id.facebook).performClick();
		Intent facebook = AppTestSupport.nextIntent();
		assertEquals(ShareOnFacebook.class.getName(), facebook.getComponent().getClassName());
		assertEquals(files[1].getPath(), facebook.getStringExtra("imagepath"));
		window.findViewById(R.id.twitter).performClick();
		assertEquals(PrepareRequestTokenActivity.class.getName(), AppTestSupport.nextIntent().getComponent().getClassName());

		// RightButton opens the delete menu; item 0 deletes the photo in view.
		viewer.findViewById(R.id.RightButton).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		waitUntilGone(files[1]);
		// After the second photo is removed the header counts one; the first file is untouched.
		assertEquals("1 of 1", header.getText().toString());
		assertTrue(files[0].exists());
		viewer.findViewById(R.id.RightButton).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		waitUntilGone(files[0]);
		// Deleting the last photo finishes the viewer with RESULT_OK.
		assertTrue(viewer.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
	}

	@Test
	public void photoAlbumKeepsAnEditableCaptionForEachPhoto() throws Exception {
		// The Photo Album tile opens the same BabyBump class in its album role.
		ActivityController<BabyBump> controller = open("babyfirstyear", "Photo Album");
		BabyBump album = controller.get();
		assertEquals("Photo Album", ((TextView) album.findViewById(R.id.HeaderInfo)).getText().toString());

		Gallery.galleryFile = photo("DCIM/smile.png").getPath();
		pickFromGallery(controller);
		// In the album, each added photo asks for a caption; the camera photo below gets an empty
		// one.
		caption("First smile");
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		String taken = takePicture(controller, true);
		assertTrue(taken.contains(File.separator + "PhotoAlbum" + File.separator));
		caption("");
		assertEquals(2, ((GridView) album.findViewById(R.id.sdcard)).getAdapter().getCount());

		// the album settings have no silhouette choice
		album.findViewById(R.id.RightButton).performClick();
		// The silhouette choice is hidden in the album settings.
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sil_radio_group).getVisibility());

		((GridView) album.findViewById(R.id.sdcard)).performItemClick(null, 0, 0);
		BabyBumpPhotos viewer = Robolectric.buildActivity(BabyBumpPhotos.class, AppTestSupport.nextIntent()).setup().get();
		TextView comment = (TextView) viewer.findViewById(R.id.babby_bumpcomment);
		assertEquals("First smile", comment.getText().toString());
		viewer.findViewById(R.id.NextButton).performClick();
		// An empty caption shows as a single space.
		assertEquals(" ", comment.getText().toString());
		viewer.findViewById(R.id.share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.mail).performClick();
		// The mail subject depends on the role: the album sends its own subject.
		assertEquals("My baby picture", AppTestSupport.nextIntent().getStringExtra(Intent.EXTRA_SUBJECT));

		// deleting from the album removes the album's own file, and only the record of a gallery photo
		viewer.findViewById(R.id.RightButton).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		waitUntilGone(new File(taken));
		viewer.findViewById(R.id.RightButton).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		// For a gallery photo only the record goes, so this polls the database, up to 100 × 20 ms
		// = 2 s.
		for (int i = 0; i < 100 && !new DBAdapter(app).getPhotoAlbumImageURIs().isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertTrue(new DBAdapter(app).getPhotoAlbumImageURIs().isEmpty());
		assertTrue(new File(Gallery.galleryFile).exists());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: the shadow camera's empty picture data cannot be decoded
	public void cameraRestoredOnANewerPlatformFitsItsPreviewAndReportsAPhotoItCouldNotSave() {
		// platforms from 7.0 on refuse world-readable settings files to apps made for them; the
		// camera screen opens them first when Android brings it back after stopping the app
		app.getApplicationInfo().targetSdkVersion = 24;
		// The target is raised before the activity is built, as the screen reads its settings on
		// creation.
		SilhoutteCameraActivity camera = Robolectric.buildActivity(SilhoutteCameraActivity.class).setup().get();
		shoot(camera);
		// the largest size the camera offers (320x240, 640x480) that fits the 480x800 surface
		Camera.Size size = Camera.open().getParameters().getPreviewSize();
		assertEquals("320x240", size.width + "x" + size.height);
		// A shot that cannot be decoded finishes the screen with RESULT_CANCELED and saves no
		// file.
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
		assertEquals(0, new File(Environment.getExternalStorageDirectory(), "BabyBumpImages").list().length);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, to tell the photos apart
	public void viewerShowsEachPhotoUprightWhereItIsAndPlaysAtItsPace() throws Exception {
		// on a newer platform, as world-readable settings files are refused there
		app.getApplicationInfo().targetSdkVersion = 24;
		// Three one-colour photos named 3, 2 and 1 minutes before now: red, green, blue.
		long now = System.currentTimeMillis();
		int[] colours = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < 3; i++) {
			photo("BabyBumpImages/3_4_2026_" + (now - (3 - i) * 60000) + ".jpeg", colours[i], colours[i]);
		}
		// a phone photo stored sideways, red left and blue right, whose EXIF says to turn it a quarter right
		Gallery.galleryFile = photo("DCIM/sideways.jpg", Color.RED, Color.BLUE).getPath();
		// The orientation tag asks viewers to turn the image a quarter clockwise.
		ExifInterface exif = new ExifInterface(Gallery.galleryFile);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		ActivityController<BabyBump> controller = open("maternity", "Baby Bump");
		pickFromGallery(controller);
		BabyBump bump = controller.get();
		GridView grid = (GridView) bump.findViewById(R.id.sdcard);

		// back twice before the loads ran: only the last load fills the grid and the list
		List<Runnable> queued = new ArrayList<>();
		// Loads are queued, not run, so both restarts leave theirs pending; both then run after
		// inline execution is restored.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		controller.pause().stop().restart().resume();
		controller.pause().stop().restart().resume();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		queued.forEach(Runnable::run);
		ShadowLooper.idleMainLooper();
		// 4 means three camera files plus one gallery pick, not the 8 two loads would add.
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals(4, bump.mSortedUrlList.size());

		grid.performItemClick(null, 0, 0);
		ActivityController<BabyBumpPhotos> viewer = Robolectric.buildActivity(BabyBumpPhotos.class, AppTestSupport.nextIntent()).setup();
		BabyBumpPhotos show = viewer.get();
		TextView header = (TextView) show.findViewById(R.id.HeaderInfo);
		ViewFlipper flipper = (ViewFlipper) show.findViewById(R.id.flipper_slide);
		show.findViewById(R.id.NextButton).performClick();
		// away (say to the mail app) and back: the green photo is still the one in view
		viewer.pause().stop().restart().resume();
		ShadowLooper.idleMainLooper();
		assertEquals("2 of 4", header.getText().toString());
		// The second photo is the green one.
		assertEquals("green", colourAt(flipper, 0.5f, 0.5f));

		// Play pressed twice: the slideshow still steps one photo at a time
		show.findViewById(R.id.PlayButton).performClick();
		// Each nextShown returns at the first change of header, so "3 of 4" then "4 of 4" shows
		// single steps.
		show.findViewById(R.id.PlayButton).performClick();
		assertEquals("3 of 4", nextShown(header));
		assertEquals("4 of 4", nextShown(header));
		// the sideways photo stands upright: red on top, blue below
		assertEquals("red", colourAt(flipper, 0.75f, 0.25f));
		assertEquals("blue", colourAt(flipper, 0.25f, 0.75f));
	}

	/** Waits for the slideshow's next step (its timer runs in real time) and returns the header it leaves. */
	private static String nextShown(TextView header) throws InterruptedException {
		// Polls up to 100 × 50 ms = 5 s of real time, idling each time so timer posts run.
		String before = header.getText().toString();
		for (int i = 0; i < 100 && header.getText().toString().equals(before); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return header.getText().toString();
	}

	/** The strongest channel (red, green or blue) of the picture in view at the given fractions of its size. */
	private static String colourAt(ViewFlipper flipper, float x, float y) {
		// The view in the flipper must be an ImageView holding a BitmapDrawable.
		Bitmap shown = ((BitmapDrawable) ((ImageView) flipper.getCurrentView()).getDrawable()).getBitmap();
		int pixel = shown.getPixel((int) (shown.getWidth() * x), (int) (shown.getHeight() * y));
		int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
		// Only the strongest channel counts, enough for the pure test colours.
		return r > g && r > b ? "red" : g > b ? "green" : "blue";
	}

	/** Launcher, home tile, menu tile: the controller of the Baby Bump screen it opens. */
	private ActivityController<BabyBump> open(String homeTile, String menuTile) {
		Activity home = AppTestSupport.launchToGrid();
		AppTestSupport.tapTile(home, homeTile);
		// The home tile decides which features menu comes next.
		Activity menu = homeTile.equals("maternity") ? AppTestSupport.next(MaternityFeatures.class)
				: AppTestSupport.next(BabyFirstYearFeatures.class);
		AppTestSupport.tapTile(menu, menuTile);
		Intent intent = AppTestSupport.nextIntent();
		assertEquals(BabyBump.class.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so the screen's load starts here.
		ActivityController<BabyBump> controller = Robolectric.buildActivity(BabyBump.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	private static void pickFromGallery(ActivityController<BabyBump> controller) {
		BabyBump bump = controller.get();
		bump.findViewById(R.id.CameraButton).performClick();
		// In the source dialog item 1 is the gallery and item 0 the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = AppTestSupport.nextIntent();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The returned uri ends in 7; Gallery ignores the id and answers with galleryFile.
		comeBack(controller, pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
	}

	/** The screen goes to the back while another one runs, then gets its result and shows again. */
	private static void comeBack(ActivityController<BabyBump> controller, Intent started, int code, Intent result) {
		// The screen is paused and stopped while the other activity runs, then restarted; the
		// result arrives before resume, as on a device.
		controller.pause().stop();
		controller.restart();
		shadowOf(controller.get()).receiveResult(started, code, result);
		controller.resume();
		ShadowLooper.idleMainLooper();
	}

	/** "From Camera", the preview, the shutter and "Use"; hands the result back and returns the saved path. */
	private static String takePicture(ActivityController<BabyBump> controller, boolean album) {
		BabyBump bump = controller.get();
		bump.findViewById(R.id.CameraButton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent start = AppTestSupport.nextIntent();
		// The default is !album, so a missing extra fails the check in either role.
		assertEquals(album, start.getBooleanExtra("photoalbum", !album));
		SilhoutteCameraActivity camera = Robolectric.buildActivity(SilhoutteCameraActivity.class, start).setup().get();
		// The silhouette is shown only in Baby Bump mode.
		assertEquals(album ? View.GONE : View.VISIBLE, camera.findViewById(R.id.sil).getVisibility());
		shoot(camera);
		assertTrue(camera.isFinishing());
		Intent result = shadowOf(camera).getResultIntent();
		comeBack(controller, start, shadowOf(camera).getResultCode(), result);
		// The camera reports the saved file under "path".
		return result.getStringExtra("path");
	}

	/** The camera screen's 480x800 preview shows, then the shutter and "Use". */
	private static void shoot(SilhoutteCameraActivity camera) {
		SurfaceView preview = (SurfaceView) camera.findViewById(R.id.preview);
		SurfaceHolder holder = preview.getHolder();
		// The test calls each surface callback itself with a 480×800 surface, which starts the
		// preview.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 800);
		}
		camera.findViewById(R.id.click).performClick();
		camera.findViewById(R.id.use).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void caption(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Add Caption", shadowOf(dialog).getTitle());
		((EditText) dialog.findViewById(R.id.lulaby_recorddata)).setText(text);
		// The positive button stores the caption.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Two photos as the camera names them, a minute apart, in the Baby Bump folder. */
	private static File[] cameraFiles() throws Exception {
		long now = System.currentTimeMillis();
		// The second photo is named a minute later than the first.
		return new File[] { photo("BabyBumpImages/3_4_2026_" + now + ".jpeg"),
				photo("BabyBumpImages/3_4_2026_" + (now + 60000) + ".jpeg") };
	}

	private static File photo(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// Creates the folder on first use.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank 40×30 PNG, enough for a non-empty image file.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** A JPEG photo, its left half in one colour and its right half in another. */
	private static File photo(String name, int left, int right) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// The whole bitmap is filled with the right colour, then a clip to the left 20 pixels
		// paints that half with the left colour.
		bitmap.eraseColor(right);
		Canvas canvas = new Canvas(bitmap);
		canvas.clipRect(0, 0, 20, 30);
		canvas.drawColor(left);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	/** Deletion runs on a thread of its own. */
	private static void waitUntilGone(File file) throws InterruptedException {
		// Polls up to 100 × 20 ms = 2 s for the delete thread.
		for (int i = 0; i < 100 && file.exists(); i++) {
			Thread.sleep(20);
		}
		assertFalse(file + " deleted", file.exists());
		// Idling then runs the UI updates posted after the deletion.
		ShadowLooper.idleMainLooper();
	}
}
