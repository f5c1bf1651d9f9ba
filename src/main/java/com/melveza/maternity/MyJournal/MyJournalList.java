/*
 * Shows journal entries as a list, reading rows from one of two database tables chosen by a
 * boolean intent extra. onCreate picks mood titles and image ids and decodes the bitmaps. onResume
 * re-queries, rebuilds the per-row lists and mListData, sorts newest first, and attaches the
 * adapter. Tapping a row opens MyJournalContents with that entry's fields, and the header's right
 * button opens it in add mode. A context menu deletes an entry from its table and from each
 * in-memory list at the same position, then refreshes the adapter.
 */
package com.melveza.maternity.MyJournal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class MyJournalList extends Activity implements View.OnClickListener {

	// ---------------------------------------------------------------------------------------------------/
	// Views -- General
	ImageButton mBack = null;
	Button mAddNewRecord = null;
	ListView mMyJournalRecordsList = null;
	Cursor mMyJournalCursor = null;
	DBAdapter mDbAdapter = null;
	TextView mNoDataMsg = null;
	// -----
	ArrayList<String> mMyJournalNote = new ArrayList<String>();
	/**
	 * Filled in cursor order alongside mListData; the adapter and the row click handler read only
	 * mListData.
	 */
	ArrayList<String> mMyJournalTitle = new ArrayList<String>();
	ArrayList<String> mMyJournalDate = new ArrayList<String>();
	ArrayList<String> mMyJournalFormatedDate = new ArrayList<String>();
	ArrayList<String> mMyJournalImageText = new ArrayList<String>();
	ArrayList<Integer> mMyJournalImageId = new ArrayList<Integer>();
	ArrayList<String> mMyJournalImageIndexList = new ArrayList<String>();
	ArrayList<MyJournalData> mListData = new ArrayList<MyJournalData>();
	String[] mTitles = null;
	/**
	 * Drawable ids indexed by each entry's stored image index; onCreate decodes them once into
	 * mMyJournalImages.
	 */
	int[] mImages = null;
	/**
	 * Decoded bitmaps in the same order as mImages; getView indexes this array by
	 * MyJournalData.getIndex, and onDestroy recycles each one.
	 */
	private Bitmap[] mMyJournalImages = null;

	// ----
	RelativeLayout mParentLayout = null;
	BitmapDrawable mParentImage = null;
	MyJournalListAdapter mMyJournalListAdapter = null;
	private String TAG = "MyJournalList";

	// Holder of the most recently bound list row
	MyJournalListAdapter.ViewHolder mCurholder = null;
	/**
	 * Intent extra key carrying the table choice; it is read in onCreate and passed on to
	 * MyJournalContents for both adding and opening an entry.
	 */
	public static final String MY_JOURNAL_TYPE = "mjtype";
	/**
	 * Each list keeps its own type: onCreate sets it from the intent, and onResume, clicks and
	 * deletions read it.
	 */
	public boolean FLAG_MY_JOURNAL_TYPE_BFY = false;
	// ---------------------------------------------------------------------------------------------------/
	// Activity life cycle's
	// ---------------------------------------------------------------------------------------------------/
	private Context mContext = null; // Activity context
	private ImageButton mProfileButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myjournal__list);
		// Set before setupViews, which reads resources through it in the second table's branch.
		mContext = this;
		mBack = (ImageButton) findViewById(R.id.LeftButton);
		mAddNewRecord = (Button) findViewById(R.id.RightButton);

		mBack.setOnClickListener(this);
		mAddNewRecord.setOnClickListener(this);

		mProfileButton = (ImageButton) findViewById(R.id.ProfileButton);
		mProfileButton.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.HeaderInfo);
		title.setText("My Journal");

		mParentLayout = (RelativeLayout) findViewById(R.id.babyMovementsListParent);

		// ----------------------------------------//
		/* get intent info from previous activity */
		FLAG_MY_JOURNAL_TYPE_BFY = getIntent().getBooleanExtra(MY_JOURNAL_TYPE,
				false);
		// -----------------------------------------------------//
		/* setup title and images based on the intent data */
		mNoDataMsg = (TextView) findViewById(R.id.no_data_msg);
		// Must exist before setupViews, which runs the first query through it.
		mDbAdapter = new DBAdapter(this);
		mMyJournalRecordsList = (ListView) findViewById(R.id.myJournalList);

		// Fills mTitles, mImages and the first cursor; the bitmap loop and the adapter constructor
		// below both depend on these.
		setupViews();

		// *---------------------//
		mMyJournalImages = new Bitmap[mImages.length];
		// Both image id lists have 14 entries, so a stored index from 0 to 13 maps to a decoded
		// bitmap.
		for (int i = 0; i < mImages.length; i++)
			mMyJournalImages[i] = BitmapFactory.decodeResource(getResources(),
					mImages[i]);
		// -------//
		mMyJournalListAdapter = new MyJournalListAdapter(this);

		// The body is empty; row taps are handled by the click listener that getView sets on each
		// row view.
		mMyJournalRecordsList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
					}
				});

		mMyJournalRecordsList.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Returning false leaves the long press unconsumed, so Android falls back to
				// showing the context menu.
				return false;
			}
		});
		// Ties the delete menu to this list; its item handler reads the row position from
		// AdapterContextMenuInfo.
		registerForContextMenu(mMyJournalRecordsList);
	}

	// ---------------------------------------------------------------------------------------------------/
	/* memory management begin */
	private void unbindDrawables(View view) {
		// Walks the view tree depth first, detaching each background's callback and removing a
		// group's children after recursing into them. Any exception is swallowed, so a partial
		// teardown does not stop onDestroy.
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
		} catch (Exception e) {
		}
	}

	/**
	 * Chooses titles, image ids and the initial cursor by FLAG_MY_JOURNAL_TYPE_BFY; both image
	 * lists keep the generic image last, at index 13.
	 */
	private void setupViews() {
		if (!FLAG_MY_JOURNAL_TYPE_BFY) {
			mTitles = new String[] { "Anxious", "Content", "Depressed",
					"Excited", "Fat", "Grouchy", "Happy", "Moody", "Nauseous",
					"Nervous", "Sad", "Scared", "Tired", "Your Mood" };
			mImages = new int[] { R.drawable.myjournal_anxious,
					R.drawable.myjournal_content, R.drawable.myjournal_depressed,
					R.drawable.myjournal_excited, R.drawable.myjournal_fat,
					R.drawable.myjournal_grouchy, R.drawable.myjournal_happy,
					R.drawable.myjournal_moody, R.drawable.myjournal_naseous,
					R.drawable.myjournal_nervous, R.drawable.myjournal_sad,
					R.drawable.myjournal_scared, R.drawable.myjournal_tired,
					R.drawable.myjournal_generic, };

			mMyJournalCursor = mDbAdapter.getMyJournalInformations();
		} else {
			// Titles for this table come from a string array resource rather than a literal list.
			mTitles = mContext.getResources().getStringArray(
					R.array.bfy_myjournalmoods);
			mImages = new int[] { R.drawable.myjournal_anxious,
					R.drawable.bfymj_confused, R.drawable.bfymj_content,
					R.drawable.myjournal_depressed, R.drawable.bfymj_elated,
					R.drawable.bfymj_exhausted, R.drawable.bfymj_happy,
					R.drawable.bfymj_illequipped, R.drawable.bfymj_joy,
					R.drawable.myjournal_sad, R.drawable.bfymj_stressed,
					R.drawable.bfymj_unsure, R.drawable.bfymj_worried,
					R.drawable.myjournal_generic, };

			// --------------//

			mMyJournalCursor = mDbAdapter.getBFYMyJournalInformations();
		}
	} // setupViews Close

	/**
	 * Rebuilds each list from mMyJournalCursor, which must be freshly queried. Columns are read by
	 * position: 1 is the title, 2 the comma-separated date, 3 the image index, 4 the image text
	 * and 5 the note.
	 */
	private void populateListData() {

		// Cleared first so that repeated onResume calls do not append the same rows again.
		mMyJournalDate.clear();
		mMyJournalImageIndexList.clear();
		mMyJournalFormatedDate.clear();
		mMyJournalNote.clear();
		mMyJournalTitle.clear();
		mMyJournalImageText.clear();
		mMyJournalImageId.clear();
		mListData.clear();
		// With an empty cursor, the loop below runs zero times and mListData stays empty.
		mMyJournalCursor.moveToFirst();
		for (int idx = 0; idx < mMyJournalCursor.getCount(); idx++) {
			String[] temp;
			MyJournalData mDateSortObject = new MyJournalData();
			mMyJournalImageId.add(mMyJournalCursor.getInt(mMyJournalCursor
					.getColumnIndex("_id")));
			mMyJournalTitle.add(mMyJournalCursor.getString(1));
			mDateSortObject.setId(mMyJournalCursor.getInt(mMyJournalCursor.getColumnIndex("_id") ));
			mDateSortObject.setTitle(mMyJournalCursor.getString(1));
			mMyJournalDate.add(mMyJournalCursor.getString(2));

			// Column 2 is split on commas, and only three or more parts are treated as a date.
			temp = mMyJournalCursor.getString(2).split(",");
			if (temp.length > 2) {
				mMyJournalFormatedDate.add(mMyJournalCursor.getString(1));
				// Example: a stored "3,15,2024" gives the displayed date "4/15/2024" and the
				// actual date "3/15/2024". The +1 turns the zero-based month that Calendar uses
				// into the usual month number.
				String mFormatedDate = (Integer.parseInt(temp[0]) + 1) + "/"
						+ temp[1] + "/" + temp[2];
				mDateSortObject.setFormatedDate(mFormatedDate);
				String mActualDate = (Integer.parseInt(temp[0])) + "/" + temp[1]
						+ "/" + temp[2];
				mDateSortObject.setDate(mActualDate);
			} else {
				mMyJournalFormatedDate.add("");
				mDateSortObject.setFormatedDate("");
			}
			mMyJournalImageIndexList.add(mMyJournalCursor.getString(3));

			// The image index is stored as text and parsed here; -1 means no mood image, which
			// getView checks.
			mDateSortObject.setIndex(Integer.parseInt((mMyJournalCursor.getString(3))));

			mMyJournalImageText.add(mMyJournalCursor.getString(4));
			mDateSortObject.setImageText(mMyJournalCursor.getString(4));
			mMyJournalNote.add(mMyJournalCursor.getString(5));
			mDateSortObject.setNote(mMyJournalCursor.getString(5));
			// Must follow setDate above, because setTimeStamp builds the Calendar from the stored
			// date. The timestamp column is looked up by name, not by position.
			mDateSortObject.setTimeStamp(mMyJournalCursor.getString(mMyJournalCursor .getColumnIndex(DBAdapter.TIMESTAMP)));
			mListData.add(mDateSortObject);
			mMyJournalCursor.moveToNext();
		}
		if (mListData.size() > 0) {// if there is some elements in the list then
									// sort it, newest first
			DateComparator sortByDate = new DateComparator(0);
			// Example: entries at 3/15 10:00 and 3/16 08:00 sort with 3/16 first.
			Collections.sort(mListData, sortByDate);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// *---------------------------------*
		// The cursor read at the last query is done with; a new one replaces it.
		mMyJournalCursor.close();
		// Re-queries the table chosen in onCreate, so entries added or edited in MyJournalContents
		// appear on return.
		if (!FLAG_MY_JOURNAL_TYPE_BFY) {
			mMyJournalCursor = mDbAdapter.getMyJournalInformations();
		} else {
			mMyJournalCursor = mDbAdapter.getBFYMyJournalInformations();
		}
		// *---------------------------------*
		populateListData();
		// Shows the empty message in place of the list when no rows came back.
		if (mListData.isEmpty() == true) {
			mNoDataMsg.setVisibility(TextView.VISIBLE);
			mMyJournalRecordsList.setVisibility(ListView.INVISIBLE);
		} else {
			mNoDataMsg.setVisibility(TextView.INVISIBLE);
			mMyJournalRecordsList.setVisibility(ListView.VISIBLE);
		}

		// Setting the adapter again makes the ListView redraw from the rebuilt mListData.
		mMyJournalRecordsList.setAdapter(mMyJournalListAdapter);
		System.out.println("onresume");
	}

	// -------------------------------------------------------------------------------------------------/
	// Event Handlers
	// -------------------------------------------------------------------------------------------------/
	@Override
	public void onClick(View v) {
		// The left header button closes the screen; the right one opens MyJournalContents in add
		// mode with the same table flag.
		if (v.getId() == R.id.LeftButton)
			finish();
		else if (v.getId() == R.id.RightButton) {
			Intent in = new Intent(v.getContext(), MyJournalContents.class);
			in.putExtra(MY_JOURNAL_TYPE, FLAG_MY_JOURNAL_TYPE_BFY);
			in.putExtra("add", true);
			startActivity(in);
		}

	}

	// -------------------------------------------------------------------------------------------------/
	// Memory Management
	// -------------------------------------------------------------------------------------------------/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles each decoded mood bitmap; mParentImage is passed too, and releaseDrawable skips
		// null.
		for (int index = 0; index < mMyJournalImages.length; index++)
			releaseDrawable(mMyJournalImages[index]);
		releaseDrawable(mParentImage);
		unbindDrawables(findViewById(R.id.parentLayout));
		// Closes the cursor left open by the last onResume or by setupViews.
		mMyJournalCursor.close();
	}

	// ---------------------------------------------------------------------------------------------------/
	public void releaseDrawable(BitmapDrawable drawable) {
		// The bitmap is recycled only if it is not already recycled, so a second call does nothing
		// to it. Garbage collection is requested even when the drawable is null.
		if (null != drawable)
			if (!drawable.getBitmap().isRecycled()) {
				drawable.getBitmap().recycle();
			}
		System.gc();
	}

	// -------------------------------------------------------------------------------------------------/
	public void releaseDrawable(Bitmap drawable) {
		// Same check as the BitmapDrawable overload, applied to a bare Bitmap.
		if (null != drawable)
			if (!drawable.isRecycled()) {
				drawable.recycle();
			}
		System.gc();
	}

	// ------------------------------------------------------------------------------------------------/

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		// Inflates the delete menu under a fixed header title.
		inflater.inflate(R.menu.deletealert, menu);
		menu.setHeaderTitle("Delete My Journal ");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean result = false;

		// Long presses on list rows carry AdapterContextMenuInfo, whose position indexes
		// mListData.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		if (item.getItemId() == R.id.remove_item) {

			// The position follows mListData's sorted order, and the database id is taken from
			// that entry, so the table row deleted is the one shown.
			int listPosition = info.position;

			// delete DB
			if (!FLAG_MY_JOURNAL_TYPE_BFY) {// same fields but different table
				// The int id is turned into a string by concatenation with an empty string.
				mDbAdapter.deleteMyJournalInformations(""+ mListData.get(listPosition).getId());
			} else {
				// delete from BFY journal table
				mDbAdapter.deleteBFYMyJournalInformations(""+ mListData.get(listPosition).getId());
			}
			// delete from local array
			mMyJournalDate.remove(listPosition);
			// The per-row lists are trimmed at the same position, which keeps their sizes equal to
			// mListData's.
			mMyJournalTitle.remove(listPosition);
			mMyJournalFormatedDate.remove(listPosition);
			mMyJournalImageIndexList.remove(listPosition);
			mMyJournalNote.remove(listPosition);
			mMyJournalImageText.remove(listPosition);
			mMyJournalImageId.remove(listPosition);
			// delete from list data
			mListData.remove(listPosition);

			// Redraws from the shortened mListData without querying the table again.
			mMyJournalListAdapter.notifyDataSetChanged();
			if (mListData.isEmpty() == true) {
				mNoDataMsg.setVisibility(TextView.VISIBLE);
				mMyJournalRecordsList.setVisibility(ListView.INVISIBLE);
			} else {
				mNoDataMsg.setVisibility(TextView.INVISIBLE);
				mMyJournalRecordsList.setVisibility(ListView.VISIBLE);
			}
			// True tells Android the item was handled; any other menu item returns false.
			result = true;
		}

		return result;
	}

	// -------------------------------------------------------------------------------------------------/
	// ========================================================================================================/
	class MyJournalListAdapter extends BaseAdapter {
		public ArrayList<Integer> mSelectedView = new ArrayList<Integer>();
		public ArrayList<ViewHolder> mSelectedViewObject = new ArrayList<MyJournalList.MyJournalListAdapter.ViewHolder>();
		private LayoutInflater mInflater;

		/**
		 * Must be built after setupViews, because it reads the row count of the first cursor.
		 */
		MyJournalListAdapter(Context contxt) {
			mInflater = LayoutInflater.from(contxt);

			// The loop uses <=, so a cursor of 3 rows yields 4 placeholder entries, -1 and null,
			// in each list.
			for (int i = 0; i <= mMyJournalCursor.getCount(); i++) {

				mSelectedView.add(-1);
				mSelectedViewObject.add(null);
			}
		}

		// -------------------------------------------------------------------------------------------------/
		@Override
		public int getCount() {
			// The row count follows mListData, so it changes after populateListData or a deletion.
			return (mListData != null) ? mListData.size() : 0;
		}

		// -------------------------------------------------------------------------------------------------/
		@Override
		public Object getItem(int position) {
			// Clicks and deletions find entries by position in mListData instead of through this
			// method or getItemId.
			return null;
		}

		// -------------------------------------------------------------------------------------------------/
		@Override
		public long getItemId(int position) {
			return 0;
		}

		// -------------------------------------------------------------------------------------------------/
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views only when there is no recycled row to reuse;
			// otherwise the holder comes from the view's tag.
			if (null == convertView) {
				convertView = mInflater.inflate(
						R.layout.babymovements_list_items, null);
				holder = new ViewHolder();
				holder.babyMoveImage = (ImageView) convertView
						.findViewById(R.id.babyImage);
				holder.date_time = (TextView) convertView
						.findViewById(R.id.babyMovDate);
				holder.note = (TextView) convertView
						.findViewById(R.id.babyMovNote);
				holder.babyImageText = (TextView) convertView
						.findViewById(R.id.babyMovImageStr);
				convertView.setTag(holder);

			} else
				holder = (ViewHolder) convertView.getTag();

			// Overwritten on every bind, so it holds only the last row drawn.
			mCurholder = holder;
			// Returning false leaves the long press unconsumed, so the list's context menu can
			// still open for this row.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				public boolean onLongClick(View v) {

					return false;
				}
			});
			// A new listener is set on each bind, so a recycled view opens the entry at its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(),
							MyJournalContents.class);
					// Sends the raw date with its zero-based month rather than the displayed date,
					// along with the id, index, note and image text.
					intent.putExtra("id", mListData.get(position).getId());
					intent.putExtra("title", mListData.get(position).getTitle());
					
					intent.putExtra("date", mListData.get(position).getDate());
					intent.putExtra("index", mListData.get(position).getIndex());
					intent.putExtra("note", mListData.get(position).getNote());
					intent.putExtra("imagetext", mListData.get(position).getImageText());
					intent.putExtra(MY_JOURNAL_TYPE, FLAG_MY_JOURNAL_TYPE_BFY);
					startActivity(intent);
				}
			});

			holder.date_time
					.setText(mListData.get(position).getFormatedDate());
			// Image and label are hidden first, because a recycled row may still show the previous
			// entry's image.
			holder.babyMoveImage.setVisibility(View.INVISIBLE);
			holder.babyImageText.setVisibility(View.INVISIBLE);
			holder.note.setText(mListData.get(position).getNote());
			// An index of -1 leaves them hidden; any other index selects a decoded bitmap, so 6
			// shows the seventh image.
			if (mListData.get(position).getIndex() != -1) {
				holder.babyMoveImage.setVisibility(View.VISIBLE);
				holder.babyImageText.setVisibility(View.VISIBLE);

				holder.babyMoveImage.setImageBitmap(mMyJournalImages[mListData
						.get(position).getIndex()]);
				holder.babyImageText.setText(mListData.get(position).getTitle());
			}
			return convertView;
		}

		// ------------------------------------------------------------------------------------------------/
		class ViewHolder {
			/**
			 * Caches the four child views of one row, so getView looks them up only once per
			 * inflated view.
			 */
			ImageView babyMoveImage;
			TextView date_time;
			TextView note;
			TextView babyImageText;
		}
		// -----------------------------------------------------------------------------------------------/
	}
	// ========================================================================================================/
}
