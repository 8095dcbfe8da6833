/*
 * Builds and runs the lock screen's main settings list. initItemList assembles ListItem rows and
 * records the positions of rows whose value text changes later. onSharedPreferenceChanged and
 * refreshNotificationItem rewrite those rows in place and redraw the list. Clicks are dispatched
 * by a row's displayed text in handleItemAction, which opens sub-screens or the one shared dialog;
 * the dialog's OK and Cancel handling in onClick depends on dialogMessageRes and pendingPrefKey,
 * which showEditDialog sets. The activity also starts KeyguardService, switches it between
 * foreground and background through action intents, and requests an ad when the network is
 * connected.
 */
package com.app.free.studio.settings;

import static com.app.free.studio.customer.BackgroundType.RECT;
import static com.app.free.studio.customer.BackgroundType.ROUND_CORNER_FULL;
import static com.app.free.studio.customer.BackgroundType.ROUND_CORNER_TOP;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.customer.BackgroundType;
import com.app.free.studio.customer.ListItem;
import com.app.free.studio.customer.SettingItem;
import com.app.free.studio.customer.SettingsAdapter;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockUtils;
import com.app.free.studio.lockscreen.LockerUtils;
import com.app.free.studio.notifycation.AccessibilityHelper;
import com.app.free.studio.notifycation.AccessibilitySettingsObserver;
import com.google.ads.a_2;
import com.google.ads.c_2;
import com.google.ads.d_2;
import com.google.ads.e_2;

import java.util.ArrayList;

