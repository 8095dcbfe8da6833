/*
 * Lists the apps from LockerUtils.getInstalledApps through an AppListAdapter bound to the settings
 * list. The adapter is given the ListView, is told the number of visible rows once the window
 * first gains focus, and is released in onDestroy.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.customer.AppListAdapter;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

/**
 * 类说明  通知中心 设置
 */
public class NotificationCenter extends Activity  {
	
	private ListView listView;
	
	private AppListAdapter notificationAdapter;
	
	/**
	 * Makes the onPositionChanged call happen only once; by the first focus gain the list has been
	 * laid out, so getChildCount counts the rows actually shown.
	 */
	private boolean loaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		((TextView)findViewById(R.id.title)).setText(R.string.notification_center);
		
		listView = (ListView) findViewById(R.id.list);
		
		findViewById(R.id.title).setOnClickListener(new NotificationCenterClickListener(this));
		
		notificationAdapter = new AppListAdapter(LockerUtils.getInstalledApps(this), this);
		notificationAdapter.setListView(listView);
		listView.setAdapter(notificationAdapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		notificationAdapter.release();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if (!loaded && hasFocus) {
			loaded = true;
			notificationAdapter.onPositionChanged(listView.getChildCount());
		}
	}
	
	
	
}
