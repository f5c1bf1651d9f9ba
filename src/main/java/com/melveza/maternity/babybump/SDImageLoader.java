/*
 * Loads a picture file into an ImageView on a background task, shrunk to about a requested size
 * and turned upright by its EXIF orientation. load puts a black placeholder drawable into the view
 * that holds a weak reference to the new task, so later calls can find the running task through
 * the view itself. A second load on the same view cancels the pending task if it targets another
 * path, and skips starting a new one if it targets the same path. A finished task sets its bitmap
 * only while the view's placeholder still points to that task, so a result for a reused view is
 * dropped.
 */
package com.melveza.maternity.babybump;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class SDImageLoader {
	
	private static final String TAG = "SDImageLoader";
	/**
	 * Starts at 240 and is overwritten by every load call; all tasks of this loader share it and
	 * read it when their decode runs.
	 */
	private int REQUIRED_SIZE = 240;
	
    public void load(String path, ImageView imageView, int size) {
        this.REQUIRED_SIZE = size;
        // A false result means the same path is already loading into this view, so nothing new
        // starts.
        if (cancelPotentialSDLoad(path, imageView)) {
            SDLoadImageTask task = new SDLoadImageTask(imageView);
            // The placeholder must be in the view before execute, so onPostExecute and later loads
            // can find this task through it.
            SDLoadDrawable placeholder = new SDLoadDrawable(task);
            imageView.setImageDrawable(placeholder);
            task.execute(path);
        }
    }
	
    private class SDLoadImageTask extends AsyncTask<String, Void, Bitmap> {
    	
        private String mFilePath;
        private final WeakReference<ImageView> mImageViewReference;
        
        public String getFilePath() {
            return mFilePath;
        }

        public SDLoadImageTask(ImageView imageView) {
            mImageViewReference = new WeakReference<ImageView>(imageView);
        }
        

        @Override
        protected Bitmap doInBackground(String... params) {
            // The path is only known here, so a task that has not started yet reports a null path
            // and any new load cancels it.
            mFilePath = params[0];
            return loadImageFromSDCard (mFilePath);
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {

            if (mImageViewReference != null) {
            	ImageView imageView = mImageViewReference.get();
                SDLoadImageTask sdLoadTask = getAsyncSDLoadImageTask(imageView);
                
                // Compares with the task the view's current placeholder refers to; if another load
                // has replaced it, this bitmap is discarded.
                if (this == sdLoadTask) {
                	imageView.setImageBitmap(bmp);
                }
            }
        }
        
    }
    
    private class SDLoadDrawable  extends ColorDrawable {
        private final WeakReference<SDLoadImageTask> asyncSDLoadTaskReference;

        public SDLoadDrawable(SDLoadImageTask task) {
            super(Color.BLACK);
            asyncSDLoadTaskReference =
                new WeakReference<SDLoadImageTask>(task);
        }

        public SDLoadImageTask getAsyncSDLoadTask() {
            return asyncSDLoadTaskReference.get();
        }
    } 

    private Bitmap loadImageFromSDCard(String path) {
    	Bitmap bm = null;
    	boolean isOriginalImage = false;
		Bitmap oldBitmap = bm;
		try {
    		BitmapFactory.Options o = new BitmapFactory.Options();

    		// With only the bounds decoded, outWidth and outHeight are filled but no pixels are
    		// allocated.
    		o.inJustDecodeBounds = true;
    		BitmapFactory.decodeFile(path, o);	            
    		Log.d(TAG, "Bitmap");            
    		int width_tmp = o.outWidth, height_tmp = o.outHeight;
    		Log.d(TAG, "image width :"+width_tmp + " height: "+height_tmp);
    		
    		int scale = 1;
    		
    		if (o.outHeight > 240 || o.outWidth > 240) {
    			// Picks the power of two nearest the shrink ratio on a log scale: REQUIRED_SIZE
    			// 240 and a 1000x800 image give 240/1000 = 0.24, log(0.24)/log(0.5) ≈ 2.06, which
    			// rounds to 2, so scale is 4 and the decode is about 250x200.
    			scale = (int)Math.pow(2, (int) Math.round(Math.log(REQUIRED_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
    		}
    		
    		Log.d(TAG, "new image width :"+width_tmp + " height: "+height_tmp);
    		Log.d(TAG, "scale "+scale);
    		
    		//Decode with inSampleSize
    		BitmapFactory.Options o2 = new BitmapFactory.Options();
    		o2.inSampleSize = scale;	            
    		isOriginalImage = false;
    		float rotate = checkExifRotation(path);
    		// Above 240 the sampled bitmap is then stretched to an exact REQUIRED_SIZE square,
    		// without keeping the aspect ratio.
    		if (REQUIRED_SIZE > 240) {
    			Bitmap bTemp = BitmapFactory.decodeFile(path, o2);
    			bm = Bitmap.createScaledBitmap(bTemp, REQUIRED_SIZE, REQUIRED_SIZE, true);
    		} else {
    			bm = BitmapFactory.decodeFile(path, o2);
    		}
    		// Turns the picture upright as its EXIF orientation asks.
    		if (rotate != 0) {
    			Matrix matrix = new Matrix();
    			matrix.postRotate(rotate);
    			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    		}
    		if (isOriginalImage && oldBitmap != bm) {
    			oldBitmap.recycle();
    		}
    	} catch (Exception e) {
    		// Any failure is only printed, and whatever bm holds by then is returned: null, or a
    		// bitmap that was not rotated.
    		e.printStackTrace();
    	}
    	return bm;
    }
    
    /**
     * Returns true when a new load should start: either no task is pending on the view, or the
     * pending task was for another path and has been cancelled.
     */
    private static boolean cancelPotentialSDLoad(String path, ImageView imageView) {
        SDLoadImageTask pendingTask = getAsyncSDLoadImageTask(imageView);

        if (pendingTask != null) {
            String pendingPath = pendingTask.getFilePath();
            if ((pendingPath == null) || (!pendingPath.equals(path))) {
                pendingTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }
    
    private static SDLoadImageTask getAsyncSDLoadImageTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof SDLoadDrawable) {
            	SDLoadDrawable asyncLoadedDrawable = (SDLoadDrawable)drawable;
                return asyncLoadedDrawable.getAsyncSDLoadTask();
            }
        }
        return null;
    }
    
    /**
     * Returns 0 when the file can't be read as EXIF; a missing tag counts as normal orientation
     * and also gives 0.
     */
    public static float checkExifRotation(String path) {
    	float rotate_degree = 0;
    	try {

    		ExifInterface exif = new ExifInterface(path);
    		int exifRotation = (int) exifOrientationToDegrees(exif.getAttributeInt(
    				ExifInterface.TAG_ORIENTATION,
    				ExifInterface.ORIENTATION_NORMAL));
    		rotate_degree = exifRotation;

    	} catch (IOException ioe) {

    	}
    	return rotate_degree;
    }
    
    /**
     * Only the three plain rotations are mapped; every other orientation value, including the
     * flipped ones, gives 0.
     */
    private static float exifOrientationToDegrees(int exifOrientation) {
    	if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
    		return 90;
    	} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
    		return 180;
    	} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
    		return 270;
    	}
    	return 0;
    }
    
    
}
