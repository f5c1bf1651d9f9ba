package com.melveza.babyfirstyear.lullabies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.util.ArrayList;

public class LullabiesScreen extends Activity {

	private ArrayList<LullabyItem> mLullabiesList = new ArrayList<LullabyItem>();
	private ListView mSongList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lullabies_playlist);

		ImageButton backButton = (ImageButton) findViewById(R.id.LeftButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		mSongList = (ListView) findViewById(R.id.lullabies_songList);
		mSongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(LullabiesScreen.this, PlayLullabyScreen.class);
				intent.putParcelableArrayListExtra("lullabysonglist", mLullabiesList);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLullabiesList = new DBAdapter(this).getLullabiesInfo();
		mSongList.setAdapter(new LullabyAdapter());
	}

	private class LullabyAdapter extends BaseAdapter {

		public int getCount() {
			return mLullabiesList.size();
		}

		public Object getItem(int position) {
			return mLullabiesList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.lullaby_item, parent, false);
			}
			LullabyItem item = mLullabiesList.get(position);
			((TextView) convertView.findViewById(R.id.lullabyTitle)).setText(item.getSongName());
			((TextView) convertView.findViewById(R.id.lullabyAlbum)).setText(item.getSongDesc());
			return convertView;
		}
	}
}
