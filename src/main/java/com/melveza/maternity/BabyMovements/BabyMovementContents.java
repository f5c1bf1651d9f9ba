/*
 * Edits one baby-movement log entry: onCreate fills the form from optional Intent extras (date
 * string, id, movement index, movement text, note), a reusable date/time dialog and a movement
 * picker dialog update it, and Save writes it through DBAdapter. Save inserts a row when
 * getBabyMovementInformation returns false for mCurrentId and updates that row when it returns
 * true. The chosen movement is kept in the shared field index, which the picker, its list adapter,
 * the share window and Save all read, with -1 meaning none. The time is held twice: in
 * ActivityLogData for display and the past-date check, and in the comma string mDateTimeStr, which
 * is what gets stored.
 */
package com.melveza.maternity.BabyMovements;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.MotionEvent;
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
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.facebook.android.ShareOnFacebook;
import com.melveza.babyfirstyear.activitylog.ActivityLogData;
import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;
import com.twitter.android.PrepareRequestTokenActivity;
import com.twitter.android.ShareOnTwitter;
import com.twitter.android.TwitterUtils;

import java.util.Calendar;
import java.util.List;

/**
 * The activity is the click listener for Back, Share, Save and Cancel; the movement image gets its
 * own listener in onCreate.
 */
public class BabyMovementContents extends Activity implements View.OnClickListener
{
    /**
     * Action codes for showAlertDialog. SHOW_AND_RESUME only closes the alert, while
     * SHOW_AND_FINISH also sets RESULT_OK and finishes.
     */
    private static final int SHOW_AND_RESUME = 1;
    private static final int SHOW_AND_FINISH = 2;
    RelativeLayout mParentLayout = null;
    BitmapDrawable mParentImage = null;
    Button mSave = null;
    Button mCancel = null;
    Button mBack = null;
    Button mShare = null;
    DBAdapter mDbAdapter = null;
    Button mDateTimeEdit = null;
    EditText mNoteEdit = null;
    ImageView mBabyImage = null;
    EditText mBabyImageText = null;
    String mBabyImageStr = null;
    /**
     * Row id parsed from the bundle's "id" string; it stays -1 when the activity is opened without
     * extras.
     */
    int mCurrentId = -1;
    int width;
    int height;
    String mTempDate;
    /**
     * mTitles, mImages and mBabyImages are parallel arrays, so a picker position or index value
     * names the same movement in each.
     */
    String[] mTitles =
    { "Flipping", "Flutters", "Hiccups", "Kicking", "Punching", "Rolling", "Sleeping", "Squirming" };
    int[] mImages =
    { R.drawable.flipping, R.drawable.flutters, R.drawable.hiccups, R.drawable.kicking, R.drawable.punching, R.drawable.rolling, R.drawable.sleeping, R.drawable.squirming };
    /**
     * One decoded bitmap per drawable in mImages, filled in onCreate and recycled in onDestroy.
     */
    Bitmap mBabyImages[] = new Bitmap[mImages.length];
    Bitmap mDefaultBabyImage = null;
    String mBabyImageTextList[] = null;
    /**
     * Position of the chosen movement in the parallel arrays. It stays -1 until the bundle or the
     * picker sets it, and Save will not store anything while it is below 0.
     */
    int index = -1;
    ListAdapter adapter = null;
    /**
     * Date string from the bundle; Save sets it to mDateTimeStr again after writing.
     */
    String mDateTimeVal = null;
    String mNote = null;
    private ActivityLogData mLogData = null;
    AlertDialog mAlertDialog = null;
    AlertDialog alert = null;
    private Calendar mCalendar = null;
    /**
     * Passed to showDialog when the date button is released; onCreateDialog switches on it.
     */
    private static final int           DATE_TIME_DIALOG_ID = 1;
    private ViewSwitcher               mViewSwitcher       = null;
    private Dialog                     mDateTimeDialog     = null;
    private DatePicker                 mDatePicker         = null;
    private TimePicker                 mTimePicker         = null;
    SharedPreferences sharedPreferences;
    private SharedPreferences prefs;
    /**
     * Set to true when OK accepts a past date and to false by Cancel.
     */
    private boolean mIsDateTimeSet = false;
    /**
     * The date string that Save stores. It starts as the bundle's value and is replaced only when
     * OK accepts a date that is not in the future.
     */
    String mDateTimeStr = null;

