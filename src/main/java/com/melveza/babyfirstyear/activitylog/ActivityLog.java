/*
 * Shows, for one baby at a time, either activity log entries or "Baby's Firsts" entries from the
 * database, chosen by a boolean extra on the launching intent. onCreate loads the titles and
 * decoded images for that mode and wires the list, header buttons and context menu. onResume calls
 * updateUI, which reloads a map of entries keyed by baby name, picks the current baby from the
 * "BabyInfo" shared preferences, sorts that baby's entries and refreshes the adapter. Tapping a
 * row or the add button starts ActivityLogInfo in UPDATE or ADD mode with the baby's id and name.
 * Returning to this screen runs onResume and reloads the list.
 */
package com.melveza.babyfirstyear.activitylog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ActivityLog extends Activity {

    /**
     * Request code for starting the editor to add an entry; the list is reloaded by onResume when
     * this screen comes back to the front.
     */
    private static final int ADD = 1;

    /**
     * Request code for starting the editor on an existing entry.
     */
    private static final int UPD = 2;

    /**
     * Intent extra key for the boolean mode flag; it is read in onCreate and passed on to the
     * editor so it opens in the same mode.
     */
    public static final String BABYS_FIRST_TITLE = "BabysFirst";

    private static final String TITLE = "Activity Log";

    private ListView mActivityLogInfoListView = null;

    private String[] mAllBabyNames = null;

    private DBAdapter mDbAdapter = null;

    private ImageButton mProfileButton = null;

    private TextView mBabyNameTv = null;
    TextView mNoDataMsg = null;

    /**
     * Baby name to that baby's entries, replaced on every updateUI; when it is empty the
     * no-profile dialog is shown.
     */
    private HashMap<String, ArrayList<ActivityLogData>> mActivityLogInfo =
            new HashMap<String, ArrayList<ActivityLogData>>();

    /**
     * Entries of the shown baby; the adapter, row clicks and context-menu deletes all index it by
     * list position, so it must be the list the adapter was last notified about.
     */
    private ArrayList<ActivityLogData> mActivityLogInfoList =
            new ArrayList<ActivityLogData>();

    /**
     * Row id of the current baby from preferences; -1 when nothing is stored.
     */
    private long mDefaultBabyRowID = -1;

    private String mDefaultBabyName = null;

    /**
     * True selects the Baby's Firsts arrays, queries, delete call and menu title; false selects
     * the activity log ones.
     */
    private boolean BABYS_FIRST_FLAG = false;

    /**
     * Builds the editor's input from the tapped entry plus the current baby's id and name, and
     * opens it in UPDATE mode with the entry's row id.
     */
    private AdapterView.OnItemClickListener mLogClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                long id) {
            ActivityLogData ald = mActivityLogInfoList.get(position);
            Bundle b = ald.getAsBundle();
            b.putLong(PREF_BABY_ID, mDefaultBabyRowID);
            b.putString(PREF_BABY_NAME, mDefaultBabyName);

            Intent i = new Intent();
            i.setClassName(v.getContext(),
                    "com.melveza.babyfirstyear.activitylog.ActivityLogInfo");

            i.putExtra("DEFAULT_DATA", b);

            i.putExtra("FLAG", "UPDATE");

            i.putExtra(BABYS_FIRST_TITLE, BABYS_FIRST_FLAG);
            i.putExtra("ID", ald.getmDBRowId());

            startActivityForResult(i, UPD);
        }
    };

    private static final String PREF_BABY_ID = "babyid";

    private static final String PREF_BABY_NAME = "babyname";

    private View.OnClickListener mBackBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }

    };

    /**
     * Position of the current baby in mAllBabyNames, used as the checked item in the selection
     * dialog; -1 leaves nothing checked.
     */
    private int mDefaultBabyIndex = -1;

    /**
     * Choice pending in the selection dialog; set to mDefaultBabyIndex when the dialog opens and
     * applied only on OK.
     */
    private int mSelBabyId = -1;

    private static final int SHOW_DEFAULT_BABY_DLG = 1;

    private static final String NO_BABY_PROFILE_MSG =
            "To use this feature, you must define a profile for your baby. To define a profile, go back to the Baby's First Year main screen and select the baby icon on the upper right corner.";
    /**
     * mTitles and mBabyImages are parallel arrays indexed by an entry's activity type index.
     */
    String mTitles[] = null;
    TypedArray mImageIds = null;
    Bitmap[] mBabyImages;
    BabysFirstListAdapter mBabysFirstListAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_log);

        mDbAdapter = new DBAdapter(this);

        BABYS_FIRST_FLAG = getIntent().getBooleanExtra(BABYS_FIRST_TITLE,
                false);

        ImageButton backButton = (ImageButton) findViewById(R.id.LeftButton);

        backButton.setOnClickListener(mBackBtnClickListener);

        mNoDataMsg = ((TextView) findViewById(R.id.no_data_msg));
        TextView headerText = ((TextView) findViewById(R.id.HeaderInfo));
        if (BABYS_FIRST_FLAG) {
            headerText.setText("Baby's Firsts");
            mTitles = this.getResources().getStringArray(R.array.babysfirst);
            mImageIds = this.getResources().obtainTypedArray(
                    R.array.babysfirstImages);
        } else {

            headerText.setText(TITLE);

            mTitles = this.getResources().getStringArray(R.array.activity);
            mImageIds = this.getResources().obtainTypedArray(
                    R.array.activityimages);
        }

        // One bitmap per title, decoded once here so getView does not decode on every row.
        mBabyImages = new Bitmap[mTitles.length];

        for (int i = 0; i < mTitles.length; i++) {

            mBabyImages[i] = BitmapFactory.decodeResource(this.getResources(),
                    mImageIds.getResourceId(i, -1));
        }
        // The typed array is released once its ids are read, so mImageIds must not be used after
        // this point.
        mImageIds.recycle();

        mBabysFirstListAdapter = new BabysFirstListAdapter(this);
        mProfileButton = ((ImageButton) findViewById(R.id.ProfileButton));

        mProfileButton.setOnClickListener(mHeaderBtnClickListener);

        findViewById(R.id.RightButton)
                .setOnClickListener(mHeaderBtnClickListener);

        mBabyNameTv = ((TextView) findViewById(R.id.BabyName));

        // mDefaultBabyName is not loaded yet at this point; updateUI, run from onResume, sets the
        // real name.
        mBabyNameTv.setText(mDefaultBabyName);

        mActivityLogInfoListView = ((ListView) findViewById(R.id.Activity_Log_List));

        mActivityLogInfoListView.setAdapter(mBabysFirstListAdapter);

        mActivityLogInfoListView.setOnItemClickListener(mLogClickListener);

        // A long press on a row opens the delete menu built in onCreateContextMenu and handled in
        // onContextItemSelected.
        registerForContextMenu(mActivityLogInfoListView);
    }

    /**
     * Walks the view tree, detaching background drawables and removing children, so the views stop
     * holding on to this activity. An AdapterView such as a ListView throws
     * UnsupportedOperationException from removeAllViews; the catch in that nested call swallows it
     * and the parent keeps going with its other children.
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
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindDrawables(findViewById(R.id.parentLayout));
    }

    /**
     * Rebuilds all screen state from preferences and the database; called on every resume, after a
     * delete and after choosing a baby.
     */
    private void updateUI() {
        SharedPreferences sp = getSharedPreferences("BabyInfo",
                Activity.MODE_PRIVATE);

        // Fallback name used when no baby has been chosen yet.
        mDefaultBabyName = sp.getString(PREF_BABY_NAME, "Name of the baby");
        mDefaultBabyRowID = sp.getLong(PREF_BABY_ID, -1);

        if (BABYS_FIRST_FLAG) {
            mActivityLogInfo = mDbAdapter.getAllBabysFirstInformation();
        } else {
            mActivityLogInfo = mDbAdapter.getAllActivityLogs();
        }
        // No data for any baby: the dialog's OK closes this screen, so nothing below runs with an
        // empty map.
        if (mActivityLogInfo.isEmpty()) {
            showAlertDialog(this, "Select a baby profile", NO_BABY_PROFILE_MSG);
        } else {
            int dataSize = mActivityLogInfo.size();
            // With exactly one baby it becomes the current one, whatever name the preferences
            // hold.
            if (1 == dataSize) {
                Iterator<String> iterator =
                        mActivityLogInfo.keySet().iterator();
                if (iterator.hasNext()) {
                    mDefaultBabyName = iterator.next();
                    mDefaultBabyIndex = 0;
                }

            }

            mBabyNameTv.setText(mDefaultBabyName);

            // The stored name may not be a key of the map; get then returns null and an empty list
            // is used instead.
            mActivityLogInfoList = mActivityLogInfo.get(mDefaultBabyName);

            if (mActivityLogInfoList != null) {
                // Sorting is only needed with two or more entries.
                if (mActivityLogInfoList.size() > 1)
                    Collections.sort(mActivityLogInfoList,
                            new ActivtyLogsDateComparator(-1));
            } else
                mActivityLogInfoList = new ArrayList<ActivityLogData>();
            // The adapter reads mActivityLogInfoList directly, so it is notified after the field
            // holds the new list.
            mBabysFirstListAdapter.notifyDataSetChanged();

            // With one baby there is nothing to choose, so the profile button is hidden. Otherwise
            // the names are copied in the map's key order, which is the order the dialog lists
            // them; the current baby's position is found by a case-insensitive match, and if none
            // matches the old index stays.
            if (mActivityLogInfo.size() <= 1)
                mProfileButton.setVisibility(View.GONE);
            else {
                mAllBabyNames = new String[mActivityLogInfo.size()];
                int cnt = 0;
                Set<String> setBabyNames = mActivityLogInfo.keySet();
                for (String ss : setBabyNames) {
                    mAllBabyNames[cnt] = ss;
                    if (ss.equalsIgnoreCase(mDefaultBabyName)) {
                        mDefaultBabyIndex = cnt;
                    }
                    cnt++;
                }
            }
            // An empty list shows the no-data message; INVISIBLE keeps the list's space in the
            // layout.
            if (mActivityLogInfoList.isEmpty()) {
                mNoDataMsg.setVisibility(View.VISIBLE);
                mActivityLogInfoListView.setVisibility(View.INVISIBLE);
            } else {
                mNoDataMsg.setVisibility(View.INVISIBLE);
                mActivityLogInfoListView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also picks up entries added, changed or deleted in the editor.
        updateUI();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.deletealert, menu);
        // Same menu for both modes; only the header text differs.
        if (!BABYS_FIRST_FLAG) {
            menu.setHeaderTitle("Delete Activity Log");
        } else {
            menu.setHeaderTitle("Delete Baby's First");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        boolean result = false;
        // info.position is the row's position in the list and indexes mActivityLogInfoList
        // directly.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (item.getItemId() == R.id.remove_item) {
            Log.d("GT", "Inside Remove position,String" + info.position + ","
                    + info.toString());
            ActivityLogData ald = mActivityLogInfoList.get(info.position);

            if (BABYS_FIRST_FLAG) {
                // Deletes by database row id, then updateUI reloads and re-sorts so positions
                // match the new data.
                mDbAdapter.deleteBabysFirst(ald.getmDBRowId());
            } else {
                mDbAdapter.deleteActivityLogs(ald.getmDBRowId());
            }
            updateUI();
            result = true;
        }
        // False for any other item, so other menu handling can still act on it.
        return result;
    }

    /**
     * Adapter over the outer mActivityLogInfoList; getItem returns null and getItemId returns 0,
     * so all callers work by position.
     */
    class BabysFirstListAdapter extends BaseAdapter {

        private String TAG = "BabyMovementsListAdapter";

        private LayoutInflater mInflater;

        class ViewHolder {
            ImageView babyMoveImage;

            TextView date_time;

            TextView note;

            TextView babyImageText;
        }

        public ArrayList<Integer> mSelectedView = new ArrayList<Integer>();

        public ArrayList<ViewHolder> mSelectedViewObject =
                new ArrayList<ViewHolder>();

        BabysFirstListAdapter(Context contxt) {

            mInflater = LayoutInflater.from(contxt);

        }

        public int getCount() {
            return mActivityLogInfoList == null ? 0 : mActivityLogInfoList
                    .size();
        }

        public Object getItem(int position) {

            return null;
        }

        public long getItemId(int position) {

            return 0;
        }

        /**
         * Inflates a row once and caches its child views in a ViewHolder stored as the view's tag;
         * a recycled row reuses the holder and only has its text, image and listeners reset.
         */
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                Log.d(this.TAG, "convertView" + convertView);
                convertView =
                        mInflater.inflate(R.layout.activitylog_list_items,
                                null);

                holder = new ViewHolder();

                holder.babyMoveImage =
                        (ImageView) convertView.findViewById(R.id.babyImage);

                holder.date_time =
                        (TextView) convertView.findViewById(R.id.babyMovDate);

                holder.note =
                        (TextView) convertView.findViewById(R.id.babyMovNote);
                holder.babyImageText =
                        (TextView) convertView
                                .findViewById(R.id.babyMovImageStr);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                Log.d(this.TAG, "convertView" + convertView);
            }

            final ActivityLogData ald =
                    mActivityLogInfoList.get(position);

            // Returning false leaves the long press unconsumed so the registered context menu can
            // still open.
            convertView
                    .setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {

                            return false;
                        }
                    });

            // Each row gets its own click listener that re-reads the entry at the captured
            // position when tapped and opens the editor in UPDATE mode, the same as
            // mLogClickListener.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final ActivityLogData ald =
                            mActivityLogInfoList.get(position);
                    Bundle b = ald.getAsBundle();
                    b.putLong(PREF_BABY_ID, mDefaultBabyRowID);
                    b.putString(PREF_BABY_NAME, mDefaultBabyName);

                    Intent i = new Intent();
                    i.setClassName(v.getContext(),
                            "com.melveza.babyfirstyear.activitylog.ActivityLogInfo");

                    i.putExtra("DEFAULT_DATA", b);

                    i.putExtra("FLAG", "UPDATE");
                    i.putExtra(BABYS_FIRST_TITLE, BABYS_FIRST_FLAG);

                    i.putExtra("ID", ald.getmDBRowId());

                    startActivityForResult(i, UPD);

                }
            });

            holder.date_time.setText(ald.getDateTimeShort());
            holder.note.setText(ald.getmNotes());
            // The activity type index picks both the image and the title, e.g. index 2 shows the
            // third entry of mTitles with the third decoded bitmap, so it must be below
            // mTitles.length.
            holder.babyMoveImage.setImageBitmap(mBabyImages[ald
                    .getmActivityTypeIndex()]);
            holder.babyImageText.setText(mTitles[ald.getmActivityTypeIndex()]);
            return convertView;
        }

    }

    /**
     * Alternative adapter that inflates its own row layout and fills type text, short date and
     * notes from the same shared list.
     */
    private class ActivityLogListAdapter extends BaseAdapter {

        private Context mContext = null;

        private LayoutInflater mInflater;

        private String TAG = "ActivityLogListAdapter";

        public ActivityLogListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
            return mActivityLogInfoList == null ? 0 : mActivityLogInfoList
                    .size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            LinearLayout ll;

            if (convertView == null) {
                ll =
                        (LinearLayout) mInflater.inflate(
                                R.layout.activity_log_adapter_content, null);
                Log.d(this.TAG, "getView null " + ll);
            } else {

                ll = (LinearLayout) convertView;
                Log.d(this.TAG, "getView" + convertView);
            }

            ActivityLogData ald = mActivityLogInfoList.get(position);

            // The view with id month receives the activity type text and the one with id date
            // receives the date.
            TextView date = (TextView) ll.findViewById(R.id.month);

            date.setText(ald.getmActivityTypeText(ald.getmActivityTypeIndex()));

            TextView month = (TextView) ll.findViewById(R.id.date);
            month.setText(ald.getDateTimeShort());

            TextView baby_height =
                    (TextView) ll.findViewById(R.id.baby_height);

            baby_height.setText(ald.getmNotes());

            // The row carries its entry as a tag.
            ll.setTag(ald);

            return ll;
        }

    }

    /**
     * Handles the profile and add buttons in the header.
     */
    private View.OnClickListener mHeaderBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int buttonId = v.getId();

            if (buttonId == R.id.LeftButton) {
                return;
            }

            if (buttonId == R.id.ProfileButton) {
                // Seeds the pending choice with the current baby so OK without a tap keeps it.
                mSelBabyId = mDefaultBabyIndex;
                showDialog(SHOW_DEFAULT_BABY_DLG);
            } else if (buttonId == R.id.RightButton) {
                // Adding needs at least one baby; without data the no-profile dialog is shown
                // instead.
                if (mActivityLogInfo == null || mActivityLogInfo.isEmpty()) {
                    showAlertDialog(v.getContext(), "Select a baby profile",
                            NO_BABY_PROFILE_MSG);
                } else {
                    // A new entry only gets the baby's id and name, not an existing entry's data.
                    Bundle b = new Bundle();
                    b.putLong(PREF_BABY_ID, mDefaultBabyRowID);
                    b.putString(PREF_BABY_NAME, mDefaultBabyName);

                    Intent i = new Intent();
                    i.setClassName(v.getContext(),
                            "com.melveza.babyfirstyear.activitylog.ActivityLogInfo");

                    i.putExtra("DEFAULT_DATA", b);

                    i.putExtra("FLAG", "ADD");

                    i.putExtra(BABYS_FIRST_TITLE, BABYS_FIRST_FLAG);

                    startActivityForResult(i, ADD);
                }
            }

        }
    };

    /**
     * Builds the single-choice list of baby names from mAllBabyNames with the current baby
     * checked.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog d = null;
        switch (id) {

        case SHOW_DEFAULT_BABY_DLG:
            d = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.icon)
                    .setTitle("Select default baby")
                    .setSingleChoiceItems(mAllBabyNames, mDefaultBabyIndex,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {

                                    // Only remembers the tapped position; nothing changes until
                                    // OK.
                                    mSelBabyId = whichButton;
                                }
                            })
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {

                                    // With no default and no tap there is no choice: nothing
                                    // changes.
                                    if (mSelBabyId < 0)
                                        return;
                                    // Applies the choice: takes the name at that position, looks
                                    // up its row id and stores both in the "BabyInfo" preferences
                                    // that updateUI reads.
                                    mDefaultBabyIndex = mSelBabyId;
                                    mDefaultBabyName =
                                            mAllBabyNames[mDefaultBabyIndex];
                                    mDefaultBabyRowID =
                                            mDbAdapter
                                                    .getBabyId(mDefaultBabyName);

                                    SharedPreferences settings =
                                            getSharedPreferences("BabyInfo",
                                                    Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor prefEditor = settings.edit();

                                    prefEditor.putLong(PREF_BABY_ID,
                                            mDefaultBabyRowID);

                                    prefEditor.putString(PREF_BABY_NAME,
                                            mDefaultBabyName);
                                    // commit writes before updateUI reads the same preferences
                                    // back.
                                    prefEditor.commit();

                                    // Reloads so the list, the name label and the no-data message
                                    // follow the new baby.
                                    updateUI();

                                }})
                    .create();

            break;
        }
        return d;
    }

    /**
     * Modal message that cannot be dismissed by back or an outside tap; its only button closes
     * this activity, used when there is no baby data to show.
     */
    public void showAlertDialog(Context context, String title, String content) {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
        alt_bld.setMessage(content)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dialog.cancel();
                        finish();
                    }
                });
        AlertDialog alert = alt_bld.create();
        alert.setTitle(title);
        alert.setIcon(R.drawable.launch_icon);
        alert.show();
    }
}
