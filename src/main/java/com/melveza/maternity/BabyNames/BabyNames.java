/*
 * Activity that shows boy or girl names in two stacked ListViews, one hidden at a time, with a
 * clickable letter index down the side. Both adapters, the click listeners and the side index all
 * read the single shared list mBabyNamesList, which holds whichever gender was loaded last, with
 * header rows added by BabyNamesReader. Switching gender reloads that list, refreshes the visible
 * adapter and rebuilds the side index. Touching or scrolling the side index stores coordinates in
 * static fields, and displayListItem turns them into a jump to the start of a letter.
 */
package com.melveza.maternity.BabyNames;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melveza.maternity_bfy.R;

import java.util.ArrayList;

public class BabyNames extends Activity {

    Button backButton;
    Button boysButton;
    Button girlsButton;
    private final String TAG = "BabyNames";
    /**
     * Last touch position on the side index. The touch listener sets it directly, and the gesture
     * listener moves it by each scroll delta, so both must share the same fields.
     */
    private static float sideIndexX;
    private static float sideIndexY;
    private GestureDetector mGestureDetector;
    private int sideIndexHeight;
    private int indexListSize;
    private BabyNamesReader theBabyNamesReader = null;
    /**
     * The only data source for both adapters, for the index and for both click listeners;
     * replacing it changes what every one of them sees.
     */
    private ArrayList<BabyNameItem> mBabyNamesList = null;
    private BabyNamesListAdapter mNamesAdapter;
    private BabyNamesListAdapter mGirlNamesAdapter;
    private boolean isBoysSelected = true;
    private ListView boyNamesListView = null;
    private ListView girlNamesListView = null;
    /**
     * True until the girls list is first shown, so that it starts at its top row only on that
     * first switch.
     */
    boolean mIsGirlInit = true;
    /**
     * Index entries built by createIndex, each an Object[3] of {letter, list position of its first
     * row, list position of its last row}.
     */
    private ArrayList<Object[]> indexList = null;


    /**
     * Boy names with headers are loaded before the adapters are built, because the adapter
     * constructor reads mBabyNamesList.size(); the boys list is the one shown at start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_names);
        System.out.println("Started activity Baby Names =====");
        backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new BackButtonClickListener());

        theBabyNamesReader = new BabyNamesReader(this);
        mBabyNamesList = theBabyNamesReader.getBabyBoyNames();
        mBabyNamesList = theBabyNamesReader.getListWithHeaders(mBabyNamesList);

        Button randomButton = (Button) findViewById(R.id.randomButton);
        randomButton.setOnClickListener(new RandomButtonClickListener());

        boysButton = (Button) findViewById(R.id.boysButton);
        boysButton.setOnClickListener(new GenderButtonClickListener());

        girlsButton = (Button) findViewById(R.id.girlsButton);
        girlsButton.setOnClickListener(new GenderButtonClickListener());

        boyNamesListView = (ListView) findViewById(R.id.boyNamesList);
        girlNamesListView = (ListView) findViewById(R.id.girlNamesList);
        mNamesAdapter = new BabyNamesListAdapter(this);
        mGirlNamesAdapter = new BabyNamesListAdapter(this);

        boyNamesListView.setAdapter(mNamesAdapter);
        girlNamesListView.setAdapter(mGirlNamesAdapter);

        boyNamesListView.setCacheColorHint(Color.TRANSPARENT);
        boyNamesListView.setOnItemClickListener(new BabyNameItemClickListener());

        girlNamesListView.setOnItemClickListener(new BabyNameItemClickListener());
        girlNamesListView.setCacheColorHint(Color.TRANSPARENT);
        girlNamesListView.setOnItemClickListener(new BabyNameItemClickListener());

        mGestureDetector = new GestureDetector(this, new SideIndexGestureListener());

    }

    /**
     * Walks the view tree depth first, detaching each background drawable's callback and then
     * emptying each ViewGroup so the views can be released. Any exception ends the walk at that
     * point and is ignored.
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

    /**
     * Both instances render the shared mBabyNamesList rather than a list of their own, so the
     * hidden ListView's adapter also reflects the gender loaded last.
     */
    public class BabyNamesListAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater = null;
        private Context context;

