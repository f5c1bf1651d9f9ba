/*
 * Shows a grid of bump pictures or photo-album pictures, lets the user add one from the camera
 * screen or the gallery, and sets the slideshow animation. onResume starts LoadImagesFromSDCard.
 * In the bump flow it gathers files from the BabyBumpImages folder plus DB paths whose files still
 * exist, and orders them by timestamp key. In the album flow it reads the DB entries in reverse
 * order. Each decoded bitmap is published to ImageAdapter through the shared photos list, while
 * its path goes into mSortedUrlList, which Play and grid taps pass to BabyBumpPhotos with the
 * animation id and period. New pictures are written to the DB in onActivityResult and show up when
 * onResume reloads; onStop recycles the bitmaps and drops photos.
 */
package com.melveza.maternity.babybump;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.melveza.maternity_bfy.R;
import com.melveza.util.DBAdapter;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Activity to handle the Silhouette images(BabyBump images). 
 * User can take silhouette images or select images from gallery here.
 * Images are read from the "BabyBumpImages" folder and from the DB.
 * User can view all the images thru a grid view.
 *
 */
public class BabyBump extends Activity {

    //Intent extra key for the PhotoAlbum flow
    public static final String PHOTO_ALBUM_TITLE = "photoalbum";
    
    /**
     * Id of the camera/gallery chooser dialog; PHOTOALBUM_DETAILS below is the caption dialog id,
     * and request code 0 is used for the gallery pick.
     */
    private static final int PICKER_DIALOG_ID = 1;
    
    /**
     * Values stored under the "sil_dir" preference; left is assumed when nothing has been saved.
     */
    public static final int SIL_DIR_LEFT = 0;
    
    public static final int SIL_DIR_RIGHT = 1;
    
    private static final String TAG = "BabyBump";
    
    private static final int PHOTOALBUM_DETAILS = 2;
    
    /**
     * Request code for SilhoutteCameraActivity, whose result carries the saved file path under the
     * "path" extra.
     */
    private static final int SILHOUTTEIMAGE_PATH = 3;

    //Stores URL pah
    private String URI_PATH = null;
    
    // flag to check the flow from PhotoAlbum Or BabyBump
    private boolean PHOTO_ALBUM_FLAG = false;
    
    //TextView to be displayed when no pictures available.
    private TextView mNoPicMsg = null;
    
    //object to store the data;
    public ArrayList<String> mSortedUrlList;
    private ArrayList<String> mCommentList;
    /**
     * Bitmaps shown by the grid, appended one by one as the loader publishes them; replaced by
     * each new ImageAdapter and set to null in onStop.
     */
    private ArrayList<LoadedImage> photos;
    private SharedPreferences.Editor prefEditor;
    /**
     * The "BabyInfo" preferences, holding "animid", "period" and "sil_dir".
     */
    private SharedPreferences settings;
    private DBAdapter mDbAdapter;
    
    //If an image has been deleted from photo browser activity.
    private boolean FLAG_IMAGE_DELETED = false;
    /**
     * Spinner position of the chosen animation, read from "animid" with 0 as default.
     */
    private int ANIMATION_ID = 0;
    /**
     * Animation period in tenths of a second, as set by the seek bar; the default 10 means 1.0
     * second.
     */
    private int ANIMATION_PERIOD=0;
    /**
     * Request code used when opening BabyBumpPhotos from Play or a grid tap.
     */
    public int BABY_BUMP_IMAGE_DELETED = 2;
    /**
     * Cleared on each resume and set by the loader once any bitmap decodes; while false, Play
     * shows an alert instead of the slideshow.
     */
    private boolean HAS_IMAGES = false;
    
    //Screen scale factor
    float mScale = 0;
    
    /**
     * Button click listener for ImageButtons on title bar
     */
    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.LeftButton:
                finish();
                break;

            case R.id.RightButton:
                showAnimationSettings();
                break;

            case R.id.CameraButton:
                showDialog(PICKER_DIALOG_ID);
                break;

