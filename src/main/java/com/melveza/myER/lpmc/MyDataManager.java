package com.melveza.myER.lpmc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * Grid of the eight My Data entries held by GlobalDataManager; tapping one opens its records in
 * MyDataRecordManager.
 */
public class MyDataManager extends Activity {
	/**
	 * Icons parallel to getGlobalMyDataFeatures(). Allergies has no drawable of that name, so the
	 * icons are listed here instead of being looked up by the image names.
	 */
	static final int[] MY_DATA_ICONS = { R.drawable.emergencycontacts,
			R.drawable.importantcontacts, R.drawable.physiciancontacts,
			R.drawable.medications, R.drawable.insurancenumbers,
			R.drawable.icon_allergies, R.drawable.my_medical_history,
			R.drawable.family_medical_history };
	String[] myDataFeatures;
	String[] myDataImages;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_data_gridview);

		myDataFeatures = ((GlobalDataManager) getApplication()).getGlobalMyDataFeatures();
		myDataImages = ((GlobalDataManager) getApplication()).getGlobalMyDataImages();

		TextView title = (TextView) findViewById(R.id.MyDataHeaderTitle);
		title.setText(getString(R.string.my_data));

		Button backBtn = (Button) findViewById(R.id.MyDataBackButton);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		GridView gridview = (GridView) findViewById(R.id.my_data_features_gridview);
		gridview.setAdapter(new MyDataAdapter());
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The image name tells MyDataRecordManager which kind of record to show.
				Intent intent = new Intent(getApplicationContext(), MyDataRecordManager.class);
				intent.putExtra("image", myDataImages[position]);
				intent.putExtra("title", myDataFeatures[position]);
				startActivity(intent);
			}
		});
	}

	private class MyDataAdapter extends BaseAdapter {
		public int getCount() {
			return myDataFeatures.length;
		}

		public Object getItem(int position) {
			return myDataFeatures[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View gridItem = getLayoutInflater().inflate(R.layout.image_icons, null);
			TextView text = (TextView) gridItem.findViewById(R.id.icon_text);
			text.setText(myDataFeatures[position]);
			ImageView image = (ImageView) gridItem.findViewById(R.id.icon_image);
			image.setImageResource(MY_DATA_ICONS[position]);
			gridItem.setTag(myDataImages[position]);
			return gridItem;
		}
	}
}