        public BabyNamesListAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            System.out.println("Total number of baby names " + mBabyNamesList.size());
        }

        @Override
        public int getCount() {
            return mBabyNamesList == null ? 0 : mBabyNamesList.size();
        }


        /**
         * Returns null, and getItemId returns 0, so the click listeners look rows up in
         * mBabyNamesList by position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            LinearLayout ll;
            // Reuses the recycled row when one is passed in. That is why the background is set in
            // both branches below: otherwise a reused header row would keep its header styling.
            if (view == null) {
                ll = (LinearLayout) layoutInflater.inflate(R.layout.babyname_item, null);
            } else {
                ll = (LinearLayout) view;
            }

            TextView elementTextView = (TextView) ll.findViewById(R.id.babynameid);
               BabyNameItem currentItem = mBabyNamesList.get(position);
                elementTextView.setText(currentItem.getName());

            // This compares references, and it matches because the reader assigns the literal
            // "Header", and identical string literals are the same interned object.
            if (currentItem.getType() == "Header") {
                ll.setBackgroundResource(R.drawable.shape_cherry);
            } else {
                ll.setBackgroundResource(R.drawable.shape_white_rect);
            }
            return ll;
        }
    }

    public class BackButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            finish();

        }
    }

    /**
     * Shows a detail dialog for a name picked at random from the current list.
     */
    public class RandomButtonClickListener implements View.OnClickListener {

        /**
         * Kept as a field so the close icon's listener can dismiss the dialog created by the
         * latest click.
         */
        Dialog dialog = null;

        RandomButtonClickListener() {
        }

        @Override
        public void onClick(View v) {

            BabyNameItem selectedItem = null;

            // Draws again whenever the pick lands on a header row. Headers only come before names,
            // so a non-empty list always has a name to land on.
            do {
                // Math.random() is in [0, 1), so the index is in 0..size-1. For example, size 30
                // and 0.5 give floor(15.0) = 15.
                int random = (int) Math.floor(Math.random() * mBabyNamesList.size());

                selectedItem = mBabyNamesList.get(random);
            } while (selectedItem.getType() == "Header");

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout;

            layout = inflater.inflate(R.layout.babyname_detail, (ViewGroup) findViewById(R.id.babyname_detail_dialog_parent));
            dialog = new Dialog(v.getContext(), R.style.BabyNamesNoTitleDialog);

            dialog.setContentView(layout);

            TextView nameLabel = (TextView) layout.findViewById(R.id.nameText);
            nameLabel.setText(selectedItem.getName());

            TextView originLabel = (TextView) layout.findViewById(R.id.originLabel);
            originLabel.setText(selectedItem.getOrigin());

            TextView meaningLabel = (TextView) layout.findViewById(R.id.meaningLabel);
            meaningLabel.setText(selectedItem.getMeaning());

            ImageView close_dialog = (ImageView) layout.findViewById(R.id.imageView_custom_dialog_close);

            //set on click listener for close button
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Switches between boys and girls. It toggles which list is visible, swaps the button
     * backgrounds and disables the active button so it can't be clicked again.
     */
    public class GenderButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (v.getId() == boysButton.getId()) {
                isBoysSelected = true;
                boysButton.setClickable(false);
                girlsButton.setClickable(true);

                boyNamesListView.setVisibility(View.VISIBLE);
                girlNamesListView.setVisibility(View.GONE);

                boysButton.setBackgroundResource(R.drawable.growth_tracker_log_selected);
                girlsButton.setBackgroundResource(R.drawable.growth_tracker_graph_unselected);
                // Reloads from the CSV asset and re-adds headers on every switch, then notifies
                // only the adapter of the list now visible.
                mBabyNamesList = theBabyNamesReader.getBabyBoyNames();
                mBabyNamesList = theBabyNamesReader.getListWithHeaders(mBabyNamesList);
                mNamesAdapter.notifyDataSetChanged();
                // Called directly to rebuild the side index from the new list, because its letters
                // and row positions differ by gender.
                onWindowFocusChanged(true);
            } else if (v.getId() == girlsButton.getId()) {

                // Runs before the list is reloaded, so the first selection happens on whatever
                // data the adapter holds at that moment.
                if (mIsGirlInit) {
                    girlNamesListView.setSelection(0);
                    mIsGirlInit = false;
                }

                isBoysSelected = false;
                boysButton.setClickable(true);
                girlsButton.setClickable(false);
                girlNamesListView.setVisibility(View.VISIBLE);
                boyNamesListView.setVisibility(View.GONE);
                boysButton.setBackgroundResource(R.drawable.growth_tracker_log_unselected);
                girlsButton.setBackgroundResource(R.drawable.growth_tracker_graph_selected);
                mBabyNamesList = theBabyNamesReader.getBabyGirlNames();
                mBabyNamesList = theBabyNamesReader.getListWithHeaders(mBabyNamesList);
                mGirlNamesAdapter.notifyDataSetChanged();
                onWindowFocusChanged(true);
            }
        }
    }

    /**
     * Opens the same detail dialog as the random button for the tapped row.
     */
    public class BabyNameItemClickListener implements AdapterView.OnItemClickListener {
        Dialog dialog = null;

        BabyNameItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            // The position indexes mBabyNamesList directly, which matches the rows because the
            // adapter draws that list in order.
            BabyNameItem selectedItem = mBabyNamesList.get(position);

            // Header rows open no dialog; this reference check works for the same reason as the
            // one in getView.
            if (selectedItem.getType() != "Header") {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout;

                layout = inflater.inflate(R.layout.babyname_detail, (ViewGroup) findViewById(R.id.babyname_detail_dialog));
                dialog = new Dialog(parent.getContext(), R.style.BabyNamesNoTitleDialog);

                dialog.setContentView(layout);

                TextView nameLabel = (TextView) layout.findViewById(R.id.nameText);
                nameLabel.setText(selectedItem.getName());

                TextView originLabel = (TextView) layout.findViewById(R.id.originLabel);
                originLabel.setText(selectedItem.getOrigin());

                TextView meaningLabel = (TextView) layout.findViewById(R.id.meaningLabel);
                meaningLabel.setText(selectedItem.getMeaning());

                ImageView close_dialog = (ImageView) layout.findViewById(R.id.imageView_custom_dialog_close);

                //set on click listener for close button
                close_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }
    }

    /**
     * Touches the activity's views don't consume are passed to the gesture detector, which drives
     * the side index scrolling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        return mGestureDetector.onTouchEvent(me);
    }

    /**
     * Rebuilds the side index every time focus changes and when the gender buttons call it. The
     * old letters are removed first, so repeated calls don't stack labels. Before layout the
     * height is 0.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        final LinearLayout sideIndex = (LinearLayout) findViewById(R.id.babyNamesSideIndex);
        sideIndexHeight = sideIndex.getHeight();
        System.out.println("XXXXXXXXXXXXXXXXSide index height is " + sideIndexHeight);

        sideIndex.removeAllViews();

        // Recomputed from the current list, so the index follows the gender shown.
        indexList = createIndex(mBabyNamesList);

        indexListSize = indexList.size();

        // Allows one label per 20 px. This is integer division, so for example 500 px gives 25
        // labels.
        int indexMaxSize = (int) Math.floor(sideIndex.getHeight() / 20);
        int tmpIndexListSize = indexListSize;
        // Halves the number of labels shown until it fits. For example, 26 entries with a limit of
        // 10 go 26 → 13 → 6.
        while (tmpIndexListSize > indexMaxSize) {
            tmpIndexListSize = tmpIndexListSize / 2;
        }
        // Integer division happens before the widening to double, so 26 / 6 gives a step of 4.0.
        double delta = indexListSize / tmpIndexListSize;

        String tmpLetter = "";
        // Starts at 1 and subtracts 1 when reading, so with step 4 it shows entries 0, 4, 8, …,
        // 24, seven letters in all. Each label has weight 1.0, so the labels share the index
        // height evenly.
        for (double i = 1; i <= indexListSize; i = i + delta) {
            Object[] tmpIndexItem = indexList.get((int) i - 1);

            tmpLetter = tmpIndexItem[0].toString();

            TextView tmpTV = new TextView(this);
            tmpTV.setTextColor(getResources().getColor(R.color.lightGrey));
            tmpTV.setText(tmpLetter);
            tmpTV.setGravity(Gravity.CENTER);
            tmpTV.setTextSize(10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            tmpTV.setLayoutParams(params);
            sideIndex.addView(tmpTV);
        }

        // A touch stores the raw position and jumps at once. Returning false leaves the event
        // unconsumed.
        sideIndex.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                BabyNames.sideIndexX = event.getX();
                BabyNames.sideIndexY = event.getY();
                displayListItem();
                return false;
            }
        });

    }

    /**
     * Builds one entry per run of names sharing a first letter. Trace on [A, Adam, Alan, B, Ben]:
     * j=0 adds the placeholder {"", -1, -1}, j=3 adds {"A", 0, 2}, and after the loop {"B", 3, 4}
     * is added; the placeholder is then removed. Header rows carry the letter as their name, so
     * they join their letter's run.
     */
    private ArrayList<Object[]> createIndex(ArrayList<BabyNameItem> namesArray) {
        ArrayList<Object[]> tmpIndexList = new ArrayList<Object[]>();
        Object[] tmpIndexItem = null;

        String tmpLetter = "";
        String currentLetter;
        int tmpPos = 0;

        for (int j = 0; j < namesArray.size(); j++) {
            BabyNameItem currentItem = namesArray.get(j);
                currentLetter = currentItem.getName().substring(0, 1);
                // A new letter closes the previous run. tmpPos-1 is where that run started, and
                // j-1 is its last row.
                if (!currentLetter.equals(tmpLetter)) {
                    tmpIndexItem = new Object[3];
                    tmpIndexItem[0] = tmpLetter;
                    tmpIndexItem[1] = tmpPos - 1;
                    tmpIndexItem[2] = j - 1;
                    tmpLetter = currentLetter;
                    tmpPos = j + 1;
                    tmpIndexList.add(tmpIndexItem);
                }
        }
        // The last run is never closed inside the loop, so it is added here, ending at the final
        // row.
        tmpIndexItem = new Object[3];
        tmpIndexItem[0] = tmpLetter;
        tmpIndexItem[1] = tmpPos - 1;
        tmpIndexItem[2] = namesArray.size() - 1;
        tmpIndexList.add(tmpIndexItem);

        // Drops the placeholder that the first letter change creates for the empty starting
        // letter. An empty list leaves only that placeholder, so the result is empty.
        if (tmpIndexList != null && tmpIndexList.size() > 0) {
            tmpIndexList.remove(0);
        }

        return tmpIndexList;

    }

   /**
    * Tracks finger drags on the activity so that the stored index position follows the finger.
    */
   class SideIndexGestureListener extends
                                                  GestureDetector.SimpleOnGestureListener {
      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                             float distanceY) {
            // The scroll distance is the previous position minus the current one, so subtracting
            // it moves the stored point with the finger.
            BabyNames.sideIndexX = BabyNames.sideIndexX - distanceX;
            BabyNames.sideIndexY = BabyNames.sideIndexY - distanceY;

            // Only jumps while the point lies within the side index's height and is not left of
            // it.
            if ( BabyNames.sideIndexX >= 0 &&
                    BabyNames.sideIndexY >= 0 && BabyNames.sideIndexY < sideIndexHeight) {
                displayListItem();
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Maps the stored y position to an index entry and scrolls both lists to that letter's first
     * row, which is its header. Only one list is visible, so setting both is harmless.
     */
    public void displayListItem() {

        // Spreads all entries across the full height, even when only every delta-th label is
        // drawn. For example, 500 px and 25 entries give 20.0 px per entry.
        double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;
        // With 20.0 px per entry, y = 130 gives entry 6, the seventh letter.
        int itemPosition = (int) (sideIndexY / pixelPerIndexItem);
        int minPosition = (int) (itemPosition * pixelPerIndexItem);
        Object[] indexItem = indexList.get(itemPosition);
        int indexMin = Integer.parseInt(indexItem[1].toString());
        int indexDelta = Math.max(1,Integer.parseInt(indexItem[2].toString()) - indexMin);
        double pixelPerSubitem = pixelPerIndexItem / indexDelta;
        int i = (int) (indexMin + (sideIndexY - minPosition) / pixelPerSubitem);
       girlNamesListView.setSelection(indexMin);
       boyNamesListView.setSelection(indexMin);
    }

    /**
     * Tears down the layout's drawables after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindDrawables(findViewById(R.id.parent));
    }
}
