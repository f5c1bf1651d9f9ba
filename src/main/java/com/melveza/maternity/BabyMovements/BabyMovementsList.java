/*
 * Shows the stored baby movement records as a newest-first list, opens a record or a blank entry
 * in BabyMovementContents, and deletes a record through a long-press context menu. Each onResume
 * re-queries the database through DBAdapter. It then copies every cursor row into BabyMovementData
 * objects and several parallel string lists, sorts the objects with DateComparator and binds them
 * through the inner adapter. The adapter reads mListData plus the bitmaps decoded once in onCreate
 * and the mTitles labels, which share one index order. onDestroy recycles those bitmaps, detaches
 * the view tree and closes the cursor.
 */
package com.melveza.maternity.BabyMovements;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class BabyMovementsList extends Activity implements View.OnClickListener
{
    Button  mBack = null;
    Button  mAddNewRecord = null;
    ListView   mBabyMovementRecordsList = null;
    Cursor mBabyMovementsCursor = null;
    DBAdapter mDbAdapter = null;
    /**
     * Parallel lists with one entry per cursor row, in query order; mListData holds the same
     * values as objects and is the only one of them the adapter reads.
     */
    ArrayList<String> mBabyNote = new ArrayList<String>();
    ArrayList<String> mBabyDate = new ArrayList<String>();
    ArrayList<String> mBabyFormatedDate = new ArrayList<String>();
    ArrayList<String> mBabyImageText = new ArrayList<String>();
    ArrayList<String> mBabyImageId = new ArrayList<String>();
    ArrayList<String> mBabyImageIndexList = new ArrayList<String>();
    
    ArrayList<BabyMovementData> mListData = new ArrayList<BabyMovementData>();
    /**
     * A record's stored index selects an entry here, and mTitles lists the matching labels in the
     * same order, so both arrays must keep eight aligned entries.
     */
    int[] mImages = {
            R.drawable.flipping,
            R.drawable.flutters,
            R.drawable.hiccups,
            R.drawable.kicking,
            R.drawable.punching,
            R.drawable.rolling,
            R.drawable.sleeping,
            R.drawable.squirming
    };
    /**
     * Decoded once in onCreate at the same indices as mImages, and recycled in onDestroy.
     */
    Bitmap[] mBabyImages = new Bitmap[mImages.length];
    BabyMovementsListAdapter mBabyMovementsListAdapter = null;
    String[] mTitles = {"Flipping", "Flutters", "Hiccups", "Kicking","Punching", "Rolling" , "Sleeping" , "Squirming"};
    TextView mNoDataMsg = null; 
    
	
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.baby_movements_list );
        
        mParentLayout = (RelativeLayout)findViewById(R.id.babyMovementsListParent);
        mNoDataMsg = (TextView)findViewById(R.id.no_data_msg);
        mDbAdapter = new DBAdapter(this);
        // This first query is needed because the adapter constructor below reads the cursor's
        // count; onResume replaces it before the list is filled.
        mBabyMovementsCursor = mDbAdapter.getBabyMovementInformations();
        
        mBabyMovementRecordsList = (ListView)findViewById(R.id.babyMovementsList);
        
        // Decoding every image up front lets getView set a bitmap per row without touching
        // resources.
        for(int i=0; i < mImages.length; i++ )
        {
        	mBabyImages[i] = BitmapFactory.decodeResource( getResources(), mImages[i]);
        }
        
        mBack = (Button)findViewById(R.id.back);
        mAddNewRecord = (Button)findViewById(R.id.addRecords);
        mBack.setOnClickListener(this);
        mAddNewRecord.setOnClickListener(this);
        mBabyMovementsListAdapter = new BabyMovementsListAdapter(this);
        
       
        
        // Row taps are handled by the listener that getView sets on each row view.
        mBabyMovementRecordsList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent ,View v,int position,long id)
    		{
    		}
    	});
        mBabyMovementRecordsList.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
        // Long-pressing a row opens the delete menu built in onCreateContextMenu, and
        // onContextItemSelected acts on the chosen row.
        registerForContextMenu(mBabyMovementRecordsList);
        
    }
    /**
     * Walks the view tree depth-first, clearing each background's callback and emptying each group
     * after its children are visited; removing children first would leave nothing to recurse into.
     * Any exception ends the walk silently.
     */
    private void unbindDrawables(View view)
    {
        try
        {
        	if (view.getBackground() != null) {
        	    view.getBackground().setCallback(null);
        	}
        	// check whether view is a view group or not  
        	if (view instanceof ViewGroup) {  
        			    
        	    for (int i=0; i<((ViewGroup) view).getChildCount(); i++) {  
        	        // recursively call this function for children  
        	        unbindDrawables(((ViewGroup) view).getChildAt(i));  
        	    }  
        	    ((ViewGroup) view).removeAllViews();  
        	}  
        	
        }
        catch(Exception e)
        {
        	
        }
    }
    
    /**
     * Rebuilds all lists from a fresh query: it clears them, closes and replaces the cursor, then
     * reads each row's columns in order (0 id, 1 stored date, 2 image index, 3 image label, 4
     * note).
     */
    private void populateListData()
    {
        mBabyDate.clear();
        mBabyImageIndexList.clear();
        mBabyFormatedDate.clear();
        mBabyNote.clear();
        mBabyImageText.clear();
        mBabyImageId.clear();
        mListData.clear();
        mBabyMovementsCursor.close();
        mBabyMovementsCursor = mDbAdapter.getBabyMovementInformations();
        
        mBabyMovementsCursor.moveToFirst();
        BabyMovementData data = null;
        for(int i=0; i<mBabyMovementsCursor.getCount(); i++)
        {
        	data = new BabyMovementData();
        	mBabyImageId.add(mBabyMovementsCursor.getString(0));
        	data.setId(mBabyMovementsCursor.getString(0));
            mBabyDate.add(mBabyMovementsCursor.getString(1));
            data.setDate(mBabyMovementsCursor.getString(1));
            
            // The stored date is a comma-separated string; with at least six fields it becomes
            // month/day/year hour:minute suffix, with the second field raised by one. Example:
            // "2013,0,15,9,05,PM" gives "1/15/2013 9:05 PM". Fewer fields give an empty display
            // date.
            String temp[] = mBabyMovementsCursor.getString(1).split(",");
            
            if( temp.length > 5 )
            {
            mBabyFormatedDate.add((Integer.parseInt(temp[1])+1)+"/"+temp[2]+"/"+temp[0]+" "+temp[3]+":"+temp[4]+" "+temp[5]);
                data.setFormatedDate((Integer.parseInt(temp[1])+1)+"/"+temp[2]+"/"+temp[0]+" "+temp[3]+":"+temp[4]+" "+temp[5]);
            }
            else
            {
                mBabyFormatedDate.add("");
                data.setFormatedDate("");
            }
            
            mBabyImageIndexList.add(mBabyMovementsCursor.getString(2));
            // Column 2 must parse as an integer, or parseInt throws.
            data.setIndex(Integer.parseInt(mBabyMovementsCursor.getString(2)));
            mBabyImageText.add(mBabyMovementsCursor.getString(3));
            data.setImageText((mBabyMovementsCursor.getString(3)));
            mBabyNote.add(mBabyMovementsCursor.getString(4));
            data.setNote((mBabyMovementsCursor.getString(4)));
            mListData.add(data);
            mBabyMovementsCursor.moveToNext();
        }
        // Sorted newest first by DateComparator, which parses each display date built above.
        if(mListData.size() > 0)
            Collections.sort(mListData, new DateComparator(1));
        updateUI();
        
        
    }
    
    /**
     * Shows the no-data message instead of the list when mListData is empty; INVISIBLE keeps both
     * views' layout space.
     */
    private void updateUI()
    {
        if( mListData.isEmpty() )
        {
            mNoDataMsg.setVisibility(View.VISIBLE);
            mBabyMovementRecordsList.setVisibility(View.INVISIBLE);
        }
        else
        {
            mNoDataMsg.setVisibility(View.INVISIBLE);
            mBabyMovementRecordsList.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Each query's cursor is closed before the next one replaces it.
        mBabyMovementsCursor.close();
        mBabyMovementsCursor = mDbAdapter.getBabyMovementInformations();
        populateListData();
        // Setting the adapter again after mListData is refilled makes the list redraw with the new
        // data.
        mBabyMovementRecordsList.setAdapter(mBabyMovementsListAdapter);
    }
    @Override
    public void onClick(View v)
    {
    	// Back closes this screen; add opens BabyMovementContents with no extras, whereas a row
    	// tap passes the record's fields.
    	if(v.getId() == R.id.back )
    	{
    		finish();
    	}
    	else if(v.getId() == R.id.addRecords )
    	{
    		startActivity(new Intent(v.getContext(),BabyMovementContents.class));
    	}
    }
    
    /**
     * Binds mListData entries to babymovements_list_items views, reusing recycled views through a
     * ViewHolder stored as the view's tag.
     */
    class BabyMovementsListAdapter extends BaseAdapter
    {
        
	    private String	 TAG 	   = "BabyMovementsListAdapter";
	    private LayoutInflater mInflater;
        public ArrayList<Integer> mSelectedView = new ArrayList<Integer>();
        public ArrayList<ViewHolder> mSelectedViewObject = new ArrayList<ViewHolder>();
	    BabyMovementsListAdapter( Context contxt )
	    {
	    	mInflater = LayoutInflater.from(contxt);
            // mSelectedView and mSelectedViewObject get one slot more than the cursor's row count
            // at construction time, filled with -1 and null.
            for(int i=0; i<=mBabyMovementsCursor.getCount(); i++)
            {
                mSelectedView.add(-1);
                mSelectedViewObject.add(null);
            }
	    }
	     
	   
	    @Override
	    public int getCount() {
	    		return mListData != null ? mListData.size() : 0;
	    }
	 
	    /**
	     * Rows cannot be looked up through getItem or getItemId; the adapter's own code reads
	     * mListData directly by position.
	     */
	    @Override
	    public Object getItem( int position )
	    {
	    	return null;
	    }
	 
	    @Override
	    public long getItemId( int position )
	    {
	    	return 0;
	    }
	 
	    @Override
	    public View getView( final int position, View convertView, ViewGroup parent)
	    {
	    	ViewHolder holder;
	    	
	    	// Child views are looked up only on a fresh inflate; a recycled view already carries
	    	// its holder in the tag.
	    	if( convertView == null )
	        {
	    		convertView = mInflater.inflate(R.layout.babymovements_list_items, null);
	    		holder = new ViewHolder();
	    		holder.babyMoveImage = (ImageView)convertView.findViewById(R.id.babyImage);
	    		holder.date_time = (TextView)convertView.findViewById(R.id.babyMovDate);
	    		holder.note = (TextView)convertView.findViewById(R.id.babyMovNote);
	    		holder.babyImageText = (TextView)convertView.findViewById(R.id.babyMovImageStr);

	    		convertView.setTag( holder);
	        }
	        else
	            holder = ( ViewHolder )convertView.getTag();
        	
	    	
	    	mCurholder = holder;
	    	if(mSelectedView.size() > position)
	    		mSelectedView.get(position).equals(-1);
	    	
	    	convertView.setOnLongClickListener(new View.OnLongClickListener() {
	    		public boolean onLongClick(View v) { return false;}
	    	});
	    	
	    	// position is captured at each bind, so the tap opens the record this row currently
	    	// shows. It passes id, raw date, int index, note and image label as extras.
	    	convertView.setOnClickListener( new View.OnClickListener() {
	    		public void onClick( View v ) {
	    			Intent detailsScreen = new Intent(v.getContext(),BabyMovementContents.class);
	    			detailsScreen.putExtra("id", mListData.get(position).getId());
                    detailsScreen.putExtra("date",mListData.get(position).getDate());
                    detailsScreen.putExtra("index", mListData.get(position).getIndex());
                    detailsScreen.putExtra("note", mListData.get(position).getNote());
                    detailsScreen.putExtra("imagetext",(mListData.get(position).getImageText()));
                    startActivity(detailsScreen);
	    		}
	    	});
	    	holder.date_time.setText( mListData.get(position).getFormatedDate());
	        // Image and label are hidden first and shown again only for an index other than -1, so
	        // a recycled row never keeps the previous row's image.
	        holder.babyMoveImage.setVisibility(View.INVISIBLE);
	        holder.babyImageText.setVisibility(View.INVISIBLE);
	    	holder.note.setText(mListData.get(position).getNote());
	    	if(mListData.get(position).getIndex() == -1 )
        {
	    		
        }
        else
        {
	    		holder.babyMoveImage.setVisibility(View.VISIBLE);
	    		holder.babyImageText.setVisibility(View.VISIBLE);
	    		// Example: index 3 shows the kicking bitmap with the title "Kicking".
	    		holder.babyMoveImage.setImageBitmap( mBabyImages[mListData.get(position).getIndex()] );
                holder.babyImageText.setText(mTitles[mListData.get(position).getIndex()]);
        }
	    	return convertView;
	    }
	 
	    class ViewHolder
	    {
		    	ImageView babyMoveImage;
		    	TextView  date_time;
		    	TextView  note;
		    	TextView babyImageText;
	    }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The decoded bitmaps are recycled here, so no row may draw after this point; the view
        // tree is then detached and the cursor closed.
        for(int i=0; i<mBabyImages.length; i++ )
        	releaseDrawable(mBabyImages[i]);
    	releaseDrawable(mParentImage);
    	unbindDrawables(findViewById(R.id.babyMovementsListParent));
    	mBabyMovementsCursor.close();
    }
    RelativeLayout mParentLayout = null;
    BitmapDrawable mParentImage = null;
    /**
     * Recycles the drawable's bitmap unless it is already recycled, then asks for garbage
     * collection; null is ignored, but the collection request still runs.
     */
    public void releaseDrawable( BitmapDrawable drawable )
	{
		if( drawable != null )	
		{
			if( !drawable.getBitmap().isRecycled() )
				drawable.getBitmap().recycle();
		}
		System.gc();
	}
	/**
	 * Same steps as above for a bare Bitmap.
	 */
	public void releaseDrawable( Bitmap drawable )
	{
		if( drawable != null )	
		{
			if( !drawable.isRecycled() )
				drawable.recycle();
		}
		System.gc();
	}
	/**
	 * Builds the menu from R.menu.deletealert with a fixed header each time the registered list is
	 * long-pressed.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,  ContextMenu.ContextMenuInfo menuInfo) {
	   super.onCreateContextMenu(menu, v, menuInfo);
	   MenuInflater inflater = getMenuInflater();
	   inflater.inflate(R.menu.deletealert, menu);
	   menu.setHeaderTitle("Delete Baby Movement");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	   // info.position is the row's adapter position, which is its index in the sorted mListData.
	   AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	   switch (item.getItemId())
	   {
	   		case R.id.remove_item:
	   		{
	   			int position = info.position;
	   			// The database row is deleted by the record's id; then the entry at this position
	   			// is dropped from every list before the adapter and the empty message are
	   			// refreshed.
	   			mDbAdapter.deleteBabyMovementInformations(mListData.get(position).getId() );	
	   			mBabyDate.remove(position);
	   			mBabyFormatedDate.remove(position);
	   			mBabyImageIndexList.remove(position);
	   			mBabyNote.remove(position);
	   			mBabyImageText.remove(position);
	   			mBabyImageId.remove(position);
	   			mListData.remove(position);
	   			mBabyMovementsListAdapter.notifyDataSetChanged();
	   			updateUI();
	   			return true;
	   		}
	   }
	   // Other menu items are not handled here, so returning false lets default processing
	   // continue.
	   return false;
	}
	
	/**
	 * Reassigned on every getView, so it holds the row bound most recently.
	 */
	BabyMovementsListAdapter.ViewHolder mCurholder = null;
	
}
