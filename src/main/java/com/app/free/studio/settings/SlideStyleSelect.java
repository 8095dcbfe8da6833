/*
 * Shows the slide styles from the slide_style array as a single-choice list and stores the user's
 * choice under key_slide_stye. The row matching LockerUtils.getSlideStyle starts with its
 * indicator visible. A click moves the indicator, saves the index and always returns to
 * LockScreenSettings. Back is deferred to SlideStyleOpenTask through the handler.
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

public class SlideStyleSelect extends Activity implements OnItemClickListener {
	
	/**
	 * Index of the row marked in onCreate, used by onItemClick as the row to unmark.
	 */
	private int selectedStyle;
	
	private ListView listView;
	
	private SettingsAdapter adapter;
	
	private Handler handler = new Handler();

	@Override
	public void onBackPressed() {
		// super is not called; the activity is left to SlideStyleOpenTask, 100 ms later.
		handler.postDelayed(new SlideStyleOpenTask(this), 100);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		((TextView)findViewById(R.id.title)).setText(R.string.slide_style);
		
		findViewById(R.id.title).setOnClickListener(new SlideStyleClickListener(this));
		
		selectedStyle = LockerUtils.getSlideStyle(this);
		
		listView = (ListView) findViewById(R.id.list);
		BackgroundType type;
		int visibility, i, total;
		List<ListItem> startItems = new ArrayList<ListItem>();
		String[] contents =  getResources().getStringArray(R.array.slide_style);
		
		for (i = 0, total = contents.length; i < total; i++) {
			type = BackgroundType.RECT;
			visibility = selectedStyle == i? View.VISIBLE : View.INVISIBLE;
			// Corner shape depends only on position: four entries give TOP, RECT, RECT, BOTTOM.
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
		// The same row clicked again skips the save but still navigates away.
		if (selectedStyle != position) {
			((ListItem)adapter.getItem(position)).visibility = View.VISIBLE;
			((ListItem)adapter.getItem(selectedStyle)).visibility = View.INVISIBLE;
			adapter.notifyDataSetChanged();
			LockerUtils.setIntPref(this, "key_slide_stye", position);
		}
		LockerUtils.startActivityWithTransition(this, LockScreenSettings.class, true);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}


}
