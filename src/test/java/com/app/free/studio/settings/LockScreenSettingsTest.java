/*
 * Tests the main settings activity through the list it builds. Static helpers build the activity,
 * find a row by comparing each bound row's title text with a string resource, and read the value
 * shown beside a title. Other helpers click rows and drain the queue of started services. Each
 * test sets preferences or system settings, builds a fresh screen, then drives rows, switches and
 * dialogs. It then checks the stored preferences, system settings and intents that come out.
 * SettingsScreensTest imports these helpers as well.
 */
package com.app.free.studio.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockerUtils;
import com.app.free.studio.view.IosSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The main settings screen as built: its signature check fails under Robolectric, so it finishes
 * in onCreate and the tests drive the list it built.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenSettingsTest {

	static LockScreenSettings settings() {
		// setup() drives the activity through create, start and resume, so the list and its
		// adapter exist when the helpers read them.
		return Robolectric.buildActivity(LockScreenSettings.class).setup().get();
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.list);
	}

	/** A row as the adapter binds it now. */
	static View row(Activity a, int pos) {
		// Binds a fresh row with no convertView each time, so the caller sees the adapter's
		// current state rather than a recycled view; every helper below builds on this.
		return list(a).getAdapter().getView(pos, null, list(a));
	}

	static int pos(Activity a, int title) {
		// Binds each position in turn and returns the first whose title text equals the resource
		// string; a title missing from the list fails the test with that string as the message.
		for (int i = 0; i < list(a).getCount(); i++) {
			if (a.getString(title).equals(text(row(a, i), R.id.textValue))) {
				return i;
			}
		}
		throw new AssertionError(a.getString(title));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int pos) {
		// Hands the freshly bound row to the list's item click listener, with the position used as
		// both position and id.
		list(a).performItemClick(row(a, pos), pos, pos);
	}

	static String value(Activity a, int title) {
		// The row's arrow_left text is the current value shown for that setting, e.g. "Ring 3" for
		// unlock sound 3.
		return text(row(a, pos(a, title)), R.id.arrow_left);
	}

	static int mark(Activity a, int pos) {
		// Visibility of the row's select mark; choose in SettingsScreensTest expects VISIBLE on
		// the chosen row and INVISIBLE on every other.
		return row(a, pos).findViewById(R.id.select).getVisibility();
	}

	static IosSwitch toggle(Activity a, int title) {
		return (IosSwitch) row(a, pos(a, title)).findViewById(R.id.ios_switch);
	}

	static Intent lastService(Activity a) {
		Intent last = null;
		// Empties the shadow's queue of started services, so a later call sees only services
		// started after this one; returns null when none was started.
		for (Intent i = shadowOf(a).getNextStartedService(); i != null; i = shadowOf(a).getNextStartedService()) {
			last = i;
		}
		return last;
	}

	@Test
	public void listShowsCurrentValuesAndSwitchesStoreTheirKeys() {
		// Stored before the activity is built, so the sound row binds with 3 and must show "Ring
		// 3".
		LockerUtils.setIntPref(RuntimeEnvironment.getApplication(), "key_unlokc_sound", 3);
		LockScreenSettings a = settings();
		assertEquals("Up", value(a, R.string.slide_style));
		assertEquals("Ring 3", value(a, R.string.title_unlock_sound_setings));
		assertEquals(a.getString(R.string.lock_password_close), value(a, R.string.screenlocker_screen_lock));

		// Turning the switch off must write false under its key; reading with a default of true
		// makes a missing write fail.
		toggle(a, R.string.battery_percent).setChecked(false);
		assertFalse(LockerUtils.getBooleanPref(a, "key_battery_percent", true));

		IosSwitch time = toggle(a, R.string.time_format_title);
		// Flips from whatever the switch shows now, so the test holds for either starting hour
		// format; each flip must write "24" or "12" to the system TIME_12_24 setting.
		boolean use24 = !time.isChecked();
		time.setChecked(use24);
		assertEquals(use24 ? "24" : "12", Settings.System.getString(a.getContentResolver(), Settings.System.TIME_12_24));
		time.setChecked(!use24);
		assertEquals(use24 ? "12" : "24", Settings.System.getString(a.getContentResolver(), Settings.System.TIME_12_24));
	}

	private static String enter(LockScreenSettings a, int title, String entry, String key) {
		// Opens the row's text dialog, types the entry, presses ok and returns what is stored
		// under key, or null if nothing is.
		click(a, pos(a, title));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.edit_text)).setText(entry);
		dialog.findViewById(R.id.ok).performClick();
		return LockerUtils.getStringPref(a, key, null);
	}

	@Test
	public void textRowsStoreTheEntryAndAnEmptyEntryStoresTheDefault() {
		LockScreenSettings a = settings();
		assertEquals("Phone", enter(a, R.string.device_name, "Phone", "key_device_name"));
		// The device name also shows in the screen's title view right after ok.
		assertEquals("Phone", ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertEquals("Carrier", enter(a, R.string.operator_name, "Carrier", "key_operator_name"));
		assertEquals("Hello", enter(a, R.string.lock_text, "Hello", "key_lock_text"));
		// An empty entry for the lock text stores the slide_up_to_unlock string rather than "".
		assertEquals(a.getString(R.string.slide_up_to_unlock), enter(a, R.string.lock_text, "", "key_lock_text"));
		// A row without a text setting stores nothing, under the last key or any other.
		assertEquals(a.getString(R.string.slide_up_to_unlock), enter(a, R.string.enable_screen_title, "Typed", "key_lock_text"));
		assertNull(LockerUtils.getStringPref(a, "", null));
	}

	private static Dialog confirmHighPriority(LockScreenSettings a) {
		toggle(a, R.string.high_priority).setChecked(true);
		// The confirm dialog comes only after a delay: nothing is showing at 299 ms and it is
		// there at 300 ms.
		ShadowLooper.idleMainLooper(299, TimeUnit.MILLISECONDS);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Passes both when no dialog exists yet and when one from an earlier confirm is no longer
		// showing.
		assertFalse(dialog != null && dialog.isShowing());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.dlg_msg_high_priority), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		return dialog;
	}

	@Test
	public void highPriorityConfirmStartsForegroundAndCancelTurnsItOff() {
		LockScreenSettings a = settings();
		// Cancel unchecks the switch and the last service started carries the BACKGROUND action;
		// ok instead starts KeyguardService with the FOREGROUND action.
		confirmHighPriority(a).findViewById(R.id.cancel).performClick();
		assertFalse(toggle(a, R.string.high_priority).isChecked());
		assertEquals("com.app.free.studio.BACKGROUND", lastService(a).getAction());

		confirmHighPriority(a).findViewById(R.id.ok).performClick();
		Intent started = lastService(a);
		assertEquals("com.app.free.studio.FOREGROUND", started.getAction());
		assertEquals(KeyguardService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void firstRowPreviewsAndNotificationRowFollowsTheEnabledServices() {
		LockScreenSettings a = settings();
		// Position 0 is the preview row; clicking it starts KeyguardService with extra_preview set
		// to true.
		click(a, 0);
		Intent preview = lastService(a);
		assertEquals(KeyguardService.class.getName(), preview.getComponent().getClassName());
		assertTrue(preview.getBooleanExtra("extra_preview", false));

		click(a, pos(a, R.string.notification));
		// The notification row opens the system accessibility settings. The row shows
		// notification_on only once ENABLED_ACCESSIBILITY_SERVICES lists this package's
		// NotificationService and the main looper has run.
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		assertEquals(a.getString(R.string.notification_off), value(a, R.string.notification));
		Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				a.getPackageName() + "/com.app.free.studio.notifycation.NotificationService");
		ShadowLooper.idleMainLooper();
		assertEquals(a.getString(R.string.notification_on), value(a, R.string.notification));
	}

	@Test
	public void storeRowsStartTheirIntentsAndBackAsksForARatingUntilRated() {
		LockScreenSettings a = settings();
		// The first back press shows no dialog and the second shows the rating prompt. Its ok
		// opens the store details page for this package, and the prompt is no longer showing after
		// a further back press.
		a.onBackPressed();
		assertNull(ShadowDialog.getLatestDialog());
		a.onBackPressed();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.ok).performClick();
		String rate = "market://details?id=" + a.getPackageName();
		assertEquals(rate, shadowOf(a).getNextStartedActivity().getDataString());
		a.onBackPressed();
		assertFalse(prompt.isShowing());

		click(a, pos(a, R.string.share_to));
		// Share goes through a chooser that wraps an ACTION_SEND, whose text ends with the details
		// path for this package.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + a.getPackageName()));
		click(a, pos(a, R.string.rate_this));
		assertEquals(rate, shadowOf(a).getNextStartedActivity().getDataString());
		click(a, pos(a, R.string.more_app));
		// More apps opens a market search, not a details page.
		assertEquals("market://search?q=com.app.free.studio", shadowOf(a).getNextStartedActivity().getDataString());
	}
}
