/*
 * Shows a map with a marker at the hospital whose coordinates and name are held as strings in
 * Constants, and gets driving directions to it from a place the user types. Requests go through
 * MapLibrary, whose results come back through the MapLibraryInterface methods here, so the static
 * MapLibrary.delegate is set to this activity before each request. directionResult draws the route
 * and stores its URL in directionURL, and the directions button opens RoutesScreen with that URL.
 * Every request shows the progress bar, and each callback hides it again.
 */
package com.melveza.myER.lpmc.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.switchsoft.googlemapsv2.support.SupportGoogleMap;
import com.switchsoft.maplibrary.MapLibrary;
import com.switchsoft.maplibrary.location.interfaces.MapLibraryInterface;
import com.switchsoft.maplibrary.model.DirectionModel;
import com.melveza.myER.lpmc.Constants;
import com.melveza.myER.lpmc.R;

/** 
 * This activity shows driving directions from the 
 * location entered by the user to the selected hospital.      
 * 
 * */ 

public class GuideMeActivity extends FragmentActivity implements MapLibraryInterface,View.OnClickListener 
{
	/**
	 * Created in onCreate; if creation throws, the catch below leaves it null and only the
	 * listeners are set up.
	 */
	SupportGoogleMap mGoogleMap;
	MapLibrary maplibrary ;
	ProgressBar mProgressBar;
	ImageButton mDraw_Location;
	EditText mEntered_Location;
	Button mBackButton;
	/**
	 * URL of the last successful direction result. An empty string means there is none, so the
	 * directions button does nothing; it is cleared on each search and on failure.
	 */
	String directionURL="";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guideme);
		maplibrary = new MapLibrary();

		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		mDraw_Location=(ImageButton)findViewById(R.id.draw_location);

		mEntered_Location=(EditText)findViewById(R.id.entered_location);
		ImageButton directions=(ImageButton) findViewById(R.id.directions);
		mBackButton=(Button) findViewById(R.id.backButton);

		try 
		{
			mGoogleMap = SupportGoogleMap.newInstance(getApplicationContext(), (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map));


			mGoogleMap.setOnInfoWindowClickListener(new SupportGoogleMap.SupportOnInfoWindowClickListener() 
			{ 
				@Override 

				public void onInfoWindowClick(long markerid, Marker marker_here) 
				{  
					// Tapping an info window only closes it.
					marker_here.hideInfoWindow();

				} 
			});

			/*** draw selected hospital marker ***/
			MapLibrary.delegate = GuideMeActivity.this;

			// Asks for the user's location with the hospital as a "lat, long" string; the reply
			// arrives in userLocation or in one of the error callbacks.
			maplibrary.findUserLocation(GuideMeActivity.this, true, Constants.selectedLat + ", " +Constants.selectedLong);

			String TAG = "Map";
			Log.d(TAG, "Constants.selectedLat: " + Constants.selectedLat);
			Log.d(TAG, "Constants.selectedLong: " + Constants.selectedLong);
			
			Bitmap marker = BitmapFactory.decodeResource(getResources(), R.drawable.to_map);

			// Double.valueOf throws on a non-numeric string; the catch then skips the marker, but
			// the listeners below are still attached.
			LatLng hospital= new LatLng(Double.valueOf(Constants.selectedLat),
					Double.valueOf(Constants.selectedLong)); 

			Boolean booShowsWindow=true;

			maplibrary.drawMarker(mGoogleMap, hospital, Constants.selectedHospital,"",12,marker,booShowsWindow);

		} catch (Exception e) 
		{
		}

		mDraw_Location.setOnClickListener(GuideMeActivity.this);
		mBackButton.setOnClickListener(GuideMeActivity.this);
		directions.setOnClickListener(GuideMeActivity.this);

		mEntered_Location.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{

				// Only the search key is handled. Returning false for other actions leaves them to
				// the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) 
				{
					String from=mEntered_Location.getText().toString();

					if(from.equals(""))
					{
						showDialog_singlebutton("Please enter from location");
					}
					else
					{
						MapLibrary.delegate = GuideMeActivity.this;
						// ", USA" is appended to the typed text, so "Springfield" is sent as
						// "Springfield, USA". The reply arrives in directionResult,
						// failedDirection, noNetwork or exceptionOccured.
						maplibrary.getDirections(GuideMeActivity.this, from+ ", USA", Constants.selectedLat + ", " +Constants.selectedLong);

						/** display progress bar **/
						mProgressBar.setVisibility(View.VISIBLE);
					}

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEntered_Location.getWindowToken(), 0);

					// Runs even for empty input, so the directions button stays inactive until a
					// new result arrives.
					directionURL="";
					return true;
				}
				return false;
			}
		});

		/** display progress bar **/
		mProgressBar.setVisibility(View.VISIBLE);

	}

	/**
	 * Draws the route as a blue line of width 4 between from and to markers labelled with the
	 * start address and hospital name. It then stores the URL that enables the directions button.
	 */
	@Override
	public void directionResult(DirectionModel directionModel) 
	{
		/*** to draw selected hospital marker ***/
		Bitmap to_marker = BitmapFactory.decodeResource(getResources(), R.drawable.to_map);
		Bitmap from_marker = BitmapFactory.decodeResource(getResources(), R.drawable.from_map);
		int blue=Color.BLUE; int width=4;

		maplibrary.drawPolyline(mGoogleMap,directionModel.getPolyline(),blue,width,from_marker,to_marker,directionModel.getStartAddress(),Constants.selectedHospital);

		/** removed progress bar **/
		mProgressBar.setVisibility(View.GONE);

		directionURL=directionModel.getUrl();

	}

	@Override
	public void exceptionOccured(String string) 
	{
		try {
			showDialog_singlebutton(string);

			/** removed progress bar **/
			mProgressBar.setVisibility(View.GONE);

		} catch (Exception e)
		{
		}	
	}

	/**
	 * Redraws the hospital marker on its own so the destination stays visible, then reports the
	 * failure.
	 */
	@Override
	public void failedDirection() 
	{
		try 
		{
			directionURL="";

			/** to draw selected hospital marker **/
			Bitmap marker = BitmapFactory.decodeResource(getResources(), R.drawable.to_map);

			LatLng hospital= new LatLng(Double.valueOf(Constants.selectedLat),
					Double.valueOf(Constants.selectedLong)); 

			Boolean booShowsWindow=true;

			maplibrary.drawMarker(mGoogleMap, hospital, Constants.selectedHospital,"",12,marker,booShowsWindow);


			showDialog_singlebutton("Failed to get driving direction");

			/** removed progress bar **/
			mProgressBar.setVisibility(View.GONE);
		} catch (Exception e) 
		{
		}
	}

	@Override
	public void noNetwork() 
	{
		try {
			showDialog_singlebutton("Network Unavailable");

			/** removed progress bar **/
			mProgressBar.setVisibility(View.GONE);
		} catch (Exception e) 
		{
		}
	}

	@Override
	public void turnOnGpsforLocation()
	{
		try {
			showDialog_singlebutton("Please turn ON GPS for finding current location");
			/** removed progress bar **/
			mProgressBar.setVisibility(View.GONE);
		} catch (Exception e)
		{
		}
	}	

	/**
	 * Only ends the loading state started by findUserLocation.
	 */
	@Override
	public void userLocation(String addressLine, Double latitude,
			Double longitude) {
		mProgressBar.setVisibility(View.GONE);
	}

	//***  show alert box with single button ***/
	private void showDialog_singlebutton(String alert_message)
	{
		// Hides the progress bar itself, so every error path that shows a dialog also stops the
		// spinner.
		AlertDialogFragment newFragment = AlertDialogFragment.newInstance(alert_message);
		newFragment.show(getSupportFragmentManager(), "dialog");

		/** removed progress bar **/
		mProgressBar.setVisibility(View.GONE);
	}

	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.backButton:

			// Any exception from closeAsyncTask is ignored so that finish still runs.
			try {
				maplibrary.closeAsyncTask();
			} catch (Exception e) {
			}
			finish();

			break;
		case R.id.draw_location:

			/** display progress bar **/
			mProgressBar.setVisibility(View.VISIBLE);
			MapLibrary.delegate = GuideMeActivity.this;

			// Repeats the location request made in onCreate.
			maplibrary.findUserLocation(GuideMeActivity.this, true, Constants.selectedLat + ", " +Constants.selectedLong);

			break;
		case R.id.directions:
			// Inactive until directionResult has stored a URL.
			if(!directionURL.equals(""))
			{
				Intent intent = new Intent(GuideMeActivity.this, RoutesScreen.class);
				intent.putExtra("url",directionURL );
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() 
	{
		try {
			maplibrary.closeAsyncTask();
		} catch (Exception e)
		{
		}
		finish();
	}
}
