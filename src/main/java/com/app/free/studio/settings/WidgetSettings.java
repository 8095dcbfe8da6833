/*
 * Activity for choosing the lock screen's app widget, or none, from two rows: row 0 for none and
 * row 1 for choosing. Each row has a marker that is visible only on the active choice. The
 * activity binds the keyguard service to get an AppWidgetHost, allocates an id and runs the system
 * widget picker, then the widget's configuration activity if it has one; onActivityResult handles
 * both results. A widget that ends up bound replaces the old id, whose allocation is released. Its
 * id and label are saved as preferences, which onCreate reads back.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.customer.BackgroundType;
import com.app.free.studio.customer.ListItem;
import com.app.free.studio.customer.SettingsAdapter;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockerUtils;

import java.util.ArrayList;

public class WidgetSettings extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Set and cleared by KeyguardServiceConnection; asked to reset its widget when the none row is
	 * chosen.
	 */
	KeyguardService keyguardService;
	/**
	 * Host from the bound service, null until it connects and after it disconnects; every id
	 * allocation and deletion here goes through it.
	 */
	AppWidgetHost widgetHost = null;
	private ListView list;
	/**
	 * Id of the applied widget, 0 for none; applyWidget releases it before adopting a new id.
	 */
	private int widgetId;
	/**
	 * The id allocated for the running picker; a result that lacks the id extra, or has no data,
	 * refers to it.
	 */
	private int pickedWidgetId;
	/**
	 * Label shown in row 1; an empty string stands for no widget.
	 */
	private String widgetLabel;
	private Handler handler = new Handler();
	private SettingsAdapter adapter;

	private ServiceConnection keyguardServiceConnection = new KeyguardServiceConnection(this);

	/**
	 * The id is allocated before the picker starts so the picker can bind the chosen widget to it;
	 * request code 0 routes the result back.
	 */
	private void pickWidget() {
		int appWidgetId = this.widgetHost.allocateAppWidgetId();
		pickedWidgetId = appWidgetId;
		Intent intent = new Intent(
				AppWidgetManager.ACTION_APPWIDGET_PICK);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		startActivityForResult(intent, 0);
	}

	private void configureWidget(int appWidgetId) {
		AppWidgetProviderInfo info = AppWidgetManager
				.getInstance(getBaseContext()).getAppWidgetInfo(appWidgetId);
		// getAppWidgetInfo returns null for an id that was never bound; the id is released then.
		if (info == null) {
			this.widgetHost.deleteAppWidgetId(appWidgetId);
		} else if (info.configure != null) {
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);

			intent.setComponent(info.configure);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			try {
				startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			// Stored here first; applyWidget stores it again with the label, but only if provider
			// info is found.
			LockerUtils.setIntPref(this, "key_widget_id", appWidgetId);
			applyWidget(appWidgetId);
		}
	}

	/**
	 * Does nothing when the id has no provider info. Otherwise it releases the previous widget id,
	 * if any, and shows the new label in row 1. It then saves the label and id. Example: with
	 * widgetId 5 and a newly configured id 9, id 5 is deleted from the host and 9 is stored under
	 * key_widget_id.
	 */
	private void applyWidget(int appWidgetId) {
		if (AppWidgetManager.getInstance(getBaseContext())
				.getAppWidgetInfo(appWidgetId) != null) {
			widgetLabel = AppWidgetManager.getInstance(getBaseContext())
					.getAppWidgetInfo(appWidgetId).label;
			if (this.widgetId != 0) {
				this.widgetHost.deleteAppWidgetId(this.widgetId);
			}
			this.widgetId = appWidgetId;
			((ListItem) adapter.getItem(0)).visibility = View.INVISIBLE;
			ListItem listItem = (ListItem) adapter.getItem(1);
			listItem.visibility = View.VISIBLE;
			listItem.valueText = widgetLabel;
			adapter.notifyDataSetChanged();
			LockerUtils.setStringPref(this, "key_widget_name", widgetLabel);
			LockerUtils.setIntPref(this, "key_widget_id", this.widgetId);
		}
	}

	// Request code 0 is the widget picker, 1 the widget's configuration activity.
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the picker result lacks the extra, this stays the id allocated for the picker.
		int pickedId = pickedWidgetId;
		// On a picker result, OK goes on to configureWidget; any other result releases the id and
		// closes this screen.
		if (requestCode == 0) {
			if (data != null) {
				if (data.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID))
					pickedId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
				if (resultCode == RESULT_OK) {
					configureWidget(pickedId);
				} else {
					this.widgetHost.deleteAppWidgetId(pickedId);
					finish();
				}
			} else {
				// The host is still unbound when this screen was recreated while the picker ran.
				if (this.widgetHost != null) {
					this.widgetHost.deleteAppWidgetId(pickedId);
				}
				finish();
			}
		} else if (requestCode == 1) {
			// A result without the id extra reads it as 0. On OK the widget is applied; otherwise
			// its id is released. Null data changes nothing.
			if (data != null) {
				int configuredWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
				if (resultCode == RESULT_OK) {
					applyWidget(configuredWidgetId);
				} else {
					this.widgetHost.deleteAppWidgetId(configuredWidgetId);
				}
			}
		}
	}

	/**
	 * Back posts a return to LockScreenSettings after 100 ms instead of the default finish, which
	 * is not called here.
	 */
	public void onBackPressed() {
		handler.postDelayed(new WidgetSettingsOpenTask(this), 100L);
	}

	/**
	 * Restores the stored widget id and label, builds the two rows with markers set by whether a
	 * label exists, and starts binding the keyguard service.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		((TextView) findViewById(R.id.title)).setText(R.string.widget);
		// Tapping the title returns to LockScreenSettings.
		findViewById(R.id.title).setOnClickListener(new WidgetSettingsClickListener(this));
		widgetId = LockerUtils.getWidgetId(this);
		widgetLabel = LockerUtils.getWidgetName(this);
		list = (ListView) findViewById(R.id.list);
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		// An empty stored label means no widget; row 0 ("none") then shows its marker and row 1
		// hides it.
		boolean isWidgetPicked = !"".equals(this.widgetLabel);
		items.add(new ListItem(null, BackgroundType.RECT, getString(R.string.none),
				-1, isWidgetPicked ? View.INVISIBLE : View.VISIBLE));

		items.add(new ListItem(null, BackgroundType.RECT,
				getString(R.string.choose_widget), this.widgetLabel,
				isWidgetPicked ? View.VISIBLE : View.INVISIBLE));

		this.adapter = new SettingsAdapter(items, this);
		this.list.setAdapter(this.adapter);
		this.list.setOnItemClickListener(this);
		try {
			// Binding supplies widgetHost. Item clicks that arrive before it connects are ignored.
			bindService(new Intent(this, KeyguardService.class),
					this.keyguardServiceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The catch absorbs the error unbindService raises when the connection was never registered,
	 * as when bindService threw in onCreate.
	 */
	protected void onDestroy() {
		super.onDestroy();
		try {
			unbindService(this.keyguardServiceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Row 0 clears the widget. The markers flip to none, the service resets its widget, and the
	 * held id is released with 0 stored. The screen then moves to LockScreenSettings and saves the
	 * empty label. Any other row starts the picker.
	 */
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		if (this.widgetHost == null) {
			return;
		}
		try {
			if (position == 0) {
				ListItem noneItem = (ListItem) this.adapter.getItem(position);
				noneItem.visibility = View.VISIBLE;
				ListItem chooseItem = (ListItem) this.adapter.getItem(1);
				chooseItem.visibility = View.INVISIBLE;
				this.widgetLabel = "";
				chooseItem.valueText = this.widgetLabel;
				this.adapter.notifyDataSetChanged();
				if (this.keyguardService != null) {
					this.keyguardService.resetWidget();
				}
				// widgetId 0 means no widget, so there is nothing to release.
				if (this.widgetId != 0) {
					this.widgetHost.deleteAppWidgetId(this.widgetId);
					this.widgetId = 0;
				}
				LockerUtils.setIntPref(this, "key_widget_id", 0);
				LockerUtils.startActivityWithTransition(this, LockScreenSettings.class, true);
				LockerUtils.setStringPref(this, "key_widget_name", this.widgetLabel);
			} else {
				pickWidget();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
