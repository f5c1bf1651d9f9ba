/*
 * Shows a four-page baby development guide, one page for each quarter of the first year, and
 * labels each page with the date range it covers, counted from the chosen baby's birthday or from
 * today. onCreate loads the baby records, reads the starting page from the launching intent, sets
 * up the flipper, the four HTML pages and the swipe detector, and enables or disables the buttons.
 * Each onResume rereads the stored default baby from the "BabyInfo" preferences and redraws the
 * four date labels. The Next and Previous buttons and horizontal flings all move through moveNext
 * and movePrev, which keep current, the flipper page, the header text and the button states in
 * step. The profile dialog writes a new default baby to the preferences and then calls updateUI
 * again.
 */
package com.melveza.babyfirstyear.baby_development;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melveza.babyfirstyear.babyprofile.BabyInfoData;
import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class BabyDevelopmentScreen extends Activity
{
	
	private static final String TAG = "BabyDevelopmentScreen";
	private DBAdapter mDbAdapter = null;
	private TextView mHeaderText = null;

	/**
	 * Applied as the default web font size only on API level 10 (Gingerbread MR1) and below; newer
	 * devices keep the WebView's own default.
	 */
	private static final int WEB_FONT_SIZE = 30;
	/**
	 * Index into mAllBabyNames of the row ticked in the picker dialog. It is seeded from
	 * mDefaultBabyIndex when the dialog opens, and a negative value means no row has been picked.
	 */
	private int mSelBabyId = -1;
	/**
	 * One-based page number, 1 to 4, of the flipper child being shown. headerString and the
	 * flipper children are indexed by current - 1, and moveNext and movePrev keep it inside 1 to
	 * 4.
	 */
	private int current = 1;
	private static final int SHOW_DEFAULT_BABY_DLG = 1;
	private static final String PREF_BABY_ID = "babyid";
	private static final String PREF_BABY_NAME = "babyname";
	
	/**
	 * Filled once in onCreate from the database. updateUI rebuilds the name and birthday arrays
	 * from this list but does not query the database again.
	 */
	private ArrayList<BabyInfoData> mBabyInfo = new ArrayList<BabyInfoData>();
	private long mDefaultBabyRowID = -1L;
	private String mDefaultBabyName = null;
	/**
	 * Set only when a baby's name matches the stored default name. If no name matches, it keeps
	 * its previous value.
	 */
	private int	  mDefaultBabyIndex	= -1; // invalid index	
	/**
	 * These three arrays run in parallel with mBabyInfo, using the same index, and updateUI
	 * rebuilds them on every call. The picker dialog uses mAllBabyNames as its list of choices.
	 */
	private String[]	mAllBabyNames = null;
	private int[]		mAllBabyDOBmonth = null;
	private int[]		mAllBabyDOBday = null;
	
	
	private ViewFlipper viewFlipper;
	private ImageButton mProfileButton = null;

	
	private Button backBtn,nextButton,previousButton,mGridButton;
		
	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	
	
	private TextView day_month_1,day_month_2,day_month_3,day_month_4;
	
	//constant value taken for months .
	
	public static final String[] mMonthNames = {"January", "February", "March", "April",
    "May", "June", "July", "August", "September", "October", "November",
    "December"};
	
	
	    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Progress indicator in the title bar
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);		
		
		// To give the normal view .
		setContentView(R.layout.baby_development);
		
		mHeaderText = (TextView)findViewById(R.id.HeaderInfo);
		mHeaderText.setText("Baby's Development");

		mDbAdapter = new DBAdapter (this);
		
		//for profile button .
		mProfileButton = (ImageButton)findViewById(R.id.ProfileButton);
		mProfileButton.setOnClickListener(mBtnClickListener);
		
		//for button
		
		mGridButton=(Button)findViewById(R.id.baby_devp_grid_button);
		mGridButton.setOnClickListener(mBtnClickListener);
		
		previousButton=(Button)findViewById(R.id.previous);
		previousButton.setOnClickListener(mBtnClickListener);
		nextButton=(Button)findViewById(R.id.next);
		nextButton.setOnClickListener(mBtnClickListener);
		
		ImageButton back = (ImageButton)findViewById(R.id.LeftButton);		
		back.setOnClickListener(mBtnClickListener);		
		
		mBabyInfo = mDbAdapter.getAllBabyInformations();
		// Read before initializeViews, because that method uses current to choose the flipper page
		// shown first and the button states. The default of 1 opens the first quarter.
		current = getIntent().getIntExtra("current", 1);
		
		initializeViews();
        initializeSwipeGestureDetector();
        
        
	}
	
	@Override
	protected void onResume()
	{
		// Runs on every resume, so the default baby is reread from the preferences and the date
		// labels are redrawn each time the screen comes back to the front.
		updateUI();	
		super.onResume();
	}
	
	/**
	 * Walks the view tree depth-first and detaches each background drawable's callback so that no
	 * drawable keeps a reference to its view. It then empties each ViewGroup after its children
	 * are done. Any exception during the walk is caught and ignored.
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
        catch (Exception  e) 
        {
        	
        }
    }   
 
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();      
        // Starts from the root layout, so every view on the screen is unbound once the activity is
        // being destroyed.
        unbindDrawables(findViewById(R.id.parentLayout));
    }
	
	/**
	 * Works out the reference day and month for the date labels. If a stored baby's name matches
	 * the saved default name, ignoring case, that baby's birthday is used; otherwise today's date
	 * is used. The month passed on is 1-based, as setDayAndMonth expects.
	 */
	private void updateUI()
	{	
		// Today's date unless a baby below matches the stored default name.
		int day=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		int month=Calendar.getInstance().get(Calendar.MONTH) + 1;
		
		SharedPreferences sp = BabyDevelopmentScreen.this.getSharedPreferences("BabyInfo", Context.MODE_PRIVATE);
		// The fallback string is used only when no name has been saved yet. A baby would have to
		// carry that exact name for it to match.
		mDefaultBabyName  = sp.getString(PREF_BABY_NAME, "Name of the baby"); 
		mDefaultBabyRowID = sp.getLong(PREF_BABY_ID, -1L); 
		
		try
		{
			if(mBabyInfo == null || mBabyInfo.size() == 0)
			{
				
				Calendar cal = Calendar.getInstance(); // creates calendar
				day=cal.get(Calendar.DAY_OF_MONTH);
				month=cal.get(Calendar.MONTH) + 1;	
				setDayAndMonth(day,month);
				
			}
			// Choosing a default baby only makes sense with two or more babies, so the profile
			// button is hidden when there are zero or one.
			if(mBabyInfo.size() <= 1)
			{
				mProfileButton.setVisibility(View.INVISIBLE);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if(mBabyInfo.size() >= 1)	// At least one baby exist
		{
			mAllBabyNames 		=	new String[mBabyInfo.size()];
			mAllBabyDOBmonth 	=	new int[mBabyInfo.size()];
			mAllBabyDOBday 		=	new int[mBabyInfo.size()];

			for(int i=0; i<mBabyInfo.size(); i++)
			{
				BabyInfoData babyInfoData = mBabyInfo.get(i);
				mAllBabyNames[i] = babyInfoData.getBabyname();
				mAllBabyDOBmonth[i] = babyInfoData.getDOBmonth();
				mAllBabyDOBday[i] = babyInfoData.getDOBday();
				
				// The loop does not stop at the first match, so if two names are equal the last
				// one in the list sets the index and the date.
				if(mAllBabyNames[i].equalsIgnoreCase(mDefaultBabyName))
				{
					mDefaultBabyIndex = i;
					day = mAllBabyDOBday[i];
					// One is added so the month lines up with the 1-based Calendar month used
					// above, because setDayAndMonth subtracts one before indexing mMonthNames. The
					// stored DOB month value therefore ends up as the array index itself.
					month = mAllBabyDOBmonth[i] + 1;
				}
			}
			// When no name matched, day and month still hold today's date, so the labels are drawn
			// from today.
			setDayAndMonth(day,month);
		}
	}
	

	    private View.OnClickListener mBtnClickListener = new View.OnClickListener()
		{
		// Sends each click to its action by view id; ids that match no branch do nothing.
		public void onClick(View v)
		{
			final int id = v.getId();

			if(id == R.id.ProfileButton)
			{
				// Seeds the pending choice with the current default, so pressing OK without
				// tapping a row keeps the same baby.
				mSelBabyId = mDefaultBabyIndex;
				showDialog(SHOW_DEFAULT_BABY_DLG);				
			}
			else if(id == R.id.LeftButton)
			{
				finish();	
			}
			
			else if(id==R.id.baby_devp_grid_button)
			{
				Intent intnt=new Intent(getApplicationContext(), BabyDevelopmentGrid.class);
				// Passes the current page on, so the grid screen knows which quarter is being
				// shown.
				intnt.putExtra("current", current);
		        startActivity(intnt);				
			}
			else if(id==R.id.previous)
			{
				movePrev();
			}
			else if(id==R.id.next)
			{
				moveNext();
			}
			
		}
	};
	    
	

	/**
	 * Header text for each page, indexed by current - 1: page 1 shows "Month 1 - 3", and page 4
	 * shows "Month 10 - 12".
	 */
	String headerString[]={"Month 1 - 3","Month 4 - 6","Month 7 - 9","Month 10 - 12"};
	
	/**
	 * Binds the four date labels, shows the flipper page for current, loads the slide animations,
	 * and fills the four WebViews from HTML files in the app's assets. It finishes with
	 * setupNavigationBtn, so the buttons and header match the starting page.
	 */
	void initializeViews()
	{
	int currentapiVersion = Build.VERSION.SDK_INT;
	
	day_month_1=(TextView)findViewById(R.id.dayAndMonth_1);
	day_month_2=(TextView)findViewById(R.id.dayAndMonth_2);
	day_month_3=(TextView)findViewById(R.id.dayAndMonth_3);
	day_month_4=(TextView)findViewById(R.id.dayAndMonth_4);
	
	viewFlipper = (ViewFlipper)findViewById(R.id.flipper_slide);
	// For current from 1 to 4, this resolves to child index current - 1, so an intent value of 3
	// opens the third page ("Month 7 - 9").
	viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(viewFlipper.getChildAt(current-1)));
        slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.in_from_right);
        slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.out_to_left);
        slideRightIn = AnimationUtils.loadAnimation(this, R.anim.in_from_left);
        slideRightOut = AnimationUtils.loadAnimation(this, R.anim.out_to_right);

        WebView htmlWebview_1= (WebView) findViewById(R.id.baby_html_webview_1);
        WebView htmlWebview_2= (WebView) findViewById(R.id.baby_html_webview_2);
        WebView htmlWebview_3= (WebView) findViewById(R.id.baby_html_webview_3);
        WebView htmlWebview_4= (WebView) findViewById(R.id.baby_html_webview_4);
        
        WebSettings webSettings = htmlWebview_1.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (currentapiVersion <= Build.VERSION_CODES.GINGERBREAD_MR1)
        {
        	webSettings.setDefaultFontSize(WEB_FONT_SIZE);
        }
        htmlWebview_1.getSettings().setBuiltInZoomControls(true);
        htmlWebview_1.setHorizontalScrollBarEnabled(false);
        htmlWebview_1.setBackgroundColor(Color.TRANSPARENT); 
        
        byte[] buffer = null;
        InputStream fin;
        
        
        try 
        {
        	        	
        	fin = getAssets().open("Baby1-3Months.html");
                    
        	// The buffer is sized from available() and filled by a single read call, so the whole
        	// asset is expected to arrive in one read.
        	buffer = new byte[fin.available()];
            fin.read(buffer);
            
        }
        
	        catch (IOException e) 
	        {
	        	e.printStackTrace();
	        }
	        // Using the asset's own file URL as the base lets relative links in the HTML resolve
	        // against the assets folder. The bytes are turned into a String with the platform's
	        // default charset.
	        htmlWebview_1.loadDataWithBaseURL("file:///android_asset/Baby1-3Months.html", new String(buffer), "text/html", "UTF-8", null);
        
      
        
        WebSettings webSettings2 = htmlWebview_2.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        if (currentapiVersion <= Build.VERSION_CODES.GINGERBREAD_MR1)
        {
        	webSettings2.setDefaultFontSize(WEB_FONT_SIZE);
        }
        htmlWebview_2.getSettings().setBuiltInZoomControls(true);
        htmlWebview_2.setVerticalScrollBarEnabled(false);
        htmlWebview_2.setHorizontalScrollBarEnabled(false);
        htmlWebview_2.setBackgroundColor(Color.TRANSPARENT); 
                
        
        try 
        {
        	        	
        	fin = getAssets().open("Baby4-6Months.html");
                    
        	buffer = new byte[fin.available()];
            fin.read(buffer);
            
        }
        
	        catch (IOException e) 
	        {
	        	e.printStackTrace();
	        }
	        htmlWebview_2.loadDataWithBaseURL("file:///android_asset/Baby4-6Months.html", new String(buffer), "text/html", "UTF-8", null);
        
     
        
       
        WebSettings webSettings3= htmlWebview_3.getSettings();
        webSettings3.setJavaScriptEnabled(true);
        if (currentapiVersion <= Build.VERSION_CODES.GINGERBREAD_MR1)
        {
        	webSettings3.setDefaultFontSize(WEB_FONT_SIZE);
        }
        htmlWebview_3.getSettings().setBuiltInZoomControls(true);
        htmlWebview_3.setVerticalScrollBarEnabled(false);
        htmlWebview_3.setHorizontalScrollBarEnabled(false);
        htmlWebview_3.setBackgroundColor(Color.TRANSPARENT); 
        
        try 
        {
        	        	
        	fin = getAssets().open("Baby7-9Months.html");
                    
        	buffer = new byte[fin.available()];
            fin.read(buffer);
            
        }
        
	        catch (IOException e) 
	        {
	        	e.printStackTrace();
	        }
	        htmlWebview_3.loadDataWithBaseURL("file:///android_asset/Baby7-9Months.html", new String(buffer), "text/html", "UTF-8", null);
        
      
        
        WebSettings webSettings4= htmlWebview_4.getSettings();
        webSettings4.setJavaScriptEnabled(true);
        if (currentapiVersion <= Build.VERSION_CODES.GINGERBREAD_MR1)
        {
        	webSettings4.setDefaultFontSize(WEB_FONT_SIZE);
        }
        htmlWebview_4.getSettings().setBuiltInZoomControls(true);
        htmlWebview_4.setVerticalScrollBarEnabled(false);
        htmlWebview_4.setHorizontalScrollBarEnabled(false);
        htmlWebview_4.setBackgroundColor(Color.TRANSPARENT); 
        
        try 
        {
        	        	
        	fin = getAssets().open("Baby10-12Months.html");
                    
        	buffer = new byte[fin.available()];
            fin.read(buffer);
            
        }
        
	        catch (IOException e) 
	        {
	        	e.printStackTrace();
	        }
	        htmlWebview_4.loadDataWithBaseURL("file:///android_asset/Baby10-12Months.html", new String(buffer), "text/html", "UTF-8", null);
        
        
        setupNavigationBtn();
	}

	
	/**
	 * Builds four consecutive three-month ranges starting at the given 1-based month, wrapping
	 * around the year with % 12. For example, with month 11 and day 5, the labels read "November 5
	 * - February 5", "February 5 - May 5", "May 5 - August 5" and "August 5 - November 5".
	 */
	void setDayAndMonth(int day,int month)
	{
		
		
			day_month_1.setText(mMonthNames[(month-1)%12]+" "+day+" "+ "-"+" "+ mMonthNames[((month-1)+3)%12]+" "+day);
		
		
			
		
			day_month_2.setText(mMonthNames[((month-1)+3)%12]+" "+day+" "+ "-"+" "+ mMonthNames[((month-1)+6)%12]+" "+day);
		
		
			
		
			day_month_3.setText(mMonthNames[((month-1)+6)%12]+" "+day+" "+ "-"+" "+ mMonthNames[((month-1)+9)%12]+" "+day);
		
		
			
		
			day_month_4.setText(mMonthNames[((month-1)+9)%12]+" "+day+" "+ "-"+" "+ mMonthNames[((month-1)+12)%12]+" "+day);
		    
	    
	}
	
	private void initializeSwipeGestureDetector()
	{
		// Gesture detection
        gestureDetector = new GestureDetector(new CustomGestureDetector());
        // Returns true in both branches, so the flipper consumes every touch. This lets the
        // detector receive the whole gesture from the down event onward, which onFling needs.
        gestureListener = new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return true;
            }
        };
        viewFlipper.setOnTouchListener(gestureListener);
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Builds the picker dialog for SHOW_DEFAULT_BABY_DLG and returns null for any other id.
		// Activity calls this only the first time an id is shown and reuses the dialog afterward,
		// so the name list and ticked row come from that first showing.
		Dialog dialog = null;
		AlertDialog.Builder builder;
	    AlertDialog alertDialog;
	    
	    switch(id)
	    {
	    	case SHOW_DEFAULT_BABY_DLG :
	    							builder 	= 	new AlertDialog.Builder(this);
	    							alertDialog = builder.setIcon(R.drawable.launch_icon)
			           						.setTitle("Select baby")
			           						.setSingleChoiceItems(mAllBabyNames,mDefaultBabyIndex, new DialogInterface.OnClickListener()
											{
							                    // Tapping a row only records its index. Nothing is
							                    // saved until OK is pressed.
							                    public void onClick(DialogInterface dialog, int whichButton) 
							                    {							                    	
							                    	mSelBabyId	=	whichButton;
							                    }
							                })
											.setPositiveButton("OK", new DialogInterface.OnClickListener() 
												{
									                public void onClick(DialogInterface dialog, int whichButton) 
									                {	
									                	// With no default and no tap there is no choice: nothing changes.
									                	if (mSelBabyId < 0)
									                		return;
									                	// Commits the choice: the chosen name is looked up
									                	// for its database row id, both are written to the
									                	// "BabyInfo" preferences that updateUI reads, and
									                	// the labels are then redrawn from the newly chosen
									                	// baby's birthday.
									                	mDefaultBabyIndex = mSelBabyId;
									                	mDefaultBabyName = mAllBabyNames[mDefaultBabyIndex];
									                    mDefaultBabyRowID  = mDbAdapter.getBabyId(mDefaultBabyName);
									                    System.out.println(mDefaultBabyName+" == "+mDefaultBabyRowID);
									                    
									                    SharedPreferences settings = BabyDevelopmentScreen.this.getSharedPreferences("BabyInfo", Context.MODE_PRIVATE);
									            	    SharedPreferences.Editor prefEditor = settings.edit();
									            	    prefEditor.putLong(PREF_BABY_ID, mDefaultBabyRowID);
									            		prefEditor.putString(PREF_BABY_NAME, mDefaultBabyName);
									            	    prefEditor.commit();
									            	    
									            	    updateUI();					                   									             	     
									                }
									            }
											)
											.create();
							 dialog = alertDialog;
	    					break;
	    	default			: 
	    							dialog = null;
	    							break;
	    }
	    return(dialog);
	    
	}
	
	/**
	 * A fling counts as a page turn when the horizontal travel is more than 120 pixels and the
	 * horizontal speed is above 100. Right-to-left moves forward, left-to-right moves back, and
	 * every fling is reported as handled.
	 */
	class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {
	        @Override
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	                float velocityY) {
	            try {
	                // right to left swipe
	                if(e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 100) {
	                    
	                	    moveNext();    
	                    
	                } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) >100 ) {
	                       movePrev();
	                }
	            } catch (Exception e) {
	            }
	            return true;
	        }
	    }
	
	 /**
	  * Sets the button states and the header to match current when the screen opens. On page 1,
	  * Previous is made unclickable and dimmed to alpha 127, about half of 255; on page 4, Next is
	  * treated the same way; pages 2 and 3 enable both. A value outside 1 to 4 changes no button,
	  * but the header line still indexes headerString with it.
	  */
	 private void setupNavigationBtn()
	    {
	    	Drawable dPre=previousButton.getBackground();
            Drawable dNxt=nextButton.getBackground();
		 
		 switch (current)
	        {
	            case 1:
	            	
	            	previousButton.setClickable(false); // disable previous button
	            	dPre.setAlpha(127);                // change button alpha effect 
	            	previousButton.setBackgroundDrawable(dPre);
	            	nextButton.setClickable(true);
	            	dNxt.setAlpha(255);
	            	nextButton.setBackgroundDrawable(dNxt);
	                break;
	                
	            case 2:
	            case 3:
	            	 previousButton.setClickable(true);
	            	 dPre.setAlpha(255);
		             previousButton.setBackgroundDrawable(dPre);
		             nextButton.setClickable(true);
		              dNxt.setAlpha(255);
		             nextButton.setBackgroundDrawable(dNxt);
	                break;
	                
	            case 4:
	            	previousButton.setClickable(true);
	            	dPre.setAlpha(255);
		            previousButton.setBackgroundDrawable(dPre);
	            	nextButton.setClickable(false);
	            	dNxt.setAlpha(127);
	            	nextButton.setBackgroundDrawable(dNxt);
	                break;
	                
	            default:
	                break;
	        }
		 mHeaderText.setText(headerString[current - 1]);
	    }
	 
	  /**
	   * Moves forward one page only from pages 1 to 3, with the left-sliding animations. It then
	   * enables Previous, disables and dims Next on reaching page 4, and updates the header. For
	   * example, from page 3 it moves to page 4, shows "Month 10 - 12", and greys out Next.
	   */
	  public void moveNext()
	    {
		  if ((current >= 1) && (current < 4))
	        {
	            viewFlipper.setInAnimation(slideLeftIn);
	            viewFlipper.setOutAnimation(slideLeftOut);
	            viewFlipper.showNext();
	            current++;
	            // if current =1 means you are on first image so there is no back button
	            if (current != 1)
	            {
	                previousButton.setClickable(true); // enable back button
	                Drawable dPre=previousButton.getBackground();
	                dPre.setAlpha(255);
		             previousButton.setBackgroundDrawable(dPre);
	            }
	            // if on last image the disable next button
	            if (current == 4)
	            {
	            	nextButton.setClickable(false); // disable next button
	            	Drawable dNxt=nextButton.getBackground();
		            	dNxt.setAlpha(127);                // change button alpha effect 
	            	nextButton.setBackgroundDrawable(dNxt);
	            }
	            mHeaderText.setText(headerString[current - 1]);
	        }
	    }
	  /**
	   * Moves back one page only from pages 2 to 4, with the right-sliding animations, mirroring
	   * moveNext. It re-enables Next, disables and dims Previous on reaching page 1, and updates
	   * the header. For example, from page 2 it moves to page 1 and shows "Month 1 - 3".
	   */
	  public void movePrev()
	    {
	        if ((current > 1) && (current <= 4))
	        {
	            viewFlipper.setInAnimation(slideRightIn);
	            viewFlipper.setOutAnimation(slideRightOut);
	            viewFlipper.showPrevious();
	            current--;
	            if (current != 4) // not on the last page, so enable next button
	            {
	                nextButton.setClickable(true);
	                Drawable dNxt=nextButton.getBackground();
		            	dNxt.setAlpha(255);                // change button alpha effect 
	            	nextButton.setBackgroundDrawable(dNxt);
	            }
	            if (current == 1) // on the first page, so disable previous button
	            {
	                previousButton.setClickable(false); // disable previous button
	                Drawable dPre=previousButton.getBackground();
		            	dPre.setAlpha(127);                // change button alpha effect 
	            	previousButton.setBackgroundDrawable(dPre);
	            }
	            mHeaderText.setText(headerString[current - 1]);
	        }
	    }
	  

}
