package com.melveza.babyfirstyear.babyprofile;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

/**
 * This activity lists the details of all baby profiles added by user
 *
 */
public class BabyInformation extends ListActivity 
{
	private static final String TAG = "BabyInformation";

	int quesID = 0;
	
	/** The m db adapter. */
	DBAdapter mDBAdapter;

	/** The m cursor adapter. */
	SimpleCursorAdapter mAdapter;

	/** The cursor. */
	Cursor cursor;

	/** The m context. */
	private Context mContext;

	/** The m back. */
	Button mback;

	long DEFAULT_BABY_ID;

	String DEFAULT_BABY_NAME;

	/** The settings. */
	SharedPreferences settings;

	/** The pref editor. */
	SharedPreferences.Editor prefEditor;

	int babycount;

	/** Message shown when no baby profiles exist. */
	TextView mNoItemsMsg = null;

	public static final String BABY_ID = "babyId", BABY_MONTH = "babyMonth";

	public static final String BABY_DAY = "babyDay", BABY_NAME = "babyName";

	/**
	 * The stored key is "babyYEAR" in mixed case, so readers must use the constant, not a
	 * hand-typed string.
	 */
	public static final String BABY_YEAR = "babyYEAR", BABY_GENDER = "babyGender";


	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle aSavedInstanceState) 
	{
		super.onCreate(aSavedInstanceState);
		setContentView(R.layout.babyinformations);
		mContext = this;
		mDBAdapter = new DBAdapter(this);

		findViewById(R.id.LeftButton)
		.setOnClickListener(mBtnClickListener);
		findViewById(R.id.RightButton)
		.setOnClickListener(mBtnClickListener);
		((Button) findViewById(R.id.RightButton)).setText("+");
		((TextView) findViewById(R.id.HeaderInfo))
		.setText("Baby Information");

		mNoItemsMsg = (TextView) findViewById(R.id.no_data_msg);

		settings = this.getSharedPreferences("BabyInfo",
				MODE_PRIVATE);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() 
	{
		// Reload on every resume, not only in onCreate, so profiles added or edited in
		// AddBabyInformation show up on return, and the cursor closed in onStop is replaced.
		showBabyInformations();

		super.onResume();
	}

	/** Handles the add and back buttons. */
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() 
	{

		/** Override Method. */
		public void onClick(View v) 
		{
			int id = v.getId();
			Intent i;

			switch (id) 
			{
			case R.id.RightButton:
				i = new Intent(getApplicationContext(), AddBabyInformation.class);
				startActivity(i);

				break;

			case R.id.LeftButton:
				finish();
				break;
			}
		}
	};

	/**
	 * Unbind drawables.
	 * 
	 * @param view
	 *            the view
	 */
	private void unbindDrawables(View view) 
	{
		// Clears drawable callbacks depth-first before removing the children, so backgrounds stop
		// referring to views of a destroyed activity; any exception is swallowed so teardown
		// always completes.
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
		} catch (Exception e) {}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		unbindDrawables(findViewById(R.id.parentLayout));
	}

	/**
	 * Shows the List of baby Information Added
	 */
	private void showBabyInformations() 
	{

		try 
		{
			// open connection to database
			mDBAdapter.open();

			// The cursor being replaced (after a delete) is let go, so a restart does not requery it.
			stopManagingCursor(cursor);
			cursor = mDBAdapter.getBabyInformations();

			if (cursor.getCount() == 0) 
			{
				mNoItemsMsg.setVisibility(View.VISIBLE);
			} 
			else 
			{
				mNoItemsMsg.setVisibility(View.GONE);
			}

			startManagingCursor(cursor);
			cursor.moveToFirst();
			babycount = cursor.getCount();

			// A lone profile is always made the default, so the user never has to pick when there
			// is nothing to choose from.
			if (babycount == 1) 
			{
				long bid = cursor.getInt(cursor
						.getColumnIndexOrThrow("_id"));

				String bname = cursor.getString(cursor
						.getColumnIndexOrThrow("babyname"));
				setASDefaultProfile(bid, bname);

			}

			// Load the default before the adapter is set, because bindView compares every row
			// against DEFAULT_BABY_ID to choose its highlight.
			getDefaultProfile();

			setListAdapter(new ItemAdapter(this, cursor));
			registerForContextMenu(getListView());

		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		} 
		catch (Exception e) 
		{
			Log.d("Exception ", e.toString());
			e.printStackTrace();
		}

	}

	/** 
	 * Override Method. 
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);

		Cursor c = (Cursor) this.getListAdapter().getItem(position);

		// getItem returns the adapter's cursor already moved to the clicked row, so its columns
		// can be read directly.
		long babyID = c.getLong(c.getColumnIndexOrThrow("_id"));
		String baby_name = c.getString(c
				.getColumnIndexOrThrow("babyname"));
		int month = c.getInt(c.getColumnIndexOrThrow(DBAdapter.MONTH));
		int day = c.getInt(c.getColumnIndexOrThrow(DBAdapter.DAY));
		int year = c.getInt(c.getColumnIndexOrThrow(DBAdapter.YEAR));
		int gender = c.getInt(c.getColumnIndexOrThrow("babygender"));

		Bundle b = new Bundle();
		b.putLong(BABY_ID, babyID);
		b.putString(BABY_NAME, baby_name);
		b.putInt(BABY_MONTH, month);
		b.putInt(BABY_DAY, day);
		b.putInt(BABY_YEAR, year);
		b.putInt(BABY_GENDER, gender);

		Intent intent = new Intent(this, AddBabyInformation.class);
		// AddBabyInformation reads these fields under the BABY_* keys; update_flag tells it to
		// edit this row rather than add a new one.
		intent.putExtra("babyinfo", b);
		intent.putExtra("update_flag", true);
		startActivity(intent);
	}
	
	/*
	 * Set the default profile
	 */
	public void setASDefaultProfile(long aBaby_id, String aBaby_name) 
	{
		prefEditor = settings.edit();
		prefEditor.putLong("babyid", aBaby_id);
		prefEditor.putString("babyname", aBaby_name);
		// commit writes synchronously, so the following getDefaultProfile call already sees the
		// new values.
		prefEditor.commit();
	}

	/*
	 * Get the default profile
	 */
	public void getDefaultProfile() 
	{
		// Returns 0 when no default was ever stored and -1 after the default profile was deleted.
		DEFAULT_BABY_ID = settings.getLong("babyid", 0);
		DEFAULT_BABY_NAME = settings.getString("babyname", null);
	}

	/* create Context menu in list activity */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.deletealert, menu);
		menu.setHeaderTitle("Delete baby profiles");
	}

	/*
	 * Context menu option is selected
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		AdapterView.AdapterContextMenuInfo infos = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		boolean isSelected = true;
		long babyID;

		if (item.getItemId() == R.id.remove_item) 
		{
			Cursor c = (Cursor) this.getListAdapter().getItem(infos.position);
			// Column 1 is taken by position as the name shown in the dialog, so this depends on
			// the column order of the query behind getBabyInformations.
			String keyword = c.getString(1).toString();
			babyID = c.getLong(c.getColumnIndexOrThrow("_id"));
			showDeleteDialog(mContext, babyID, keyword);
		} 
		else 
		{
			isSelected = false;
		}

		// Returning false for other items lets the framework pass the selection on to other
		// handlers.
		return isSelected;
	}

	/*
	 * display popup to add baby information when no baby profiles are added
	 */
	public void showAddProfileDialog(Context cotxt) 
	{

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(cotxt);
		alertDialog.setTitle("Add a baby profile");

		alertDialog.setIcon(R.drawable.launch_icon);
		// Not cancelable, so the user must choose Add or Cancel; Cancel also leaves this screen.
		alertDialog.setCancelable(false);
		alertDialog
		.setMessage("No baby profiles are added. Please add one.");
		// "Add" sits on the negative button and "Cancel" on the positive one, so their on-screen
		// positions follow from that.
		alertDialog.setNegativeButton("Add",
				new DialogInterface.OnClickListener() 
			{

					/** Override Method. */
					public void onClick(DialogInterface dialog, int which) 
					{
						Intent in = new Intent(mContext,
								AddBabyInformation.class);
						startActivity(in);
						dialog.cancel();
					}
				});

		alertDialog.setPositiveButton("Cancel",
				new DialogInterface.OnClickListener() 
			{
					/** Override Method. */
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.cancel();
						finish();
					}
				});

		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	/*
	 * display popup to delete baby information when context menu is selected
	 */
	public void showDeleteDialog(Context cotxt, final long babyid,
			final String babyname) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(cotxt);
		alertDialog.setTitle("Delete baby profile ");

		alertDialog.setIcon(R.drawable.launch_icon);
		alertDialog.setCancelable(false);
		alertDialog.setMessage("Are you sure you want to delete the profile for "
				+ babyname
				+ "? Deleting this profile will remove all associated Growth Tracker logs also.");
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					/** Override Method. */
					public void onClick(DialogInterface dialog, int which) {
						mDBAdapter.deleteBabyInformations(babyid);
						dialog.cancel();
						// Re-read the stored default before comparing, because the field may be
						// stale if another screen changed the default since the list was built.
						getDefaultProfile();

						// Clear the default profile if the deleted baby was the default
						if (babyid == DEFAULT_BABY_ID) {
							setASDefaultProfile(-1, null);
						}

						// Re-query after deleting, so the removed row disappears; if exactly one
						// profile remains, it becomes the default here.
						showBabyInformations();
					}
				});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					/** Override Method. */
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = alertDialog.create();
		alert.show();
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() 
	{
		try 
		{
			// Closes the cursor and database on every stop; onResume opens and re-queries them
			// again. The closed cursor is no longer managed, so a restart does not requery it.
			super.onStop();

			if (mAdapter != null) 
			{
				mAdapter.getCursor().close();
				mAdapter = null;
			}
			if (cursor != null) 
			{
				stopManagingCursor(cursor);
				cursor.close();
			}
			if (mDBAdapter != null) 
			{
				mDBAdapter.close();
			}

		} 
		catch (Exception e) {}
	}

	/**
	 * The Class ItemAdapter.
	 */
	public class ItemAdapter extends CursorAdapter 
	{
		private LayoutInflater mLayoutInflater;
		boolean flag =false;
		private View preView = null;
		/**
		 * Instantiates a new item adapter.
		 * 
		 * @param context
		 *            the context
		 * @param c
		 *            the c
		 */
		public ItemAdapter(Context context, Cursor c) 
		{
			super(context, c);
			// Also sets the activity's mContext, which bindView uses for setTextAppearance.
			mContext = context;
			mLayoutInflater = LayoutInflater.from(context);
			
			Log.d(TAG , "Inside Constructor");

		}

		/**
		 * New view.
		 * 
		 * @param context
		 *            the context
		 * @param cursor
		 *            the cursor
		 * @param parent
		 *            the parent
		 * @return the view
		 */
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) 
		{
			View v = mLayoutInflater
					.inflate(R.layout.babyinfocell, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.age_label = (TextView) v.findViewById(R.id.age);
			holder.bday = (TextView) v.findViewById(R.id.bday_label);
			holder.back_ground = (RelativeLayout) v.findViewById(R.id.cell_parent1);

			// Stores the column index of "_id", not an id; it is computed once per inflated row
			// and reused on every bind.
			holder.idColumn = cursor
					.getColumnIndexOrThrow("_id");

			v.setTag(holder);
			return v;
		}

		/**
		 * Bind view.
		 * 
		 * @param v
		 *            the v
		 * @param context
		 *            the context
		 * @param c
		 *            the c
		 */
		@Override
		public void bindView(View v, Context context, Cursor c) 
		{

			ViewHolder holder = (ViewHolder) v.getTag();

			int baby_id = c.getInt(holder.idColumn);
			String baby_name = c.getString(c
					.getColumnIndexOrThrow("babyname"));
			int month = c.getInt(c.getColumnIndexOrThrow(DBAdapter.MONTH));
			int day = c.getInt(c.getColumnIndexOrThrow(DBAdapter.DAY));
			int year = c.getInt(c.getColumnIndexOrThrow(DBAdapter.YEAR));
			String age = c.getString(c
					.getColumnIndexOrThrow("baby_age_inyears"));
			
			Log.d(TAG , "Baby Id" + baby_id);
			holder.name.setText(baby_name);
			holder.age_label.setText(age );
			// The stored month is zero-based, so a stored 0 prints as 1.
			holder.bday.setText("Birthday: " + (month + 1) + "/" + day + "/"
					+ year);
			Log.d(TAG , "Default Baby Id" + baby_id);
			Log.d(TAG , "Holder Baby Id Id" + baby_id);

			// Rows are recycled, so both branches set background and all three text styles;
			// otherwise a reused row would keep the previous row's colours.
			if (DEFAULT_BABY_ID == baby_id) 
			{

				
				if(preView != null)
				{
					holder.age_label.setTextAppearance(mContext, R.style.text_black);
					holder.bday.setTextAppearance(mContext, R.style.text_black);
					holder.name.setTextAppearance(mContext, R.style.text_black);
				}
					
				holder.back_ground
				.setBackgroundResource(R.drawable.listview_black_row);
				holder.age_label.setTextAppearance(mContext, R.style.text_white);
				holder.bday.setTextAppearance(mContext, R.style.text_white);
				holder.name.setTextAppearance(mContext, R.style.text_white);
				// Remembers the last row bound as the default.
				preView = v;

			} 
			else 
			{
				 holder.back_ground.setBackgroundResource(R.drawable.listview_row);
				 holder.age_label.setTextAppearance(mContext, R.style.text_black);
				 holder.bday.setTextAppearance(mContext, R.style.text_black);
				 holder.name.setTextAppearance(mContext, R.style.text_black);
				 
			}

		}

		  @Override
	        public int getViewTypeCount() 
	        {
	            return super.getViewTypeCount();
	        }
	  
	        @Override
	        public int getItemViewType(int aPosition) 
	        {
	              return super.getItemViewType(aPosition);
	        }
		
	}

	/**
	 * The Class ViewHolder.
	 */
	static class ViewHolder 
	{

		/** The name. */
		public TextView name;

		/** The age and birthday labels. */
		public TextView age_label, bday;

		/** The back_ground. */
		public RelativeLayout back_ground;

		/** The birth date and the "_id" column index. */
		public int month, day, year, idColumn;

		/** The baby name and age. */
		String babyname, age;
	}
}
