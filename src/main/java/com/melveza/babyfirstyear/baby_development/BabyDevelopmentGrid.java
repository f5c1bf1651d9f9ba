/*
 * Shows a four-cell grid of three-month ranges, and tapping a cell's image opens
 * BabyDevelopmentScreen for that range. On creation it reads the saved default baby name and row
 * id from the "BabyInfo" preferences and loads every baby record through DBAdapter. From those
 * records it builds the name array used by the profile dialog and finds where the saved name sits
 * in it. The profile button opens a single-choice dialog built from that array and index, and OK
 * writes the chosen name and its row id back to the same preferences. onDestroy detaches
 * background drawables and child views from the layout tree.
 */
package com.melveza.babyfirstyear.baby_development;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveza.babyfirstday.BabyFirstYearFeatures;
import com.melveza.babyfirstyear.babyprofile.BabyInfoData;
import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.util.ArrayList;

public class BabyDevelopmentGrid extends Activity {
	
	private static final int SHOW_DEFAULT_BABY_DLG = 1;
	private static final String PREF_BABY_NAME = "babyname";
	private static final String PREF_BABY_ID = "babyid";
	private ImageButton mProfileButton = null;
	/**
	 * Holds an index into mAllBabyNames picked in the dialog, not a database id; -1 means nothing
	 * picked.
	 */
	private int mSelBabyId = -1;
	/**
	 * Position of the saved default name in mAllBabyNames, or -1 when no record name matches it.
	 */
	private int mDefaultBabyIndex = -1;
	private DBAdapter mDbAdapter = null;
	private ArrayList<BabyInfoData> mBabyInfo = new ArrayList<BabyInfoData>();
	private String mDefaultBabyName = null;
	/**
	 * Stays null when the database returns no baby records.
	 */
	private String []mAllBabyNames = null;
	private long mDefaultBabyRowID = -1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.grid_baby_development);
		mDbAdapter = new DBAdapter(this);
		Intent intent = getIntent();
		// The caller's "current" value of 1 to 4 picks the title text; any other value leaves the
		// layout's own title.
		int current = intent.getIntExtra("current", 1);
		mProfileButton = (ImageButton) findViewById(R.id.ProfileButton);
		mProfileButton.setOnClickListener(mBtnClickListener);
		SharedPreferences sp = getSharedPreferences("BabyInfo", MODE_PRIVATE);
		mDefaultBabyName = sp.getString(PREF_BABY_NAME, "Name of the baby");
		mDefaultBabyRowID = sp.getLong(PREF_BABY_ID, -1);

		mBabyInfo = mDbAdapter.getAllBabyInformations();
		// With zero or one record there is nothing to choose between, so the profile button is
		// hidden.
		if (mBabyInfo.size() <= 1) {
			mProfileButton.setVisibility(View.INVISIBLE);
		}

		if (mBabyInfo.size() >= 1) {
			mAllBabyNames = new String[mBabyInfo.size()];
			for (int i = 0; i < mBabyInfo.size(); i++) {
				BabyInfoData babyInfoData = mBabyInfo.get(i);
				mAllBabyNames[i] = babyInfoData.getBabyname();
				// The match ignores case and the last match wins; for example, with names "Ana"
				// and "ana" and a saved "ANA", the index ends at 1.
				if (mAllBabyNames[i].equalsIgnoreCase(mDefaultBabyName)) {
					mDefaultBabyIndex = i;
				}
			}
		}
		TextView title = (TextView)findViewById(R.id.baby_devp_grid_title);
		if (1 == current) {
			title.setText("Month 1 - 3");
		} else if (2 == current) {
			title.setText("Month 4 - 6");
		} else if (3 == current) {
			title.setText("Month 7 - 9");
		} else if (4 == current) {
			title.setText("Month 10 - 12");
		}
		Button backButton = (Button)findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), BabyFirstYearFeatures.class);
				// CLEAR_TOP brings back an existing features screen and drops the activities above
				// it instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

		});
		Button cancelButton = (Button)findViewById(R.id.baby_devp_cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		gridview = (GridView) findViewById(R.id.baby_development_gridview);
		gridview.setAdapter(new ImageAdapter());

	}
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			final int viewId = v.getId();
			if (viewId == R.id.ProfileButton) {
				// Resets the pick to the current default on each press, so pressing OK without
				// tapping a name keeps the default.
				mSelBabyId = mDefaultBabyIndex;
				showDialog(SHOW_DEFAULT_BABY_DLG);
			}
		}
	};
	public class ImageAdapter extends BaseAdapter {
		/**
		 * Fixed at four cells, one for each range that getView labels.
		 */
		public int getCount() {
			return 4;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row;
			// Reuses the row the grid recycles and inflates a new one only when none is given.
			if (convertView == null) { 
				LayoutInflater li = getLayoutInflater();
				row = (LinearLayout) li.inflate(R.layout.baby_devp_grid_item, null); 
			} else {
				row = (LinearLayout) convertView; 
			}
			TextView text = (TextView) row.findViewById(R.id.baby_devp_item_text);
			ImageView image = (ImageView) row.findViewById(R.id.baby_devp_item_image);
			if (position == 0) {
				text.setText("Month 1 - 3");
				image.setBackgroundDrawable(getResources().getDrawable(R.drawable.baby_image1));
			} else if (1 == position) {
				text.setText("Month 4 - 6");
				image.setBackgroundDrawable(getResources().getDrawable(R.drawable.baby_image2));
			} else if (2 == position) {
				text.setText("Month 7 - 9");
				image.setBackgroundDrawable(getResources().getDrawable(R.drawable.baby_image3));
			} else if (3 == position) {
				text.setText("Month 10 - 12");
				image.setBackgroundDrawable(getResources().getDrawable(R.drawable.baby_image4));
			}
			// The position is stored on the view so the click listener can read which cell was
			// tapped.
			image.setTag(position);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(), BabyDevelopmentScreen.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Converts the 0-based position to the 1-based value onCreate expects;
					// position 2 becomes 3, titled "Month 7 - 9".
					intent.putExtra("current", (Integer) v.getTag()+ 1);
					startActivity(intent);
				}
			});
			return row;
		}
	}
	private GridView gridview;
	private Button backBtn;
	
	public class BackButtonClickListener implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}
	// Detaches drawable callbacks and child views so the view tree can be released.
	private void unbindDrawables(View view) {
		try{
			// Clearing the callback drops the drawable's reference back to this view.
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				// Children are unbound depth-first before their parent group removes them all.
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		}catch(Exception e){
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Assumes the layout root has the id parentLayout.
		unbindDrawables(findViewById(R.id.parentLayout));
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// showDialog builds each dialog once and reuses it, so the names and checked index come
		// from the first opening.
		switch (id) {
		case SHOW_DEFAULT_BABY_DLG:
			dialog = new AlertDialog.Builder(BabyDevelopmentGrid.this)
			.setIcon(R.drawable.launch_icon)
			.setTitle("Select baby")
			.setSingleChoiceItems(mAllBabyNames, mDefaultBabyIndex, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// whichButton here is the index of the tapped name.
					mSelBabyId = whichButton;
				}
			})
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Nothing was selected
					if (mSelBabyId < 0) {
						return;
					}
					mDefaultBabyIndex = mSelBabyId;
					mDefaultBabyName = mAllBabyNames[mDefaultBabyIndex];
					// The row id is looked up again by name rather than taken from mBabyInfo.
					mDefaultBabyRowID = mDbAdapter.getBabyId(mDefaultBabyName);
					System.out.println(mDefaultBabyName + " == " + mDefaultBabyRowID);
					SharedPreferences settings = getSharedPreferences("BabyInfo", MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = settings.edit();
					prefEditor.putLong(PREF_BABY_ID, mDefaultBabyRowID);
					prefEditor.putString(PREF_BABY_NAME,mDefaultBabyName );
					// The id and the name are committed together, so the next onCreate reads a
					// matching pair.
					prefEditor.commit();
				}
			})
			.create();
			break;
		default:
			// Unknown ids yield no dialog.
			dialog = null;
		}
		return dialog;
	}
}