public class LockScreenSettings extends Activity implements
        SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, c_2 
{

    /**
     * Row positions captured in initItemList and used to find rows in the adapter; each is only
     * right while the row order built there is unchanged.
     */
    private int passwordItemIndex;
    private TextView okButton;
    private TextView cancelButton;
    /**
     * The dialog and its views are created once in showEditDialog and reused for every mode;
     * onDestroy dismisses the dialog and sets it to null.
     */
    private Dialog dialog;
    private TextView messageView;
    private EditText editText;
    /**
     * Network operator name from TelephonyManager, left empty if the service is unavailable; it is
     * the fallback text for the operator-name entry.
     */
    private String operatorName = "";

    /**
     * Preference key that the edit dialog's OK button writes to. It is set by showEditDialog and
     * is empty for all but the three text items.
     */
    private String pendingPrefKey = "";
    private int lockStyleIndex;
    private int slideStyleIndex;
    /**
     * Index into R.array.slide_style, refreshed when "key_slide_stye" changes.
     */
    private int slideStyle = 0;

    private int unlockSoundIndex;
    protected com.google.ads.j adView;

    private boolean adLoaded = false;

    public static final int[] RING_RES_IDS = { R.raw.ring_01, R.raw.ring_02, R.raw.ring_03, R.raw.ring_04, R.raw.ring_05, R.raw.ring_06, R.raw.ring_07,
                                               R.raw.ring_08, R.raw.ring_09, R.raw.ring_10 };

    /**
     * Records which dialog mode is up: dlg_msg_high_priority for the high-priority prompt, dlg_msg
     * for both the rate prompt and text entry. onClick branches on it.
     */
    private int dialogMessageRes = R.string.dlg_msg;

    /**
     * Posted 300 ms after "key_high_priority" turns on. While highPriorityPending is true, no
     * further post is made; the dialog's OK or Cancel clears the flag.
     */
    private Runnable applyRunnable = new HighPriorityNotifyTask(this);
    private boolean highPriorityPending = false;

    private int notificationItemIndex;
    private boolean notificationEnabled;
    /**
     * Service component whose accessibility state drives the notification row's on/off text.
     */
    private ComponentName notificationComponent = new ComponentName("com.app.free.studio.firefly.locker", "com.app.free.studio.notifycation.NotificationService");

    private String widgetName;
    private int widgetItemIndex;
    private Handler uiHandler = new Handler();

    Handler delayHandler = new Handler();

    Runnable refreshRunnable = new LockScreenRefreshTask(this);
    /**
     * Created with uiHandler; registered in onCreate and unregistered in onDestroy.
     */
    private final AccessibilitySettingsObserver notificationObserver = new LockScreenSettingsObserver(this, uiHandler);

    private void initItemList() {
        ListView listView = (ListView) findViewById(R.id.list);
        findViewById(R.id.title).setOnClickListener(this);
        SharedPreferences sharedPreferences = LockerUtils.getPrefs(this);
        // Registering here lets onSharedPreferenceChanged keep rows current; onDestroy unregisters
        // it.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // A password counts as set whenever "key_password" is non-empty.
        final boolean pwd = !"".equals(sharedPreferences.getString("key_password", ""));

        int lockStyle = LockerUtils.getIosStyle(this);
        int ringStyle = LockerUtils.getUnlockSound(this);

        slideStyle = LockerUtils.getSlideStyle(this);
        widgetName = LockerUtils.getWidgetName(this);

        ArrayList<ListItem> list = new ArrayList<ListItem>();

        list.add(new ListItem(null, BackgroundType.ROUND_CORNER_TOP, R.string.pre_lock_title, -1));
        // Rows built with a SettingItem carry a preference key and its default. Rows with null act
        // through handleItemAction, which matches the clicked row's text against these title
        // strings.
        list.add(new ListItem(new SettingItem("key_enable_screen", true), RECT, R.string.enable_screen_title, -1));

        list.add(new ListItem(null, BackgroundType.ROUND_CORNER_BOTTOM, R.string.system_lock, -1));

        list.add(new ListItem(new SettingItem("key_high_priority", false), RECT, R.string.high_priority, -1));


        list.add(new ListItem(new SettingItem("key_enable_animation", true), RECT, R.string.live_animation, -1));


        // The stored style is used as an array index, so it must lie within R.array.slide_style,
        // or an ArrayIndexOutOfBoundsException is thrown.
        final String slideStyleTitle = getResources().getStringArray(R.array.slide_style)[slideStyle];
        list.add(new ListItem(null, BackgroundType.ROUND_CORNER_TOP, R.string.slide_style, slideStyleTitle));
        // Taken right after the add, so size minus one is this row's position; the same pattern is
        // used for the other tracked rows.
        slideStyleIndex = list.size() - 1;

        final String lockStyleTitle = getResources().getStringArray(R.array.lock_style)[lockStyle];
        list.add(new ListItem(null, RECT, R.string.lock_style_select, lockStyleTitle));
        lockStyleIndex = list.size() - 1;

        list.add(new ListItem(null, BackgroundType.ROUND_CORNER_BOTTOM,R.string.replace_wallpaper , -1));

        notificationEnabled = AccessibilityHelper.isServiceEnabled(notificationComponent, this);
        // The value text reflects whether the notification service is currently enabled in
        // accessibility settings.
        list.add(new ListItem(null, ROUND_CORNER_FULL, R.string.notification, notificationEnabled ? R.string.notification_on : R.string.notification_off ));
        notificationItemIndex = list.size()-1;

        list.add(new ListItem(null, RECT, R.string.notification_center,-1));

        list.add(new ListItem(null, RECT, R.string.widget, widgetName));
        widgetItemIndex = list.size() -1;

        list.add(new ListItem(null, RECT, R.string.lock_text, -1));

        list.add(new ListItem(null, RECT, R.string.operator_name, -1));

        list.add(new ListItem(null, BackgroundType.ROUND_CORNER_BOTTOM, R.string.device_name, -1));

        list.add(new ListItem(new SettingItem("key_battery_percent", true), ROUND_CORNER_TOP, R.string.battery_percent, -1));
        list.add(new ListItem(new SettingItem("enable_vibtate", true), ROUND_CORNER_TOP, R.string.enable_vibrator, -1));


        // Same bounds rule as the style lookups: the stored sound index must fit
        // R.array.unlock_sound.
        final String unlockRing = getResources().getStringArray(R.array.unlock_sound)[ringStyle];
        list.add(new ListItem(null, ROUND_CORNER_FULL, R.string.title_unlock_sound_setings, unlockRing));
        unlockSoundIndex = list.size() - 1;

        list.add(new ListItem(null, RECT, R.string.screenlocker_screen_lock, pwd ? R.string.lock_password_open
                : R.string.lock_password_close));

        passwordItemIndex = list.size() - 1;

        list.add(new ListItem(new SettingItem("key_enable_camera", true), BackgroundType.ROUND_CORNER_BOTTOM, R.string.screenlocker_camera, -1));

        // Each list build overwrites "key_time_format" with the system's current 24-hour setting,
        // so the toggle below starts in step with the system.
        LockerUtils.setBooleanPref(this, "key_time_format", LockerUtils.uses24HourFormat(this));

        list.add(new ListItem(new SettingItem("key_time_format", LockerUtils.uses24HourFormat(this)), ROUND_CORNER_TOP, R.string.time_format_title, -1));

        list.add(new ListItem(null, BackgroundType.ROUND_CORNER_TOP, R.string.share_to, -1));
        list.add(new ListItem(null, RECT, R.string.rate_this, -1));
        list.add(new ListItem(null, BackgroundType.ROUND_CORNER_BOTTOM, R.string.more_app, -1));
        listView.setAdapter(new SettingsAdapter(list, this));
        listView.setOnItemClickListener(this);

        // Read once per list build; an empty name leaves the operator fallback empty.
        TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telManager != null) {
            operatorName = telManager.getNetworkOperatorName();
        }

    }

    /**
     * Builds the dialog on first use, then, if it is not already showing, picks a mode by
     * comparing name with string resources. The rate prompt shows a message with rate and later
     * buttons. The high-priority prompt shows a message and cannot be cancelled. Any other name
     * gets a text field, preloaded from storage for device name, operator name or lock text, with
     * pendingPrefKey set to the key OK will write. Any exception is printed and swallowed.
     */
    synchronized void showEditDialog(final String name) {

        try {

            if (dialog == null) {
                dialog = new Dialog(this, R.style.IPhoneDialog);

                View view = getLayoutInflater().inflate(R.layout.customer_dialog, null);

                editText = (EditText) view.findViewById(R.id.edit_text);
                messageView = (TextView) view.findViewById(R.id.message);
                dialog.setContentView(view);
                okButton = (TextView) view.findViewById(R.id.ok);
                cancelButton = (TextView) view.findViewById(R.id.cancel);
                okButton.setOnClickListener(this);
                cancelButton.setOnClickListener(this);
                Window window = dialog.getWindow();
                window.setWindowAnimations(R.style.IPhoneAlertDialogWindowAnim);
            }

            // A call while the dialog is open changes nothing, so a second tap cannot reconfigure
            // it mid-edit.
            if (!dialog.isShowing()) {
                if (name.equals(getString(R.string.dlg_rate_title))) {
                    editText.setVisibility(View.GONE);
                    dialogMessageRes = R.string.dlg_msg;
                    messageView.setText(dialogMessageRes);
                    messageView.setVisibility(View.VISIBLE);
                    okButton.setText(R.string.dlg_button_rate);
                    cancelButton.setText(R.string.dlg_button_latter);
                    // Only the high-priority prompt turns cancelable off, so Back cannot close it;
                    // OK or Cancel must, and both reset highPriorityPending.
                    dialog.setCancelable(true);
                } else if (name.equals(getString(R.string.high_priority))) {
                    dialogMessageRes = R.string.dlg_msg_high_priority;
                    messageView.setText(dialogMessageRes);
                    messageView.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                    okButton.setText(R.string.ok);
                    cancelButton.setText(R.string.cancel);
                    dialog.setCancelable(false);
                } else {
                    dialogMessageRes = R.string.dlg_msg;
                    editText.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.GONE);
                    okButton.setText(R.string.ok);
                    cancelButton.setText(R.string.cancel);
                    dialog.setCancelable(true);
                }
                String deviceName = "";
                // Cleared on every show so that OK never writes to a key left over from an earlier
                // edit.
                pendingPrefKey = "";
                SharedPreferences sharedPreferences = LockerUtils.getPrefs(this);
                if (getString(R.string.device_name).equals(name)) {
                    // A stored empty name also falls back to app_name, so the field is never blank
                    // for this row.
                    deviceName = sharedPreferences.getString("key_device_name", getString(R.string.app_name));
                    pendingPrefKey = "key_device_name";
                    if ("".equals(deviceName))
                        deviceName = getString(R.string.app_name);
                } else if (getString(R.string.operator_name).equals(name)) {
                    // With no stored value or a stored empty one, the current operator name is
                    // shown.
                    deviceName = sharedPreferences.getString("key_operator_name", operatorName);
                    if ("".equals(deviceName))
                        deviceName = operatorName;
                    pendingPrefKey = "key_operator_name";
                } else if (getString(R.string.lock_text).equals(name)) {
                    // The default text comes from the slide hint resource that LockerUtils picks
                    // for this context.
                    deviceName = sharedPreferences.getString("key_lock_text", getString(LockerUtils.getSlideHintResId(this)));
                    pendingPrefKey = "key_lock_text";
                }

                // Items with no matching key show an empty field and leave pendingPrefKey empty,
                // so OK stores nothing.
                editText.setText(deviceName);
                ((TextView) dialog.findViewById(R.id.title)).setText(name);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes Settings.System.TIME_12_24 as "24" or "12"; this requires the WRITE_SETTINGS
     * permission.
     */
    private void setTimeFormat24(boolean use24Time) {
        Settings.System.putString(this.getContentResolver(), Settings.System.TIME_12_24, use24Time ? "24" : "12");
    }

    /**
     * Called from onCreate only when LockerUtils reports a network connection.
     */
    private void initAds() {
        adView = new com.google.ads.j(this, "YOUR_AD_UNIT_ID");
        d_2 adRequest = new d_2();
        adView.a(this);
        adView.a(adRequest);
    }

    /**
     * Compares text with each title in turn, and the first match wins. Text that matches none,
     * such as the lock text, operator name or device name rows or any toggle row, goes to
     * showEditDialog.
     */
    private void handleItemAction(String text) {

        if (getString(R.string.pre_lock_title).equals(text)) {
            // "key_lock_home" is set to true in each onCreate, so the preview normally starts.
            if (LockerUtils.getBooleanPref(this, "key_lock_home", true)) {
                Intent intent = new Intent(this, KeyguardService.class);
                intent.putExtra("extra_preview", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startService(intent);
            }
        } else if (getString(R.string.system_lock).equals(text)) {
            Intent intent = new Intent();
            // Opens the system screen for choosing a new device lock.
            intent.setAction(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
            startActivity(intent);
            this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (getResources().getString(R.string.screenlocker_screen_lock).equals(text)) {
            // An existing password must be verified first, so PasswordVerify opens; otherwise
            // PasswordSettings lets one be created.
            boolean pwd = !"".equals(LockerUtils.getStringPref(this, "key_password", ""));
            LockerUtils.startActivityWithTransition(this, pwd ? PasswordVerify.class : PasswordSettings.class, false);
        } else if (getString(R.string.lock_style_select).equals(text)) {
            LockerUtils.startActivityWithTransition(this, LockStyleSelect.class, false);
        } else if (getString(R.string.slide_style).equals(text)) {
            LockerUtils.startActivityWithTransition(this, SlideStyleSelect.class, false);
        } else if (getString(R.string.title_unlock_sound_setings).equals(text)) {
            LockerUtils.startActivityWithTransition(this, UnlockSoundSettings.class, false);
        } else if (getString(R.string.notification_center).equals(text)) {
            LockerUtils.startActivityWithTransition(this, NotificationCenter.class, false);
        } else if (getString(R.string.widget).equals(text)) {
            LockerUtils.startActivityWithTransition(this, WidgetSettings.class, false);
        } else if (getResources().getString(R.string.share_to).equals(text)) {
            LockUtils.shareApp(this);
        } else if (getResources().getString(R.string.rate_this).equals(text)) {
            // "key_rate" is set before the store opens, so onBackPressed stops offering the rate
            // prompt from then on.
            LockerUtils.setBooleanPref(this, "key_rate", true);
            LockUtils.rateApp(this);
        } else if (getResources().getString(R.string.more_app).equals(text)) {
            LockUtils.showMoreApps(this);
        } else if (getString(R.string.replace_wallpaper).equals(text)) {
            LockerUtils.startActivityWithTransition(this, WallpaperSetings.class, false);
        } else if (getString(R.string.notification).equals(text)) {
            AccessibilityHelper.openAccessibilitySettings(this);
        } else {
            showEditDialog(text);
        }
    }

    private void startKeyguardService() {
        Intent intent = new Intent(this, KeyguardService.class);
        startService(intent);
    }

    @Override
    public void a(a_2 ad) {

    }

    @Override
    public void a(a_2 ad, e_2 errorCode) {
        Log.i("ad", "onFailedToReceiveAd");
    }

    @Override
    public void b(a_2 ad) {

    }

    @Override
    public void c(a_2 ad) {

    }

    @Override
    public void d(a_2 ad) {
        Log.i("ad", "onReviceDa sucess");
        adLoaded = true;
        try {
            adView.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back leaves normally once the user has rated, or on the first back press ever, which clears
     * "key_first_running". Any later back press while unrated shows the rate dialog instead. For
     * example, on a second session without rating, back opens the dialog, and its later button
     * then finishes the activity through onClick. Any exception falls through to a normal back.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!LockerUtils.getBooleanPref(this, "key_rate", false)) {
                if (LockerUtils.getBooleanPref(this, "key_first_running", true)) {
                    LockerUtils.setBooleanPref(this, "key_first_running", false);
                    super.onBackPressed();
                } else {
                    showEditDialog(getString(R.string.dlg_rate_title));
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // Tapping the title bar closes the settings screen.
        case R.id.title:
            finish();
            break;
        case R.id.ok:
            dialog.dismiss();
            // Cleared on either button so that turning "key_high_priority" on again can post
            // applyRunnable anew.
            highPriorityPending = false;
            // Rate mode is told apart by the OK button's label, because dialogMessageRes is
            // dlg_msg for both the rate prompt and text entry.
            if ((((TextView) v).getText().toString().equals(getString(R.string.dlg_button_rate)))) {
                LockerUtils.setBooleanPref(this, "key_rate", true);
                LockUtils.rateApp(this);
                finish();
            } else if (dialogMessageRes == R.string.dlg_msg_high_priority) {
                // Asks KeyguardService, by action string, to switch to its foreground mode after
                // the high-priority prompt is confirmed.
                Intent intent = new Intent("com.app.free.studio.FOREGROUND");
                intent.setClass(this, KeyguardService.class);
                startService(intent);
            } else if ("".equals(pendingPrefKey)) {
                // The row has no text setting to store.
            } else if (!"".equals(editText.getText().toString())) {
                // A non-empty entry is stored under the pending key; for the device name the
                // screen title is updated at once too.
                LockerUtils.setStringPref(this, pendingPrefKey, editText.getText().toString());
                if ("key_device_name".equals(pendingPrefKey)) {
                    ((TextView) findViewById(R.id.title)).setText(editText.getText().toString());
                }
            } else {
                // An empty entry resets the preference to its default value
                String defaultValue = "";
                // Example: confirming an empty field while editing the operator name stores
                // operatorName, the same text the field falls back to when next opened.
                if ("key_lock_text".equals(pendingPrefKey)) {
                    defaultValue = getString(LockerUtils.getSlideHintResId(this));
                } else if ("key_device_name".equals(pendingPrefKey)) {
                    defaultValue = getString(R.string.app_name);
                    ((TextView) findViewById(R.id.title)).setText(defaultValue);
                } else if ("key_operator_name".equals(pendingPrefKey)) {
                    defaultValue = operatorName;
                }
                LockerUtils.setStringPref(this, pendingPrefKey, defaultValue);
            }

            break;
        case R.id.cancel:
            dialog.dismiss();
            highPriorityPending = false;
            // Cancelling the high-priority prompt turns "key_high_priority" back off and redraws
            // the list so the toggle row shows it.
            if (dialogMessageRes == R.string.dlg_msg_high_priority) {
                LockerUtils.setBooleanPref(this, "key_high_priority", false);
                ((BaseAdapter) ((ListView) findViewById(R.id.list)).getAdapter()).notifyDataSetChanged();
            } else if (dialogMessageRes == R.string.dlg_msg && messageView.getVisibility() == View.VISIBLE) {
                // dlg_msg with the message visible means the rate prompt, so its later button
                // leaves the screen; in text entry the message is hidden, and Cancel only closes
                // the dialog.
                finish();
            }
            break;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!LockerUtils.isSignatureValid(this)){
            finish();
        }
        // The layout is set up even when the signature check has called finish, so the rest of
        // onCreate still runs.
        setContentView(R.layout.settings);
        ((TextView) findViewById(R.id.title)).setText(LockerUtils.getStringPref(this, "key_device_name", getString(R.string.app_name)));
        // Forced to true on every create; the preview row in handleItemAction checks it.
        LockerUtils.setBooleanPref(this, "key_lock_home", true);
        LockUtils.init(this);
        initItemList();
        startKeyguardService();
        if (LockerUtils.isNetworkConnected(this)) {
            initAds();
        }

        // Paired with the unregister call in onDestroy.
        notificationObserver.registerSettingsObserver(getContentResolver());

    }

    protected void onDestroy() {
        super.onDestroy();
        try {
            // Both the settings observer and the preference listener are removed here, matching
            // their registration in onCreate and initItemList.
            notificationObserver.unregisterSettingsObserver(getContentResolver());
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            LockerUtils.getPrefs(this).unregisterOnSharedPreferenceChangeListener(this);
            // Dropping the dialog makes the next showEditDialog build a new one.
            dialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row's textValue text is the dispatch key, so rows are matched by text, not by
        // position.
        TextView valueView = (TextView) view.findViewById(R.id.textValue);
        String text = valueView.getText().toString();
        handleItemAction(text);
    }

    /**
     * Re-reads the accessibility state and updates the notification row only when it differs from
     * the last known value, so repeated calls without a change cause no redraw.
     */
    final void refreshNotificationItem() {
        boolean enabled = AccessibilityHelper.isServiceEnabled(notificationComponent, this);
        if (notificationEnabled != enabled) {
            notificationEnabled = enabled;
            BaseAdapter adapter = (BaseAdapter) ((ListView) findViewById(R.id.list)).getAdapter();
            ((ListItem) adapter.getItem(notificationItemIndex)).valueResId = (enabled ? R.string.notification_on : R.string.notification_off);
            adapter.notifyDataSetChanged();
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        try {
            // On first run, enable notifications for the default message apps
            boolean init = LockerUtils.getBooleanPref(this, "key_init_notification", false);
            if (!init) {
                LockerUtils.setBooleanPref(this, "key_init_notification", true);
                // messageAppPackages is split on commas, and each package name becomes a boolean
                // key set to true. This runs only once, because "key_init_notification" is set
                // before the loop.
                String[] apps = LockerUtils.messageAppPackages.split(",");
                for (String appName : apps) {
                    LockerUtils.setBooleanPref(this, appName, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {

        // Each handled key rewrites its row through the index saved in initItemList and then
        // redraws; keys not listed here are ignored.
        BaseAdapter adapter = (BaseAdapter) ((ListView) findViewById(R.id.list)).getAdapter();
        if (key.equals("key_password")) {
            final boolean pwd = !"".equals(preferences.getString(key, ""));
            final int resId = pwd ? R.string.lock_password_open : R.string.lock_password_close;
            ListItem item = (ListItem) adapter.getItem(passwordItemIndex);
            item.valueResId = resId;
            adapter.notifyDataSetChanged();
        } else if (key.equals("key_ios_style")) {
            final int iosLockStyle = LockerUtils.getIosStyle(this);
            final String title = getResources().getStringArray(R.array.lock_style)[iosLockStyle];
            ListItem item = (ListItem) adapter.getItem(lockStyleIndex);
            item.valueText = title;
            adapter.notifyDataSetChanged();
        } else if (key.equals("key_slide_stye")) {
            slideStyle = LockerUtils.getSlideStyle(this);
            final String title = getResources().getStringArray(R.array.slide_style)[slideStyle];
            ListItem item = (ListItem) adapter.getItem(slideStyleIndex);
            item.valueText = title;
            adapter.notifyDataSetChanged();
        } else if (key.equals("key_unlokc_sound")) {
            final int ringType = LockerUtils.getUnlockSound(this);
            final String title = getResources().getStringArray(R.array.unlock_sound)[ringType];
            ListItem item = (ListItem) adapter.getItem(unlockSoundIndex);
            item.valueText = title;
            adapter.notifyDataSetChanged();
        } else if (key.equals("key_widget_name")) {
            ListItem item = (ListItem) adapter.getItem(widgetItemIndex);
            item.valueText = LockerUtils.getWidgetName(this);
            adapter.notifyDataSetChanged();
        } else if (key.equals("key_time_format")) {
            // Mirrors the toggle into the system time format, defaulting to the system's current
            // format if the key is absent.
            setTimeFormat24(preferences.getBoolean("key_time_format", LockerUtils.uses24HourFormat(this)));
        } else if (key.equals("key_high_priority")) {
            // When the key turns on, applyRunnable is posted 300 ms later, replacing any queued
            // copy, but only while nothing is pending. When it turns off, KeyguardService is sent
            // the background action at once.
            if (LockerUtils.getBooleanPref(this, "key_high_priority", false)) {
                if (!highPriorityPending) {
                    highPriorityPending = true;
                    uiHandler.removeCallbacks(applyRunnable);
                    uiHandler.postDelayed(applyRunnable, 300);
                }
            } else {
                Intent intent = new Intent("com.app.free.studio.BACKGROUND");
                intent.setClass(this, KeyguardService.class);
                startService(intent);
            }
        }

    }

}
