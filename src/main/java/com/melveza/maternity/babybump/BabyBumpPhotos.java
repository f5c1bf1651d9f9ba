/*
 * Shows a full-screen slideshow of image files whose paths arrive in the launching intent: either
 * baby bump photos, or photo album pictures whose comments come from the database adapter. A
 * ViewFlipper cycles three ImageViews as a ring. The visible view holds the current image and the
 * other two are preloaded with its neighbours, and showNext and showPrevious move currentIndex and
 * currentView together before each flip. Swipes, the Previous and Next buttons and a Timer-driven
 * slideshow all go through those two methods. The current image can be shared from a dialog, or
 * deleted, which removes its database row and file on a background thread and rebuilds the ring.
 */
package com.melveza.maternity.babybump;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.android.ShareOnFacebook;
import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;
import com.twitter.android.PrepareRequestTokenActivity;
import com.twitter.android.ShareOnTwitter;
import com.twitter.android.TwitterApp;
import com.twitter.android.TwitterUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BabyBumpPhotos extends Activity {
	ArrayList<Bitmap> mImageList = new ArrayList<Bitmap>();
	/**
	 * True when the intent extra PHOTO_ALBUM_TITLE asks for the photo album. It switches the
	 * database queries, the deletion rules, the comment line and the mail subject.
	 */
	private boolean PHOTO_ALBUM_FLAG = false;
	private boolean IMAGE_DELETED = false;
	/**
	 * Set by showNext or showPrevious when the current image is already at an end. The flipper
	 * then does not move, and going forward the timer is also cancelled.
	 */
	private boolean STOP_FILIPPING = false;
	/**
	 * Fling thresholds checked in MyGestureDetector.onFling: distance and vertical drift in
	 * pixels, velocity in pixels per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 200;
	private static final int SWIPE_THRESHOLD_VELOCITY = 50;
	private GestureDetector gestureDetector;
	private TextView mHeaderText;
	private LinearLayout mHeader;
	private RelativeLayout mFooter;
	private ViewFlipper viewFlipper;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private View.OnTouchListener gestureListener;
	private Button previousButton;
	private Button nextButton;
	private Button share;
	private ImageView iv = null;
	private Timer mTimer;
	private static final int DIALOG_ID = 1;
	public static final String PHOTO_ALBUM_TITLE = "photoalbum";
	private static final String TAG = "BabyBumpPhotos";
	/**
	 * Index 0..2 into the ring iv0, iv1, iv2 of the view the flipper is showing; it changes in
	 * step with every flip.
	 */
	private int currentView = 0;
	/**
	 * Position of the shown image in mImageUrls. Play briefly sets it to -1 so that the next
	 * showNext lands on 0.
	 */
	private int currentIndex = 0;
	/**
	 * Last valid index, that is the list size minus one; it becomes -1 once the last image is
	 * deleted.
	 */
	private int maxIndex = 0;
	private ImageView iv1 = null;
	private ImageView iv2 = null;
	private ImageView iv0 = null;
	private boolean HEADER_FOOTER_VISIBLE = false;
	/**
	 * Holds the start position from the intent first, where -1 means start the slideshow. Later it
	 * holds the 1-based number shown in the header.
	 */
	private int mPosition = -1;
	/**
	 * Image count shown as the "of" part of the header.
	 */
	private int mMaxValue = 0;
	private int ANIMATION_ID = 0;
	/**
	 * Read from the intent in units of 100 ms and multiplied in onCreate, so from then on it holds
	 * milliseconds.
	 */
	private int ANIMATION_PERIOD = 10;
	private boolean START_ANIM_FALG = false;

	/**
	 * Baby bump paths from the database with their prefix stripped in setupViews. On delete they
	 * decide whether a database row exists for the path.
	 */
	ArrayList<String> mDBUrls = null;
	ArrayList<String> mImageUrls = null;

	ArrayList<String> mImagecomment = new ArrayList<String>();
	String mDeleteUrls = null;

	private DBAdapter mDbAdapter;
	/**
	 * Replaced in onCreate by the display width in pixels and passed to every image load.
	 */
	private int mImagewidth = 240;
	SharedPreferences mDataFromUserApp;

	private TextView mComentText = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why the full-screen
		// and progress features are set first.
		setFullScreen();
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.babybump_slideshow);
		// Both mDataFromUserApp and sharedPreferences open the same private preferences file named
		// after the package. prefs is the default file, and all three are read when sharing.
		mDataFromUserApp = getSharedPreferences(getPackageName()
				+ "configuration", Context.MODE_PRIVATE);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPreferences = getSharedPreferences(getPackageName()
				+ "configuration", Context.MODE_PRIVATE);

		iv1 = (ImageView) findViewById(R.id.one);
		iv2 = (ImageView) findViewById(R.id.two);
		iv0 = (ImageView) findViewById(R.id.zero);
		mComentText = (TextView) findViewById(R.id.babby_bumpcomment);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		mImagewidth = display.getWidth();
		Log.d(TAG, "Imagewidth" + mImagewidth);
		ImageButton leftButton = (ImageButton) findViewById(R.id.LeftButton);
		leftButton.setOnClickListener(mBtnClickListener);

		previousButton = (Button) findViewById(R.id.PreviousButton);
		previousButton.setOnClickListener(mBtnClickListener);

		share = (Button) findViewById(R.id.share);
		share.setOnClickListener(mBtnClickListener);

		ImageButton play = (ImageButton) findViewById(R.id.PlayButton);
		play.setOnClickListener(mBtnClickListener);

		nextButton = (Button) findViewById(R.id.NextButton);
		nextButton.setOnClickListener(mBtnClickListener);

		ImageButton rightButton = (ImageButton) findViewById(R.id.RightButton);
		rightButton.setOnClickListener(mBtnClickListener);

		mHeader = (LinearLayout) findViewById(R.id.slider_header);
		mFooter = (RelativeLayout) findViewById(R.id.slider_footer);
		mHeaderText = (TextView) findViewById(R.id.HeaderInfo);
		mHeaderText.setText("0 of Baby Bumps");

		try {
			PHOTO_ALBUM_FLAG = getIntent().getBooleanExtra(PHOTO_ALBUM_TITLE,
					false);
		} catch (Exception e) {

			e.printStackTrace();
		}
		mImageUrls = new ArrayList<String>();
		// The period extra counts 100 ms units, so the default 10 gives 1000 ms between slides.
		ANIMATION_ID = getIntent().getIntExtra("anim_id", 0);
		ANIMATION_PERIOD = getIntent().getIntExtra("period", 10);
		ANIMATION_PERIOD = ANIMATION_PERIOD * 100;

		mPosition = getIntent().getIntExtra("position", -1);

		// A start position opens the activity at that image with the header and footer shown.
		// Without one the slideshow starts on its own with them hidden, through START_ANIM_FALG in
		// setupViews.
		if (mPosition != -1) {
			currentIndex = mPosition;
			setHFVisible();
		} else {
			START_ANIM_FALG = true;
			setHFInVisible();

		}

		Log.d(TAG, "ANIMATION_ID,position" + ANIMATION_ID + ","
				+ ANIMATION_PERIOD + "," + mPosition);
		try {
			mDbAdapter = new DBAdapter(getApplicationContext());
			mImageUrls = new ArrayList<String>();
			mImageUrls = getIntent().getStringArrayListExtra("urllist");

			viewFlipper = (ViewFlipper) this.findViewById(R.id.flipper_slide);

			// load animations
			slideLeftIn = AnimationUtils.loadAnimation(this,
					R.anim.in_from_right);
			slideLeftOut = AnimationUtils.loadAnimation(this,
					R.anim.out_to_left);
			slideRightIn = AnimationUtils.loadAnimation(this,
					R.anim.in_from_left);
			slideRightOut = AnimationUtils.loadAnimation(this,
					R.anim.out_to_right);

			// Gesture detection
			gestureDetector = new GestureDetector(new MyGestureDetector());
			gestureListener = new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			};

			this.viewFlipper.setOnTouchListener(gestureListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// setupViews runs on every resume, so the header, button states, ring preload and
		// slideshow start are rebuilt from currentIndex each time.
		super.onResume();

		setupViews();
	}

	private final SDImageLoader mImageLoader = new SDImageLoader();

	private void setupViews() {
		// Example: 5 paths give maxIndex 4 and mMaxValue 5, and with currentIndex 2 the header
		// reads "3 of 5".
		maxIndex = mImageUrls.size() - 1;

		mMaxValue = maxIndex + 1;
		mPosition = currentIndex + 1;
		mHeaderText.setText((mPosition) + " of " + mMaxValue);

		Drawable dPre = previousButton.getBackground();
		Drawable dNxt = nextButton.getBackground();

		// Button state follows the position. At the first image Previous is unclickable and drawn
		// at half alpha (127 of 255), at the last image Next is, and in between both are enabled.
		if (currentIndex == 0) {
			// disable the previous button
			previousButton.setClickable(false);
			dPre.setAlpha(127);
			previousButton.setBackgroundDrawable(dPre);

			nextButton.setClickable(true);
			dNxt.setAlpha(255);
			nextButton.setBackgroundDrawable(dNxt);
		} else if (currentIndex == maxIndex) {
			previousButton.setClickable(true);
			dPre.setAlpha(255);
			previousButton.setBackgroundDrawable(dPre);

			nextButton.setClickable(false);
			dNxt.setAlpha(127);
			nextButton.setBackgroundDrawable(dNxt);
		} else if (currentIndex > 0 && currentIndex < maxIndex) {
			previousButton.setClickable(true);
			dPre.setAlpha(255);
			previousButton.setBackgroundDrawable(dPre);

			nextButton.setClickable(true);
			dNxt.setAlpha(255);
			nextButton.setBackgroundDrawable(dNxt);
		}

		// Seeds the ring around currentView, the view the flipper shows: it gets the current
		// image, the view after it the next and the one after that the previous.
		ImageView[] ring = { iv0, iv1, iv2 };
		// Example: with currentView 1 and currentIndex 3, path 3 goes to iv1, path 4 to iv2 and
		// path 2 to iv0. showNext and showPrevious rely on this layout.
		mImageLoader.load(mImageUrls.get(currentIndex), ring[currentView], mImagewidth);
		if (currentIndex < maxIndex) {
			mImageLoader.load(mImageUrls.get(currentIndex + 1), ring[(currentView + 1) % 3],
					mImagewidth);
		}
		if (currentIndex > 0) {
			mImageLoader.load(mImageUrls.get(currentIndex - 1), ring[(currentView + 2) % 3],
					mImagewidth);
		}

		if (PHOTO_ALBUM_FLAG) {

			ArrayList<String> urls = mDbAdapter.getPhotoAlbumImageURIs();
			for (int i = 0; i < urls.size(); i++) {
				// Album entries are stored as path;;comment, and the limit of 2 keeps any later
				// ";;" inside the comment. mImageTitlePair maps each path to its comment for the
				// comment line.
				String[] string_items = urls.get(i).split(";;", 2);
				Log.d(TAG, "1,2" + string_items[0] + "," + string_items[1]);
				if (string_items[0] != null) {
					mImagecomment.add(string_items[1]);
					mImageTitlePair.put(string_items[0], string_items[1]);
				}
			}
			// Set the comment for PhotoAlbum
			mComentText.setText(mImageTitlePair.get(mImageUrls
					.get(currentIndex)));

		} else {
			// Keep only the path part of each stored baby bump URI
			mDBUrls = mDbAdapter.getBabyBumpImageURIs();
			if (mDBUrls != null) {
				for (int j = 0; j < mDBUrls.size(); j++) {
					// Keeps what follows the first underscore, so "a_b_c.jpg" becomes "b_c.jpg"
					// and can be compared with the paths in mImageUrls on delete.
					String[] split_items = mDBUrls.get(j).split("_", 2);
					String url = split_items[1];
					mDBUrls.set(j, url);
				}
			}

		}
		// On an automatic start, startAnimation hides the header and footer; otherwise they are
		// shown.
		if (START_ANIM_FALG)
			startAnimation();
		else
			setHFVisible();

		// If image is single
		if (mImageUrls.size() == 1) {
			// This block runs last so it overrides the first-image branch above, which had enabled
			// Next.
			previousButton.setClickable(false);
			dPre.setAlpha(127);
			previousButton.setBackgroundDrawable(dPre);
			nextButton.setClickable(false);
			dNxt.setAlpha(127);
			nextButton.setBackgroundDrawable(dNxt);
		}
	}

	/**
	 * Picks the transition for each timed slide from ANIMATION_ID. Ids outside 0..4 leave whatever
	 * animations the flipper last had, such as those of a swipe. Id 2 sets no out animation, so
	 * the old image leaves without one.
	 */
	private void setAnimationEffect() {
		switch (ANIMATION_ID) {
		case 0:
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.slide_in_left));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.slide_out_right));
			break;
		case 1:
			viewFlipper.setInAnimation(inFadeAnimation());
			viewFlipper.setOutAnimation(outFadeAnimation());
			break;
		case 2:
			viewFlipper.setInAnimation(inShakeAnimation());
			viewFlipper.setOutAnimation(null);
			break;
		case 3:
			viewFlipper.setInAnimation(inFromRightAnimation());
			viewFlipper.setOutAnimation(outToLeftAnimation());
			break;
		case 4:
			viewFlipper.setInAnimation(inFromTopAnimation());
			viewFlipper.setOutAnimation(outToBottomAnimation());
			break;
		default:
			break;
		}
	}

	/**
	 * HEADER_FOOTER_VISIBLE records this state so that taps and startAnimation can toggle the
	 * bars.
	 */
	private void setHFInVisible() {
		mHeader.setVisibility(View.GONE);
		mFooter.setVisibility(View.GONE);
		HEADER_FOOTER_VISIBLE = false;

	}

	private void setHFVisible() {
		mHeader.setVisibility(View.VISIBLE);
		mFooter.setVisibility(View.VISIBLE);
		HEADER_FOOTER_VISIBLE = true;

	}

	private void setFullScreen() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	private void startAnimation() {
		if (HEADER_FOOTER_VISIBLE)
			setHFInVisible();

		Log.d(TAG, "In startAnimation()");
		// The Timer runs on its own thread, so each tick posts to this Handler, created on the UI
		// thread, and the flip runs there.
		final Handler mHandler = new Handler();
		final Runnable mUpdateResults = new Runnable() {
			public void run() {

				AnimateandSlideShow();

			}
		};
		// The first slide comes after 1000 ms, then one every ANIMATION_PERIOD ms.
		// Timer.scheduleAtFixedRate rejects a zero period, which a period extra of 0 would produce
		// after the multiply, so 1000 ms replaces it.
		int delay = 1000;
		// if Animationperiod is zero by default it is 1000 ms
		if (ANIMATION_PERIOD == 0)
			ANIMATION_PERIOD = 1000;

		// A slideshow already running (Play pressed again, or a resume) is stopped first, so only
		// one timer advances the pictures.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				mHandler.post(mUpdateResults);
			}
		}, delay, ANIMATION_PERIOD);

		Log.d(TAG, "ANIMATION_PERIOD" + ANIMATION_PERIOD);
	}

	/**
	 * Kept in a field so that the Cancel listener can dismiss the dialog.
	 */
	AlertDialog alert = null;
	String subject = null;
	TwitterApp mTwitter;
	SharedPreferences sharedPreferences;
	private SharedPreferences prefs;

	/**
	 * Each share target reads mImageUrls.get(currentIndex) when it is clicked, so it sends the
	 * image shown at that moment, not the one shown when the dialog opened.
	 */
	public void showShareWindow() {

		LayoutInflater inflater = getLayoutInflater();
		View dialoglayout = inflater.inflate(R.layout.share_window,
				(ViewGroup) findViewById(R.id.shareParent));

		// Building the alert dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setView(dialoglayout);

		ImageView facebook = (ImageView) dialoglayout
				.findViewById(R.id.facebook);
		facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent postOnFacebookWallIntent = new Intent(v.getContext(),
						ShareOnFacebook.class);
				postOnFacebookWallIntent.putExtra("imagepath",
						mImageUrls.get(currentIndex));
				startActivity(postOnFacebookWallIntent);

			}
		});
		ImageView twitter = (ImageView) dialoglayout
				.findViewById(R.id.twitter);
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without stored credentials the request-token activity starts instead, carrying
				// the same image path.
				if (TwitterUtils.isAuthenticated(prefs, mDataFromUserApp)) {
					Intent intent = new Intent(v.getContext(),
							ShareOnTwitter.class);
					intent.putExtra("imagepath", mImageUrls.get(currentIndex));
					startActivity(intent);
				} else {
					Intent i = new Intent(getApplicationContext(),
							PrepareRequestTokenActivity.class);
					i.putExtra("imagepath", mImageUrls.get(currentIndex));
					startActivity(i);
				}
			}
		});

		ImageView sms = (ImageView) dialoglayout.findViewById(R.id.sms);
		sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra("sms_body", "some text");
				sendIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file://" + mImageUrls.get(currentIndex)));
				sendIntent.setType("image/png");

				BabyBumpPhotos.this.startActivity(sendIntent);

			}
		});

		// mail subject depends on whether the photos come from the photo album

		if (!PHOTO_ALBUM_FLAG)
			subject = "My maternity progress";
		else
			subject = "My baby picture";

		ImageView mail = (ImageView) dialoglayout.findViewById(R.id.mail);

		mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

				// set the type to 'email'
				emailIntent.setType("text/plain");

				// subject is fixed when the dialog opens, by the photo album check above.
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				emailIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								Html.fromHtml("<BR><BR><a href=\"https://market.android.com/details?id="
										+ sharedPreferences.getString(
												"packagename", "")
										+ "\"> - "
										+ sharedPreferences.getString(
												"appsignature", "") + "</a>"));
				// set the image URI
				emailIntent.putExtra(
						Intent.EXTRA_STREAM,
						Uri.parse("file://" + mImageUrls.get(currentIndex)));

				// Among the activities that handle the intent, picks one whose package ends in
				// ".gm" or whose class name contains "gmail". The last match wins, and with no
				// match the intent is started without a fixed target.
				ResolveInfo best = null;
				final PackageManager pm = getPackageManager();
				final List<ResolveInfo> matches = pm.queryIntentActivities(
						emailIntent, 0);
				for (final ResolveInfo info : matches)
					if (info.activityInfo.packageName.endsWith(".gm")
							|| info.activityInfo.name.toLowerCase().contains(
									"gmail"))
						best = info;

				if (best != null)
					emailIntent.setClassName(best.activityInfo.packageName,
							best.activityInfo.name);
				startActivity(emailIntent);
			}
		});

		alert = builder.create();
		alert.show();

		// Cancel is wired after show and dismisses the dialog through the alert field.
		Button cancel = (Button) dialoglayout.findViewById(R.id.shareCancel);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
	}

	/**
	 * Body of each timer tick, run on the UI thread: applies the chosen transition, then advances.
	 */
	private void AnimateandSlideShow() {
		setAnimationEffect();
		showNext();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CharSequence[] items = { "Delete", "Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(
				"Choose").setIcon(R.drawable.launch_icon).setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0:
							if (maxIndex >= 0) {
								delandRefCurrentView();
							} else {
								Toast.makeText(BabyBumpPhotos.this,
										"No Photos to display",
										Toast.LENGTH_SHORT).show();
							}

							break;
						case 1:
							dialog.cancel();
							break;

						default:
							break;

						}
					}
				});

		return builder.create();
	}

	/**
	 * Resolves a content URI to a file path by reading the MediaStore DATA column of the first row
	 * the query returns.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches drawable callbacks under the root view and cancels the timer, so no more ticks
		// are posted to a destroyed activity.
		unbindDrawables(findViewById(R.id.baby_bumpanimid));
		mDBUrls = null;
		mImageUrls = null;
		iv = null;

		if (mTimer != null) {
			mTimer.cancel();
		}

		System.gc();
	}

	/**
	 * Walks the view tree depth-first. It clears each background's callback and empties each
	 * ViewGroup after its children are handled. Any exception ends the walk without notice.
	 */
	private void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches outside the flipper reach the same gesture detector.
		return this.gestureDetector.onTouchEvent(event);
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Example: a swipe from x=400 to x=250 with under 200 px of vertical drift and over 50
			// px/s is 150 px leftwards, so the next image slides in from the right; a 100 px swipe
			// does nothing. Exceptions are swallowed, and the fling is reported as handled in
			// every case.
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					viewFlipper.setInAnimation(slideLeftIn);
					viewFlipper.setOutAnimation(slideLeftOut);
					showNext();

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					viewFlipper.setInAnimation(slideRightIn);
					viewFlipper.setOutAnimation(slideRightOut);
					showPrevious();
				}
			} catch (Exception e) {
			}
			return true;
		}

		// single touch to show or hide menus
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap stops any running slideshow and toggles the header and footer; Play starts the
			// slideshow again.
			if (mTimer != null) {
				mTimer.cancel();
			}
			if (HEADER_FOOTER_VISIBLE) {
				setHFInVisible();
			} else {
				setHFVisible();
			}
			return true;
		}
	}

	/**
	 * Mirror of showNext. Example: currentIndex 2 with currentView 1 becomes 1 and 0, and path 0
	 * is preloaded into iv2, the view before iv0 in the ring. The flipper then steps back to iv0,
	 * which already held path 1.
	 */
	public void showPrevious() {

		STOP_FILIPPING = false;
		Drawable dPre = previousButton.getBackground();
		Drawable dNxt = nextButton.getBackground();

		if (!nextButton.isClickable()) {
			nextButton.setClickable(true);
			dNxt.setAlpha(255);
			nextButton.setBackgroundDrawable(dNxt);
		}

		Log.d(TAG, "showPrevious()");

		// -1 comes from the Play reset and is treated as the first image.
		if (currentIndex == -1)
			currentIndex = 0;

		// At index 0 nothing moves. A step from index 1 lands on the first image, so Previous is
		// disabled there.
		if (currentIndex == 0) {
			STOP_FILIPPING = true;

		} else if (currentIndex == 1) {
			previousButton.setClickable(false);
			dPre.setAlpha(127);
			previousButton.setBackgroundDrawable(dPre);
			currentIndex--;
		} else {

			currentIndex--;
		}

		if (!STOP_FILIPPING)
		{
			if (currentView == 0) {
				currentView = 2;
				if (currentIndex > 0)
					mImageLoader.load(mImageUrls.get(currentIndex - 1), iv1,
							mImagewidth);
			} else if (currentView == 2) {
				currentView = 1;
				if (currentIndex > 0)
					mImageLoader.load(mImageUrls.get(currentIndex - 1), iv0,
							mImagewidth);
			} else {
				currentView = 0;
				if (currentIndex > 0)
					mImageLoader.load(mImageUrls.get(currentIndex - 1), iv2,
							mImagewidth);
			}
			viewFlipper.showPrevious();
		}

		// In album mode the comment line follows the new image through mImageTitlePair.
		if (PHOTO_ALBUM_FLAG)
			mComentText.setText(mImageTitlePair.get(mImageUrls
					.get(currentIndex)));

		mPosition = (currentIndex + 1);
		mHeaderText.setText((mPosition) + " of " + mMaxValue);

	}

	/**
	 * Example: currentIndex 3, maxIndex 5, currentView 0 becomes index 4 and view 1, path 5 is
	 * preloaded into iv2, the view after iv1, and the flipper moves forward. Stepping from 4 also
	 * disables Next; at 5 nothing flips and the timer stops.
	 */
	private void showNext() {
		STOP_FILIPPING = false;

		Drawable dPre = previousButton.getBackground();
		Drawable dNxt = nextButton.getBackground();

		// Moving forward always leaves an image behind, so Previous is enabled again.
		if (!previousButton.isClickable()) {
			previousButton.setClickable(true);
			dPre.setAlpha(255);
			previousButton.setBackgroundDrawable(dPre);
		}
		if (currentIndex == maxIndex) {
			STOP_FILIPPING = true;
		} else if (currentIndex == maxIndex - 1) {
			nextButton.setClickable(false);
			dNxt.setAlpha(127);
			nextButton.setBackgroundDrawable(dNxt);

			currentIndex++;
		} else {
			currentIndex++;
		}

		if (!STOP_FILIPPING)
		{

			if (currentView == 0) {
				currentView = 1;
				if (currentIndex < maxIndex)
					mImageLoader.load(mImageUrls.get(currentIndex + 1), iv2,
							mImagewidth);
				System.gc();

			} else if (currentView == 1) {
				currentView = 2;
				if (currentIndex < maxIndex)
					mImageLoader.load(mImageUrls.get(currentIndex + 1), iv0,
							mImagewidth);
				System.gc();
			} else {
				currentView = 0;
				if (currentIndex < maxIndex)
					mImageLoader.load(mImageUrls.get(currentIndex + 1), iv1,
							mImagewidth);
				System.gc();
			}
			viewFlipper.showNext();

		} else
		// Stop the slideshow timer at the last image
		{
			if (mTimer != null) {
				mTimer.cancel();
			}
		}
		if (PHOTO_ALBUM_FLAG)
			mComentText.setText(mImageTitlePair.get(mImageUrls
					.get(currentIndex)));


		mPosition = (currentIndex + 1);
		mHeaderText.setText((mPosition) + " of " + mMaxValue);

	}

	private View.OnClickListener mSlideshowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (HEADER_FOOTER_VISIBLE)
				setHFInVisible();
			else
				setHFVisible();

		}
	};

	/**
	 * Call back implementation of Button Clicks.
	 */
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Dispatches on the clicked view's id. Every button of the layout shares this
			// listener.
			final int id = v.getId();
			if (id == R.id.share) {
				showShareWindow();

			} else if (id == R.id.LeftButton) {
				finish();

			} else if (id == R.id.PlayButton) {

				// At the last image of a set with more than one image, Play wraps around. Path 0
				// is loaded into the view after currentView, and currentIndex becomes -1, so the
				// first timer tick's showNext moves to index 0 and flips onto that view.
				if (currentIndex == maxIndex && maxIndex != 0) {
					currentIndex = 0;

					if (currentView == 0) {
						if (currentIndex < maxIndex && currentIndex != -1)
							mImageLoader.load(mImageUrls.get(currentIndex),
									iv1, mImagewidth);
					} else if (currentView == 1) {
						if (currentIndex <= maxIndex && currentIndex != -1)
							mImageLoader.load(mImageUrls.get(currentIndex),
									iv2, mImagewidth);
					} else if (currentView == 2) {
						if (currentIndex <= maxIndex)
							mImageLoader.load(mImageUrls.get(currentIndex),
									iv0, mImagewidth);
					}

					currentIndex = -1;
					STOP_FILIPPING = false;
				}
				// A single image (maxIndex 0) never starts the timer.
				if (maxIndex != 0)
					startAnimation();

			} else if (id == R.id.PreviousButton) {

				// The buttons set the same slide animations as a swipe before stepping.
				viewFlipper.setInAnimation(slideRightIn);
				viewFlipper.setOutAnimation(slideRightOut);
				showPrevious();

			} else if (id == R.id.RightButton) {
				showDialog(DIALOG_ID);
			} else if (id == R.id.NextButton) {

				viewFlipper.setInAnimation(slideLeftIn);
				viewFlipper.setOutAnimation(slideLeftOut);
				showNext();

			}

		}

	};

	/**
	 * Maps a path to its comment; setupViews fills it from the album table.
	 */
	HashMap<String, String> mImageTitlePair = new HashMap<String, String>();

	/**
	 * The counts drop first, and the path is captured before it leaves the list. The background
	 * thread removes the album row, and deletes the file only if its path contains "PhotoAlbum".
	 * For baby bumps it removes the row only when the path is in mDBUrls, and deletes the file
	 * either way.
	 */
	private void delandRefCurrentView() {
		try {
			maxIndex--;
			mMaxValue--;
			final String url = mImageUrls.get(currentIndex);
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (PHOTO_ALBUM_FLAG) {
						mDbAdapter.deletePhotoAlbumURI(url);

						if (url.contains("PhotoAlbum")) {
							File file = new File(url);
							file.delete();
						}
					} else {
						if (mDBUrls.contains(url)) {
							mDbAdapter.deleteBabyBumpURI(url);
							File file = new File(url);
							file.delete();
						} else {

							File file = new File(url);
							file.delete();
						}
					}

				}
			}).start();
			if (mImageUrls.size() > currentIndex)
				mImageUrls.remove(currentIndex);
			if (mImagecomment.size() > currentIndex)
				mImagecomment.remove(currentIndex);

			// Stepping back one lets the following showNext or showPrevious land on the right
			// neighbour.
			currentIndex--;

			// Example: with 4 images, deleting index 2 while currentView is 1 leaves maxIndex 2.
			// Index 1 is reloaded into iv1, then showNext moves to index 2 and flips to iv2, which
			// already held the former index 3.
			if (maxIndex >= 0) {
				if (currentView == 0) {

					if (currentIndex < maxIndex && currentIndex != -1)
						mImageLoader.load(mImageUrls.get(currentIndex), iv0,
								mImagewidth);

				} else if (currentView == 1) {

					if (currentIndex <= maxIndex && currentIndex != -1)
						mImageLoader.load(mImageUrls.get(currentIndex), iv1,
								mImagewidth);
				} else if (currentView == 2) {

					if (currentIndex <= maxIndex && currentIndex != -1)
						mImageLoader.load(mImageUrls.get(currentIndex), iv2,
								mImagewidth);
				}

				// When the last image was deleted, the index is raised again by one so that
				// showPrevious steps down onto the new last image; then Next is disabled.
				if (currentIndex == maxIndex) {
					currentIndex = currentIndex + 1;
					showPrevious();
					Drawable dNxt = nextButton.getBackground();
					nextButton.setClickable(false);
					dNxt.setAlpha(127);
					nextButton.setBackgroundDrawable(dNxt);

				} else {
					showNext();
				}

			} else {

				// With nothing left, the caller is told through ImageDelete_Flag and the activity
				// closes.
				IMAGE_DELETED = true;
				Intent returnIntent = new Intent();
				returnIntent.putExtra("ImageDelete_Flag", IMAGE_DELETED);
				setResult(RESULT_OK, returnIntent);
				finish();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Slides in from one parent width to the right. Like the other period-based animations it
	 * lasts half of ANIMATION_PERIOD, for example 500 ms of 1000, so each transition ends before
	 * the next tick.
	 */
	private Animation inFromRightAnimation() {

		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(ANIMATION_PERIOD / 2);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	/**
	 * Slides out by one parent width to the left.
	 */
	private Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(ANIMATION_PERIOD / 2);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	/**
	 * Drops in from one parent height above.
	 */
	private Animation inFromTopAnimation() {

		Animation inFromTop = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromTop.setDuration(ANIMATION_PERIOD / 2);
		inFromTop.setInterpolator(new AccelerateInterpolator());
		return inFromTop;
	}

	/**
	 * Slides out by one parent height downwards.
	 */
	private Animation outToBottomAnimation() {
		Animation outToBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f);
		outToBottom.setDuration(ANIMATION_PERIOD / 2);
		outToBottom.setInterpolator(new AccelerateInterpolator());
		return outToBottom;
	}

	/**
	 * Fades from transparent to opaque over half the period.
	 */
	private Animation inFadeAnimation() {

		Animation inFade = new AlphaAnimation(0.0f, 1.0f);
		inFade.setDuration(ANIMATION_PERIOD / 2);
		inFade.setInterpolator(new AccelerateInterpolator());
		return inFade;
	}

	/**
	 * Fades from opaque to transparent over half the period.
	 */
	private Animation outFadeAnimation() {
		Animation outFade = new AlphaAnimation(1.0f, 0.0f);
		outFade.setDuration(ANIMATION_PERIOD / 2);
		outFade.setInterpolator(new AccelerateInterpolator());
		return outFade;
	}

	/**
	 * A fade in fixed at 100 ms, independent of the period.
	 */
	private Animation inFlash() {

		Animation inFade = new AlphaAnimation(0.0f, 1.0f);
		inFade.setDuration(100);
		inFade.setInterpolator(new AccelerateInterpolator());
		return inFade;
	}

	// A small horizontal shake
	private Animation inShakeAnimation() {

		// CycleInterpolator(1) runs one sine cycle, so the view moves right by 10% of the parent,
		// back through to 10% left, and returns to rest.
		Animation inShake = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.1f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inShake.setDuration(ANIMATION_PERIOD / 2);
		inShake.setInterpolator(new CycleInterpolator(1));
		return inShake;
	}

	/**
	 * Fixed at 350 ms, unlike the period-based animations.
	 */
	private Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(350);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	/**
	 * Slides out one parent width to the right in a fixed 350 ms.
	 */
	private Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(350);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity without setting a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
