/*
 * Runs a full-screen camera screen that shows a live preview, takes one JPEG, and hands back the
 * path of the saved photo. Unless it is started with the "photoalbum" extra, a half-transparent
 * silhouette is laid over the preview, facing the way the "sil_dir" preference says. The camera is
 * opened in onResume and released in onPause, and the surface callbacks attach the preview and
 * start it. A click captures the picture and records the device orientation at that moment. The
 * menu then flips to retake or use; use starts SavePhotoTask, which shrinks and rotates the
 * picture, writes it under external storage, and finishes with the path as the result.
 */
package com.melveza.maternity.babybump;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.melveza.maternity_bfy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class SilhoutteCameraActivity extends Activity {
	
	private static final String TAG = "SilhoutteCameraActivity";
	/**
	 * Static, so it is shared by every instance; onCreate fills it, and the save task reads it to
	 * build the folder path.
	 */
	private static String sdRoot = null;
	private static String folder = null;
	
	private SharedPreferences settings;
	private SharedPreferences.Editor prefEditor;
	private MyOrientationEventListener mOrientationListener;
	private SurfaceView preview = null;
	private SurfaceHolder previewHolder = null;
	private Camera camera = null;
	private boolean inPreview = false;
	private ViewFlipper mFlipMenu = null;
	private boolean PHOTO_ALBUM_FLAG = false;
	private boolean mIsCameraAvailable = false;
	/**
	 * The device orientation at the moment the picture was taken; the save task rotates the
	 * picture by this plus 90.
	 */
	int mCurrentOrientation = -1;
	private int mImagewidth = 360;
	/**
	 * Replaced by the display height in onCreate; the save task uses it as the smallest height to
	 * keep while halving.
	 */
	private int mImageheight = 360;
	private int mSilDirection = -1;
	ImageView sil = null;
	int m_rotation = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because a window feature can't be requested once content
		// has been added.
		setFullscreen ();
		
		setContentView(R.layout.babybump_camera);
		
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		mImagewidth = display.getWidth();
		mImageheight = display.getHeight();
		
		settings = getSharedPreferences("BabyInfo", MODE_PRIVATE);
		mSilDirection = settings.getInt("sil_dir", 0);
		
		PHOTO_ALBUM_FLAG = getIntent().getBooleanExtra("photoalbum", false);
		sil = (ImageView)findViewById (R.id.sil);
		if (PHOTO_ALBUM_FLAG) {
			folder = "PhotoAlbum";
			sil.setVisibility(View.GONE);
		} else {
			folder = "BabyBumpImages";
			sil.setImageResource((mSilDirection == 0)? R.drawable.silhoute: R.drawable.silhoute_r);	
			// On the 0–255 alpha scale, 125 leaves the silhouette about half see-through.
			sil.setAlpha(125);
		}
		
		mOrientationListener = new MyOrientationEventListener(this);
		mOrientationListener.enable();
		
		File SDCardRoot = Environment.getExternalStorageDirectory();
		sdRoot = SDCardRoot.getAbsolutePath();
		
		preview = (SurfaceView)findViewById(R.id.preview);
		previewHolder = preview.getHolder();
		previewHolder.addCallback(surfaceCallback);
		// Older platform versions need this surface type before a camera preview can be drawn on
		// the surface.
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		mFlipMenu = (ViewFlipper)findViewById(R.id.FlipMenu);
		findViewById(R.id.cancel).setOnClickListener(mMenuClickListener);
		findViewById(R.id.click).setOnClickListener(mMenuClickListener);
		findViewById(R.id.retake).setOnClickListener(mMenuClickListener);
		findViewById(R.id.use).setOnClickListener(mMenuClickListener);
		
		PackageManager pm = getPackageManager();
		// When the device has no camera, the camera is never opened and the surface callbacks skip
		// all camera work.
		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			mIsCameraAvailable = true;
		} else {
			mIsCameraAvailable = false;
		}
	}
	
	public void setFullscreen () {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mOrientationListener.disable();
		mOrientationListener = null;
		
		unbindDrawables(findViewById(R.layout.babybump_camera));
		System.gc();
		
	}
	
    /**
     * Walks the view tree depth first, clearing each background's drawable callback and removing
     * every child from each group.
     */
    private void unbindDrawables(View view) {
        if (view != null && view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
    
    // Upright until the first orientation event arrives (a flat device sends none).
    private int mOrientation = 0;
    private int mOrientationCompensation = 90;
    private class MyOrientationEventListener extends OrientationEventListener {

		public MyOrientationEventListener(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {

			// A device lying flat reports this value, and then the last rounded orientation is
			// kept.
			if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;
			
			 // The rounded device angle that photoCallback copies at capture time.
			 mOrientation = roundOrientation(orientation);
	         // Always calculate the up-to-date orientationCompensation.
	         int orientationCompensation = mOrientation + getDisplayRotation();
	         if (mOrientationCompensation != orientationCompensation) {
	             mOrientationCompensation = (orientationCompensation + 90) % 360;
	         }
		}
    }
	
	/**
     * Round the orientation to 0, 90, 180, 270 degrees 
     */
    public int roundOrientation(int orientation) {
        // Adding 45 before the integer division snaps to the nearest quarter turn: 44 gives 89/90
        // = 0, so 0; 46 gives 1, so 90; 350 gives 4, so 360, which % 360 brings back to 0.
        return (orientation + 45) / 90 * 90 % 360;
    }
    
    /**
     * 
     * @return The angle of the display, in degrees.
     */
    public int getDisplayRotation() {

        int rotation = getWindowManager().getDefaultDisplay()
                .getOrientation();
        // An unrecognised rotation constant falls through to 0.
        switch (rotation) {
            case Surface.ROTATION_0: return 0;
            case Surface.ROTATION_90: return 90;
            case Surface.ROTATION_180: return 180;
            case Surface.ROTATION_270: return 270;
        }
        return 0;
    }

	@Override
	public void onResume() {
		super.onResume();
		
		// The camera is opened only when none is held and the hardware exists; sil_dir is read
		// again so the overlay follows the current preference each time.
		if (camera == null && mIsCameraAvailable) {
			camera = Camera.open();
			mSilDirection = settings.getInt("sil_dir", 0);
			ImageView sil =(ImageView)findViewById (R.id.sil);
			sil.setImageResource((mSilDirection == 0)? R.drawable.silhoute: R.drawable.silhoute_r);	
			sil.setAlpha(125);
		}
	}

	@Override
	public void onPause() {
		
		if (camera != null) {
			// The preview is stopped before the camera is released; clearing camera afterwards
			// lets the next onResume open it again.
			if (inPreview) {
				camera.stopPreview();
			}
			
			camera.release();
		}
		
		camera = null;
		inPreview = false;
		
		super.onPause();
	}

	
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				if (mIsCameraAvailable) {
					// Exceptions here, including from a camera that is not open, are shown as a
					// toast instead of ending the activity.
					camera.setPreviewDisplay(previewHolder);
				}
			} catch (Throwable t) {
				Toast.makeText(SilhoutteCameraActivity.this,
						t.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			
			Camera.Parameters parameters = null;
			Camera.Size size = null;
			if (camera != null && mIsCameraAvailable) {
				try {
					// The display is attached again here, because surfaceCreated may have run
					// before the camera was opened.
					camera.setPreviewDisplay(previewHolder);
				} catch (Throwable t) {
					Toast.makeText(SilhoutteCameraActivity.this,
							t.getMessage(), Toast.LENGTH_LONG).show();
				}
				
				parameters = camera.getParameters();
		        size = getBestPreviewSize(width, height, parameters);
			}

			
	        // Only once a preview size is chosen are the parameters applied and the preview
	        // started; inPreview then turns on the click button.
	        if (size != null && mIsCameraAvailable) {
	        	parameters.setPreviewSize(size.width, size.height);
	            parameters.setPictureFormat(ImageFormat.JPEG);
	            camera.setParameters(parameters);
	            camera.startPreview();
				inPreview = true;
	        }
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			// no-op
		}
	};
	
	/**
	 * Chooses the supported preview size with the largest area that fits inside the surface. For
	 * an 800x480 surface, 1280x720 is skipped and 640x480 wins over 320x240. If no size fits, the
	 * first supported size is used.
	 */
	private Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters) {
		Camera.Size result = null;
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		for (Camera.Size size : sizes) {
			if (size.width <= width && size.height <= height) {
				if (result == null) {
					result = size;
				} else {
					int resultArea = result.width * result.height;
					int newArea = size.width * size.height;
					if (newArea > resultArea) result = size;
				}
			}
		}
		if (result == null) {
			result = sizes.get(0);
		}
		return result;
	}
	
	private byte[] imgData = null;
	Camera.PictureCallback photoCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			// Taken now, not at save time, so turning the phone while reviewing does not change
			// how the photo is rotated.
			mCurrentOrientation  = mOrientation;
			
			// The copy is kept in imgData until use hands it to SavePhotoTask.
			imgData = new byte[data.length];
			System.arraycopy(data, 0, imgData, 0, data.length);
			data = null;

			System.gc();
			// Switches the flipper from the capture controls to the retake and use controls.
			mFlipMenu.showNext();
		}
	};
	
	private View.OnClickListener mMenuClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.cancel) {
				finish();
			} else if (id == R.id.click) {
				// The inPreview check blocks a capture while no preview is running, and clearing
				// it at once blocks a second tap before the callback arrives.
				if (inPreview){
					camera.takePicture(null, null, photoCallback);	
					inPreview = false;
				}

			} else if (id == R.id.retake) {
				// Returns to the capture controls; the preview has to be restarted, because the
				// camera stops it after a picture is taken.
				mFlipMenu.showNext();
				camera.startPreview();
				inPreview = true;
			} else if (id == R.id.use) {
				// Saves the bytes from the last capture.
				new SavePhotoTask().execute(imgData);
			}

		}
	};
	
	/**
	 * Shows a progress dialog, writes the photo in the background, and ends the activity with the
	 * result. doInBackground always returns null, so the outcome is carried only in FILE_PATH.
	 */
	class SavePhotoTask extends AsyncTask<byte[], String, String> {
		Dialog progress;
		private String FILE_PATH = null;
		protected void onPreExecute() {
			progress = ProgressDialog.show(SilhoutteCameraActivity.this, "", " ");
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(byte[]... jpeg) {
			File photoDir = new File(sdRoot + 
			String.valueOf(File.separator) + folder);
			if (!photoDir.exists()) {
				photoDir.mkdirs();
			}
			
			Calendar dt = Calendar.getInstance();
			// Calendar.MONTH counts from zero, so March shows as 2; the milliseconds added after
			// it keep file names distinct.
			String timeStamp = dt.get(Calendar.DATE) + "_"
			+ dt.get(Calendar.MONTH) + "_" + dt.get(Calendar.YEAR);			
			FILE_PATH = photoDir.getAbsoluteFile() + File.separator + timeStamp + "_" + System.currentTimeMillis() + ".jpeg";
			File photo = new File(FILE_PATH);
			if (!photo.exists()) {
				try {
					photo.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			if (photo.exists()) {
				photo.delete();
			}

			Bitmap preview_bitmap = null;
			try {
				Log.d("TAG", "File path  = " + photo.getAbsolutePath() + " Size = " +jpeg[0].length);
				FileOutputStream fos= new FileOutputStream(photo.getPath());
				
				BitmapFactory.Options o = new BitmapFactory.Options();

	    		o.inJustDecodeBounds = true;
	    		BitmapFactory.decodeByteArray(jpeg[0], 0, jpeg[0].length, o);
	    		
	    		int REQUIRED_SIZE = mImageheight;
	    		int width_tmp = o.outWidth, height_tmp = o.outHeight;
	    		Log.d(TAG, "image width :"+width_tmp + " height: "+height_tmp);

	    		int scale = 1;
	    		// Halves both sides while both halves stay at least REQUIRED_SIZE: a 2592x1944
	    		// picture with REQUIRED_SIZE 800 goes to 1296x972 with scale 2, then stops because
	    		// 972/2 = 486 is below 800.
	    		while (true) {
	    			if ( (width_tmp / 2) < REQUIRED_SIZE
	    			|| (height_tmp / 2) < REQUIRED_SIZE) {
	    				break;
	    			}
	    			width_tmp /= 2;
	    			height_tmp /= 2;
	    			scale *= 2;
	    		}
	    		
	    		Log.d(TAG, "new image width :"+width_tmp + " height: "+height_tmp);
	    		Log.d(TAG, "scale "+scale);
	    		
	    		//Decode with inSampleSize
	    		BitmapFactory.Options o2 = new BitmapFactory.Options();
	    		o2.inSampleSize = scale;	            

	    		preview_bitmap = BitmapFactory.decodeByteArray(jpeg[0], 0, jpeg[0].length, o2);
				preview_bitmap = BitmapFactory.decodeByteArray(jpeg[0],0, jpeg[0].length, o2);
				Matrix matrix = new Matrix();
				matrix.reset();
                System.out.println("mCurrentOrientation: " + mCurrentOrientation);
                matrix.reset();
                // The rotation is the captured orientation plus 90, so 0 gives 90 degrees and 270
                // gives 360, which is no turn at all.
                matrix.setRotate(mCurrentOrientation + 90);

			    preview_bitmap = Bitmap.createBitmap(preview_bitmap, 0, 0,
				 		preview_bitmap.getWidth(),  preview_bitmap.getHeight(), matrix, true);
				// The rotated bitmap is written as a JPEG at quality 80, replacing the camera's
				// original bytes.
				preview_bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.close();
			} catch (Exception error) {
				Log.e(TAG, "Exception in photoCallback", error);
				error.printStackTrace();
				// No photo was saved: a partial file is removed and no path is handed back.
				photo.delete();
				FILE_PATH = null;
			} finally {
				// The bitmap is recycled whether or not the write succeeded, since it has no use
				// once the file is written.
				if (preview_bitmap != null) {
					preview_bitmap.recycle();
				}
			}
			return (null);
		}	
		
		/**
		 * Ends the activity with RESULT_OK and the saved file path in the "path" extra, or with
		 * RESULT_CANCELED when the photo could not be saved.
		 */
		protected void onPostExecute(String aResult) {
			// The dialog is dismissed before finish, so it does not outlive the activity.
			progress.dismiss();
			progress = null;
			Intent in = new Intent();
			in.putExtra("path", FILE_PATH);
			setResult (FILE_PATH != null ? RESULT_OK : RESULT_CANCELED, in);
			finish();
			super.onPostExecute(aResult);
		}
	}
}
