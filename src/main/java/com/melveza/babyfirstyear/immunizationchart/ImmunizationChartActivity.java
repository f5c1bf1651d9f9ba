/*
 * Shows a tappable grid of months and, for the chosen month, the immunizations due, read from a
 * bundled JSON asset. onCreate loads the asset through populateImmuneChart into mAllImmuneData,
 * keyed by month string, then numbers and labels each grid cell and tags it with its month.
 * Tapping a cell runs mClickListener, which hides the grid and fills the detail panel through
 * getInfoView. getInfoView also appends each entry to mImuunizationEmailContent as HTML. The share
 * button sends that text in a plain-text send intent, and Done returns to the grid.
 */
package com.melveza.babyfirstyear.immunizationchart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melveza.maternity_bfy.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;

public class ImmunizationChartActivity extends Activity {
	
	SharedPreferences sharedPreferences;
	
	Context mContext = null;
	
	TableLayout mMonthView = null;
	String[] mImmuneMonthHeader = null;
	
	/**
	 * Filled once in populateImmuneChart; keys are the "month" strings from the asset, and the
	 * click handler looks them up as the decimal month number, so the asset must use keys like
	 * "1", "2".
	 */
	HashMap <String, ArrayList <ImmuneInfo> > mAllImmuneData = new HashMap <String, ArrayList <ImmuneInfo> >();
	
	LayoutInflater mInflater = null;
	
	LinearLayout mMonthInfoView = null;
	TextView mMonth = null;
	LinearLayout mMonthInfoTable = null;
	Button mDoneBtn = null;
	
	Button mShare = null;
	
