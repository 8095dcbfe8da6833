/*
 * Shows the lock styles from the lock_style string array as a single-choice list, marks the stored
 * style's row with a visible indicator, and saves a new choice as an int preference. onCreate
 * builds one ListItem per array entry for a SettingsAdapter. onItemClick moves the mark, writes
 * key_ios_style and returns to LockScreenSettings. Back is routed through a task posted on the
 * handler.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.customer.BackgroundType;
import com.app.free.studio.customer.ListItem;
import com.app.free.studio.customer.SettingsAdapter;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

import java.util.ArrayList;
import java.util.List;

public class LockStyleSelect extends Activity implements OnItemClickListener {
	
	/**
	 * Row index read from LockerUtils.getIosStyle in onCreate; onItemClick uses it to find the row
	 * whose mark is cleared.
	 */
	private int selectedStyle;
	
	private ListView listView;
	
	private SettingsAdapter adapter;
	
	private Handler handler = new Handler();

	@Override
	public void onBackPressed() {
		// super is not called, so back does not finish the activity here; LockStyleOpenTask runs
		// after 100 ms instead.
		handler.postDelayed(new LockStyleOpenTask(this), 100);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		((TextView)findViewById(R.id.title)).setText(R.string.lock_style_select);
		
		findViewById(R.id.title).setOnClickListener(new LockStyleClickListener(this));
		
		selectedStyle = LockerUtils.getIosStyle(this);
		
		listView = (ListView) findViewById(R.id.list);
		BackgroundType type;
		int visibility, i, total;
		List<ListItem> startItems = new ArrayList<ListItem>();
		String[] contents =  getResources().getStringArray(R.array.lock_style);
		
		for (i = 0, total = contents.length; i < total; i++) {
			type = BackgroundType.RECT;
			visibility = selectedStyle == i? View.VISIBLE : View.INVISIBLE;
			// Only the first and last rows get rounded corners, so three entries give TOP, RECT,
			// BOTTOM; with a single entry the i == 0 branch wins and it gets TOP.
			if (i == 0) {
				type = BackgroundType.ROUND_CORNER_TOP;
			} else if (i == total - 1) {
				type = BackgroundType.ROUND_CORNER_BOTTOM;
			}
			startItems.add(new ListItem(null, type, contents[i], -1, visibility));
		}
		
		adapter = new SettingsAdapter(startItems, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicking the already marked row skips the update and the save, but still leaves for
		// LockScreenSettings below.
		if (selectedStyle != position) {
			((ListItem)adapter.getItem(position)).visibility = View.VISIBLE;
			((ListItem)adapter.getItem(selectedStyle)).visibility = View.INVISIBLE;
			adapter.notifyDataSetChanged();
			
			LockerUtils.setIntPref(this, "key_ios_style", position);
		}
		LockerUtils.startActivityWithTransition(this, LockScreenSettings.class, true);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}


}
