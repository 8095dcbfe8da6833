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

/**
 * Lets the user pick a single app widget for the lock screen, keeping the choice in the prefs
 * "key_widget_id" and "key_widget_name".
 */
public class WidgetSettings extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Set and cleared only by KeyguardServiceConnection; null until the service binds.
	 */
	KeyguardService keyguardService;
	/**
	 * Comes from the bound service; null until binding completes, so the widget calls below depend
	 * on it being bound.
	 */
	AppWidgetHost widgetHost = null;
	private ListView list;
	/**
	 * Zero means no widget is held; any other value is an id owned by the host that must be
	 * deleted before it is replaced.
	 */
	private int widgetId;
	/**
	 * The id allocated for the running picker; a result that lacks the id extra, or has no data,
	 * refers to it.
	 */
	private int pickedWidgetId;
	private String widgetLabel;
	private Handler handler = new Handler();
	private SettingsAdapter adapter;

	private ServiceConnection mKeyguardServiceConnection = new KeyguardServiceConnection(this);

	/**
	 * Allocates a fresh id before the picker runs, so the picker can bind the chosen widget to it.
	 */
	private void pickWidget() {
		int i = this.widgetHost.allocateAppWidgetId();
		pickedWidgetId = i;
		Intent localIntent = new Intent(
				AppWidgetManager.ACTION_APPWIDGET_PICK);
		localIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, i);
		startActivityForResult(localIntent, 0);
	}

	/**
	 * Widgets with a configure activity go there first, under request code 1; widgets without one
	 * are applied at once.
	 */
	private void configureWidget(int i) {
		AppWidgetProviderInfo appWidgetProviderInfo = AppWidgetManager
				.getInstance(getBaseContext()).getAppWidgetInfo(i);
		// getAppWidgetInfo returns null for an id that was never bound; the id is released then.
		if (appWidgetProviderInfo == null) {
			this.widgetHost.deleteAppWidgetId(i);
		} else if (appWidgetProviderInfo.configure != null) {
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);

			intent.setComponent(appWidgetProviderInfo.configure);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, i);
			try {
				startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			// Stored before applyWidget, which stores the same id again on success.
			LockerUtils.setIntPref(this, "key_widget_id", i);
			applyWidget(i);
		}
	}

	/**
	 * Does nothing unless the id is bound to a provider. Otherwise it releases the previously held
	 * id and shows the label on row 1.
	 */
	private void applyWidget(int i) {
		if (AppWidgetManager.getInstance(getBaseContext())
				.getAppWidgetInfo(i) != null) {
			widgetLabel = AppWidgetManager.getInstance(getBaseContext())
					.getAppWidgetInfo(i).label;
			// The old id is deleted before the new one is kept, so the host holds only one id at a
			// time.
			if (this.widgetId != 0) {
				this.widgetHost.deleteAppWidgetId(this.widgetId);
			}
			this.widgetId = i;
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
		int WidgetId = pickedWidgetId;
		if (requestCode == 0) {
			if (data != null) {
				if (data.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID))
					WidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
				if (resultCode == RESULT_OK) {
					configureWidget(WidgetId);
				} else {
					// A cancelled pick still owns the allocated id, so it is released before
					// closing.
					this.widgetHost.deleteAppWidgetId(WidgetId);
					finish();
				}
			} else {
				// The host is still unbound when this screen was recreated while the picker ran.
				if (this.widgetHost != null) {
					this.widgetHost.deleteAppWidgetId(WidgetId);
				}
				finish();
			}
		} else if (requestCode == 1) {
			if (data != null) {
				// Defaults to 0 when the configure result lacks the id extra.
				int WidgetId2 = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
				if (resultCode == RESULT_OK) {
					applyWidget(WidgetId2);
				} else {
					this.widgetHost.deleteAppWidgetId(WidgetId2);
				}
			}
		}
	}

	public void onBackPressed() {
		// Navigation back to LockScreenSettings is delayed by 100 ms and is not passed to super.
		handler.postDelayed(new WidgetSettingsOpenTask(this), 100L);
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.settings);
		((TextView) findViewById(R.id.title)).setText(R.string.widget);
		findViewById(R.id.title).setOnClickListener(new WidgetSettingsClickListener(this));
		widgetId = LockerUtils.getWidgetId(this);
		widgetLabel = LockerUtils.getWidgetName(this);
		list = (ListView) findViewById(R.id.list);
		ArrayList<ListItem> arrayList = new ArrayList<ListItem>();
		// An empty stored label means no widget; row 0 ("none") then shows its marker and row 1
		// hides it.
		boolean isWidgetPicked = !"".equals(this.widgetLabel);
		arrayList.add(new ListItem(null, BackgroundType.RECT, getString(R.string.none),
				-1, isWidgetPicked ? View.INVISIBLE : View.VISIBLE));

		arrayList.add(new ListItem(null, BackgroundType.RECT,
				getString(R.string.choose_widget), this.widgetLabel,
				isWidgetPicked ? View.VISIBLE : View.INVISIBLE));

		this.adapter = new SettingsAdapter(arrayList, this);
		this.list.setAdapter(this.adapter);
		this.list.setOnItemClickListener(this);
		try {
			// Binding supplies widgetHost. Item clicks that arrive before it connects are ignored.
			bindService(new Intent(this, KeyguardService.class),
					this.mKeyguardServiceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		try {
			unbindService(this.mKeyguardServiceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Row 0 clears the widget and returns to LockScreenSettings; any other row starts the picker.
	 */
	public void onItemClick(AdapterView adapterView, View view, int i, long l) {
		if (this.widgetHost == null) {
			return;
		}
		try {
			if (i == 0) {
				ListItem listItem = (ListItem) this.adapter.getItem(i);
				listItem.visibility = View.VISIBLE;
				ListItem listItem2 = (ListItem) this.adapter.getItem(1);
				listItem2.visibility = View.INVISIBLE;
				this.widgetLabel = "";
				listItem2.valueText = this.widgetLabel;
				this.adapter.notifyDataSetChanged();
				// The service clears the widget it is showing before the id is deleted from the
				// host.
				if (this.keyguardService != null) {
					this.keyguardService.resetWidget();
				}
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
