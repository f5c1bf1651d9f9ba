/*
 * Shows a hospital's features as swipeable pages of icon grids, each holding up to nine icons, and
 * opens the matching screen when an icon is tapped. onCreate loads the feature names and tags from
 * the application object and the icon ids from a resource array. It then gives them to
 * PagingSwipeAdapter, which builds one GridView per page, each with an ImageAdapter that starts at
 * an offset of page times nine. The static index and PAGE_COUNT are shared by the adapters, the
 * page-change listener and the dot indicator. Taps are dispatched on the tag string stored on each
 * cell. Several features check the network first, and my_data and appointments are gated by a
 * one-time disclaimer kept in a private file or in shared preferences.
 */
package com.melveza.myER.lpmc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveza.appointment.CalenderActivity;
import com.melveza.babyfirstday.BabyFirstYearFeatures;
import com.melveza.maternity.MaternityFeatures;
import com.melveza.myER.lpmc.map.GuideMeActivity;
import com.melveza.myER.pagging.PageIndicator;
import com.melveza.myER.pagging.PagedAdapter;
import com.melveza.myER.pagging.PagedView;
import com.melveza.myER.pagging.PagedView.OnPagedViewChangeListener;
import com.melveza.util.DBAdapter;
import com.melveza.util.Util;

import java.io.File;
import java.io.FileOutputStream;

/**
 * This class is used for displaying the Grid Layout in swipe Layout
 */

public class HospitalFeaturesControllerActivity extends Activity implements PageIndicator.OnIndicatorTouchListener {
	
