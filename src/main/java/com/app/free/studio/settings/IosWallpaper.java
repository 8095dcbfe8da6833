/*
 * Shows a gallery of wallpaper thumbnails above a full-size preview area, and leads on to the
 * wallpaper settings screen. The activity serves as both the gallery's selection listener and the
 * ImageSwitcher's view factory. Each selection starts a WallpaperLoadTask for the chosen position,
 * and loadTask keeps the latest one so it can be stopped. onDestroy cancels an unfinished load and
 * recycles currentBitmap.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

public class IosWallpaper extends Activity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory
{
    /**
     * Eight full-size wallpaper drawables; the same index in THUMBNAIL_IDS names the small version
     * of each.
     */
    public static final Integer[] WALLPAPER_IDS = {R.drawable.wallpaper_0, R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3,  R.drawable.wallpaper_4,
                                                   R.drawable.wallpaper_5, R.drawable.wallpaper_6,R.drawable.wallpaper_7};
    final Integer[] THUMBNAIL_IDS = {R.drawable.wallpaper_small_0, R.drawable.wallpaper_small_1, R.drawable.wallpaper_small_2, R.drawable.wallpaper_small_3,  R.drawable.wallpaper_small_4,
                                     R.drawable.wallpaper_small_5, R.drawable.wallpaper_small_6, R.drawable.wallpaper_small_7};
    ImageSwitcher switcher;
    WallpaperDrawable previewDrawable = new WallpaperDrawable();
    Bitmap currentBitmap = null;
    WallpaperLoadTask loadTask;

    private Handler handler = new Handler();

    /**
     * Cancels, with interruption allowed, only a task that has not reached FINISHED, and then
     * clears the reference; a finished task stays referenced.
     */
    private void cancelLoadTask() {
        if ((loadTask != null) && (loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * The chosen index is written under "key_set_wallpaper" before WallpaperSetings is started.
     */
    final void saveWallpaperChoice(int which) {
        LockerUtils.setIntPref(this, "key_set_wallpaper", which);
        LockerUtils.startActivityWithTransition(this, WallpaperSetings.class, true);
    }

    /**
     * The ImageSwitcher calls this for each child view it needs; every child is transparent, fits
     * its image to the center and fills the frame.
     */
    public View makeView() {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        return imageView;
    }

    @Override
    public void onBackPressed() {
        // Back does not call super here; OpenWallpaperSettingsTask is run 100 ms later through the
        // handler instead.
        handler.postDelayed(new OpenWallpaperSettingsTask(this), 100);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_chooser);
        switcher = (ImageSwitcher) findViewById(R.id.switcher);
        // The factory must be in place before the switcher is asked to show an image.
        switcher.setFactory(this);
        Gallery gallery = (Gallery) findViewById(R.id.gallery);
        gallery.setAdapter(new WallpaperAdapter(this, this));
        gallery.setOnItemSelectedListener(this);
        findViewById(R.id.set).setOnClickListener(new GalleryClickListener(this, gallery));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any load still running is cancelled before the bitmap is recycled and cleared.
        cancelLoadTask();
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
            System.gc();
        }
    }
    public void onNothingSelected(AdapterView parent) {
    }

    public void onItemSelected(AdapterView parent, View v, int position, long id)
    {
        // A new selection stops an unfinished load with cancelLoad, not cancel(true) as
        // cancelLoadTask uses, then starts a fresh task; scrolling quickly from position 2 to 5
        // leaves only the task for 5 referenced.
        if ((loadTask != null) && (loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            loadTask.cancelLoad();
        }

        loadTask = (WallpaperLoadTask) new WallpaperLoadTask(this).execute(new Integer[] { position });
    }
}