            case R.id.PlayButton:
                // At least one picture must have decoded, otherwise the user is asked to add some.
                if(HAS_IMAGES){
                    Intent intent = new Intent(BabyBump.this, BabyBumpPhotos.class);
                    intent.putExtra("anim_id", ANIMATION_ID);
                    intent.putExtra("period", ANIMATION_PERIOD);
                    intent.putExtra(PHOTO_ALBUM_TITLE, PHOTO_ALBUM_FLAG);
                    intent.putStringArrayListExtra("urllist", mSortedUrlList);
                    startActivityForResult(intent, BABY_BUMP_IMAGE_DELETED);
                }else{
                    showAlertDialog();
                }
                break;

            }
        }
    };
    
    /**
     * silhoutie direction radio buttons
     */
    RadioButton mBtnLeft = null;
    RadioButton mBtnRight = null;
    
    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        // Must be requested before setContentView; the loader's onPostExecute hides this title-bar
        // spinner.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.babybump);
        // Chooses the album flow (DB album entries, captions, no direction setting) over the bump
        // flow.
        PHOTO_ALBUM_FLAG = getIntent().getBooleanExtra(PHOTO_ALBUM_TITLE, false);
        mScale = getResources().getDisplayMetrics().density;
        
        if (PHOTO_ALBUM_FLAG == true) {
            ((TextView) findViewById(R.id.HeaderInfo)).setText("Photo Album");
        }
        
        findViewById(R.id.LeftButton).setOnClickListener(mBtnClickListener);
        findViewById(R.id.PlayButton).setOnClickListener(mBtnClickListener);
        findViewById(R.id.CameraButton).setOnClickListener(mBtnClickListener);
        findViewById(R.id.RightButton).setOnClickListener(mBtnClickListener);
        
        mNoPicMsg = (TextView) findViewById(R.id.no_pic_msg);
        mNoPicMsg.setText("No photos available. Please add some by selecting the camera icon.");
        
        sdcardImages = (GridView) findViewById(R.id.sdcard);
        settings = getSharedPreferences("BabyInfo", MODE_PRIVATE);
        // Needs settings assigned on the line above, since it reads the stored animation id and
        // period from it.
        getAnimationDetails();
        mDbAdapter = new DBAdapter(getApplicationContext());
    }
    
    /**
     * Removes images drawables from memory.
     * @param view
     */
    private void unbindDrawables(View view) {
        // Walks the tree depth-first, detaching each background drawable from its view and then
        // emptying every group; any exception is swallowed so teardown goes on.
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
    protected void onResume() {
        // Reset before the reload; only a successful decode in the new load sets it again.
        HAS_IMAGES = false;
        Log.d(TAG, "OnResume");
        sdcardImages.setNumColumns(3);
        sdcardImages.setClipToPadding(false);
        // The task starts before the adapter exists, but its progress updates reach the main
        // thread only after onResume returns, so addImage finds imageAdapter set. Creating the
        // adapter also gives photos a new empty list.
        loadImages();
        imageAdapter = new ImageAdapter(getApplicationContext());
        sdcardImages.setAdapter(imageAdapter);
        sdcardImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
                Intent intent = new Intent(BabyBump.this, BabyBumpPhotos.class);
                intent.putExtra("anim_id", ANIMATION_ID);
                intent.putExtra("period", ANIMATION_PERIOD);
                // Grid position, which BabyBumpPhotos applies to the path list passed with it.
                intent.putExtra("position", aPosition);
                intent.putStringArrayListExtra("urllist", mSortedUrlList);
                intent.putExtra(PHOTO_ALBUM_TITLE, PHOTO_ALBUM_FLAG);
                startActivityForResult(intent, BABY_BUMP_IMAGE_DELETED);
            }
        });
        
        super.onResume();
    }
    
    /**
     * Manages visibility of diff views.
     */
    private void setupViews() {
        
        // Both views are hidden first, then exactly one is shown depending on whether any picture
        // loaded.
        mNoPicMsg.setVisibility(View.GONE);
        sdcardImages.setVisibility(View.INVISIBLE);
        
        // A null or empty photos list shows the message; the grid is INVISIBLE, so it keeps its
        // layout space.
        if (photos == null || photos.size() == 0) {
            mNoPicMsg.setVisibility(View.VISIBLE);
            sdcardImages.setVisibility(View.INVISIBLE);
        } else if (photos.size() > 0) {
            mNoPicMsg.setVisibility(View.INVISIBLE);
            sdcardImages.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Loads all images asynchronously.
     */
    private void loadImages() {
        // New lists must exist before the task is built, because the task captures this
        // mSortedUrlList as its own mUrlList.
        mSortedUrlList = new ArrayList<String>();
        mCommentList = new ArrayList<String>();
        // A load still running from an earlier resume is cancelled, so it adds nothing to the new
        // grid and list.
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
        }
        mLoadTask = new LoadImagesFromSDCard();
        mLoadTask.execute();
    }
    
    /**
     * Called on the main thread from onProgressUpdate; each non-null image is appended to photos
     * through the adapter and the grid is redrawn.
     */
    private void addImage(LoadedImage... value) {
        try {

            for (LoadedImage image : value) {
                if (image != null) {
                    imageAdapter.addPhoto(image);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Photo taker Dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // The activity keeps a dialog per id after its first creation, so the caption dialog is
        // reused and its text is cleared after each OK.
        Dialog dialog = null;
        switch (id) {
        
        case PHOTOALBUM_DETAILS:
            LayoutInflater factory = LayoutInflater.from(this);
            final View textEntryView = factory.inflate(R.layout.photoalbum_adddetails, null);
            final EditText text = (EditText) textEntryView.findViewById(R.id.lulaby_recorddata);
            
            dialog = new AlertDialog.Builder(BabyBump.this).setIcon(R.drawable.launch_icon).setTitle("Add Caption")
                    .setView(textEntryView).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            EditText data = (EditText) textEntryView.findViewById(R.id.lulaby_recorddata);
                            data.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            String comment = data.getText().toString();
                            // An empty caption is stored as a single space, the same placeholder
                            // written when the row was added.
                            if(comment.equals("")){
                                comment=" ";
                            }
                                // URI_PATH was set in onActivityResult just before showDialog, so
                                // the caption goes to the row just added.
                                mDbAdapter.updatePhotoAlbumURI(URI_PATH,comment);
                            data.setText("");
                        }
                    }).create();
            
            break;

        case PICKER_DIALOG_ID:
            final CharSequence[] items = { "From Camera", "From Photo Gallery", "Cancel" };
            
            dialog = new AlertDialog.Builder(BabyBump.this).setTitle("Add Picture").setItems(items,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            switch (item) {
                            // launch camera
                            case 0:
                                
                                try {
                                    Intent i = new Intent();
                                    // The flow flag is passed on so the camera screen knows which
                                    // flow it serves; its result comes back under
                                    // SILHOUTTEIMAGE_PATH.
                                    i.setClassName(getApplicationContext(), "com.melveza.maternity.babybump.SilhoutteCameraActivity");
                                    i.putExtra(PHOTO_ALBUM_TITLE, PHOTO_ALBUM_FLAG);
                                    startActivityForResult(i, SILHOUTTEIMAGE_PATH);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            // open photo gallery
                            case 1:
                                try {
                                    Intent intent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    // Request code 0 routes the chosen picture to the gallery case
                                    // of onActivityResult.
                                    startActivityForResult(intent, 0);
                                } catch (Exception e) {
                                }
                                break;
                            // dismiss dialog if user clicks cancel button
                            case 2:
                                dialog.cancel();
                                break;
                            }
                        }
                    }).create();
            break;
        
        default:
            break;
        }
        return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }
    
    void showAlertDialog(){
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(BabyBump.this);
        // Not cancelable, so only the OK button closes it.
        alt_bld.setMessage("Please take photos or select from gallery. ").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        
        AlertDialog alert = alt_bld.create();
        alert.setTitle("No Images Available");
        alert.setIcon(R.drawable.launch_icon);
        alert.show();
    }

    /**
     * Silhouette settings dialog 
     * User can set:
     * Period of silhouette animation
     * Animation type and
     * Direction of silhouette
     */
    public void showAnimationSettings(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated anew on each call, so the dialog always starts from the saved direction and
        // current period.
        View layout1 = inflater.inflate(R.layout.baby_bump_animation,
                (ViewGroup) findViewById(R.id.babybump_animation_dialog));
        
        // The direction applies only to bump pictures; in the album flow the controls are hidden
        // and mBtnLeft/mBtnRight are not looked up, and the OK handler checks the same flag before
        // reading them.
        if (PHOTO_ALBUM_FLAG == true){
            layout1.findViewById(R.id.sil_text).setVisibility(View.GONE);
            layout1.findViewById(R.id.sil_radio_group).setVisibility(View.GONE);
        }else{
            mBtnLeft = (RadioButton) layout1.findViewById(R.id.left_sil_button);
            mBtnRight = (RadioButton) layout1.findViewById(R.id.right_sil_button);
            int mSilDirection = settings.getInt("sil_dir",SIL_DIR_LEFT);
            if(mSilDirection == SIL_DIR_LEFT){
                mBtnLeft.setChecked(true);
            }else{
                mBtnRight.setChecked(true);
            }
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(layout1);
        final SeekBar sb = (SeekBar) layout1.findViewById(R.id.sbanimation_period);
        final TextView txtvalue = (TextView) layout1.findViewById(R.id.period_value);
        final Spinner spinner = (Spinner) layout1.findViewById(R.id.spinner_animation);
        
        sb.setProgress(ANIMATION_PERIOD);
        // Progress is in tenths of a second: the default 10 shows 1.0, and 25 would show 2.5.
        float decimalProgress = ANIMATION_PERIOD / 10.0f;
        txtvalue.setText("" + decimalProgress);
        
        builder.setTitle("Animation Settings");
        builder.setIcon(R.drawable.babby_bump_settings);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface aDialog, int aWhich) {
                aDialog.cancel();
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface aDialog, int aWhich) {
                // The spinner choice is already in ANIMATION_ID through MyOnItemSelectedListener,
                // so both values are saved together here.
                ANIMATION_PERIOD = sb.getProgress();
                Log.d(TAG, "Progress Value" + ANIMATION_PERIOD);
                setAnimationDetails(ANIMATION_ID, ANIMATION_PERIOD);
                prefEditor = settings.edit();
                // Reads mBtnLeft, which is only assigned in the bump flow above.
                if (PHOTO_ALBUM_FLAG == false) {
                    prefEditor.putInt("sil_dir", mBtnLeft.isChecked() == true ? SIL_DIR_LEFT
                            : SIL_DIR_RIGHT);
                }
                prefEditor.commit();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Attached after setProgress, so the initial text set above is not replaced until the user
        // moves the bar.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float decimalProgress = progress / 10.0f;
                txtvalue.setText(decimalProgress + " Secs");
            }
            @Override
            public void onStartTrackingTouch(SeekBar aSeekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar aSeekBar) {
            }
        });

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.animations, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
        // Selecting the stored id makes the listener report that same position, so opening the
        // dialog leaves ANIMATION_ID unchanged.
        spinner.setSelection(ANIMATION_ID);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the gallery pick and SILHOUTTEIMAGE_PATH the camera screen; other results
        // fall to default, and the grid is rebuilt by onResume when this activity returns to the
        // front.
        switch (requestCode) {
        case 0:
            // if photo gallery has results
            if (resultCode == RESULT_OK) {
                
                // For RESULT_OK the gallery is expected to return an intent carrying the picked
                // content URI.
                Uri targetUri = data.getData();
                if (targetUri != null) {
                    
                    if (PHOTO_ALBUM_FLAG == true) {
                        URI_PATH = getRealPathFromURI(targetUri);
                        // The current time in milliseconds, as a decimal string, is saved as the
                        // picture's timestamp; album rows also get a one-space caption, which the
                        // caption dialog then replaces.
                        mDbAdapter.addPhotoAlbumSDCardImageURI(URI_PATH,Long.toString(System.currentTimeMillis()), " ");
                        showDialog(PHOTOALBUM_DETAILS);
                    }else{
                        // The loader later expects bump rows back as "timestamp_path" and drops
                        // rows whose file is gone.
                        mDbAdapter.addBabyBumpSDCardImageURI(getRealPathFromURI(targetUri),Long.toString(System.currentTimeMillis()));
                    }
                }
            }
            break;
        
        case SILHOUTTEIMAGE_PATH:
            if (resultCode == RESULT_OK) {
                // The camera screen's saved path is kept in URI_PATH so the caption dialog can
                // find the row.
                URI_PATH = data.getStringExtra("path");
                if(PHOTO_ALBUM_FLAG == true){
                    mDbAdapter.addPhotoAlbumSDCardImageURI(URI_PATH,Long.toString(System.currentTimeMillis()), " ");
                    showDialog(PHOTOALBUM_DETAILS);
                }else{
                    mDbAdapter.addBabyBumpSDCardImageURI(URI_PATH,Long.toString(System.currentTimeMillis()));
                }
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Reads the file-system path from the media store's DATA column of the first row; managedQuery
     * ties the cursor to this activity's lifecycle.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /** Store animation details in preferences */
    public void setAnimationDetails(int anim_Id , int period){
        // Writes the animation id and period in one commit; "sil_dir" is saved separately by the
        // settings dialog.
        prefEditor = settings.edit();
        prefEditor.putInt("animid", anim_Id);
        prefEditor.putInt("period", period);
        prefEditor.commit();
    }
    
    /** Retrieve animation details from preferences */
    public void getAnimationDetails(){
        // Defaults are animation 0 and period 10, which is 1.0 second.
        ANIMATION_ID = settings.getInt("animid", 0);
        ANIMATION_PERIOD = settings.getInt("period", 10);
    }
    
    /**
     * Unbind all drawables from the gridview.
     */
    @Override
    protected void onStop() {
        
        // Each visible cell is cast as a LinearLayout whose first child is an ImageView showing a
        // BitmapDrawable; the drawable callbacks are cleared before the bitmaps below are
        // recycled.
        GridView grid = sdcardImages;
        int count = grid.getChildCount();
        int i;
        // Dropped here, and a new adapter is made on the next onResume.
        imageAdapter = null;
        for (i = 0; i < count; i++) {
            ImageView v = (ImageView) ((LinearLayout) grid.getChildAt(i)).getChildAt(0);
            ((BitmapDrawable) v.getDrawable()).setCallback(null);
        }
        if (photos != null) {
            Log.d(TAG, "Photo array not equal null");
            // Only bitmaps still held by their SoftReference are recycled; photos is then set to
            // null, so onResume starts a new list.
            for (i = 0; i < photos.size(); i++) {
                if (photos.get(i).getBitmap().get() != null) {
                    photos.get(i).getBitmap().get().recycle();
                }
            }
            photos = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindDrawables(findViewById(R.id.parent));
    }

    /**
     * Loads image from the SD Card.
     * @param filePath: Path od image file.
     * @return  Returns the bitmap if loaded successfully, null otherwise.
     */
    private Bitmap loadImageFromSDCard(String filePath) {
        
        Bitmap photo;
        System.gc();
        try {
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            
            // Sample size 4 keeps every fourth pixel in each direction: a 2000x1600 photo decodes
            // to 500x400, a sixteenth of the memory.
            bfo.inSampleSize = 4;
            bfo.outWidth = 150;
            bfo.outHeight = 150;

                // decodeFile returns null when the file is missing or cannot be decoded, and
                // callers treat null as no picture.
                photo = BitmapFactory.decodeFile(filePath, bfo);
            System.out.println("Load photo: " + photo + " : " + filePath);

        } catch (Exception e) {
            photo = null;
            e.printStackTrace();
        }

        return photo;
    }

    /**
     * Backs the grid with the activity's photos list rather than a list of its own; creating an
     * adapter replaces that list, which the loader and SDLoadImageTask also use.
     */
    class ImageAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public ImageAdapter(Context context) {
            photos = new ArrayList<LoadedImage>();
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        /** Add photo to array list */
        public void addPhoto(LoadedImage photo) {
            photos.add(photo);
        }

        /** Delete photo from array list */
        public void removePhoto(int[] positon) {
        }

        /** Number of photos */
        public int getCount() {
            // Guards the window after onStop has set photos to null.
            return photos != null ? photos.size() : 0;
        }

        /** get photo object */
        public Object getItem(int position) {
            return photos.get(position);
        }

        /** get photo id */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Cells are inflated only when the grid has none to reuse; reused cells get their
            // ImageView back from the ViewHolder tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.babybump_grid_items, null);

                holder = new ViewHolder();
                holder.image = ((ImageView) convertView.findViewById(R.id.image));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            System.out.println("photo: " + photos.size() + " : " + position);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            // A reload started for the photo this recycled cell showed before no longer owns it.
            holder.image.setTag(null);

            Bitmap bm;
            
            // The SoftReference may have been cleared under memory pressure. In that case the
            // bitmap is decoded again in the background and set on this row's ImageView when done,
            // unless the cell has been bound to another photo since.
            bm = photos.get(position).getBitmap().get();

            if (bm == null) {
                // The tag records which task owns this view; SDLoadImageTask sets its bitmap only
                // while the tag is still that task.
                SDLoadImageTask task = new SDLoadImageTask(holder.image);
                holder.image.setTag(task);
                task.execute(position);
            } else
                holder.image.setImageBitmap(photos.get(position).getBitmap().get());
            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    }

    /**
     * Loads images from the SD Card and the DB in the background and
     * publishes them as they are loaded.
     * Sorting is done here.
     */
    class LoadImagesFromSDCard extends AsyncTask<Object, LoadedImage, Object> {

        /**
         * TreeMap keeps keys in string order, so iterating it gives the display order; each key
         * maps to one image path.
         */
        TreeMap<String,String> urlsByTimestamp = new TreeMap<String,String>();
        // The list of the load that started this task; a later load gets a list of its own.
        private final ArrayList<String> mUrlList = mSortedUrlList;

        /**
         * Switches sortURIs from collecting entries to emitting them.
         */
        private boolean GET_ALL_IMAGE_URLS = false;
        ArrayList<String> mDBUriList;
        @Override
        protected Object doInBackground(Object... params) {
           // Bump flow reads the folder and the DB; the album flow reads only the DB album
           // entries.
           if(PHOTO_ALBUM_FLAG != true){
               try {
                    File imagesDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BabyBumpImages");
                    if (imagesDir.isDirectory()) {
                         // Each file name must hold a timestamp in the form sortURIs expects; a
                         // file that does not is skipped by the inner catch.
                         for( File f : imagesDir.listFiles()){
                            try {
                                String url = f.getAbsolutePath();
                                if (url != null) {
                                    sortURIs(url, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    mDBUriList = mDbAdapter.getBabyBumpImageURIs();
                    if(mDBUriList!=null){
                       for (int j = 0; j < mDBUriList.size(); j++) {
                           try {
                               // DB entries are "timestamp_path"; the limit of 2 keeps underscores
                               // in the path, so "123_/x/a_b.jpg" gives path "/x/a_b.jpg" and key
                               // "123".
                               String url = mDBUriList.get(j).split("_", 2)[1];
                               System.out.println("url: " +url);
                               File file = new File(url);
                                if(file.exists()){
                                    System.out.println("file: " +file.getAbsolutePath());
                                    // The whole entry is passed, as sortURIs splits off the key
                                    // itself.
                                    sortURIs(mDBUriList.get(j), true);
                                }
                            } catch (Exception ex) {
                               ex.printStackTrace();
                            }
                        } 
                   }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }finally{
                    // Runs even after a failure, so whatever was collected is still emitted and
                    // loaded.
                    GET_ALL_IMAGE_URLS = true;
                    sortURIs(null, false);
                }
           }else{
               getPhotoAlbumImages();
           }
            return null;
        }

    
        /**
         * Works in two phases. While GET_ALL_IMAGE_URLS is false, each call adds one entry to
         * urlsByTimestamp. Once it is true, url is ignored and the collected entries are emitted in
         * key order. Keys are timestamp strings compared as text, so the order is chronological
         * only while keys have the same number of digits. A later entry with an equal key replaces
         * the earlier one.
         */
        private void sortURIs(String url , boolean IS_PHOTOOGALLERY_PATH) {
            if (GET_ALL_IMAGE_URLS == false) {
                if(IS_PHOTOOGALLERY_PATH){
                    String[] string_items = url.split("_", 2);
                    String time_stamp  = string_items[0];
                    String mDBurl = string_items[1];
                    urlsByTimestamp.put(time_stamp, mDBurl);
                }else{
                    // Camera file names need at least four underscore-separated parts, with the
                    // timestamp in the fourth part before its first dot. For example,
                    // "x_y_z_12345.jpg" gives key "12345". Names with fewer parts throw, and the
                    // caller's catch skips that file. Only the name is split, as the folder path
                    // may hold underscores too.
                    String[] string_items = new File(url).getName().split("_");
                    Log.d(TAG, "String_Items" + string_items[3]);
                    String sd_url_timestamp =  string_items[3].split("\\.")[0];
                    Log.d(TAG, "Camera TimeStamp & Url" + sd_url_timestamp+","+url);
                    urlsByTimestamp.put(sd_url_timestamp, url);
                }
                
            } else {
                // prev starts empty, so the first entry is always handled; a path equal to the one
                // just before it is neither listed nor decoded again. Only adjacent repeats are
                // caught: keys 1→a, 2→a, 3→b give the list a, b.
                String prev = "";
                for (Map.Entry<String, String> entry : urlsByTimestamp.entrySet()) {
                    String value = entry.getValue();
                    String key = entry.getKey();
                    // mUrlList is this task's own list, so a newer load's list is never touched.
                    if (value != null && mUrlList != null) {
                        if (prev.equals(value) == false) {
                            mUrlList.add(value);
                        }
                    }

                    if (prev.equals(value) == false)
                        loadBitmap(value);
                    prev = value;
                }
            }
        }

        @Override
        public void onProgressUpdate(LoadedImage... value) {
            // Images published before a cancel still arrive; they belong to the old grid.
            if (!isCancelled()) {
                addImage(value);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs only if the task was not cancelled; a cancelled load leaves the views to the
            // newer task.
            setProgressBarIndeterminateVisibility(false);
            setupViews();
        }
        
        /**
         * For PhotoAlbum Flow.
         */
        public void getPhotoAlbumImages(){
            // Entries are read from last to first: with three urls the indices are 2, 1, 0. Only
            // the part before the first ";;" is used as the path.
            ArrayList<String> urls = mDbAdapter.getPhotoAlbumImageURIs();
                for (int i =0;i<urls.size();i++) {
                    
                String[] string_items = (urls.get(urls.size()-(i+1))).split(";;", 2);
                Log.d(TAG, "1,2" + string_items[0]+","+string_items[1]);
                    if (string_items[0] != null && mUrlList != null) {
                        mUrlList.add(string_items[0]);
                    }
                    // The path is listed even if its bitmap then fails to decode.
                    loadBitmap(string_items[0]);
                }
        }
        
        /**
         * Runs on the background thread; a decoded bitmap is wrapped with its path and handed to
         * onProgressUpdate on the main thread.
         */
        public void loadBitmap(String url){
            if (url != null) {
                try {
                    Bitmap newBitmap;

                        newBitmap = loadImageFromSDCard(url);

                    if (newBitmap != null) {
                        // Written from the background thread; Play reads it on the main thread.
                        HAS_IMAGES = true;
                        publishProgress(new LoadedImage(new SoftReference<Bitmap>(newBitmap), url));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
      }

    /**
     * Used to store the url nad bitmap temperorly
     *
     */
    private static class LoadedImage {
        /**
         * A SoftReference lets the bitmap be reclaimed under memory pressure; mImageURI is kept so
         * getView can decode it again.
         */
        SoftReference<Bitmap> mBitmap;
        String mImageURI;

        LoadedImage(SoftReference<Bitmap> bitmap) {
            mBitmap = bitmap;
        }

        LoadedImage(SoftReference<Bitmap> bitmap, String uri) {
            mBitmap = bitmap;
            mImageURI = uri;
        }

        public String getImageURI() {
            return mImageURI;
        }

        public SoftReference<Bitmap> getBitmap() {
            return mBitmap;
        }

        public void setBitmap(SoftReference<Bitmap> bm) {
            mBitmap = bm;
        }
    }

    /**
     * Spinner items change listener in animation settings dialog.
     *
     */
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // The position is used directly as the animation id and is only saved when the
            // settings dialog's OK is pressed.
            ANIMATION_ID = pos;
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    
    /**
     * Async task for reloading an image from SD Card when its cached bitmap
     * has been released.
     *
     */
    private class SDLoadImageTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * Set in doInBackground to the path being decoded.
         */
        private String mFilePath;
        private final ImageView mImageView;
        // Taken on the main thread, as onStop sets photos to null and onResume replaces it.
        private final ArrayList<LoadedImage> mPhotos = photos;

        public String getFilePath() {
            return mFilePath;
        }

        public SDLoadImageTask(ImageView v) {
            mImageView = v;
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {

            // A cell rebound to another photo has a different tag, so this late bitmap is not
            // shown there.
            if (mImageView != null && mImageView.getTag() == this) {
                mImageView.setImageBitmap(bmp);
            }
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // The position given to execute indexes the captured list; the decode runs on a
            // background thread.
            mFilePath = mPhotos.get(params[0]).getImageURI();
            
            Bitmap bm = loadImageFromSDCard(mFilePath);

            LoadedImage loadedImage = mPhotos.get(params[0]);
            if (loadedImage != null) {
                // Stores the new bitmap so later getView calls reuse it; a failed decode stores a
                // reference to null, so the next getView for that cell tries again.
                loadedImage.setBitmap(new SoftReference<Bitmap>(bm));
            }

            return bm;
        }
    }
    /**
     * Created in each onResume and set to null in onStop; addImage appends through it.
     */
    private ImageAdapter imageAdapter;
    private GridView sdcardImages;
    /**
     * The current grid load; kept so a new load can cancel the previous one.
     */
    private LoadImagesFromSDCard mLoadTask = null;
   
}
