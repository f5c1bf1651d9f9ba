/*
 * Shows a countdown to a chosen pregnancy due date, with days, hours, minutes and seconds left, a
 * 40-week progress meter and a footer text for each week. onCreate reads the saved date from
 * DBAdapter as a comma string of year, zero-based month, day, hour and minute. The date picker
 * feeds a newly picked date through the same path, and both end in initCountdown. initCountdown
 * saves the date, decides whether it is today, upcoming or past, and sets the views to match. For
 * an upcoming date a Countdowntimer redraws the same views every second until the end of the day
 * before the due date. The single counter field is cancelled before each replacement and in
 * onDestroy.
 */
package com.melveza.maternity.DueDate;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melveza.babyfirstyear.activitylog.ActivityLogData;
import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class DueDate extends Activity 
{     
    /**
     * Year, zero-based month and day handed to the date picker dialog; refreshed from
     * mDatePickerCalendar on each button click and from the chosen date in onDateSet.
     */
    private int myYear;
    private int myMonth;
    private int  myDay;    
    
    TextView mDueDateFooterText = null;
    ProgressBar mWeeksMeeter = null;
    Button mDueDateButton = null;
    /**
     * Moment of the last initCountdown call; initCountdown replaces it with a fresh Calendar each
     * time instead of updating it.
     */
    Calendar mCurrentDate = null;
    /**
     * Chosen due date, pinned by initCountdown to 23:59:59 of that day.
     */
    Calendar mDueDate = null;
    Calendar mTempDueDate = null;
    ActivityLogData mDueDateData = null;
    TextView mDaysText = null;
    TextView mHoursText = null;
    TextView mMinutesText = null;
    TextView mSecondsText = null;
    TextView mCountdownErrorText = null;
    TableLayout mCountdownBlock = null;
    LinearLayout    mParentLayout = null;
    RelativeLayout  mCountdownBlock1 = null;
    BitmapDrawable mParentImage = null; 
    Button mBack = null;
    /**
     * Footer texts indexed by pregnancy week minus one, so index 39 is week 40.
     */
    String[] mDueDateFooterStr = null;
    /**
     * Due date as year,month,day,hour,minute with a zero-based month; the same layout is written
     * to and read from DBAdapter.
     */
    String mTempDueDateStr = null;
    DBAdapter mDbAdapter = null;
    /**
     * Date the picker opens on; when no date is saved it is the very same object as the first
     * mCurrentDate.
     */
    Calendar mDatePickerCalendar = null;
    final int ID_DATEPICKER = 0;
   
    //Event Listner is required to listen the button click of date picker button
    private View.OnClickListener datePickerOnClickListener = new View.OnClickListener() 
    {
         // Copies the picker calendar into the fields before showDialog because onCreateDialog
         // reads them when it builds the DatePickerDialog.
         public void onClick(final View v) 
         {                  
               myYear = mDatePickerCalendar.get(Calendar.YEAR); 
               myMonth = mDatePickerCalendar.get(Calendar.MONTH); 
               myDay = mDatePickerCalendar.get(Calendar.DAY_OF_MONTH); 
               showDialog(ID_DATEPICKER);
         }
    };
    
    /**
     * Countdown in use; every place that creates a new one cancels the previous one first, so two
     * timers are not left updating the views.
     */
    Countdowntimer counter = null;

    private DatePickerDialog.OnDateSetListener myDateSetListener  = new DatePickerDialog.OnDateSetListener() 
    {
        // The picker delivers a zero-based month, which is what initCountdown and the stored
        // string expect.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
        {
                myYear = year; 
                myMonth = monthOfYear;
                myDay = dayOfMonth;    
                initCountdown(dayOfMonth, monthOfYear, year);
                
        }
    };
    
    Timer mTimer = null;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.due_date);
        
        mDbAdapter = new DBAdapter(this);           //Initialize the DBAdapter object
        mDueDate = Calendar.getInstance();          //Calendar to store the Date entered by the user
        mCurrentDate = Calendar.getInstance();      //Calendar to store the Current Date
        mTempDueDate = Calendar.getInstance();      //Calendar to store the Due Date
        mDatePickerCalendar = Calendar.getInstance(); //Calendar to store the date of the Date Picker
        
        //initializing the Text View's for the Due date Page Text, Days countdown text, Hours countdown text, Minutes countdown text, and Seconds Countdown text
        mDueDateFooterText = (TextView) findViewById(R.id.dueDateFotterText);       
        mDaysText = (TextView) findViewById(R.id.dueDays);
        mHoursText = (TextView) findViewById(R.id.dueHours);
        mMinutesText = (TextView) findViewById(R.id.dueMinutes);
        mSecondsText = (TextView) findViewById(R.id.dueSeconds);
        
        // initialize the string array Due Date Text Array
        mDueDateFooterStr = getResources().getStringArray(R.array.dueDateText);
        
        //initialize the block which contains the Days-Day,Hour-Hours,Minutes-Minute,Seconds-Second Text
        mCountdownBlock = (TableLayout) findViewById(R.id.countdownBlock);
        mCountdownBlock1 = (RelativeLayout) findViewById(R.id.countdownBlock2);
        
        //The Error Text in case of Err-Due Dat eBefore Conceiving
        mCountdownErrorText = (TextView) findViewById(R.id.estimatedDueDateText);
        
        //Parent block to frame the background
        mParentLayout = (LinearLayout) findViewById(R.id.parentLayout);
        
        //Progress Bar which displays the Week meeter
        mWeeksMeeter = (ProgressBar) findViewById(R.id.progressBar);
        mBack = (Button)findViewById(R.id.back);
        
        //Back button which closes this screen
        mBack.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0)
            {
                finish();               
            }
        });
        mDueDateFooterText.setText("");
        mDueDateData = new ActivityLogData(false);
        
        //Get the Database Due Date
        mDueDateButton = (Button) findViewById(R.id.DateTime);
        mDueDateButton.setOnClickListener(datePickerOnClickListener);                
        // A null or blank value means no due date has been saved yet.
        String duedate = mDbAdapter.getDuedate();
        
        //Initial set the DueDate to be the Current Date if not already set
        if(duedate != null && duedate.trim().length() > 0)
        {
            // Parts are year, month, day, hour, minute; initCountdown takes day, month, year, so
            // index 2 is passed first.
            String[] temp = duedate.trim().split(",");
            mTempDueDateStr = duedate;
            initCountdown(Integer.parseInt(temp[2]), Integer.parseInt(temp[1]), Integer.parseInt(temp[0]));
            mDueDateData.setDateTime(Integer.parseInt(temp[0]),Integer.parseInt(temp[1]),Integer.parseInt(temp[2]),Integer.parseInt(temp[3]),Integer.parseInt(temp[4]));
            mDueDateButton.setText(mDueDateData.getDate()); 
            // Lets the picker open on the saved date instead of today.
            mDatePickerCalendar.set(Calendar.YEAR,Integer.parseInt(temp[0]));
            mDatePickerCalendar.set(Calendar.MONTH,Integer.parseInt(temp[1]));
            mDatePickerCalendar.set(Calendar.DATE,Integer.parseInt(temp[2]));
        }
        else
        {
            // Aliases the current-date Calendar; once initCountdown replaces mCurrentDate with a
            // new instance, the picker keeps this older one.
            mDatePickerCalendar = mCurrentDate;
            Date date = mCurrentDate.getTime();
            mDueDateData.setDateTime(mCurrentDate.get(Calendar.YEAR),mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.DATE), date.getHours(), date.getMinutes());                        
            // Built here but not saved; nothing reaches DBAdapter until the user picks a date.
            mTempDueDateStr = mCurrentDate.get(Calendar.YEAR)+","+mCurrentDate.get(Calendar.MONTH)+","+mCurrentDate.get(Calendar.DATE)+","+date.getHours()+","+date.getMinutes();
            mCountdownBlock.setVisibility(View.GONE);
            mCountdownBlock1.setVisibility(View.VISIBLE);
            mCountdownErrorText.setText("");
            mDueDateButton.setText("Please select a date");
        }
    }
    
    /**
     * Walks the view tree depth-first, detaching each background's callback and removing a group's
     * children only after its descendants are visited, so drawables no longer point back at the
     * views; any exception ends the walk silently.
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
        }
        catch(Exception e) {}
    }
    
    //Set Date Picker Dailog
    @Override
    protected Dialog onCreateDialog(int id) 
    {
        // Activity calls this only the first time an id is shown and reuses that dialog
        // afterwards, so myYear, myMonth and myDay set the starting date only on the first
        // opening. Unknown ids return null.
        Dialog dialog = null;
        switch (id) 
        {
                case ID_DATEPICKER:
                dialog = new DatePickerDialog(this,  myDateSetListener, myYear, myMonth, myDay);
                break;
        }
        return dialog;
    }
    
    //Initializes the Week Meeter Count Down Timer
    private void initCountdown(int day, int month, int year)
    {
        // Sets year, month and day on a Calendar that still holds the current time; the fields are
        // resolved together when getTime is called below.
        mDueDate.set(Calendar.YEAR, year);
        mDueDate.set(Calendar.MONTH, month);
        mDueDate.set(Calendar.DATE, day);
        // Forces the due moment to 23:59:59 of the chosen day, so the whole due day counts as not
        // yet past.
        Date date = mDueDate.getTime();
        date.setHours(23);
        date.setMinutes(59);
        date.setSeconds(59);
        mDueDate.setTime(date);
        int mHour = date.getHours();
        int mMinute = date.getMinutes();
        int sec = date.getSeconds();
        // With the hour fixed at 23 this yields "11:59:59 PM": 23 is not below 10, 23 % 12 is 11,
        // and AM_PM reads PM. The hh-based df pattern later parses it back to 23:59:59.
        String dueTime = (mHour < 10 ? "0" + mHour: mHour%12 < 10 ? "0" + mHour%12 : mHour%12) + ":" + (mMinute < 10 ? "0" + mMinute: mMinute) + ":" + sec +" "+(mDueDate.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
        mDueDateData.setDateTime(year,month,day,date.getHours(),date.getMinutes());
        
        // End of the day before the due date, which is the moment the countdown timer runs to. Day
        // 1 becomes the last day of the previous month because the Calendar is lenient.
        Calendar InitTemp = Calendar.getInstance();
        
        InitTemp.set(Calendar.YEAR, year);      //Set the Year
        InitTemp.set(Calendar.MONTH, month);    //Set the Month
        InitTemp.set(Calendar.DATE, day -1);
        Date date1 = InitTemp.getTime();        //Get the Date object corresponds to the set Calendar time value
        date1.setHours(23);                     //Set the hours to 23 i.e 11.00 PM
        date1.setMinutes(59);                   //Set the time to 59 minutes
        date1.setSeconds(59);                   //Set the time to 59 seconds
        InitTemp.setTime(date1);
        
        // The saved hour and minute are 23 and 59 on every call.
        mTempDueDateStr = year + "," + month + "," + day + "," + date.getHours() + "," + date.getMinutes();
        
        mDueDateButton.setText(mDueDateData.getDate());
        mDbAdapter.deleteDuedate();
        mDbAdapter.addDuedate(mTempDueDateStr);
        
        mCurrentDate = Calendar.getInstance();
        // Mixes a 24-hour HH with an AM/PM marker, so splitting on spaces gives date, 24-hour time
        // and marker, e.g. "14:07:09 PM" gives "14:07:09" and "PM".
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
        String[] temptimeDetails = formatter.format(mCurrentDate.getTime()).trim().split(" ");
        String timeStr = null;
        
        if(temptimeDetails.length > 0)
        {
            String[] timeDetails = temptimeDetails[1].split(":");
            mHour = Integer.parseInt(timeDetails[0]);
            mMinute = Integer.parseInt(timeDetails[1]);
            sec = Integer.parseInt(timeDetails[2]);
            // Rewrites the 24-hour time into the 12-hour form df reads. For 14:07:09, 14 % 12 is
            // 2, giving "02:07:9 PM", which df parses back to 14:07:09; seconds are not
            // zero-padded.
            timeStr = (mHour < 10 ? "0" + mHour: mHour%12 < 10 ? "0" + mHour%12 : mHour%12) + ":" + (mMinute < 10 ? "0" + mMinute: mMinute) + ":" + sec +" "+temptimeDetails[2];
        }
        // Both startDate and dueDate strings are built for this 12-hour pattern; month is passed
        // as month+1 because the strings use months counted from 1.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        
        //Check if the due date is today
        if(mCurrentDate.get(Calendar.YEAR) == mDueDate.get(Calendar.YEAR) && mCurrentDate.get(Calendar.MONTH) == mDueDate.get(Calendar.MONTH) && mCurrentDate.get(Calendar.DATE) == mDueDate.get(Calendar.DATE))
        {
            if(counter != null)
                counter.cancel();
            
            mCountdownBlock.setVisibility(View.GONE);
            mCountdownBlock1.setVisibility(View.VISIBLE);
            mCountdownErrorText.setText("Congratulations, you are due today!");
            mCountdownErrorText.setTextColor(Color.GREEN);
            mDaysText.setText("0"); 
            mHoursText.setText("0");    
            mMinutesText.setText("0");  
            mSecondsText.setText("0");  
            // From now to 23:59:59 today getDateDiff gives 0 whole weeks, so weeks becomes 40, the
            // meter shows 40 and the footer uses index 39.
            long weeks = 0;
            
            try 
            {
                Date startDate = df.parse(temptimeDetails[0] + " " + timeStr);
                Date dueDate = df.parse(day + "/" + (month+1) + "/" + year + " " + dueTime);
                
                weeks = getDateDiff(startDate, dueDate, Calendar.WEEK_OF_YEAR);
                weeks = 40-weeks;
            } 
            catch (ParseException e) 
            {
                e.printStackTrace();
            }
            mWeeksMeeter.setProgress((int) weeks);
            mDueDateFooterText.setText(mDueDateFooterStr[(int) (weeks-1)]);
        }    
        else if(mCurrentDate.before(mDueDate))
        {
            // Upcoming date: shows the countdown block, whose values the timer fills in.
            mCountdownBlock.setVisibility(View.VISIBLE);
            mCountdownBlock1.setVisibility(View.GONE);
            
            try 
            {
                Date startDate = df.parse(temptimeDetails[0] + " " + timeStr);
                Date dueDate = df.parse(day + "/" + (month+1) + "/" + year + " " + dueTime);
               
                // Whole weeks left until the due moment; 12 weeks and 3 days give 12.
                long weeks = getDateDiff(startDate, dueDate, Calendar.WEEK_OF_YEAR);
                mWeeksMeeter.setProgress((int) weeks);
                
                // Whole days left; a value of 0 means less than a full day remains.
                long days = getDateDiff(startDate, dueDate, Calendar.DATE);
                
                //Check if the due date is the current date itself 
                if(days == 0)
                {
                    if(counter != null)
                        counter.cancel();
                    
                    mCountdownBlock.setVisibility(View.GONE);
                    mCountdownBlock1.setVisibility(View.VISIBLE);
                    mCountdownErrorText.setText("Congratulations, you are due today!");
                    mCountdownErrorText.setTextColor(Color.GREEN);
                    mDaysText.setText("0");
                    mHoursText.setText("0");
                    mMinutesText.setText("0");
                    mSecondsText.setText("0");
                    mWeeksMeeter.setProgress(0);
                }
                
                //Initialize the Count down timer for the Future Date
                if(days > 0)
                {
                    // Time left until 23:59:59 on the day before the due date, so onFinish fires
                    // as the due day begins.
                    long interval = InitTemp.getTimeInMillis() - mCurrentDate.getTimeInMillis();
                    if(counter != null)
                    {
                        counter.cancel();
                    }
                    counter = new Countdowntimer(interval, 1 * 1000);
                    counter.start();
                }
                
                // Turns weeks left into the pregnancy week: 12 left gives week 28, footer index
                // 27. More than 40 left is kept as is, and exactly 40 left gives 0, which clears
                // the footer.
                if(weeks <= 40)
                    weeks = 40-weeks;
                
                if(weeks > 0 && weeks < 42)
                {
                    mDueDateFooterText.setText(mDueDateFooterStr[(int) (weeks-1)]);
                }
                else
                    mDueDateFooterText.setText("");
                
                //Condition if the entered Due date is past the 40 weeks of pregnancy
                if(weeks > 41)
                {
                    if(counter != null)
                        counter.cancel();
                    
                    mCountdownBlock.setVisibility(View.GONE);
                    mCountdownBlock1.setVisibility(View.VISIBLE);
                    mCountdownErrorText.setText("You haven't yet conceived.");
                    mCountdownErrorText.setTextColor(Color.RED);
                    mDueDateFooterText.setText("");
                    mDaysText.setText("0");
                    mHoursText.setText("0");
                    mMinutesText.setText("0");
                    mSecondsText.setText("0");
                    mWeeksMeeter.setProgress(0);
                }
            } 
            catch (ParseException e) 
            {
                e.printStackTrace();
            }
        }
        else if(mCurrentDate.after(mDueDate))
        {
            long interval = mDueDate.getTimeInMillis() - mCurrentDate.getTimeInMillis();
            if(counter != null)
            {
                counter.cancel();
            }
            if(interval < 0)
                interval *= -1;
            
            counter = new Countdowntimer(interval, 1 * 1000);
            if(counter != null)
            {
                counter.cancel();
            }
            // Due moment already passed, meaning the date lies before today; the view shows zeros
            // and a past-due message.
            mCountdownBlock.setVisibility(View.GONE);
            mCountdownBlock1.setVisibility(View.VISIBLE);
            mCountdownErrorText.setText("You are already past your due date.");
            mCountdownErrorText.setTextColor(Color.RED);
            mDueDateFooterText.setText("");
            mDaysText.setText("0");
            mHoursText.setText("0");
            mMinutesText.setText("0");
            mSecondsText.setText("0");
            mWeeksMeeter.setProgress(0);
        }
        else
        {
            if(counter != null)
                counter.cancel();
            mCountdownBlock.setVisibility(View.GONE);
            mCountdownBlock1.setVisibility(View.VISIBLE);
            mCountdownErrorText.setText("You haven't yet conceived.");
            mCountdownErrorText.setTextColor(Color.RED);
            mDueDateFooterText.setText("");
            mDaysText.setText("0");
            mHoursText.setText("0");
            mMinutesText.setText("0");
            mSecondsText.setText("0");
            mWeeksMeeter.setProgress(0);
        }
    }
    
    /**
     * Cancels the timer so no further ticks touch the views, then frees the image and detaches the
     * view tree.
     */
    @Override
    protected void onDestroy() 
    { 
        super.onDestroy();

        releaseDrawable(mParentImage);
        if(counter != null)
            counter.cancel();
       unbindDrawables(findViewById(R.id.parentLayout));
    }

    //Function to release the Image
    public void releaseDrawable(BitmapDrawable image)
    {
        // Skips a null image or an already recycled bitmap; System.gc() is only a request to the
        // runtime.
        if(image != null && !image.getBitmap().isRecycled())
        {
            image.getBitmap().recycle();
        }
        
        System.gc();
    }
    
    //Initializes the count down timer for the displaying the remaining time of the due date
    public class Countdowntimer extends CountDownTimer 
    {
        public Countdowntimer(long millisInFuture, long countDownInterval) 
        {
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onFinish() 
        {
            mDaysText.setText("0");
            mHoursText.setText("0");
            mMinutesText.setText("0");
            mSecondsText.setText("0");
            mCountdownBlock.setVisibility(View.GONE);
            mCountdownBlock1.setVisibility(View.VISIBLE);
            mCountdownErrorText.setText("Congratulations, you are due today!");
            mCountdownErrorText.setTextColor(Color.GREEN);
            mDaysText.setText("0");
            mHoursText.setText("0");
            mMinutesText.setText("0");
            mSecondsText.setText("0");
            mWeeksMeeter.setProgress(40);
            mDueDateFooterText.setText(mDueDateFooterStr[39]);
        }
        
        @Override
        public void onTick(long millisUntilFinished) 
        {
            mCountdownBlock.setVisibility(View.VISIBLE);
            mCountdownBlock1.setVisibility(View.GONE);
            // The int products stay in range: a day is 86,400,000 ms and a week 604,800,000 ms,
            // both below Integer.MAX_VALUE.
            int days = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
            int weeks = (int) (millisUntilFinished / (1000 * 60 * 60 * 24 * 7));
            // Counts the partly elapsed day as a whole one, so 30 hours left to the timer's end
            // shows 2 days, which is the number of days to the due date.
            days++;
            mDaysText.setText(""+days); 
            // Hours, minutes and seconds are the remainders after whole days, hours and minutes
            // are taken out.
            mHoursText.setText("" + (millisUntilFinished / 3600000) % 24);    
            mMinutesText.setText("" + (millisUntilFinished / 60000) % 60);  
            mSecondsText.setText("" + (millisUntilFinished / 1000) % 60);   
            mCountdownBlock.setVisibility(View.VISIBLE);
            mCountdownBlock1.setVisibility(View.GONE);
            //Condition if the countdown reaches the due date
            if(days == 0)
            {
                mCountdownBlock.setVisibility(View.GONE);
                mCountdownBlock1.setVisibility(View.VISIBLE);
                mCountdownErrorText.setText("Congratulations, you are due today!");
                mCountdownErrorText.setTextColor(Color.GREEN);
                mDaysText.setText("0");
                mHoursText.setText("0");
                mMinutesText.setText("0");
                mSecondsText.setText("0");
                mWeeksMeeter.setProgress(40);
                mDueDateFooterText.setText(mDueDateFooterStr[39]);
                counter.cancel();
            }
            
            // Counts the current partial week: 12.3 weeks left gives 12, then 13, then week 27, so
            // footer index 26 and meter 27.
            weeks++;
            if(weeks <= 40)
                weeks = 40-weeks;
            
            //Condition to check pregnancy status and the week counter status
            if(weeks > 0 && weeks < 42)
            {
                mDueDateFooterText.setText(mDueDateFooterStr[weeks-1]);
                mWeeksMeeter.setProgress(weeks);
            }
            else
                mDueDateFooterText.setText("");
            
            //Condition if user isn't yet pregnant but has entered future date to be pregnant
            if(weeks == 0)
            {
                if(counter != null)
                    counter.cancel();
                mCountdownBlock.setVisibility(View.GONE);
                mCountdownBlock1.setVisibility(View.VISIBLE);
                mCountdownErrorText.setText("You haven't yet conceived.");
                mCountdownErrorText.setTextColor(Color.RED);
                mDueDateFooterText.setText("");
                mDaysText.setText("0");
                mHoursText.setText("0");
                mMinutesText.setText("0");
                mSecondsText.setText("0");
                mWeeksMeeter.setProgress(0);
            }
            
            //Condition if user isn't yet pregnant has entered futured date past the 40 weeks of pregnancy
            if(weeks > 40)
            {
                if(counter != null)
                    counter.cancel();
                mCountdownBlock.setVisibility(View.GONE);
                mCountdownBlock1.setVisibility(View.VISIBLE);
                mCountdownErrorText.setText("You haven't yet conceived.");
                mCountdownErrorText.setTextColor(Color.RED);
                mDueDateFooterText.setText("");
                mDaysText.setText("0");
                mHoursText.setText("0");
                mMinutesText.setText("0");
                mSecondsText.setText("0");
                mWeeksMeeter.setProgress(0);
            }
        }
            
    }
    
    // Find the Date/Time difference in the calendar unit 
    //@param start is the Start date
    //@param end is the End date
    //@param CalendarUnit is the Which decided which value i.e Date, Month, Year, Hours to be returned
    long getDateDiff(Date startDate, Date endDate, int CalendarUnit) 
    {
        java.util.GregorianCalendar c1 = new java.util.GregorianCalendar();
        java.util.GregorianCalendar c2 = new java.util.GregorianCalendar();
        long i = 0;
        // Swapping keeps the result non-negative whatever the order of the arguments.
        if (startDate.after(endDate)) 
        {
            Date t = startDate;
            startDate = endDate;
            endDate = t;
        }
        c1.setTime(startDate);
        c2.setTime(endDate);
        
        for (i = 1; true; i++)
        {
            c1.add(CalendarUnit, 1);
            if (c1.after(c2))
            {
                break;
            }
        }
        return i - 1;
    }
    
}
