/*
 * Two-row screen to turn the PIN lock on or off and to change it, launching PasswordVerify for
 * each. The first row reads open_password or close_password depending on whether key_password
 * holds a non-empty value. openVerifyFor maps that text to a request code, and onActivityResult
 * rewrites it after PasswordVerify returns RESULT_OK. The title click returns to
 * LockScreenSettings, and back is handled by a delayed task.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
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

public class PasswordSettings extends Activity implements OnClickListener, OnItemClickListener{
	
	private Handler handler = new Handler();

	/**
	 * The row label picks the mode, so the text set in onCreate and onActivityResult must stay in
	 * step with the stored password; the change_password row matches neither string and gets 3.
	 */
	private void openVerifyFor(String value) {
		// 1: set a password, 2: remove the password, 3: change the password
		int requestCode;
		if (value.equals(getString(R.string.open_password))) {
			requestCode = 1;
		} else if (value.equals(getString(R.string.close_password))) {
			requestCode = 2;
		} else {
			requestCode = 3;
		}
		Intent intent = new Intent();
		intent.putExtra("requestCode", requestCode);
		intent.setClass(this, PasswordVerify.class);
		// The same code goes out as the requestCode extra and as the request code, so
		// onActivityResult can switch on it.
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Setting or changing leaves a password in place, so the first row then offers
			// close_password; removing it makes the row offer open_password.
			switch (requestCode) {
				case 1: 
					try {
						ListView listView = (ListView) findViewById(R.id.list);
						// Only the view at child index 0 is rewritten; if getChildAt returns null,
						// the exception is caught and logged and the label stays as it was.
						TextView textView = (TextView) listView.getChildAt(0).findViewById(R.id.textValue);
						textView.setText(R.string.close_password);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						ListView listView = (ListView) findViewById(R.id.list);
						TextView textView = (TextView) listView.getChildAt(0).findViewById(R.id.textValue);
						textView.setText(R.string.open_password);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						ListView listView = (ListView) findViewById(R.id.list);
						TextView textView = (TextView) listView.getChildAt(0).findViewById(R.id.textValue);
						textView.setText(R.string.close_password);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default :
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back does not finish the activity directly;
		// PasswordSettingsOpenTask runs after 100 ms.
		handler.postDelayed(new PasswordSettingsOpenTask(this), 100);
	}
	
	@Override
	public void onClick(View v) {
		LockerUtils.startActivityWithTransition(this, LockScreenSettings.class, true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		((TextView)findViewById(R.id.title)).setText(R.string.screenlocker_screen_lock);
		
		findViewById(R.id.title).setOnClickListener(this);
		String currentPassword = LockerUtils.getStringPref(this, "key_password", "");
		boolean passwordSet = !"".equals(currentPassword);
		
		ListItem item;
		ListView listView = (ListView) findViewById(R.id.list);
		List<ListItem> startItems = new ArrayList<ListItem>();
		item = new ListItem(null, BackgroundType.ROUND_CORNER_TOP, passwordSet? R.string.close_password : R.string.open_password, -1);
		startItems.add(item);
		
		item = new ListItem(null, BackgroundType.ROUND_CORNER_BOTTOM, R.string.change_password, -1);
		startItems.add(item);
		
		listView.setAdapter(new SettingsAdapter(startItems, this));
		listView.setOnItemClickListener(this);
		
		
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TextView textView = (TextView) view.findViewById(R.id.textValue);
		openVerifyFor(textView.getText().toString());
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	
}