	/**
	 * Parallel arrays indexed by feature position: the display names and tag strings come from the
	 * application object, and the icon resource ids come from R.array.items. They are static, so
	 * the inner adapters read them directly.
	 */
	public static String[] features;
	public static int[] myImages;
	public static String[] myTags;
	// Set the Grid Layout		
	GridView gridview;	 		
	/**
	 * Starts at 7 and is overwritten with the real page count whenever PagingSwipeAdapter.getCount
	 * runs. ImageAdapter.getCount reads it to decide whether the first page is also the last.
	 */
	private static int PAGE_COUNT=7;				
	/**
	 * Computed once at class load from the initial 7, so it stays 6 even after PAGE_COUNT changes.
	 */
	private static final int PAGE_MAX_INDEX=PAGE_COUNT - 1;			
	/**
	 * Offset of the first feature on a page, always the page number times nine, so page 2 gives
	 * 18. Both the page adapter and setIndex write it, and the click handler adds it to the tapped
	 * cell's position.
	 */
	private static int index=0;							
	Button backBtn;										
	int pos;											
	private PageIndicator mPageIndicatorOther;			
	private PagedView pagedView;						
	/**
	 * Number of features. getGridItems first sets it to the icon count, then onCreate replaces it
	 * with features.length.
	 */
	private int grid_items; 							
	String hospital_name;								
	Dialog dialog;										
	Util netCheck;				   						
	/**
	 * Set when the paged view reports a page change or the end of a drag. setIndex moves index
	 * only while one of these flags is true, and onStartTracking clears both.
	 */
	boolean PageChanged=false;		
	boolean PageTrack=false;		
	Boolean hospitalflag = false;							
	int SINGLE_HOSPITAL = 1;								
	Boolean networkavail =  true;
	int itmPosition;	
	/**
	 * Built by the my_data tap and started by checkDisclaimer, either at once or after the user
	 * agrees, so it must be set before checkDisclaimer runs.
	 */
	Intent myData;
	boolean isDisclaimerAgreed = true;
	boolean status = true;
	/**
	 * An empty private file at this path records that the user agreed to the my_data disclaimer;
	 * only its presence is checked.
	 */
	String disclaimerFileLocation = "";
	Context mContext = null;
	private final static String TAG = "BabyFirstYearFeatures";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_features_layout);
        
        // getFilesDir is the directory openFileOutput writes to, so the agreement file created
        // later is found at this path.
        disclaimerFileLocation = new File(getFilesDir(), "THC_Disclaimer.txt").getPath();
        mContext = this;
        /**
         * Function to get all the required Data from Global Class
         */
    	getGridItems(this);
    	
    	// getGridItems must run first, because it fills features, which this line and
    	// PagingSwipeAdapter's size field read.
    	grid_items=features.length;
    	
    	/** Getting the Paged View Layout from XML File*/
    	pagedView = (PagedView)findViewById(R.id.paged_view);
    	pagedView.setOnPageChangeListener(mOnPagedViewChangedListener);
    	/** Setting the Adapter to the Paged View*/
    	pagedView.setAdapter(new PagingSwipeAdapter());
    	
    	/** Getting the Page Indicator View from XML file*/
    	mPageIndicatorOther=(PageIndicator)findViewById(R.id.page_indicator_other);	
    	// The dot count is whatever PAGE_COUNT holds at this point: 7, unless the adapter's
    	// getCount has already run and stored the real page count.
    	mPageIndicatorOther.setDotCount(PAGE_COUNT); 
        setActivePage(pagedView.getCurrentPage());
        
        /** Getting the current Hospital Name from Database*/
		String hName="";
		// On any database error the title falls back to the empty string. The finally block closes
		// the adapter whether or not open succeeded.
		DBAdapter db = null;
		try
		{
			db = new DBAdapter(getApplicationContext());
			db.open();
			hName = db.getHospitalName();
		}
		catch(Exception e)
		{
			Log.d("some exception","in handling db in call us manager");
		}
		finally
		{
			if(db != null)	db.close();
		}
		
		/** Displaying the Current Hospital Name on Title Bar */
	    TextView hosp=(TextView)findViewById(R.id.MyDataHeaderTitle);
	    hosp.setText(hName);
	    
	    /** Back Button, hidden unless there is more than one hospital*/
	    backBtn = (Button)findViewById(R.id.MyDataBackButton);
		backBtn.setVisibility(View.INVISIBLE);
		
		/** if number of hospitals is greater than single hospital then display back button*/
		if(((GlobalDataManager) getApplication()).getGlobalHospitalGroup().getNumberOfHospital() > SINGLE_HOSPITAL )
		{
			backBtn.setVisibility(View.VISIBLE);
			// The listener is attached only when the button is made visible.
			backBtn.setOnClickListener(new BackButtonClickListener());
		}
 
		
    }
		
	
	/**
	 * 
	 * void checkDisclaimer ()
	 * 
	 * This function will check for Disclaimer and Display Disclaimer 
	 * Popup if not agreed already
	 * 
	 */
	void checkDisclaimer()
	{
		try 
		{
			File fileConn = new File(disclaimerFileLocation);
			// A missing file means the user has not agreed yet. If the file exists, the popup is
			// skipped and myData starts at once.
			if(!fileConn.exists())
			{
				dialog = new Dialog(this,R.style.MyDialog_Theme);
				dialog.setContentView(R.layout.custom_dialog);
				TextView dis_txt=(TextView)dialog.findViewById(R.id.contact_no);
				dis_txt.setGravity(Gravity.CENTER);
				dis_txt.setText(getString(R.string.disclaimer_msg));
				// Cancel, back or a touch outside only closes the popup: myData is not started and
				// no file is created, so the popup shows again on the next tap.
				dialog.setCancelable(true);
				
				Button disagreeButton = (Button)dialog.findViewById(R.id.disagree);
				disagreeButton.setText("Cancel");
				disagreeButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						dialog.cancel();
					}
				});
				
				Button agreeButton = (Button)dialog.findViewById(R.id.agree);
				agreeButton.setText("Agreed");
				agreeButton.setOnClickListener(new OnClickListener() 
				{
					
					@Override
					public void onClick(View v) 
					{
						try
						{
							 // Any old file is removed before an empty one is recreated; the
							 // file's content is never read, only its existence.
							 File fileConn = new File(disclaimerFileLocation);
							 if(fileConn.exists())
							 {
								 try
								 {
									 fileConn.delete(); 
								 }
								 catch (Exception e) {}
							 }
							 
							 try 
							 {
								 // MODE_PRIVATE creates the file in the app's private files
								 // directory, and closing it at once leaves it empty. If this step
								 // fails, myData is still started, but with no file the popup
								 // appears again next time.
								 FileOutputStream fOut = 
										 openFileOutput("THC_Disclaimer.txt", Context.MODE_PRIVATE);
								 fOut.close();
							 }
							 catch (Exception e) 
							 {
								 Log.d("Exception","FileOutputStream error");
							 }
							dialog.cancel();
							startActivity(myData);
						}
						catch (Exception e) 
						{
							Log.e(TAG,"ERROR");
						}
					}
				});
				dialog.show();
			}
			else
			{
				startActivity(myData);
			}
		}
		catch (Exception ex) 
		{
			Log.e(TAG, "Disclaimer File Error");
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and then still passes the event on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * void getgridItems(Context) 
	 * Populate the grid view
	 */
	private void getGridItems(Context context) {
		// The tag array must be at least as long as features, because getView indexes both with
		// the same offset.
		features=((GlobalDataManager)getApplication()).getGlobalHospitalFeatures();
		myTags=((GlobalDataManager)getApplication()).getGlobalHospitalFeatureImages();
		/** Getting the Images and putting it into List of Images*/
		TypedArray icons= context.getResources().obtainTypedArray(R.array.items);		
		// Icons are read in the order of R.array.items, so icon i belongs to feature i.
		grid_items=icons.length();
		myImages=new int[grid_items];
		for(int i=0;i<grid_items;i++)
		{
			myImages[i] = icons.getResourceId(i,0);
		}
		// The TypedArray is recycled once every id has been copied into myImages.
		icons.recycle();
	}

	@Override
	protected void onDestroy() {
		Log.i("BabyFirstYearFeatures", "In onDestroy()");
		super.onDestroy();
	}
	
	/**
	 * users get Controlling, setting 
	 * the active page
	 */
	private void setActivePage(int page) {
		mPageIndicatorOther.setActiveDot(page);		 		
	}

	/**
	 * public void setGridViewListner(GridView)
	 * 
	 * It initialize the GridView Listener 
	 */
	public void setGridViewListner(GridView aGridview) 
	{
		// Called for each page's grid by PagingSwipeAdapter.getView, so this field ends up holding
		// the grid that was built last.
		gridview = aGridview;
		gridview.setOnItemClickListener(new OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{		
				// index is the offset of the current page, moved by setIndex on swipes, so pos is
				// page times nine plus the cell: cell 4 on page 1 gives 13. pos is only logged.
				pos=index + position;
				// The tag is the myTags entry that ImageAdapter stored on the cell, and it decides
				// which screen opens below.
				final String tag =(String) v.getTag();
				Log.d("BabyFirstYearFeatures","onItemClick Name"+ pos + v.getTag().toString());
				Context context = getApplicationContext();
				// For the network-gated features, a false result from IsNetworkAvailable shows
				// Util's dialog on this activity instead of starting the screen.
				netCheck = new Util();
				
				if(tag.equals("medical_library")==true )
				{
					networkavail=netCheck.IsNetworkAvailable(context);
					if (networkavail==true){
						Intent intent = new Intent(getApplicationContext(), UrlManager.class);	
						intent.putExtra("title", tag);		
						startActivity(intent);
					}
					else{
						netCheck.showDialog(HospitalFeaturesControllerActivity.this);
					}

				}
				else if(tag.equals("er_wait_time")==true )
				{			
					networkavail=netCheck.IsNetworkAvailable(context);
					if (networkavail==true){
						Intent intent = new Intent(getApplicationContext(), UrlManager.class);	
						intent.putExtra("title", tag);		
						startActivity(intent);
					}
					else{
						netCheck.showDialog(HospitalFeaturesControllerActivity.this);
					}			
				}
				else if(tag.equals("er_registration")==true )
				{			
					networkavail=netCheck.IsNetworkAvailable(context);
					if (networkavail==true){
						showDialog();
					}
					else{
						netCheck.showDialog(HospitalFeaturesControllerActivity.this);
					}		
				}
				else if(tag.equals("map")==true )
				{
					
						// The map and call_us entries start their screens without a network check.
						Intent intent = new Intent(getApplicationContext(), MapActivity.class);	
						intent.putExtra("title", tag);		
						startActivity(intent);
					
				}
				else if(tag.equals("guide_me")==true )
				{			
					networkavail=netCheck.IsNetworkAvailable(context);
					if (networkavail==true){
						guideMeDialog();
					} else {
						netCheck.showDialog(HospitalFeaturesControllerActivity.this);
					}
						
				}
				else if(tag.equals("call_us")==true )
				{			
					Intent intent = new Intent(getApplicationContext(), CallUsManager.class);	
					intent.putExtra("title", tag);		
					startActivity(intent);
				}
				else if(tag.equals("find_a_physician")==true )
				{
					networkavail=netCheck.IsNetworkAvailable(context);
					if (networkavail==true){
						Intent intent = new Intent(getApplicationContext(), UrlManager.class);	
						intent.putExtra("title", tag);		
						startActivity(intent);
					}
					else{
						netCheck.showDialog(HospitalFeaturesControllerActivity.this);
					}
				}
				else if(tag.equals("first_aid")==true )
				{
					networkavail=netCheck.IsNetworkAvailable(context);
					Intent intent = new Intent(getApplicationContext(), UrlManager.class);	
					intent.putExtra("title", tag);			   
					startActivity(intent);
				}
				
				else if(tag.equals("my_data")==true )
				{
					// Only prepared here; checkDisclaimer decides whether it starts now or after
					// the user agrees.
					myData = new Intent(getApplicationContext(), MyDataManager.class);	
					myData.putExtra("image",tag);
					myData.putExtra("title", tag);	
					checkDisclaimer();
				}
				else if(tag.equals("babyfirstyear")==true )
				{	
					Intent intent = new Intent(getApplicationContext(), BabyFirstYearFeatures.class);
					startActivity(intent);
				}
				else if(tag.equals("maternity")==true )
				{	
					Intent intent = new Intent(getApplicationContext(), MaternityFeatures.class);
					startActivity(intent);
				}
				else if(tag.equals("appointments")==true )
				{
					// IS_FIRST_TIME stays at the default -1 until the user taps Agreed in
					// showAlertDialog, which stores 1; from then on the calendar opens directly.
					SharedPreferences sh = getSharedPreferences("APPT_DISCLAIMER", Context.MODE_PRIVATE);
					int flag = sh.getInt("IS_FIRST_TIME", -1);
					if( -1 == flag)
					{
						showAlertDialog(mContext, "Disclaimer","This feature allows you to track your medical appointments within the app. It is not an automatic scheduling tool for appointments with your doctor.");
					}else
					{
					Intent intent = new Intent(getApplicationContext(), CalenderActivity.class);		
					startActivity(intent);
					}
						 
				}
				else
				{
					Log.d("In onItemClick","No Matches found");
				}

			}
		});
	}
 
	/**
	 * Shows the dialog for choosing the hospital for ER registration
	 */
	public void showDialog() 
	{
		// Each call creates a new Dialog and stores it in the shared dialog field, which the
		// button handlers then close.
		dialog = new Dialog(this,R.style.MyDialog_Theme);
		dialog.setContentView(R.layout.ersignup_dialog);
		dialog.setCancelable(true);
		dialog.setTitle("Choose Hospital");			
		
		Button mc = (Button)dialog.findViewById(R.id.dia1);
		mc.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View aV) 
			{
				// Both hospital buttons open UrlManager with the title er_registration and differ
				// only in the url extra, url1 or url2.
				Intent intent = new Intent(getApplicationContext(), UrlManager.class);	
				intent.putExtra("title", "er_registration");
				intent.putExtra("url", "url1");
				startActivity(intent);
				dialog.cancel();
			}
		});
		Button uc = (Button)dialog.findViewById(R.id.dia2);
		uc.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View aV) 
			{
				Intent intent = new Intent(getApplicationContext(), UrlManager.class);	
				intent.putExtra("title", "er_registration");
				intent.putExtra("url", "url2");
				startActivity(intent);
				dialog.cancel();
			}
		});		
		Button cancel = (Button)dialog.findViewById(R.id.cancel_dialog);
		cancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View aV) 
			{
				dialog.cancel();
				dialog.dismiss();
			}
		});
		dialog.show();
	}	

	
	/**
	 * Used for the appointments disclaimer. It is not cancelable, so only Cancel or Agreed closes
	 * it. Agreed stores IS_FIRST_TIME as 1 and opens CalenderActivity; Cancel stores nothing, so
	 * the alert appears again on the next tap.
	 */
	public void showAlertDialog(Context context, final String title, String content) 
	{
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
		alt_bld.setMessage(content).setCancelable(false).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		        {
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
							dialog.dismiss();
							dialog.cancel();
					}
				}).setPositiveButton("Agreed", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
							SharedPreferences sp = getSharedPreferences("APPT_DISCLAIMER", Context.MODE_PRIVATE);
							SharedPreferences.Editor prefEditor=sp.edit();
							prefEditor.putInt("IS_FIRST_TIME", 1);
							prefEditor.commit();
							Intent intent = new Intent(getApplicationContext(), CalenderActivity.class);		
							startActivity(intent);
					}
				
				});
		
		AlertDialog	alert = alt_bld.create();
		alert.setTitle(title);
		alert.setIcon(R.drawable.launch_icon);
		alert.show();

	}
	
	/**
	 * protected void setIndex(int)
	 * 
	 * set index of display
	 * @param aCurrentPage
	 */
	protected void setIndex(int aCurrentPage)
	{
		// Leaves index unchanged while neither flag is set, such as during a drag that has not
		// ended. Otherwise index becomes aCurrentPage times nine: page 2 gives 18.
		if(PageTrack ||  PageChanged)
		{		
				index=aCurrentPage * 8;
				index+=aCurrentPage;				
				Log.d("BabyFirstYearFeatures","Index & Current Page" + index +","+aCurrentPage);
		} 
	}
	

	public void onIndicatorTouch(int aPage) 
	{
		/**
		 * Displays the Page indicator on Screen according to selection
		 */
		Log.d("BabyFirstYearFeatures","OnIndicatorTouch Current & getCurrentPage " + aPage + "," + pagedView.getCurrentPage());
		// Touching the first dot scrolls to page 1, and touching any other dot scrolls to page 0.
		if(aPage==0){
			pagedView.smoothScrollToPage(1);
		}
		else{
			pagedView.smoothScrollToPage(0);
		}
		
		
	}
	
    /**
	 * guideMeDialog()
	 * displays the hospital names in popup 
	 */
	private void guideMeDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.app_name)).setItems(
				Constants.hospitalNmaes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// which is the position of the tapped name and indexes all three Constants
						// arrays, so hospitalLat, hospitalLong and hospitalNmaes must line up. The
						// choice is left in static Constants fields before GuideMeActivity starts.
						Constants.selectedLat = Constants.hospitalLat[which];
						Constants.selectedLong = Constants.hospitalLong[which];
						Constants.selectedHospital = Constants.hospitalNmaes[which];
						startActivity(new Intent(HospitalFeaturesControllerActivity.this,GuideMeActivity.class));
					}
				}).setNegativeButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create();
		builder.show();
	}


	/** 
	 *public class ImageAdapter extends BaseAdapter
	 * 
	 *This class defines the structure of the grid layout
	 */
	public class ImageAdapter extends BaseAdapter 
	{ 
	    Context mContext;	    
	    /**
	     * Offset of this page's first feature, copied from the shared index when the adapter is
	     * built, so later changes to index do not move this grid's items.
	     */
	    int ind=0;
	    int count;
	    public ImageAdapter(Context c,int index) 
	    {
	        mContext = c;
	        ind = index;
	    }

	    public int getCount() 
	    {	        	        
	    	
	    	// With 20 features and ind 18, (18-1)/8 is 2, so count is 20 - 18 = 2, the features
	    	// left from this page on. With ind 9, count is 11, more than nine, so the page stays
	    	// full.
	    	if(ind != 0)
	    	{
	    		/**if the last page has less number of items*/
	    		count=grid_items-((ind-1)/8)*9;
	    		Log.d(TAG,"Inside If ind!=0 remaining count" + count);
	    	}
	    	else{
	    		count=0;
	    	}
	    		
	    	Log.d(TAG,"Inside count" + count);
			Log.d(TAG,"ImageAdapter getCount()" + ind +"," + grid_items);
			
	    	// A full page shows nine cells. The last page (1 to 9 left) shows (grid_items - 1) % 9
	    	// + 1: 2 on the third page of 20, 9 on the second page of 18. The first page (ind 0)
	    	// shows nine unless there is only one page.
	    	int result = 9;
			if (PAGE_COUNT > 1 && count <= 9 && count != 0) {
				result = (grid_items - 1) % 9 + 1;
			}
			else if (PAGE_COUNT ==1 && count == 0) {
				result = (grid_items - 1) % 9 + 1;
			}
	        return result;
	    }

	    public Object getItem(int position) 
	    {
	        return features[position];
	    }

	    public long getItemId(int position) 
	    {
	        return position;
	    }

	    /**
	     * Text, tag and icon all come from the same ind+position slot of the parallel arrays: on
	     * page 1 (ind 9), position 3 uses entry 12.
	     */
	    public View getView(int position, View convertView, ViewGroup parent)
	    {  	    	
	        View gridItem = null;
	        
	        try 
	        {
	        	System.out.println("======== count: " + getCount());
				// A new cell is inflated on every call, and convertView is not reused. If any step
				// throws, the error is logged and the cell returned is null or only partly filled.
				gridItem = getLayoutInflater().inflate(R.layout.image_icons, null);
				TextView hospitalFeatureText = (TextView) gridItem.findViewById(R.id.icon_text);
				hospitalFeatureText.setText(features[ind+position]);
				gridItem.setTag(myTags[ind+position]);
				ImageView hospitalFeatureImage = (ImageView) gridItem.findViewById(R.id.icon_image);
				hospitalFeatureImage.setImageResource(myImages[ind+position]);
                		                
			} 
	        catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "GridItem"+gridItem);		
			}
	        
	        return gridItem;
	    }
	}
	
	/**
	 * private class PagingSwipeAdapter extends PagedAdapter
	 * 
	 * the adapter is used for the paged view with the variables of array and
	 * tags for feature and images
	 * 
	 */
	private class PagingSwipeAdapter extends PagedAdapter 
	{
		        
		/**
		 * Number of pages before the last; 20 features give 2, and getCount adds the last page,
		 * so three pages (18 features: two).
		 */
		int size=(features.length - 1)/9;
		
		public int getCount() 
		{
			// Also stores the page count in the static PAGE_COUNT, which ImageAdapter.getCount
			// reads.
			PAGE_COUNT=size+1;
			return PAGE_COUNT;
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}
		@Override
		public long getItemId(int position) 
		{
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) 
		{					
			// The recycled page view is reused when one is given. The layout's root must be a
			// GridView, because it is cast below.
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.gridlayout, parent, false);

			}
		
			// PAGE_COUNT is 7 before getCount runs and at least 1 afterwards, so this branch runs
			// for every page and sets index to position times nine: page 1 gives 9.
			if(PAGE_COUNT>=0 || index>=8)
			{
				index=position *8;
				index+=position;
				
				Log.d("BabyFirstYearFeatures","Index" + index );	
				Log.d("BabyFirstYearFeatures","Index current page" + pagedView.getCurrentPage());
				Log.d("BabyFirstYearFeatures","Index current page position" + position);
			}
			gridview = (GridView) convertView;
			// The new ImageAdapter copies index when it is built, so each page keeps its own
			// offset even after index moves.
			gridview.setAdapter(new ImageAdapter(HospitalFeaturesControllerActivity.this,index));
			// The click listener is attached again each time a page's grid is built.
			setGridViewListner(gridview); 
			return gridview;
		}
	}
	
	
	/*** Back button class ***/
		public class BackButtonClickListener implements OnClickListener
		{
			@Override
			public void onClick(View v) {
				// Ends this activity, exactly as the back key does.
				finish();
			}
		}
 

	/**
	 * private OnPagedViewChangeListener mOnPagedViewChangedListener
	 * 
	 * Listener used for the mOnPagedViewChangedListener
	 */
	private OnPagedViewChangeListener mOnPagedViewChangedListener = new OnPagedViewChangeListener(){
		
		
		@Override
		public void onStopTracking(PagedView aPagedView) 
		{
			Log.d("BabyFirstYearFeatures","onStopTracking" + aPagedView.getCurrentPage());				
			// A drag has ended, so index is synced to the page the view settled on.
			PageTrack=true;
			setIndex(aPagedView.getCurrentPage());			
		}
		
		@Override
		public void onStartTracking(PagedView aPagedView) 
		{			
			Log.d("BabyFirstYearFeatures","onStartTracking" + aPagedView.getCurrentPage());
			// A new drag clears both flags, so setIndex does nothing until the drag ends or the
			// page changes.
			PageTrack=false;
			PageChanged=false;
		}
		
		@Override
		public void onPageChanged(PagedView aPagedView, int aPreviousPage, int aNewPage) 
		{			
				PageChanged=true;
				Log.d("BabyFirstYearFeatures","OnPagedViewChangeListener" + aPagedView.getCurrentPage());
				// The shared offset and the highlighted dot both follow the new page.
				setIndex(aNewPage);
				setActivePage(aNewPage);			
		}
	};
	
	
}