    /**
     * Handles the OK, Reset and Cancel buttons of the date/time dialog; onCreateDialog attaches
     * it.
     */
    private View.OnClickListener mDialogBtnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.Ok:
                    // mLogData is updated before the check, so isPastEvent1 and the display text
                    // below both read the time just picked.
                    mLogData.setDateTime( mDatePicker.getYear(), mDatePicker.getMonth(),
                            mDatePicker.getDayOfMonth(), mTimePicker.getCurrentHour(),
                            mTimePicker.getCurrentMinute() );

                    int mHour = mTimePicker.getCurrentHour();
                    int mMinute = mTimePicker.getCurrentMinute();
                    // Stored as year,month,day,hour,minute,AM/PM with the DatePicker's zero-based
                    // month. The hour is the 12-hour value, padded, so 14 becomes "02", 9 stays
                    // "09" and noon and midnight give "12"; onCreate turns it back with AM/PM.
                    mTempDate = mDatePicker.getYear() + "," + mDatePicker.getMonth() + ","
                            + mDatePicker.getDayOfMonth() + "," + (((mHour + 11) % 12 + 1 < 10) ? "0" : "")
                            + ((mHour + 11) % 12 + 1)
                            + "," + ((mMinute < 10) ? ("0" + mMinute) : mMinute) + "," + mLogData.getAMPM();
                    // A future date only shows the toast, and mDateTimeStr and the button text
                    // keep their earlier values. The dialog is closed in both cases.
                    if ( mLogData.isPastEvent1() == false)
                    {
                        Toast.makeText(v.getContext(), "The date that you have selected is in future.\n" +
                                "Please select a valid activity date.", Toast.LENGTH_LONG).show();
                    } else {
                        mIsDateTimeSet = true;
                        mDateTimeStr = mTempDate;
                        mDateTimeEdit.setText(mLogData.getDateTimeWithoutSecondsDisplay());
                    }
                    mDateTimeDialog.dismiss();
                    mDateTimeDialog.cancel();
                    break;
                case R.id.Reset:
                    // Reset moves the pickers to today at 12:00 while the empty listener is
                    // attached, so mTimeChangeListener does not see these changes from code. It
                    // then clears preTime and processed before attaching that listener again.
                    Calendar c = Calendar.getInstance();
                    mDatePicker.updateDate( c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    mTimePicker.setOnTimeChangedListener(NullTimeChangedListener);
                    mTimePicker.setCurrentHour(12);
                    mTimePicker.setCurrentMinute(0);
                    preTime = 0;
                    processed = false;
                    mTimePicker.setOnTimeChangedListener(mTimeChangeListener);
                    break;
                // Cancel keeps the current date text and mDateTimeStr and marks no time as set.
                case R.id.Cancel:
                    mIsDateTimeSet = false;
                    mDateTimeDialog.dismiss();
                    mDateTimeDialog.cancel();
                    break;
            }
        }
    };
    /**
     * Flips the ViewSwitcher between its date page (previous) and time page (next). The button for
     * the page now shown is disabled and the other one enabled, so each button moves in one
     * direction only.
     */
    private View.OnClickListener mDateTimeBtnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.SwitchToDate)
            {
                v.setEnabled(false);
                mDateTimeDialog.findViewById(R.id.SwitchToTime).setEnabled(true);
                mViewSwitcher.showPrevious();
            }
            else if (v.getId() == R.id.SwitchToTime)
            {
                v.setEnabled(false);
                mDateTimeDialog.findViewById(R.id.SwitchToDate).setEnabled(true);
                mViewSwitcher.showNext();
            }
        }
    };

    /**
     * Copies the picked date into mCalendar and keeps its hour and minute; initDateTimeWidget
     * registers it through DatePicker.init.
     */
    private DatePicker.OnDateChangedListener mDateChangeListener = new DatePicker.OnDateChangedListener()
    {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            mCalendar.set(year, monthOfYear, dayOfMonth, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE));
        }
    };

    /**
     * Empty listener that is swapped in while the time is set from code.
     */
    private TimePicker.OnTimeChangedListener NullTimeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
        {
        }
    };
    /**
     * Minute value that mTimeChangeListener writes into mCalendar. initDateTimeWidget sets it to
     * the loaded minute and Reset sets it to 0.
     */
    private int preTime = 0;
    private boolean processed = false;

    /**
     * Every call of this listener ends with processed false. The call sets mCalendar's hour to
     * hourOfDay and keeps the calendar's date.
     */
    private TimePicker.OnTimeChangedListener mTimeChangeListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
        {
            if ( minute != preTime)
            {
                if ( processed == true)
                {
                    return;
                } else {
                    processed = true;
                }
            }
            processed = false;
            // The minute written is preTime, not the minute argument. For example, with preTime
            // 30, a change to 14:45 stores 14:30 in mCalendar.
            mCalendar.set(mCalendar.get( Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                    mCalendar.get(Calendar.DATE), hourOfDay, preTime);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // set the view from XML layout
        setContentView(R.layout.baby_movements_content);

        // prefs holds the default preferences and sharedPreferences holds the package's
        // "configuration" file. Both go to TwitterUtils.isAuthenticated, and the share texts read
        // appsignature and packagename from the second one.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        mDbAdapter = new DBAdapter(this);
        mCalendar = Calendar.getInstance();
        sharedPreferences = this.getSharedPreferences(getPackageName()+"configuration",
                Context.MODE_PRIVATE);

        // The default display's size in pixels; only the height is used, to size the note box.
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        mDateTimeEdit = (Button) findViewById(R.id.DateTime);
        mNoteEdit = (EditText) findViewById(R.id.note);
        mBabyImage = (ImageView) findViewById(R.id.babyMovmentImage);
        mBabyImage.setClickable(true);
        mBabyImageText = (EditText) findViewById(R.id.babyMovText);
        mBabyImageText.setHint("<Required>");
        mBabyImageText.setVisibility(View.VISIBLE);
        // Displays taller than 900 pixels give the note box 9 lines.
        if ( height> 900)
            mNoteEdit.setLines(9);
        mDefaultBabyImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.tapherebutton);
        mBabyImageTextList = getResources().getStringArray(R.array.babyMovementText);
        mBack = (Button) findViewById(R.id.back);
        mSave = (Button) findViewById(R.id.save);
        mCancel = (Button) findViewById(R.id.cancel);
        mShare = (Button) findViewById(R.id.share);

        // The date/time dialog and its pickers are built once here and reused. onCreateDialog only
        // attaches listeners and shows it.
        mLogData = new ActivityLogData(false);
        mDateTimeDialog = new Dialog(this);
        mDateTimeDialog.setContentView(R.layout.dattime);
        mViewSwitcher = (ViewSwitcher) mDateTimeDialog.findViewById(R.id.DateTimePickerVS);
        mDatePicker = (DatePicker) mViewSwitcher.findViewById(R.id.DatePicker);
        mTimePicker = (TimePicker) mViewSwitcher.findViewById(R.id.TimePicker);
        // The picker shows 12-hour time, but getCurrentHour still returns 0-23, which the OK
        // handler converts to the 12-hour stored form.
        mTimePicker.setIs24HourView(false);
        mTimePicker.setOnTimeChangedListener(mTimeChangeListener);

        mDateTimeEdit.setClickable(true);
        // Opens the dialog on ACTION_UP. Returning false lets the button process the touch as
        // usual.
        mDateTimeEdit.setOnTouchListener( new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction()==MotionEvent.ACTION_UP)
                {
                    // The Activity calls onCreateDialog only the first time this id is shown and
                    // reuses the returned dialog afterwards.
                    showDialog(DATE_TIME_DIALOG_ID);
                }
                return false;
            }
        });
        for (int i = 0; i < mImages.length; i++)
        {
            mBabyImages[i] = BitmapFactory.decodeResource(getResources(), mImages[i]);
        }
        adapter = new ListAdapter(this);

        // Extras are present when an existing entry is opened: date, id as a string, index as an
        // int, imagetext and note.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            mDateTimeVal = bundle.getString("date");
            mCurrentId = Integer.parseInt(bundle.getString("id"));
            mDateTimeStr = mDateTimeVal ;
            index = bundle.getInt("index");
            mBabyImageStr = bundle.getString("imagetext");
            mNote = bundle.getString("note");
            // stored format: year,month,day,hour,minute,AM/PM
            String[] dateParts = mDateTimeVal.split(",");
            if ( dateParts.length>= 5 )
            {
                // A PM hour is shifted to 24-hour form, so "...,02,30,PM" gives 14:30 and
                // "...,12,30,PM" 12:30; "...,12,30,AM" gives 0:30.
                if ( dateParts[5].equals("PM"))
                {
                    // A PM hour above 12 skips setDateTime, so mLogData and the button text stay
                    // unchanged.
                    if ( Integer.parseInt(dateParts[3] ) <= 12)
                    {
                        mLogData.setDateTime(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]),
                                Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[3]) % 12 + 12, Integer.parseInt(dateParts[4]));
                        mDateTimeEdit.setText( mLogData.getDateTimeWithoutSecondsDisplay() );
                    }
                } else {
                    // Non-PM hours are taken % 12, so an AM "12" becomes hour 0 and "09" stays 9.
                    mLogData.setDateTime(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]),
                            Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[3]) % 12, Integer.parseInt(dateParts[4]));
                    mDateTimeEdit.setText( mLogData.getDateTimeWithoutSecondsDisplay() );
                }
                // Loads the stored date and time into the dialog's pickers so the dialog opens on
                // the saved value.
                initDateTimeWidget( mLogData );
            }
            mNoteEdit.setText(mNote);
        }
        if (index > -1)
        {
            // A loaded entry shows its movement image and text, and Share is enabled. The share
            // window reads mTitles[index], so it needs index to be 0 or more.
            mBabyImage.setImageBitmap(mBabyImages[index]);
            mBabyImageText.setText(mBabyImageStr);
            mShare.setEnabled(true);
            mShare.setTextColor(Color.WHITE);
        } else if (index == -1)
        {
            mShare.setEnabled(false);
            mShare.setTextColor(Color.GRAY);
            mBabyImage.setImageBitmap(mDefaultBabyImage);
        }
        mParentLayout = (RelativeLayout) findViewById(R.id.babyMovementsContentParent);

        // Tapping the image opens the movement picker.
        mBabyImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handlePush();
                System.out.println("image tap....");
            }
        });

        mShare.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    /**
     * Walks the view tree depth-first: it detaches each background drawable's callback, and
     * empties each ViewGroup after its children are handled. An exception stops work on that
     * subtree and is swallowed, so the caller's loop over siblings continues.
     */
    private void unbindDrawables(View view)
    {
        try
        {
            if (view.getBackground() != null)
            {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup)
            {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Exception e)
        {
        }

    }

    /**
     * Shows the movement picker as a single-choice AlertDialog backed by adapter, with no row
     * preselected. The shown dialog is kept in mAlertDialog so the adapter's radio buttons can
     * close it too.
     */
    public void handlePush()
    {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // The drawable resource id as text, used only in the log line.
                String selectedVal = mImages[which] + "";
                mBabyImage.setImageBitmap(mBabyImages[which]);
                // Fills in the preset text for the chosen movement; the user can still edit it
                // before saving.
                mBabyImageText.setText(mBabyImageTextList[which]);
                Log.d("TAG", "chosen " + selectedVal);
                index = which;
                dialog.dismiss();
            }
        });
        mAlertDialog = ad.show();

    }
    /**
     * Inflates the share layout into an AlertDialog with four targets. Each target builds its
     * message from mTitles[index] and the movement text, and adds the note and/or the appsignature
     * value from sharedPreferences.
     */
    public void showShareWindow() {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.share_window,  (ViewGroup) findViewById(R.id.shareParent));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialoglayout);
        ImageView facebook = (ImageView) dialoglayout.findViewById(R.id.facebook);
        facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent postOnFacebookWallIntent = new Intent(v.getContext(),
                        ShareOnFacebook.class);
                postOnFacebookWallIntent.putExtra("facebookMessage",
                        mTitles[index] + ": " + mBabyImageText.getText() + "\n" + mNoteEdit.getText().toString());
                startActivity(postOnFacebookWallIntent);

            }
        });
        ImageView twitter = (ImageView) dialoglayout.findViewById(R.id.twitter);
        twitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With stored credentials the message goes straight to ShareOnTwitter; otherwise
                // PrepareRequestTokenActivity is started with the same tweet_msg extra.
                if (TwitterUtils.isAuthenticated(prefs, sharedPreferences)) {
                    Intent intent = new Intent(v.getContext(),
                            ShareOnTwitter.class);
                    intent.putExtra("tweet_msg", mTitles[index] + ": " + mBabyImageText.getText() + " - "
                            + sharedPreferences.getString("appsignature", ""));
                    startActivity(intent);
                } else {
                    Intent i = new Intent(getApplicationContext(),
                            PrepareRequestTokenActivity.class);
                    i.putExtra("tweet_msg",mTitles[index] + ": " + mBabyImageText.getText() + " - "
                            + sharedPreferences.getString("appsignature", ""));
                    startActivity(i);
                }
            }
        });
        ImageView sms = (ImageView) dialoglayout.findViewById(R.id.sms);
        sms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A view intent on the bare sms: URI, with an sms_body extra, opens a messaging
                // app with the text filled in.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                intent.putExtra("sms_body", mTitles[index] + ": " + mBabyImageText.getText() + " - "
                        + sharedPreferences.getString("appsignature", ""));
                startActivity(intent);
            }
        });
        ImageView mail = (ImageView) dialoglayout.findViewById(R.id.mail);
        mail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                // The type is plain text, but the body goes through Html.fromHtml, so the BR tags
                // become line breaks and the anchor becomes a link span.
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Baby Movement");
                emailIntent.putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        Html.fromHtml(
                                mTitles[index] + ": " + mBabyImageText.getText() + "<BR><BR>" + mNoteEdit.getText().toString()
                                        + "<BR><BR><a href=\"https://market.android.com/details?id="
                                        + sharedPreferences.getString("packagename", "")
                                        + "\"> - "
                                        + sharedPreferences.getString("appsignature", "")
                                        + "</a>"));
                // prefer a Gmail client when one is installed
                List<ResolveInfo> matches = getPackageManager().queryIntentActivities(emailIntent, 0);
                // When several activities match, the last one in the list that passes the test
                // wins. With no match the intent is left for the system to resolve.
                ResolveInfo best = null;
                for (final ResolveInfo info : matches)
                    if (info.activityInfo.packageName.endsWith(".gm") ||  info.activityInfo.name.toLowerCase().contains("gmail")) best = info;
                if (best != null)
                    emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                startActivity(emailIntent);
            }
        });
        // The share window's cancel button is looked up after show; it dismisses the dialog kept
        // in the field alert.
        alert = builder.create();
        alert.show();
        Button cancel = (Button) dialoglayout.findViewById(R.id.shareCancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();

            }
        });
    }

    /**
     * Recycles every decoded movement bitmap and mParentImage, then detaches the drawables of the
     * content view tree.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        for (int i = 0; i < mBabyImages.length; i++)
        {
            releaseDrawable(mBabyImages[i]);
        }
        releaseDrawable(mParentImage);
        unbindDrawables(findViewById(R.id.babyMovementsContentParent));
    }

    /**
     * Recycles the drawable's bitmap unless the drawable is null or its bitmap is already
     * recycled, then requests a garbage collection.
     */
    public void releaseDrawable(BitmapDrawable drawable)
    {
        if (drawable != null)
        {
            if (!drawable.getBitmap().isRecycled())
            {
                drawable.getBitmap().recycle();
            }

        }
        System.gc();
    }

    /**
     * Same steps as the BitmapDrawable overload, applied to a bare Bitmap.
     */
    public void releaseDrawable(Bitmap drawable)
    {
        if (drawable != null)
        {
            if (!drawable.isRecycled())
            {
                drawable.recycle();
            }

        }
        System.gc();
    }

    @Override
    public void onClick(View v)
    {
        // Back and Cancel both close the activity without saving.
        if (v.getId() == R.id.back)
        {
            finish();
        } else if (v.getId() == R.id.share)
        {
            showShareWindow();
        } else if (v.getId() == R.id.save)
        {
            // Save requires three things: a date on the button other than blank or "Not Set", a
            // chosen movement, and non-blank movement text. The note is optional. For example,
            // picking a date without tapping the image leaves index at -1, so the alert is shown
            // instead.
            if (mDateTimeEdit.getText().toString().trim().length() > 0 && !mDateTimeEdit.getText().toString().trim().equalsIgnoreCase("Not Set") &&
                    index >= 0 && mBabyImageText.getText().toString().trim().length()> 0)
            {
                // The id is passed as a string. A false result inserts a new row, and a true one
                // updates row mCurrentId.
                if (!mDbAdapter.getBabyMovementInformation(mCurrentId + ""))
                {
                    // The comma date string and the index as text are stored, not the button's
                    // display text.
                    mDbAdapter.addBabyMovementInformations(mDateTimeStr,
                            index + "", mBabyImageText.getText().toString(), mNoteEdit.getText().toString());
                    mDateTimeVal = mDateTimeStr;
                } else
                {
                    mDbAdapter.updateBabyMovementInformations(mDateTimeStr,
                            index + "", mBabyImageText.getText().toString(), mNoteEdit.getText().toString(), mCurrentId + "");
                    mDateTimeVal = mDateTimeStr;
                }
                finish();
            } else
            {
                // SHOW_AND_RESUME keeps the form open after OK, so the user can complete the
                // fields.
                showAlertDialog(v.getContext(), "Incomplete Details!", "Please fill in all the required fields marked with *",SHOW_AND_RESUME);
            }

        } else if (v.getId() == R.id.babyMovmentImage)
        {
            handlePush();

        } else if (v.getId() == R.id.cancel)
        {
            finish();
        }
    }

    /**
     * Builds an alert that cannot be cancelled and has one OK button. With SHOW_AND_FINISH, OK
     * also returns RESULT_OK with the starting Intent and closes the activity.
     */
    public void showAlertDialog(Context context, String title, String content, final int action) {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
        alt_bld.setMessage(content)
                .setCancelable(false);
        alt_bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                dialog.cancel();
                if ( action == SHOW_AND_FINISH)
                {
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

    /**
     * Attaches the listeners for the two switch buttons and the three action buttons to the dialog
     * built in onCreate, and shows it. The same dialog is returned for every id, including unknown
     * ones.
     */
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case DATE_TIME_DIALOG_ID:
                mDateTimeDialog.findViewById(R.id.SwitchToTime)
                        .setOnClickListener(mDateTimeBtnClickListener);
                mDateTimeDialog.findViewById(R.id.SwitchToDate)
                        .setOnClickListener(mDateTimeBtnClickListener);
                mDateTimeDialog.findViewById(R.id.Ok).setOnClickListener(mDialogBtnClickListener);
                mDateTimeDialog.findViewById(R.id.Reset).setOnClickListener(mDialogBtnClickListener);
                mDateTimeDialog.findViewById(R.id.Cancel).setOnClickListener(mDialogBtnClickListener);

                mDateTimeDialog.show();
                break;
            default:
                break;
        }
        return mDateTimeDialog;
    }
    /**
     * Loads ev's date into the DatePicker and registers mDateChangeListener through init. It sets
     * the hour and minute while the empty listener is attached, so mTimeChangeListener does not
     * fire. preTime is then set to the loaded minute.
     */
    private void initDateTimeWidget(ActivityLogData ev)
    {
        mDatePicker.init(ev.getmYear(), ev.getmMonth(), ev.getmDayOfMonth(), mDateChangeListener);
        mTimePicker.setOnTimeChangedListener(NullTimeChangedListener);
        mTimePicker.setCurrentHour(ev.getmHour());
        mTimePicker.setCurrentMinute(ev.getmMinute());
        mTimePicker.setOnTimeChangedListener(mTimeChangeListener);
        preTime = ev.getmMinute();
    }

    /**
     * Supplies the picker dialog with one row per bitmap in mBabyImages; each row has the image,
     * its title and a radio button that reflects index.
     */
    class ListAdapter extends BaseAdapter
    {
        LayoutInflater mInflater = null;

        public ListAdapter(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return mBabyImages.length;
        }

        /**
         * No item objects are returned; each row is built from the parallel arrays by position.
         */
        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return mImages.length;
        }

        /**
         * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
         */
        private class ViewHolder
        {
            TextView title = null;
            ImageView image = null;
            RadioButton radio = null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            if (convertView == null)
            {
                // A new row is inflated with no parent, and its radio button is made non-focusable
                // so the list row keeps the focus and can still be clicked.
                convertView = mInflater.inflate(R.layout.baby_movements_alertdialog_items, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.radio = (RadioButton) convertView.findViewById(R.id.radio1);
                holder.radio.setFocusable(false);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.image.setImageBitmap(mBabyImages[position]);
            holder.title.setText(mTitles[position]);
            // Recycled row views keep their old checked state and listener, so the listener is
            // taken off, each row is cleared and only the row at index is checked again; the
            // listener is attached after that, so drawing the list does not fire it.
            holder.radio.setOnCheckedChangeListener(null);
            holder.radio.setChecked(false);
            if (index != -1)
            {
                if (index == position)
                {
                    holder.radio.setChecked(true);
                }
            }
            // Checking a radio button closes the picker, records the position in index and updates
            // the form's image and text. notifyDataSetChanged then redraws the rows from the new
            // index.
            holder.radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        // mAlertDialog is null until handlePush has shown the picker.
                        if (mAlertDialog != null) mAlertDialog.dismiss();
                        index = position;
                        mBabyImage.setImageBitmap(mBabyImages[index]);
                        mBabyImageText.setText(mBabyImageTextList[index]);
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }
}