	/**
	 * Month currently shown in the detail panel; stays -1 until a cell is tapped, and the share
	 * text reads it.
	 */
	int mMonthNo = -1;
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.immunization_chart);
	    
	    mContext = this;
	   
	    mInflater = LayoutInflater.from(mContext);
	    
	    mImmuneMonthHeader = getResources().getStringArray(R.array.ImmuneChartMonthHeader);
	    
	    // Supplies "packagename" and "appsignature" for the shared text; both fall back to an
	    // empty string when absent.
	    sharedPreferences = getSharedPreferences(getPackageName() + "configuration", MODE_PRIVATE);

	    // initializing back button.
	 	ImageButton backBtn = (ImageButton) findViewById(R.id.BackButton);
	 	
	 	backBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
	 	
		// A failed asset open or read only shows a toast, so the grid is still built with an empty
		// data map.
		try {
			populateImmuneChart();
		} catch (JSONException e) {
			Toast.makeText(mContext, "Unable to process request!", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(mContext, "Unable to process request!", Toast.LENGTH_SHORT).show();
		}
	 	
		mMonthView = (TableLayout) findViewById(R.id.months);
		
		for (int i = 0; i < mMonthView.getChildCount(); i++) {
			TableRow tr = (TableRow) mMonthView.getChildAt(i);
			
			for (int j = 0; j < tr.getChildCount(); j++) {
				// Cells are numbered row by row, assuming three per row: row 1, column 2 gives 1*3
				// + 2 + 1 = 6.
				int idx = i * 3 + j +  1;
				
				LinearLayout ll = (LinearLayout) tr.getChildAt(j);
				
				TextView tv = (TextView) ll.findViewById(R.id.MonthId);
				tv.setText(idx + "");
				
				TextView headr = (TextView) ll.findViewById(R.id.ImmuneHeader);
				// The header array must have at least as many entries as grid cells, or this index
				// runs past its end.
				headr.setText(mImmuneMonthHeader[idx - 1]);
				
				// The tag carries the month number as a string, which mClickListener parses back
				// to an int.
				ll.setTag(idx + "");
				ll.setOnClickListener(mClickListener);
			}
		}
		
		mShare = (Button) findViewById(R.id.share);
		
		mShare.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

				emailIntent.setType("text/plain");

				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Immunization Chart");

				// The body uses whatever mImuunizationEmailContent holds from the last tapped
				// month, followed by a store link built from the saved package name and an
				// HTML-escaped signature.
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("The immunizations due for the month " + mMonthNo + " are as follows:"
						+ "<BR><BR>" + mImuunizationEmailContent + "<BR><BR><a href=\"" + "https://market.android.com/details?id=" 
						+ Uri.encode(sharedPreferences.getString("packagename", "")) + "\"> - " 
						+ TextUtils.htmlEncode(sharedPreferences.getString("appsignature", ""))+ "</a>"));

				final PackageManager pm = getPackageManager();

				final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);

				// When several Gmail-like handlers match, the last one in the list wins; with
				// none, the system chooser handles the plain intent.
				ResolveInfo best = null;
				for (final ResolveInfo info : matches) {
					if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
						best = info;
				}

				if (best != null) {
					emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
				}

				startActivity(emailIntent);
			}
		});

		mMonthInfoView = (LinearLayout) findViewById(R.id.month_info_view);
		
		mMonth = (TextView) findViewById(R.id.Month);
	
		mMonthInfoTable = (LinearLayout) findViewById(R.id.InfoTable);
	
		// Reverses mClickListener: the detail panel hides, the grid returns and sharing is hidden
		// again.
		findViewById(R.id.DoneBtn).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				mMonthInfoView.setVisibility(View.GONE);
				mMonthView.setVisibility(View.VISIBLE);
				mShare.setVisibility(View.GONE);
			}
		});
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		unbindDrawables(findViewById(R.id.parentLayout));
	}
	
	/**
	 * Walks the view tree depth first, detaching each background drawable's callback before
	 * emptying every group; any exception stops the walk silently.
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
		}
		catch(Exception e) {
			
		}
	}
	
	/**
	 * Expects an object with a "rows" array, each row holding a "month" string and an "items"
	 * array whose objects have "name", "full name", "description" and "given previously" strings.
	 */
	public void populateImmuneChart() throws JSONException, IOException {
		
		// An open failure propagates to onCreate; a read failure inside the try is only printed,
		// and the stream is closed either way.
		InputStream is = mContext.getAssets().open("immunizationData.txt");
		
		try {
			String jsonTxt = IOUtils.toString(is);

			JsonParser parser = new JsonParser();
			
			JsonObject jsonObject = parser.parse(jsonTxt).getAsJsonObject();
			
			JsonArray objArray = jsonObject.getAsJsonArray("rows");
						
			for (int i = 0; i < objArray.size(); i++) {
				JsonObject rowObj = (JsonObject) objArray.get(i);
				String month = rowObj.get("month").getAsString();
				
				ArrayList <ImmuneInfo> imInfoList = new ArrayList <ImmuneInfo>();
				
				JsonArray itemArray = rowObj.getAsJsonArray("items");
				
				for (int j = 0; j < itemArray.size(); j++) {
					JsonObject itemObj = (JsonObject) itemArray.get(j);
					String itemName = itemObj.get("name").getAsString();
					String itemFullName = itemObj.get("full name").getAsString();
					String itemDescription = itemObj.get("description").getAsString();
					String itemGivenPreviously = itemObj.get("given previously").getAsString();
					
					ImmuneInfo imInfo = new ImmuneInfo();
					
					imInfo.setDescription(itemDescription);
					imInfo.setFullname(itemFullName);
					imInfo.setGivenPreviously(itemGivenPreviously);
					imInfo.setName(itemName);
					
					imInfoList.add(imInfo);
				}
				
				// A repeated month key replaces the earlier row's list.
				mAllImmuneData.put(month, imInfoList);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			is.close();
		}
	}
	
	public TextView getInfoTextView(ImmuneInfo imInfo) {
		TextView fname = new TextView(mContext);
		
		fname.setText("\u2022  " + imInfo.getFullname() + "\n\n" + imInfo.getDescription());
		fname.setPadding(5, 5, 5, 5);
		fname.setTextColor(Color.YELLOW);
		fname.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		fname.setTextSize(15);
		
		return fname;
	}
	
	/**
	 * Called by every grid cell; rebuilds the detail panel and the share text from scratch for the
	 * tapped month.
	 */
	public View.OnClickListener mClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			mShare.setVisibility(View.VISIBLE);
			mMonthInfoTable.removeAllViews();
			
			int idx = Integer.parseInt((String) v.getTag());
			
			mMonth.setText("Month " + idx);
			
			mMonthNo = idx;
			
			// Cleared before getInfoView runs, because getInfoView appends to it for each entry.
			mImuunizationEmailContent = "";
			
			// Returns null when the asset has no row for this month.
			List <ImmuneInfo> info = mAllImmuneData.get((idx) + "");
			
			int cnt = 0;
			
			// Children are added in list order, so the panel order matches the asset order.
			for (ImmuneInfo im : info) {
				mMonthInfoTable.addView(getInfoView(im), cnt++, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			
			mMonthView.setVisibility(View.GONE);
			mMonthInfoView.setVisibility(View.VISIBLE);
		}
	};
	
	/**
	 * HTML fragment shared by the share button; only getInfoView appends to it, and only
	 * mClickListener resets it.
	 */
	String mImuunizationEmailContent = "";
	
	/**
	 * Each call inflates a fresh row and also appends the same text to mImuunizationEmailContent,
	 * so calling it outside mClickListener would add entries to the share text.
	 */
	public LinearLayout getInfoView(ImmuneInfo imInfo) {
		LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.immunization_info, null);
		
		// The red warning line is hidden unless the entry is flagged as given previously.
		if (imInfo.hasPreviouslyGiven()) {
			TextView pre = (TextView) ll.findViewById(R.id.ImmunePrevInfo);
			
			pre.setText("If not given in the previous months:");
			mImuunizationEmailContent += "If not given in the previous months:<BR>";
			pre.setPadding(5, 5, 5, 5);
			pre.setTextColor(Color.RED);
			pre.setTextSize(13);
			pre.setVisibility(View.VISIBLE);
		}
		
		TextView fname = (TextView) ll.findViewById(R.id.ImmuneFullname);
		
		fname.setText("\u2022 " + imInfo.getFullname());
		mImuunizationEmailContent += "\u2022 " + imInfo.getFullname() + "<BR>";
		fname.setPadding(5, 5, 5, 5);
		fname.setTextColor(Color.YELLOW);
		fname.setTextSize(15);
		
		TextView desc = (TextView) ll.findViewById(R.id.ImmuneDescription);
		desc.setText(imInfo.getDescription());
		mImuunizationEmailContent += imInfo.getDescription() + "<BR><BR>";
		desc.setPadding(5, 5, 5, 5);
		desc.setTextColor(Color.WHITE);
		desc.setTextSize(13);
		
		return ll;
	}
}
