/*
 * Shows the diaper bag checklist as a list read from the database through DBAdapter, and fills the
 * table once with sixteen built-in items while a SharedPreferences flag is still unset. The All
 * and Unchecked buttons set isAllButtonClicked, and each reload goes through getDataFromDatabase,
 * which filters by that flag and sorts by title. Ticking a checkbox writes the new status straight
 * to the database. Tapping a row opens DiaperbagDescription to view or edit it, and the add button
 * opens it empty; when it returns, onActivityResult reloads the list. Only items marked editable
 * can be deleted, through the list's context menu.
 */
package com.melveza.babyfirstyear.diaperbag_checklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class DiaperBagCheklistScreen extends Activity {
	DiaperbagChecklistAdapter adapter;
	/**
	 * The list the adapter reads through getCount and getView. Reloads swap in a new list object
	 * rather than refilling this one, so the adapter always sees whatever this field holds when it
	 * is called.
	 */
	ArrayList<DiaperBagItem> toBeDisplayedList = new ArrayList<DiaperBagItem>();
	DBAdapter dbAdapter;
	Button mAllButton = null;
	Button mUncheckedButton = null;
	Button mAdd = null;
	Button mBack = null;
	boolean isDBEmpty = true;
	ListView listview = null;
	/**
	 * True while the All filter is selected. When it is false (Unchecked), getDataFromDatabase
	 * keeps only items whose status is false.
	 */
	boolean isAllButtonClicked = true;
	/**
	 * Set by checkFirstTime before getDefaultProfile reads it.
	 */
	SharedPreferences settings;
	SharedPreferences.Editor prefEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diaperbag_cheklist);
		initializeViews();

	}

	/**
	 * Order matters here: dbAdapter must exist before checkFirstTime, which seeds the table, so
	 * the first getDataFromDatabase call already sees the default items.
	 */
	void initializeViews() {
		mAdd = ((Button) findViewById(R.id.RightButton));
		mAdd.setOnClickListener(new AddNewItemListener());

		ImageButton imageButton = (ImageButton)findViewById(R.id.ProfileButton);
		imageButton.setVisibility(View.GONE);


		TextView texView = (TextView)findViewById(R.id.HeaderInfo);
		texView.setText("Diaper Bag Checklist");

		ImageButton backButton = (ImageButton)findViewById(R.id.LeftButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAllButton = (Button) findViewById(R.id.diaperbag_checklist_allButton);
		mAllButton.setOnClickListener(new CommonButtonListener());
		mUncheckedButton = (Button) findViewById(R.id.diaperbag_checklist_uncheckedButton);
		mUncheckedButton.setOnClickListener(new CommonButtonListener());

		dbAdapter = new DBAdapter(getApplicationContext());
		checkFirstTime();
		toBeDisplayedList = getDataFromDatabase();
		adapter = new DiaperbagChecklistAdapter(getApplicationContext(),
				toBeDisplayedList);
		listview = (ListView) findViewById(R.id.diaperbag_checklist);
		listview.setAdapter(adapter);
		// The context menu is registered only if the table has rows at this point. A screen opened
		// on an empty table gets no delete menu until the activity is created again.
		if (!isDiaperbagChecklistEmpty()) {
			adapter.notifyDataSetChanged();
			registerForContextMenu(listview);
		}
	}
	
	/**
	 * Works depth first: it clears each background drawable's callback, recurses into every child,
	 * then empties the ViewGroup. Each level catches its own exceptions, so a failure inside one
	 * child still lets the parent go on with its other children.
	 */
	private void unbindDrawables(View view)
	{
		  try
		  {
			  if (view.getBackground() != null) view.getBackground().setCallback(null);
			  if (view instanceof ViewGroup)
			{
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				   unbindDrawables(((ViewGroup) view).getChildAt(i));
				((ViewGroup) view).removeAllViews();
	
			}
		}
		catch (Exception e)
		{
	
		} 
	} 
	

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The position indexes toBeDisplayedList directly because the adapter maps list positions
		// one to one onto that list. The menu is inflated only for editable items, so seeded items
		// get no delete option.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		MenuInflater inflater = getMenuInflater();
		int i = info.position;
		if (toBeDisplayedList.get(i).isEditable()) {
			inflater.inflate(R.menu.deletealert, menu);
			menu.setHeaderTitle("Delete Diaper Bag Checklist");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.parentLayout));
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.remove_item:
			if (toBeDisplayedList.get(info.position)
					.isEditable()) {
				// The row is deleted by its database id, and the same object is removed from the
				// in-memory list, so no reload is needed. If the delete throws, finally still
				// closes the adapter and the exception propagates.
				DiaperBagItem ald = this.toBeDisplayedList
						.get(info.position);
				try {
					dbAdapter.open();
					dbAdapter.deleteDiaperChecklistItem(ald.getRowId());
					toBeDisplayedList.remove(ald);
					adapter.notifyDataSetChanged();
				} finally {
					if (dbAdapter != null)
						dbAdapter.close();
				}
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Columns are read by index: 0 is id, 1 is status, 2 is title, 3 is description, 4 is the
	 * editable flag. For example, the row (7, 1, "Wipes", desc, 0) becomes a checked, non-editable
	 * item with id 7, which is left out when the Unchecked filter is on. Any Throwable stops the
	 * read, and the items collected up to that point are still sorted and returned.
	 */
	ArrayList<DiaperBagItem> getDataFromDatabase() {

		ArrayList<DiaperBagItem> temp = new ArrayList<DiaperBagItem>();
		Cursor cursor = null;

		try {
			dbAdapter.open();
			cursor = dbAdapter.getAllDiaperChecklistItems();
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						long id = cursor.getLong(0);
						int status = cursor.getInt(1);
						String title = cursor.getString(2);
						String description = cursor.getString(3);
						int isEditable = cursor.getInt(4);
						boolean itemStatus = false;
						boolean editable = false;
						// Only a status of exactly 1 counts as checked; 0 and any other value
						// leave the item unchecked.
						if (status == 0)
							itemStatus = false;
						else {
							if (1 == status)
								itemStatus = true;
						}

						// Any nonzero value marks the item as editable.
						if (isEditable == 0)
							editable = false;
						else
							editable = true;

						DiaperBagItem item = new DiaperBagItem(itemStatus,
								title, description, editable);
						item.setId(id);
						if (!isAllButtonClicked) {
							if (!item.getStatus())
								temp.add(item);
						} else
							temp.add(item);

					} while (cursor.moveToNext());
				}
			}
		} catch (Throwable e) {

		}
		// These closes sit outside the try. Because the catch swallows every error, they are still
		// reached after a failed read.
		if (cursor != null)
			cursor.close();
		if (dbAdapter != null)
			dbAdapter.close();
		Collections.sort(temp, new TitleComparator(1));
		return temp;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request and result codes are ignored, so the list reloads after both save and
		// back/cancel. A list hidden as empty shows again once it has items.
		toBeDisplayedList.clear();
		toBeDisplayedList = getDataFromDatabase();
		refreshListData();
		listview.setVisibility(toBeDisplayedList.size() == 0 ? View.GONE : View.VISIBLE);
	}

	// Opens the description screen to add a new checklist item
	class AddNewItemListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Starts with an empty title and description and editable set to true, so the fields
			// are writable and save is shown. No id or status extra is sent, so the new item's
			// status defaults to false. Request code 1 marks an add.
			Intent intent = new Intent(v.getContext(),
					DiaperbagDescription.class);
			intent.putExtra("operation", "add");
			intent.putExtra("title", "");
			intent.putExtra("description", "");
			intent.putExtra("editable", true);
			startActivityForResult(intent, 1);
		}

	}

	/**
	 * Counts every row in the table, whatever the current filter. If an exception occurs, the
	 * result stays false, so the table is treated as non-empty.
	 */
	public boolean isDiaperbagChecklistEmpty() {
		boolean isEmpty = false;
		try {
			dbAdapter.open();
			if (dbAdapter.getDiaperChecklistCount() == 0)
				isEmpty = true;
			else
				isEmpty = false;
		} catch (Exception ex) {
		} finally {
			if (dbAdapter != null)
				dbAdapter.close();
		}
		return isEmpty;
	}

	// Adapter to populate list view data
	private class DiaperbagChecklistAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		/**
		 * The list argument is not kept; every read goes through the outer toBeDisplayedList
		 * field.
		 */
		public DiaperbagChecklistAdapter(Context context,
				ArrayList<DiaperBagItem> list) {
			System.out.println("adapter created");
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			return toBeDisplayedList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// A new row view is inflated only when there is none to recycle. Its child views are
			// cached in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.diaperbag_checklist_item, null);
				holder = new ViewHolder();
				holder.status = (CheckBox) convertView
						.findViewById(R.id.diaperbag_checklist_checkbox);
				holder.title = (TextView) convertView
						.findViewById(R.id.diaperbag_checklist_title);
				holder.description = (TextView) convertView
						.findViewById(R.id.diaperbag_checklist_description);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			// A fresh listener is attached on every bind and captures this call's position.
			// Because setChecked runs later in getView, rebinding a recycled row whose box state
			// differs fires this listener, which writes the item's own stored status back.
			holder.status
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Ignores positions that fall outside a list that has shrunk since
							// this row was bound.
							if (toBeDisplayedList.size() > position) {
								boolean tempStatus = isChecked;
								if (tempStatus == false)
									toBeDisplayedList.get(position).setStatus(
											false);
								else
									toBeDisplayedList.get(position).setStatus(
											true);
								try {
									dbAdapter.open();

									// The status is stored as 1 or 0, together with the item's
									// current title and description.
									dbAdapter
											.updateDiaperChecklistItem(
													toBeDisplayedList.get(
															position).getRowId(),
													isChecked ? 1 : 0,
													toBeDisplayedList.get(
															position).getTitle(),
													toBeDisplayedList.get(
															position)
															.getDescription());

									// In Unchecked mode a newly ticked item has to vanish, so the
									// list is reloaded and the ListView is hidden once the last
									// unchecked item is ticked. Unticking an item, or ticking one
									// in All mode, needs no reload.
									if (isChecked == true && !isAllButtonClicked) {
										toBeDisplayedList = getDataToBeDisplayed();
										adapter.notifyDataSetChanged();
										if (toBeDisplayedList.size() == 0) {
											listview.setVisibility(View.GONE);
										}

									}
								} catch (Exception ex) {

								} finally {
									if (dbAdapter != null)
										dbAdapter.close();
								}
							}
						}
					});

			toBeDisplayedList.get(position).getRowId();
			final String title = toBeDisplayedList.get(position).getTitle();
			final String description = toBeDisplayedList.get(position)
					.getDescription();
			final boolean status = toBeDisplayedList.get(position).getStatus();

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the id, status and editable flag along with the text, so the
					// description screen can update the right row, keep its checked state, and
					// lock the fields when the item is not editable. Request code 0 marks an
					// update.
					Intent intent = new Intent(mContext,
							DiaperbagDescription.class);
					intent.putExtra("operation", "update");
					intent.putExtra("id", toBeDisplayedList.get(position)
							.getRowId());
					intent.putExtra("status", toBeDisplayedList.get(position)
							.getStatus());
					intent.putExtra("title", toBeDisplayedList.get(position)
							.getTitle());
					intent.putExtra("description",
							toBeDisplayedList.get(position).getDescription());
					intent.putExtra("editable",
							toBeDisplayedList.get(position).isEditable());
					startActivityForResult(intent, 0);
				}
			});

			// Returns false, so the long press is not consumed here.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					return false;
				}

			});

			holder.title.setText(title);
			holder.description.setText(description);
			holder.status.setChecked(status);
			return convertView;
		}

		/**
		 * Caches a row's child views in its tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			// Declare the variables for which controls are to be affected
			TextView title;
			TextView description;
			CheckBox status;
		}
	}

	/**
	 * When an adapter exists, a notify is enough, because the adapter reads the field directly.
	 * Otherwise a new adapter is created and attached.
	 */
	void refreshListData() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();

		} else {
			adapter = new DiaperbagChecklistAdapter(getApplicationContext(),
					toBeDisplayedList);
			listview.setAdapter(adapter);
		}
	}

	/**
	 * In Unchecked mode, getDataFromDatabase already filters by isAllButtonClicked and
	 * getUncheckedItems filters again. Both branches therefore yield the list for the current
	 * mode.
	 */
	ArrayList<DiaperBagItem> getDataToBeDisplayed() {
		ArrayList<DiaperBagItem> temp = new ArrayList<DiaperBagItem>();
		if (isAllButtonClicked)
			temp = getDataFromDatabase();

		else
			temp = getUncheckedItems();

		return temp;
	}

	/**
	 * One listener serves both buttons, told apart by view id. The flag must be set before the
	 * reload below because getDataFromDatabase reads it. The selected button becomes unclickable,
	 * so tapping the active filter again does nothing.
	 */
	class CommonButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			toBeDisplayedList.clear();

			if (mAllButton.getId() == v.getId()) {
				isAllButtonClicked = true;
				mAllButton.setClickable(false);
				mUncheckedButton.setClickable(true);
				mAllButton
						.setBackgroundResource(R.drawable.growth_tracker_heightselected);
				mUncheckedButton
						.setBackgroundResource(R.drawable.growth_tracker_weightunselected);
			}
			if (mUncheckedButton.getId() == v.getId()) {
				isAllButtonClicked = false;
				mAllButton.setClickable(true);
				mUncheckedButton.setClickable(false);
				mAllButton
						.setBackgroundResource(R.drawable.growth_tracker_heightunselected);
				mUncheckedButton
						.setBackgroundResource(R.drawable.growth_tracker_weightselected);
			}

			toBeDisplayedList = getDataToBeDisplayed();
			
			adapter.notifyDataSetChanged();
			// This listener and onActivityResult make the list visible again after it was hidden
			// as empty.
			if (toBeDisplayedList.size() == 0) {
				listview.setVisibility(View.GONE);
			} else
				listview.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Keeps only the items whose status is false, preserving the sorted order from
	 * getDataFromDatabase.
	 */
	private ArrayList<DiaperBagItem> getUncheckedItems() {
		ArrayList<DiaperBagItem> temp = new ArrayList<DiaperBagItem>();
		ArrayList<DiaperBagItem> tempAll = getDataFromDatabase();
		for (int i = 0; i < tempAll.size(); i++) {
			if (!tempAll.get(i).getStatus())
				temp.add(tempAll.get(i));
		}
		return temp;
	}
	
	/**
	 * The "diaperbag_id" flag defaults to true when it is absent, which means no seeding has
	 * happened yet. Requires settings to be set first.
	 */
	private boolean getDefaultProfile() {
		boolean res= true;
		res=settings.getBoolean("diaperbag_id", true);
		return res;
	}

	/**
	 * Seeds the table, then commits the flag as false synchronously, so seeding runs once for each
	 * preferences store. If writeToDB throws, the flag is never written and the exception
	 * propagates out of onCreate.
	 */
	boolean checkFirstTime() {
		settings = getSharedPreferences("BabyInfo", MODE_PRIVATE);
		boolean firstTime = getDefaultProfile();
		if (firstTime) {
			writeToDB();
			prefEditor = settings.edit();
			prefEditor.putBoolean("diaperbag_id", false);
			prefEditor.commit();
		}
		return firstTime;

	}

	/**
	 * Inserts sixteen rows from string resources, each with status 0 and editable 0. The defaults
	 * therefore start unchecked and can be neither edited nor deleted. Insertion order does not
	 * affect display because reads are sorted.
	 */
	private void writeToDB() {

		try {
			dbAdapter.open();
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_1),
					getString(R.string.description_1) , 0);
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_2),
					getString(R.string.description_2), 0);
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_3),
					getString(R.string.description_3), 0);
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_4),
					getString(R.string.description_4), 0);
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_5),
					getString(R.string.description_5), 0);
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_6),
					getString(R.string.description_6), 0);
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_7),
					getString(R.string.description_7), 0);
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_8),
					getString(R.string.description_8), 0);
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_9),
					getString(R.string.description_9), 0);
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_10),
					getString(R.string.description_10), 0);
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_11),
					getString(R.string.description_11), 0);
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_12),
					getString(R.string.description_12), 0);
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_13),
					getString(R.string.description_13) , 0);
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_14),
					getString(R.string.description_14), 0);
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_15),
					getString(R.string.description_15), 0);
			dbAdapter.addDiaperChecklistItem(0, getString(R.string.title_16),
					getString(R.string.description_16), 0);
		} finally {
			if (dbAdapter != null)
				dbAdapter.close();
		}
	}

}
