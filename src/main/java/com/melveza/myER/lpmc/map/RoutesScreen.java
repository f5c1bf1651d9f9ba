/*
 * Downloads directions JSON from the URL passed in the "url" extra and lists the route step by
 * step. After a network check, AsynchRss reads and parses the response on a background thread into
 * from_to and the directions and distance lists. onPostExecute then, on the UI thread, either
 * shows a "No route" dialog that closes the screen, or reveals the content layout and fills the
 * table through showDisplay.
 */
package com.melveza.myER.lpmc.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melveza.myER.lpmc.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoutesScreen extends FragmentActivity 
{
	private Context mCtx = null;
	/**
	 * Parallel lists filled together in doInBackground: index i holds a step's HTML instruction in
	 * directions and its distance text in distance, so their sizes stay equal.
	 */
	ArrayList<String> directions,distance;
	TextView routeDescription,totalDistance;
	Button mBackButton;
	/**
	 * from_to is set only when the response status matches JSON_STATUS.
	 */
	private String directionsUrl,from_to; 
	LinearLayout rel=null;
	/**
	 * Status value a response must carry before it is parsed.
	 */
	private static final String JSON_STATUS = "OK";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routes_screen11);
		mCtx=this;

		// getExtras is dereferenced directly, so the starting intent must carry the "url" extra.
		directionsUrl=getIntent().getExtras().getString("url");

		rel=(LinearLayout) findViewById(R.id.loadedRelLayout);
		mBackButton=(Button) findViewById(R.id.backButton);

		directions=new ArrayList<String>();
		distance=new ArrayList<String>();

		/*** check network status***/
		if (isNetworkAvailable()) 
		{
			new AsynchRss().execute();
		}
		else
		{
			showDialog_singlebutton("Network Unavailable");
		}
		mBackButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/*** check network status***/
	public boolean isNetworkAvailable() 
	{
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) 
		{
			// Any network in the CONNECTED state counts. A null service or list gives false.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
			{
				for (int i=0; i<info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
			}
		}
		return false;
	}

	//***  show alert box with single button ***/
	private void showDialog_singlebutton(String alert_message)
	{
		AlertDialogFragment newFragment = AlertDialogFragment.newInstance(alert_message);
		newFragment.show(getSupportFragmentManager(), "dialog");	
	}

	private void showDisplay()
	{
		routeDescription=(TextView) findViewById(R.id.route_description);
		totalDistance=(TextView) findViewById(R.id.total_dist);

		// from_to has the form "start <b>to</b> end_distance". For example, "A <b>to</b> B_5.2 mi"
		// splits at its last underscore into "A <b>to</b> B" and "5.2 mi".
		String from_to_local[]= from_to.split("_(?=[^_]*$)");

		routeDescription.setText(Html.fromHtml(from_to_local[0]));
		totalDistance.setText(from_to_local[1]);

		TableLayout deptTable= (TableLayout) findViewById(R.id.android_list);				                 	

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// One row is added per step, with a gray divider between rows but none after the last;
		// three steps give three rows and two dividers.
		for(int i=0;i<directions.size();i++)
		{
			View theView = inflater.inflate(R.layout.dept_contact_row, null);

			TextView name = (TextView) theView.findViewById(R.id.name);
			name.setTextSize(15);
			// The instructions contain HTML tags, so Html.fromHtml renders them rather than
			// showing them raw.
			name.setText(Html.fromHtml(directions.get(i)));

			TextView number = (TextView) theView.findViewById(R.id.number);					
			number.setTextSize(15);
			number.setText(Html.fromHtml(distance.get(i)));

			View thespace = new View(getApplicationContext());
			thespace.setBackgroundColor(Color.GRAY);
			thespace.setMinimumHeight(2);

			deptTable.addView(theView, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

			if(i!=directions.size()-1)
			{
				deptTable.addView(thespace);										        					    							
			}
		}
	}

	private void noRouteDisplay()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Attention");
		alertDialog.setMessage("No route to display.");
		alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
				// Closes the screen, since it has nothing to show.
				finish();
			}
		});
		AlertDialog alert= alertDialog.create();
		alert.show();
	}

	// convert InputStream to String
	public static String convertStreamToString(InputStream is) 
	{
		// Reads line by line and appends "\n" after each line, so the result ends with a newline.
		// On IOException it returns what was read so far, and the stream is closed in finally
		// either way.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try 
		{
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Returns null when the URL is malformed or the connection fails.
	 */
	private InputStream getConnection(String url)
	{
		InputStream is = null;
		try 
		{
			URLConnection conn = new URL(url).openConnection();
			is = conn.getInputStream();
		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return is;
	}


	class AsynchRss extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params) {
			try {
				// A null stream makes InputStreamReader throw; the catch below then leaves the
				// lists empty, which leads to the no-route dialog.
				InputStream is = getConnection(directionsUrl);
				String response = convertStreamToString(is);

				JSONObject json = new JSONObject(response);

				// Any other status leaves the lists empty.
				if (json.getString("status").equals(JSON_STATUS)) 
				{
					JSONArray routesArr = json.getJSONArray("routes");
					// Only the first route's first leg is read; getJSONObject(0) throws on an
					// empty array, which the catch handles.
					JSONObject routes_first = routesArr.getJSONObject(0);
					JSONArray leg = routes_first.getJSONArray("legs");
					JSONObject leg_json = leg.getJSONObject(0);
					String start_address = leg_json.getString("start_address"); 
					String end_address = leg_json.getString("end_address");

					JSONObject distance_json = leg_json.getJSONObject("distance");
					String total_distance = distance_json.getString("text");
					// showDisplay splits this header string back apart at the last underscore.
					from_to=start_address +" <b>to</b> "+ end_address+"_"+total_distance;

					JSONArray step_arr =leg_json.getJSONArray("steps");
					for(int i=0; i<step_arr.length(); i++)
					{
						JSONObject step_json = step_arr.getJSONObject(i);
						JSONObject step_distance = step_json.getJSONObject("distance");
						String distanceStr = step_distance.getString("text");

						distance.add(distanceStr);

						String html_instruc = step_json.getString("html_instructions");
						directions.add(html_instruc);
					}
					return "";
				}
				return null;
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) 
		{
			try{
				// Empty lists cover a failed download, a non-OK status or a leg with no steps.
				if(directions.size()==0 && distance.size()==0)
				{
					noRouteDisplay();
				}
				else
				{
					// The loader is hidden and the content shown before the table is filled.
					_show_loadedLinearLayout((Activity) mCtx);
					showDisplay();
				}
			} catch (Exception e){
			}
		}
	}

	public void _show_loadedLinearLayout(Activity mCtx)
	{
		rel.setVisibility(View.VISIBLE);
		// Looks up the loader through the activity passed in, which onPostExecute supplies as
		// mCtx.
		ProgressBar _loaderPg = (ProgressBar) mCtx.findViewById(R.id.progress_loading);
		_loaderPg.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() 
	{
		finish();
	}
}
