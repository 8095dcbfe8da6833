/*
 * Tests the screens the main settings list opens. These are the slide style, lock style and unlock
 * sound choice lists, the notification center app list, the widget picker, the wallpaper sources,
 * the built-in wallpaper gallery, and the PIN menu with its pad. Each screen is built on its own
 * and driven through its rows, dialogs and activity results. The checks read the preferences back
 * through LockerUtils and, where a screen shares a value with the main list, rebind that list's
 * row. Small helpers open screens, choose rows, type PINs and hand a pad's result back to its
 * menu.
 */
package com.app.free.studio.settings;

import static com.app.free.studio.settings.LockScreenSettingsTest.click;
import static com.app.free.studio.settings.LockScreenSettingsTest.list;
import static com.app.free.studio.settings.LockScreenSettingsTest.mark;
import static com.app.free.studio.settings.LockScreenSettingsTest.pos;
import static com.app.free.studio.settings.LockScreenSettingsTest.row;
import static com.app.free.studio.settings.LockScreenSettingsTest.settings;
import static com.app.free.studio.settings.LockScreenSettingsTest.text;
import static com.app.free.studio.settings.LockScreenSettingsTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockerUtils;
import com.app.free.studio.view.IosSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The screens the main settings list opens, driven through their own rows and results.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() runs the lifecycle through resume, so rows exist when the helpers read them.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Clicks a row, then checks that only it carries the select mark. */
	private static void choose(Activity a, int pos) {
		// After the click every position is rebound; in a four-row list, choosing 2 expects
		// INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE.
		click(a, pos);
		for (int i = 0; i < list(a).getCount(); i++) {
			assertEquals(i == pos ? View.VISIBLE : View.INVISIBLE, mark(a, i));
		}
	}

	@Test
	public void choiceScreensStoreAndMarkTheChoiceAndTheMainListFollows() {
		// The main screen is built first and only read later; value rebinds its rows, so they show
		// what the choice screens stored in between.
		LockScreenSettings main = settings();
		choose(open(SlideStyleSelect.class, null), 2);
		// Position 2 is stored as slide style 2 and shows as "Left" on the main list.
		assertEquals(2, LockerUtils.getSlideStyle(main));
		assertEquals("Left", value(main, R.string.slide_style));

		assertEquals("Modern", value(main, R.string.lock_style_select));
		// The first row's value is kept to check that changing the lock style leaves it as it was.
		String preview = text(row(main, 0), R.id.arrow_left);
		click(main, pos(main, R.string.lock_style_select));
		// The lock style row starts LockStyleSelect, and that same intent builds the screen.
		Intent lockStyle = shadowOf(main).getNextStartedActivity();
		assertEquals(LockStyleSelect.class.getName(), lockStyle.getComponent().getClassName());
		choose(open(LockStyleSelect.class, lockStyle), 0);
		assertEquals(0, LockerUtils.getIosStyle(main));
		assertEquals("Classic", value(main, R.string.lock_style_select));
		assertEquals(preview, text(row(main, 0), R.id.arrow_left));

		// A sound screen left before its sounds load must not load them into its released pool.
		Robolectric.buildActivity(UnlockSoundSettings.class).setup().pause().stop().destroy();
		UnlockSoundSettings sound = open(UnlockSoundSettings.class, null);
		// 500 ms of main looper time lets the second screen load its sounds before the choice
		// plays one.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		choose(sound, 3);
		// Position 3 stores 3 and plays RING_RES_IDS[2], so the stored number is one past the
		// array index.
		assertEquals(3, LockerUtils.getUnlockSound(main));
		assertEquals("Ring 3", value(main, R.string.title_unlock_sound_setings));
		assertTrue(shadowOf(sound.soundPool).wasResourcePlayed(LockScreenSettings.RING_RES_IDS[2]));
	}

	@Test
	public void notificationCenterListsOtherAppsWithSwitchesStoringTheirKeys() {
		// Installs three packages: a plain app, one under com.app.free.studio, and "android"; only
		// the plain one must be listed.
		for (String name : new String[] { "com.example.mail", "com.app.free.studio.other", "android" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		NotificationCenter a = open(NotificationCenter.class, null);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list(a).getCount(); i++) {
			// Adapter items are PackageInfo objects, read here in list order.
			shown.add(((PackageInfo) list(a).getAdapter().getItem(i)).packageName);
		}
		assertEquals(List.of("com.example.mail"), shown);
		((IosSwitch) row(a, 0).findViewById(R.id.ios_switch)).setChecked(true);
		// An app's switch uses the package name itself as its preference key.
		assertTrue(LockerUtils.getBooleanPref(a, "com.example.mail", false));
	}

	@Test
	public void widgetIsPickedWithAnIdFromTheServiceHostAndNoneClearsIt() {
		Context app = RuntimeEnvironment.getApplication();
		// The service is created here so that its AppWidgetHost hands out id 7. It is then
		// registered as the binding for KeyguardService, so WidgetSettings binds to this instance.
		KeyguardService service = Robolectric.buildService(KeyguardService.class).create().get();
		shadowOf(service.getAppWidgetHost()).setAppWidgetIdToAllocate(7);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, KeyguardService.class), service.onBind(null));
		WidgetSettings a = open(WidgetSettings.class, null);
		// Running the looper delivers the service connection to the screen.
		ShadowLooper.idleMainLooper();
		// A picker result without the id, for an id that nothing was bound to, stores nothing.
		click(a, 1);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		// 0 is what getWidgetId reports both before any widget is picked and after row 0 clears
		// it.
		assertEquals(0, LockerUtils.getWidgetId(a));
		AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
		clock.provider = new ComponentName("com.example", "Clock");
		clock.label = "Clock";
		// Binding provider info to id 7 in the shadow manager gives the next pick a label to
		// store.
		shadowOf(AppWidgetManager.getInstance(a.getBaseContext())).addBoundWidget(7, clock);

		click(a, 1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
		// The pick request carries the id that the service's host allocated.
		assertEquals(7, pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
		assertEquals(7, LockerUtils.getWidgetId(a));
		assertEquals("Clock", LockerUtils.getWidgetName(a));
		// Row 1 shows the stored widget name as its value.
		assertEquals("Clock", text(row(a, 1), R.id.arrow_left));

		// Row 0 clears the widget: the id goes back to 0 and the name to "".
		click(a, 0);
		assertEquals(0, LockerUtils.getWidgetId(a));
		assertEquals("", LockerUtils.getWidgetName(a));
	}

	@Test
	public void wallpaperSourcesStoreTheirChoiceAndMarkTheirRow() {
		WallpaperSetings a = open(WallpaperSetings.class, null);
		click(a, 1);
		Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
		// The resolver's cursor answers the query for the returned content uri with one row whose
		// column 0 holds a file path, which the screen stores as key_gallery_wallpaper.
		shadowOf(a.getContentResolver()).setCursor(new BaseCursor() {
			public boolean moveToFirst() {
				return true;
			}

			public int getColumnIndex(String column) {
				return 0;
			}

			public String getString(int column) {
				return "/sdcard/beach.jpg";
			}

			public void close() {
			}
		});
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.gallery/beach")));
		assertEquals("/sdcard/beach.jpg", LockerUtils.getStringPref(a, "key_gallery_wallpaper", ""));
		assertEquals(View.VISIBLE, mark(a, 1));

		click(a, 2);
		// Row 2 is the crop source; an empty result still leaves key_gallery_wallpaper_crop
		// non-empty, and the mark moves to row 2.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		assertFalse(LockerUtils.getStringPref(a, "key_gallery_wallpaper_crop", "").isEmpty());
		assertEquals(View.VISIBLE, mark(a, 2));

		// Row 0 opens IosWallpaper; pressing set there with the gallery unmoved stores 0 under
		// key_set_wallpaper. The mark then moves back to row 0, leaving row 2 unmarked.
		click(a, 0);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(IosWallpaper.class.getName(), chooser.getComponent().getClassName());
		open(IosWallpaper.class, chooser).findViewById(R.id.set).performClick();
		assertEquals(0, LockerUtils.getIntPref(a, "key_set_wallpaper", -1));
		assertEquals(View.VISIBLE, mark(a, 0));
		assertEquals(View.INVISIBLE, mark(a, 2));
	}

	@Test
	public void builtInWallpaperSelectionShowsThatWallpaperInTheSwitcher() {
		// Runs AsyncTask background work on the calling thread, so a selection's image is ready
		// once the looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		IosWallpaper a = open(IosWallpaper.class, null);
		Gallery gallery = (Gallery) a.findViewById(R.id.gallery);
		for (int pos : new int[] { 1, 3 }) {
			gallery.setSelection(pos);
			ShadowLooper.idleMainLooper();
			// Decodes the same raw resource for comparison; sameAs checks size, config and every
			// pixel.
			Bitmap expected = BitmapFactory.decodeStream(a.getResources().openRawResource(IosWallpaper.WALLPAPER_IDS[pos]));
			assertTrue(expected.sameAs(a.previewDrawable.bitmap));
		}
	}

	/** Clicks a shown row of the password menu and opens the PIN pad it asks for. */
	private static PasswordVerify pad(PasswordSettings menu, int row) {
		ListView list = list(menu);
		// Clicks the list's on-screen child rather than a fresh binding, then builds
		// PasswordVerify from the intent the menu started for a result.
		list.performItemClick(list.getChildAt(row), row, row);
		return open(PasswordVerify.class, shadowOf(menu).getNextStartedActivityForResult().intent);
	}

	/** Enters four digits and returns the hint once the pad has reset. */
	private static String pin(Activity pad, String digits) {
		for (char c : digits.toCharArray()) {
			// Digit buttons are found by the resource name "pin_btn" plus the digit, so any digit
			// string works.
			pad.findViewById(pad.getResources().getIdentifier("pin_btn" + c, "id", pad.getPackageName())).performClick();
		}
		// 100 ms lets the pad handle the fourth digit and reset before its hint is read.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return text(pad.getWindow().getDecorView(), R.id.enter_passcode);
	}

	/** Hands the pad's result back to the menu and returns the menu's first row. */
	private static String done(PasswordSettings menu, PasswordVerify pad) {
		assertTrue(pad.isFinishing());
		// Passing the pad's own intent lets the shadow match the pending request; the menu's first
		// row then shows whether a PIN is set.
		shadowOf(menu).receiveResult(pad.getIntent(), shadowOf(pad).getResultCode(), null);
		return text(list(menu).getChildAt(0), R.id.textValue);
	}

	@Test
	public void pinIsSetTwiceChangedAfterTheOldOneAndRemovedWithTheCurrentOne() {
		PasswordSettings menu = open(PasswordSettings.class, null);
		PasswordVerify pad = pad(menu, 0);
		// A new PIN needs two entries. A mismatch gives password_try_again and keeps the first
		// entry, so typing 1234 again stores it, and row 0 then reads close_password.
		assertEquals(menu.getString(R.string.re_enter_your_password), pin(pad, "1234"));
		assertEquals(menu.getString(R.string.password_try_again), pin(pad, "1235"));
		pin(pad, "1234");
		assertEquals("1234", LockerUtils.getStringPref(menu, "key_password", ""));
		assertEquals(menu.getString(R.string.close_password), done(menu, pad));

		// Row 1 changes the PIN: the old one first, then the new one twice.
		pad = pad(menu, 1);
		pin(pad, "1234");
		pin(pad, "5678");
		pin(pad, "5678");
		assertEquals("5678", LockerUtils.getStringPref(menu, "key_password", ""));
		done(menu, pad);

		// Backing out of a change after the old PIN keeps it.
		pad = pad(menu, 1);
		pin(pad, "5678");
		pad.onBackPressed();
		assertEquals("5678", LockerUtils.getStringPref(menu, "key_password", ""));

		// Row 0 now removes the PIN: a wrong one leaves it stored, the current one clears it to
		// "", and the row reads open_password again.
		pad = pad(menu, 0);
		assertEquals(menu.getString(R.string.password_try_again), pin(pad, "1234"));
		assertEquals("5678", LockerUtils.getStringPref(menu, "key_password", ""));
		pin(pad, "5678");
		assertEquals("", LockerUtils.getStringPref(menu, "key_password", ""));
		assertEquals(menu.getString(R.string.open_password), done(menu, pad));
	}

	@Test
	public void mainPasswordRowVerifiesAStoredPinFirst() {
		// With a PIN stored, the main password row opens PasswordVerify first, and the right PIN
		// there starts PasswordSettings.
		LockerUtils.setStringPref(RuntimeEnvironment.getApplication(), "key_password", "1234");
		LockScreenSettings main = settings();
		click(main, pos(main, R.string.screenlocker_screen_lock));
		Intent verify = shadowOf(main).getNextStartedActivity();
		assertEquals(PasswordVerify.class.getName(), verify.getComponent().getClassName());
		PasswordVerify pad = open(PasswordVerify.class, verify);
		pin(pad, "1234");
		assertEquals(PasswordSettings.class.getName(), shadowOf(pad).getNextStartedActivity().getComponent().getClassName());
	}
}
