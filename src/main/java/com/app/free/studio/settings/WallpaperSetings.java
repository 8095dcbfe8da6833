/*
 * Picks the lock screen wallpaper source: the built-in wallpapers (IosWallpaper), a gallery image,
 * or a gallery image cropped to screen size, plus an optional more row. The chosen gallery path is
 * stored in key_gallery_wallpaper or key_gallery_wallpaper_crop, and refreshSelection marks the
 * row matching whichever is non-empty. Results of the picker and crop activities arrive in
 * onActivityResult under request codes 1 and 2. A change to key_set_wallpaper, seen through a
 * preference listener registered in onCreate and removed in onDestroy, clears both paths so the
 * built-in row is marked.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.customer.BackgroundType;
import com.app.free.studio.customer.ListItem;
import com.app.free.studio.customer.SettingsAdapter;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockUtils;
import com.app.free.studio.lockscreen.LockerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallpaperSetings extends Activity implements OnSharedPreferenceChangeListener, OnItemClickListener {

	private int selectedSource;
	
	/**
	 * Set just before the crop activity starts, and read when its result arrives to build the
	 * saved path.
	 */
	private String cropFileName;
	
	private ListView listView;
	
	private SettingsAdapter adapter;
	
	private Handler handler = new Handler();
	
	/**
	 * Asks for an image pick with crop extras that send the output to a file under
	 * LockerUtils.getExternalFilePath and size it to the screen, for example 1080 by 1920 on such
	 * a display.
	 */
	private Intent buildCropIntent(String fileName) {
		String cropFilePath = LockerUtils.getExternalFilePath(this, fileName);
		 
		File cropFile = new File(cropFilePath);
		Uri uri = Uri.fromFile(cropFile);
		
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType("image/*");
		
		LockerUtils.putCropExtras(intent, uri, LockerUtils.getScreenWidth(this), LockerUtils.getScreenHeight(this));
		return intent;
	}
	
	/**
	 * Exactly one of rows 0 to 2 is marked: a non-empty crop path wins, then a non-empty gallery
	 * path, then the built-in row, so with both paths set row 2 is marked.
	 */
	private void refreshSelection() {
		selectedSource = LockerUtils.getIntPref(this, "key_set_wallpaper", 0);
		
		String galleryImage = LockerUtils.getStringPref(this, "key_gallery_wallpaper", "");
		String galleryCropImage = LockerUtils.getStringPref(this, "key_gallery_wallpaper_crop", "");
		ListItem builtInItem = (ListItem) adapter.getItem(0);
		
		if (!"".equals(galleryCropImage)) {
			builtInItem.visibility = View.INVISIBLE;
			((ListItem) adapter.getItem(1)).visibility = View.INVISIBLE;
			((ListItem) adapter.getItem(2)).visibility = View.VISIBLE;
		} else {
			if (!"".equals(galleryImage)) {
				builtInItem.visibility = View.INVISIBLE;
				((ListItem) adapter.getItem(1)).visibility = View.VISIBLE;
				((ListItem) adapter.getItem(2)).visibility = View.INVISIBLE;
			} else {
				builtInItem.visibility = View.VISIBLE;
				((ListItem) adapter.getItem(1)).visibility = View.INVISIBLE;
				((ListItem) adapter.getItem(2)).visibility = View.INVISIBLE;
			} 
		}
		
		adapter.notifyDataSetChanged();
	}

	final void openLockScreenSettings() {
		LockerUtils.startActivityWithTransition(this, LockScreenSettings.class, true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each branch writes one path and blanks the other, so after either result only the one
		// just written can be non-empty.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				switch (requestCode) {
					case 1 :
						try {
							Uri uri = data.getData();
	 						String[] filePathColumn = {MediaStore.Images.Media.DATA};
	
							// Resolves the picked URI to a file path through the media DATA
							// column; a null cursor or missing column is caught and only logged,
							// and the cursor is closed either way.
							Cursor cursor = getContentResolver().query(
		 							uri, filePathColumn, null, null, null);
							String picturePath;
							try {
								cursor.moveToFirst();
								
								int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
								picturePath = cursor.getString(columnIndex);
							} finally {
								cursor.close();
							}
							
							LockerUtils.setStringPref(this, "key_gallery_wallpaper", picturePath);
							LockerUtils.setStringPref(this, "key_gallery_wallpaper_crop", "");
							refreshSelection();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2 :
						try {
							LockerUtils.setStringPref(this, "key_gallery_wallpaper_crop", 
									LockerUtils.getExternalFilePath(this, cropFileName));
							LockerUtils.setStringPref(this, "key_gallery_wallpaper", "");
							refreshSelection();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called; WallpaperSettingsRefreshTask runs after 100 ms instead.
		handler.postDelayed(new WallpaperSettingsRefreshTask(this), 100);
	}
	

	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		((TextView)findViewById(R.id.title)).setText(R.string.replace_wallpaper);
		
		findViewById(R.id.title).setOnClickListener(new WallpaperSettingsClickListener(this));
		
		((LinearLayout.LayoutParams) findViewById(R.id.top_bar).getLayoutParams()).height = (int) (0.18d * LockerUtils.getScreenWidth(this));
		
		selectedSource = LockerUtils.getIntPref(this, "key_set_wallpaper", 0);
		
		listView = (ListView) findViewById(R.id.list);
		List<ListItem> startItems = new ArrayList<ListItem>();
		ListItem item = new ListItem(null, BackgroundType.RECT, R.string.use_iphone_wallpaper, -1);
		startItems.add(item);
		item = new ListItem(null, BackgroundType.RECT, R.string.gallery, -1);
		startItems.add(item);
		item = new ListItem(null, BackgroundType.ROUND_CORNER_BOTTOM, R.string.gallery_crop, -1);
		startItems.add(item);
		// The optional fourth row, shown only when key_show_more is set, is the only row that
		// reaches case 3 of onItemClick.
		if (LockerUtils.getBooleanPref(this, "key_show_more", false)) {
			item = new ListItem(null, BackgroundType.ROUND_CORNER_BOTTOM, getString(R.string.more), -1, View.INVISIBLE);
			startItems.add(item);
		}
		// Paired with the unregister in onDestroy; from here on, a change to key_set_wallpaper
		// while this screen exists resets the gallery paths.
		LockerUtils.getPrefs(this).registerOnSharedPreferenceChangeListener(this);
		
		adapter = new SettingsAdapter(startItems, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Rows 0 to 2 are built without a visibility argument, so this call sets their initial
		// marks.
		refreshSelection();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			LockerUtils.getPrefs(this).unregisterOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0:
				LockerUtils.startActivityWithTransition(this, IosWallpaper.class, false);
				break;
			case 1:
				// Request code 1 matches the gallery branch of onActivityResult.
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
				break;
			case 2:
				try {
					// Stored so onActivityResult can turn it into the saved crop path.
					cropFileName = LockerUtils.getCustomWallpaperFileName();
					startActivityForResult(buildCropIntent(cropFileName), 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				LockUtils.showMoreApps(this);
				break;
		}
	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
		// Only this key triggers the reset, so the two writes below, which go to other keys, cause
		// no further refresh through this listener.
		if (key.equals("key_set_wallpaper")) {
			LockerUtils.setStringPref(this, "key_gallery_wallpaper", "");
			LockerUtils.setStringPref(this, "key_gallery_wallpaper_crop", "");
			refreshSelection();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	 
	
}
