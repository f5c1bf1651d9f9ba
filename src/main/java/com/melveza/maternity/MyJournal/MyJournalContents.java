/*
 * Shows one journal entry for adding or editing: a date picked in a date dialog, a title, a mood
 * chosen from an image list, mood text and free-form thoughts. onCreate reads the journal type and
 * the add flag from the launching intent, builds the mood tables for that type in setupViews, and
 * in edit mode fills the fields from the intent extras. The chooser dialog and its ListAdapter
 * both write the shared index field, which the save and share paths read as the mood position.
 * Save checks the required fields, then inserts or updates a row through DBAdapter in the regular
 * or Baby's First Year table and finishes; the share window passes the entry text to Facebook,
 * Twitter, SMS or mail activities.
 */
package com.melveza.maternity.MyJournal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.ShareOnFacebook;
import com.melveza.babyfirstyear.activitylog.ActivityLogData;
import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;
import com.twitter.android.PrepareRequestTokenActivity;
import com.twitter.android.ShareOnTwitter;
import com.twitter.android.TwitterUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyJournalContents extends Activity implements View.OnClickListener {
	
	RelativeLayout mParentLayout = null;
	BitmapDrawable mParentImage = null;
	Button mSave = null;
	Button mCancel = null;
	Button mBack = null;
	Button mShare = null;
	private Context mContext;
	/**
	 * Screen size in pixels from the default display, read once in onCreate; a height over 900
	 * gives the thoughts box eight lines.
	 */
	int height;
	int width;
	
	/**
	 * Private preferences file named after the package plus "configuration"; the share handlers
	 * read the app signature and package name from it, and prefs (the default preferences) is
	 * passed with it to the Twitter login check.
	 */
	SharedPreferences sharedPreferences;

	DBAdapter mDbAdapter = null;

	Button mDateTimeEdit = null;
	EditText mMyThoughtsEdit = null;
	EditText mMyJournalTitle = null;
	ImageView mMyJournalMoodImage = null;
	EditText mMyJournalImageText = null;
	String mMyJournalMoodImageStr = null;
	
	/**
	 * Database id of the entry being edited, from the "id" extra; it stays -1 when adding, and
	 * update calls pass it as a string.
	 */
	int mCurrentId = -1;
	/**
	 * Indexed by the zero-based month used by Calendar and DatePicker, so 0 gives January and 11
	 * gives December.
	 */
	String[] mMonthNames = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" }; 
	
	/**
	 * Decoded once in onCreate from mImages in the same order, so a position here matches the same
	 * position in mTitles and mMyJournalMoodImageTextList; onDestroy recycles them.
	 */
	private Bitmap[] mMyJournalMoodImages = null;
	private String[] mTitles;
	private int[] mImages;
	
	Bitmap mDefaultMyJournalMoodImage = null;
	String[] mMyJournalMoodImageTextList = null;
	/**
	 * Chosen mood position, or -1 when none is chosen. The chooser dialog and the adapter's radio
	 * buttons both set it, save requires it to be at least 0, and saves store it as a string.
	 */
	int index = -1;

	ListAdapter adapter = null;

	String mDateTimeVal = null;
	String mNote = null;
	private ActivityLogData mLogData = null;
	Calendar mCalendar = null;

	/**
	 * Read from the "add" extra: true inserts a new row on save, false fills the fields from the
	 * extras and updates row mCurrentId.
	 */
	private boolean FLAG_ADD_ENTRY = false;
	/**
	 * The journal type of this screen, from its "mjtype" extra: true for the Baby's First Year
	 * table.
	 */
	private boolean FLAG_MY_JOURNAL_TYPE_BFY = false;

	/**
	 * Date saved to the database as "month,day,year" with a zero-based month; it stays empty until
	 * an entry is loaded or a past date is picked.
	 */
	String mDateTimeStr = "";
	private String TAG = "MyJournalContents";
	
	final int ID_DATEPICKER = 0;
	private static final int DATE_TIME_DIALOG_ID = 1;
	private int myYear;
	private int myMonth;
	private int myDay;
	
	private SharedPreferences prefs;
	
	private View.OnClickListener datePickerOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// get the current date
			myYear = mCalendar.get(Calendar.YEAR);
			myMonth = mCalendar.get(Calendar.MONTH);
			myDay = mCalendar.get(Calendar.DAY_OF_MONTH);
			
			showDialog(ID_DATEPICKER);
		}
	};
	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Receives a zero-based month. The picked day is combined with the current hour and minute
		// so mLogData can judge whether it lies in the future; a future date only shows a toast
		// and leaves the button text and mDateTimeStr unchanged. For example, month 2 and day 5
		// show "March 5, " followed by the year and store "2,5," followed by the year.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			myYear = year;
			myMonth = monthOfYear;
			myDay = dayOfMonth;
			
			Date date = new Date();
			int selHour = date.getHours();
			int selMinute = date.getMinutes();
			mLogData.setDateTime(year, monthOfYear, dayOfMonth, selHour, selMinute);
			
						
			if (!mLogData.isPastEvent1()) {
				Toast.makeText(MyJournalContents.this, "The date that you have selected is in future.\nPlease select a valid My Journal date.", Toast.LENGTH_LONG).show();
			} else {
				mDateTimeEdit.setText(mMonthNames[myMonth] + " " + myDay + "," + " " + myYear);
				mDateTimeStr = myMonth + "," + myDay + "," + myYear;
			}
		}
	};
	/**
	 * mAlertDialog is the mood chooser, kept so the adapter's radio listener can dismiss it; alert
	 * is the share window, kept for its Cancel button.
	 */
	AlertDialog mAlertDialog = null;
	AlertDialog alert = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.myjournal_content);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Set before setupViews runs, because its Baby's First Year branch reads resources through
		// mContext.
		mContext = this;
		
		mDbAdapter = new DBAdapter(this);
		mCalendar = Calendar.getInstance();
		
		sharedPreferences = getSharedPreferences(getPackageName() + "configuration", Context.MODE_PRIVATE);
		
		Display display = getWindowManager().getDefaultDisplay(); 
		width = display.getWidth();  // deprecated
		height = display.getHeight();  // deprecated
		
		// The journal type must be known before setupViews, which picks the mood titles, texts and
		// images for that type.
		FLAG_MY_JOURNAL_TYPE_BFY = getIntent().getBooleanExtra(MyJournalList.MY_JOURNAL_TYPE, false);
		Log.d(TAG, "FLAG_MY_JOURNAL_TYPE_BFY" + FLAG_MY_JOURNAL_TYPE_BFY);
		
		// setupViews fills mImages, which sizes the bitmap array below, so it has to run before
		// that point.
		setupViews();
		
		mDateTimeEdit = (Button) findViewById(R.id.myJournalDateTime);
		mMyThoughtsEdit = (EditText) findViewById(R.id.thoughts);
		mMyJournalTitle = (EditText) findViewById(R.id.myJournalTitle);
		mMyJournalMoodImage = (ImageView) findViewById(R.id.myJournalMoodImage);
		mMyJournalImageText = (EditText) findViewById(R.id.myJournalMoodText);
		mMyJournalImageText.setHint("<Required>");
		mMyJournalImageText.setVisibility(View.VISIBLE);
		mDefaultMyJournalMoodImage = BitmapFactory.decodeResource(getResources(), R.drawable.myjournal_tapherebutton);
		
		if (height > 900) {
			mMyThoughtsEdit.setLines(8);
		}
		
		mBack = (Button) findViewById(R.id.back);
		mSave = (Button) findViewById(R.id.save);
		mCancel = (Button) findViewById(R.id.cancel);
		mShare = (Button) findViewById(R.id.share);		
		// Used only to test picked dates against the present in onDateSet.
		mLogData = new ActivityLogData(false);
		
		mMyJournalMoodImages = new Bitmap[mImages.length];
		
		mDateTimeEdit.setOnClickListener(datePickerOnClickListener);
		
		for(int i = 0; i < mImages.length; i++)
			mMyJournalMoodImages[i] = BitmapFactory.decodeResource(getResources(), mImages[i]);
		
		adapter = new ListAdapter(this);

		// A missing "add" extra reads as false, so such an intent opens in edit mode.
		FLAG_ADD_ENTRY = getIntent().getBooleanExtra("add", false);

		Bundle bundle = getIntent().getExtras();
		String[] dateParts;
		
		if (bundle != null) {
			try {
				if (!FLAG_ADD_ENTRY) {
					mDateTimeVal = bundle.getString("date");
					mMyJournalTitle.setText(bundle.getString("title"));
					mCurrentId = bundle.getInt("id");
					index = bundle.getInt("index");
					mMyJournalMoodImageStr = bundle.getString("imagetext");
					mNote = bundle.getString("note");
					

					if (!mDateTimeVal.equals(null)) {
						// The stored date arrives as "month/day/year" with a zero-based month and
						// is rewritten with commas, so "2/5/" plus a year becomes "2,5," plus that
						// year and shows as "March 5, " plus the year. Any exception in this block
						// is caught below, leaving later fields such as the note unfilled.
						dateParts = mDateTimeVal.split("/");
						mDateTimeVal = dateParts[0]+","+dateParts[1]+","+dateParts[2];
						mDateTimeStr = mDateTimeVal;
						if (dateParts.length > 2) {
							mDateTimeEdit.setText(mMonthNames[Integer.parseInt(dateParts[0])] + " " + dateParts[1] + "," + " " + dateParts[2]);
							// Moves mCalendar to the entry's date so the picker opens there; its
							// time of day stays at the moment the screen was created.
							mCalendar.set(Calendar.MONTH, Integer.parseInt(dateParts[0]));
							mCalendar.set(Calendar.YEAR, Integer.parseInt(dateParts[2]));
							mCalendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(dateParts[1]));
						}
					}
					
					mMyThoughtsEdit.setText(mNote);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// With a stored mood the image, its text and the share button are set up; otherwise the
		// tap-here image is shown and sharing stays disabled. Choosing a mood later does not
		// change the share button's state.
		if (index > -1) {
				mMyJournalMoodImage.setImageBitmap(mMyJournalMoodImages[index]);
				mMyJournalImageText.setText(mMyJournalMoodImageStr);
				mMyJournalImageText.setVisibility(View.VISIBLE);
			mShare.setEnabled(true);
			mShare.setTextColor(Color.WHITE);
		
			} else if (index == -1) {
				mShare.setEnabled(false);
				mShare.setTextColor(Color.GRAY);
				mMyJournalMoodImage.setImageBitmap(mDefaultMyJournalMoodImage);
			}
		
		mParentLayout = (RelativeLayout) findViewById(R.id.babyMovementsContentParent);
		
		mMyJournalMoodImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handlePush();
			}
		});
		
		mShare.setOnClickListener(this);
		mSave.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mBack.setOnClickListener(this);
		
	}
	
	/**
	 * Walks the view tree depth-first, detaching each background drawable's callback and removing
	 * a group's children after they are handled; any exception ends the walk silently.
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
	/**
	 * Both branches build fourteen titles and images in parallel order, ending with the generic
	 * image that the chooser treats as a mood the user names by typing. The text arrays come from
	 * resources and must cover every position but the last, which the chooser never reads.
	 */
	private void setupViews() {
		if(!FLAG_MY_JOURNAL_TYPE_BFY) {
			mTitles = new String[] { "Anxious", "Content", "Depressed", "Excited", "Fat", "Grouchy", "Happy", "Moody", "Nauseous"
					, "Nervous", "Sad", "Scared", "Tired", "Your Mood" };
			mMyJournalMoodImageTextList = getResources().getStringArray(R.array.myJournalMoodText);
			mImages = new int[] { R.drawable.myjournal_anxious,
					R.drawable.myjournal_content, R.drawable.myjournal_depressed, R.drawable.myjournal_excited,
					R.drawable.myjournal_fat, R.drawable.myjournal_grouchy, R.drawable.myjournal_happy,
					R.drawable.myjournal_moody, R.drawable.myjournal_naseous, R.drawable.myjournal_nervous,
					R.drawable.myjournal_sad, R.drawable.myjournal_scared,
					R.drawable.myjournal_tired, R.drawable.myjournal_generic };
		} else {
			mTitles = mContext.getResources().getStringArray(R.array.bfy_myjournalmoods);
			mMyJournalMoodImageTextList = getResources().getStringArray(R.array.bfy_myjournalmtext);
			mImages = new int[] {R.drawable.myjournal_anxious, R.drawable.bfymj_confused, R.drawable.bfymj_content,
	        		R.drawable.myjournal_depressed, R.drawable.bfymj_elated, R.drawable.bfymj_exhausted, R.drawable.bfymj_happy,
	        		R.drawable.bfymj_illequipped, R.drawable.bfymj_joy, R.drawable.myjournal_sad, R.drawable.bfymj_stressed, R.drawable.bfymj_unsure,
	        		R.drawable.bfymj_worried,  R.drawable.myjournal_generic};
		}
	}
	
	
	/**
	 * showDialog creates this dialog on its first call for ID_DATEPICKER and reuses it afterwards,
	 * so myYear, myMonth and myDay set the starting date only that first time.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case ID_DATEPICKER:
			dialog = new DatePickerDialog(this, myDateSetListener, myYear, myMonth, myDay);
			break;
		}
		return dialog;
	}
	
	/**
	 * No row starts checked in the list (-1); the adapter's own radio buttons mark the current
	 * index instead. Picking the last, generic mood clears the text so the user must type one; any
	 * other mood fills the text from the matching resource entry.
	 */
	public void handlePush() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);

		ad.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mMyJournalMoodImage.setImageBitmap(mMyJournalMoodImages[which]);
						
						if (which == mMyJournalMoodImages.length - 1) {
							mMyJournalImageText.setHint("<Required>");
							mMyJournalImageText.setText("");
						} else {
							mMyJournalImageText.setText(mMyJournalMoodImageTextList[which]);
						}
						mMyJournalImageText.setVisibility(View.VISIBLE);
						index = which;

						dialog.dismiss();
					}
				});

		// Kept in mAlertDialog so a radio tap inside the adapter can close this same dialog.
		mAlertDialog = ad.show();
	}
	
	/**
	 * Each target builds its message from mTitles[index] and the mood text, so index must be a
	 * valid position when the window opens. Facebook gets the thoughts but no signature, Twitter
	 * gets the signature but not the thoughts, and SMS and mail get both.
	 */
	public void showShareWindow() {
		LayoutInflater inflater = getLayoutInflater();
		final View dialoglayout = inflater.inflate(R.layout.share_window, (ViewGroup) findViewById(R.id.shareParent));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialoglayout);
		
		ImageView facebook = (ImageView) dialoglayout.findViewById(R.id.facebook);
		facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent postOnFacebookWallIntent = new Intent(v.getContext(), ShareOnFacebook.class);
				//to send message
				postOnFacebookWallIntent.putExtra("facebookMessage", mTitles[index] + ": " +mMyJournalImageText.getText() + "\n" + mMyThoughtsEdit.getText().toString());
				startActivity(postOnFacebookWallIntent);
	        }
	    });
		
		ImageView twitter = (ImageView) dialoglayout.findViewById(R.id.twitter);
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unauthenticated user goes to the request-token step with the same message
				// instead of straight to posting.
				if (TwitterUtils.isAuthenticated(prefs, sharedPreferences)) {
					Intent intent = new Intent(v.getContext(), ShareOnTwitter.class);
					intent.putExtra("tweet_msg", mTitles[index] + ": " +mMyJournalImageText.getText() + " - " + sharedPreferences.getString("appsignature", ""));
					startActivity(intent);
				} else {
					Intent i = new Intent(getApplicationContext(), PrepareRequestTokenActivity.class);
					i.putExtra("tweet_msg", mTitles[index] + ": " +mMyJournalImageText.getText() + " - " + sharedPreferences.getString("appsignature", ""));
					startActivity(i);
				}
			}
		});
		
		ImageView sms = (ImageView) dialoglayout.findViewById(R.id.sms);
		sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bare "sms:" URI names no recipient; the text travels in the sms_body extra.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));    
				intent.putExtra("sms_body", mTitles[index] + "\n" + mMyJournalImageText.getText() + "\n\n" + mMyThoughtsEdit.getText().toString() + " - " + sharedPreferences.getString("appsignature", "")); 
				startActivity(intent);
			}
		});
		
		ImageView mail = (ImageView) dialoglayout.findViewById(R.id.mail);
		mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain"); // Type of the mail
				// Html.fromHtml turns the BR tags into line breaks and the anchor into a link to
				// the store page for the "packagename" preference, with the signature as its text.
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"My Journal"); // Subject

				// Body of the mail
				emailIntent
						.putExtra(
								android.content.Intent.EXTRA_TEXT,
								Html.fromHtml(mTitles[index] + ": "
										+ mMyJournalImageText.getText()
										+ "<BR><BR>"
										+ mMyThoughtsEdit.getText().toString()
										+ "<BR><BR><a href=\"https://market.android.com/details?id="+sharedPreferences.getString("packagename", "")+"\"> - " + sharedPreferences.getString("appsignature", "")+ "</a>"));
				// prefer the Gmail client if it is installed
				List<ResolveInfo> matches = getPackageManager()
						.queryIntentActivities(emailIntent, 0);
				ResolveInfo best = null;

				// The loop has no break, so the last matching activity wins; with no match the
				// intent keeps no class name and the system resolves it as usual.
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
		
		// Cancel closes the window through the alert field set just above.
		Button cancel = (Button) dialoglayout.findViewById(R.id.shareCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles each decoded mood bitmap and then clears the view tree; a null mParentImage is
		// skipped by releaseDrawable.
		for(int i = 0; i < mMyJournalMoodImages.length; i++) {
			releaseDrawable(mMyJournalMoodImages[i]);
		}
		releaseDrawable(mParentImage);
		unbindDrawables(findViewById(R.id.parentLayout));
	}
	
	/**
	 * Both overloads recycle only a bitmap that is present and not yet recycled, so repeat calls
	 * are harmless, and then ask the runtime for a collection.
	 */
	public void releaseDrawable(BitmapDrawable drawable) {
		if(drawable != null && !drawable.getBitmap().isRecycled()) {
			drawable.getBitmap().recycle();
			drawable = null;
		}
		System.gc();
	}
	
	public void releaseDrawable(Bitmap drawable) {
		if(drawable != null && !drawable.isRecycled()) {
			drawable.recycle();
			drawable = null;
		}
		System.gc();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if(v.getId() == R.id.share) {
			showShareWindow();
		} else if (v.getId() == R.id.save) {
			// A save needs a date, a title, mood text, a date other than the "Not Set" label, and
			// a chosen mood. Otherwise the alert below only informs the user, because
			// SHOW_AND_RESUME does not finish.
			if (mDateTimeEdit.getText().toString().trim().length() > 0
					&& mMyJournalTitle.getText().toString().trim().length() > 0
					&& mMyJournalImageText.getText().toString().trim().length() > 0
					&& !mDateTimeEdit.getText().toString().trim().equalsIgnoreCase("Not Set")
					&& index >= 0) {
				
				// mCalendar's time fields come from when onCreate ran, because only its date
				// fields change afterwards; the timestamp is not zero-padded, so 9 hours, 5
				// minutes and 7 seconds give "9:5:7".
				int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
				int minute = mCalendar.get(Calendar.MINUTE);
				int sec = mCalendar.get(Calendar.SECOND);
				
				final String timestamp = hour + ":" + minute + ":" + sec;
				
				// The table is chosen by FLAG_MY_JOURNAL_TYPE_BFY for both adds and edits; the
				// title is trimmed, while the mood text and thoughts are stored as typed.
				if (FLAG_ADD_ENTRY) {
					if(!FLAG_MY_JOURNAL_TYPE_BFY) {
						mDbAdapter.addMyJournalInformations(mMyJournalTitle
								.getText().toString().trim(), mDateTimeStr, "" + index,
								mMyJournalImageText.getText().toString(),
								mMyThoughtsEdit.getText().toString(), timestamp);
					} else {  
						mDbAdapter.addBFYMyJournalInformations(mMyJournalTitle
								.getText().toString().trim(), mDateTimeStr, "" + index,
								mMyJournalImageText.getText().toString(),
								mMyThoughtsEdit.getText().toString(), timestamp);
						mDateTimeVal = mDateTimeStr;
					}
				} else {
					if(!FLAG_MY_JOURNAL_TYPE_BFY) {
						mDbAdapter.updateMyJournalInformations(mMyJournalTitle
								.getText().toString().trim(), mDateTimeStr, "" + index,
								mMyJournalImageText.getText().toString(),
								mMyThoughtsEdit.getText().toString(), ""
										+ mCurrentId, timestamp);
					} else {
						mDbAdapter.updateBFYMyJournalInformations(mMyJournalTitle
								.getText().toString().trim(), mDateTimeStr, "" + index,
								mMyJournalImageText.getText().toString(),
								mMyThoughtsEdit.getText().toString(), ""
										+ mCurrentId, timestamp);
					}
					mDateTimeVal = mDateTimeStr;
				}
				// The screen closes after the write call; a failed check above keeps it open.
				finish();
			} else {
				showAlertDialog(v.getContext(), "Incomplete Details!", "Please fill in all the required fields marked with *", SHOW_AND_RESUME);
			}
		} else if (v.getId() == R.id.babyMovmentImage) {
			handlePush();
		} else if (v.getId() == R.id.cancel) {
			finish();
		}
	}
	
	/**
	 * Not cancelable, so only OK closes it; with SHOW_AND_FINISH, OK also returns RESULT_OK with
	 * the launching intent and finishes the activity.
	 */
	public void showAlertDialog(Context context, String title, String content,
			final int action) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
		alt_bld.setMessage(content).setCancelable(false);
		alt_bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				dialog.dismiss();
				dialog.cancel();

				if (action == SHOW_AND_FINISH) {
					Intent ret = getIntent();
					setResult(RESULT_OK, ret);
					finish();
				}
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(title);
		alert.setIcon(R.drawable.launch_icon);
		alert.show();
	}
	
	private static final int SHOW_AND_RESUME = 1;
	private static final int SHOW_AND_FINISH = 2;
	
	/**
	 * Rows for the mood chooser: each shows a mood image, its title and a radio button checked for
	 * the current index.
	 */
	class ListAdapter extends BaseAdapter {
		LayoutInflater mInflater = null;

		public ListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Sized from the decoded bitmaps, which match mImages in length, so mTitles needs at
			// least as many entries.
			return mMyJournalMoodImages.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return mImages.length;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			// Rows are inflated once and then recycled, with their child views cached in a
			// ViewHolder tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.baby_movements_alertdialog_items, null);
				holder = new ViewHolder();

				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.radio = (RadioButton) convertView.findViewById(R.id.radio1);

				// A focusable radio button would take focus from the list row; keeping it
				// unfocusable lets the row itself still receive taps.
				holder.radio.setFocusable(false);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.radio.setFocusable(false);

			holder.image.setImageBitmap(mMyJournalMoodImages[position]);
			holder.title.setText(mTitles[position]);
			
			// The checked state is set before the listener is attached (and with the recycled
			// row's old listener taken off), so drawing the list neither reapplies index nor
			// rewrites the mood text.
			holder.radio.setOnCheckedChangeListener(null);
			holder.radio.setChecked(false);
			if (index != -1) {
				if (index == position) {
					holder.radio.setChecked(true);
				}
			}

			holder.radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, 	boolean isChecked) {
							// A checked radio does the same work as a row tap in handlePush,
							// closing the chooser and storing the position, except that the last,
							// generic mood only resets the hint and keeps any text already typed.
							if (isChecked) {

								if (mAlertDialog != null) {
									mAlertDialog.dismiss();
								}

								index = position;
								System.out.println(position + " =|||= "+ mMyJournalMoodImages.length);
								
								if (position == mMyJournalMoodImages.length - 1) {
									mMyJournalImageText.setHint("<Required>");
								} else {
									mMyJournalImageText.setText(mMyJournalMoodImageTextList[position]);
								}
								
								mMyJournalImageText.setVisibility(View.VISIBLE);
							}
							// Runs on unchecks too, redrawing the rows so only the row at index
							// shows as checked.
							notifyDataSetChanged();
						}
					});


				return convertView;
			}

		class ViewHolder {
			ImageView image;
			RadioButton radio;
			TextView title;
		}
	}

}
