/*
 * Tests AppListAdapter, as NotificationCenter uses it, with icons loaded apart from the main
 * thread into iconCache, and tests SettingsAdapter with recycled rows. Fake apps are installed
 * through Robolectric's package manager shadow. Each gets a ColorDrawable icon, so what an adapter
 * shows can be compared by identity.
 */
package com.app.free.studio.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.settings.NotificationCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

	/**
	 * Returns the exact drawable it registers, so tests can assertSame against what the adapter
	 * shows.
	 */
	private static Drawable install(String name, int color) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		Drawable icon = new ColorDrawable(color);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(name, icon);
		return icon;
	}

	@Test
	public void iconLoadedBeforeItsRowWasReusedGoesToItsOwnApp() throws InterruptedException {
		Drawable mail = install("com.example.mail", Color.RED);
		Drawable chat = install("com.example.chat", Color.BLUE);
		Activity a = Robolectric.buildActivity(NotificationCenter.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		AppListAdapter adapter = (AppListAdapter) list.getAdapter();
		// Polls for up to about 5 s, that is 500 rounds of 10 ms. Each round idles the main looper
		// so that loader results posted back are delivered, and polling stops once both icons are
		// cached.
		for (int i = 0; i < 500 && (adapter.iconCache.get("com.example.mail") == null
				|| adapter.iconCache.get("com.example.chat") == null); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		View row = list.getChildAt(0);
		AppViewHolder holder = (AppViewHolder) row.getTag();
		// List order is not assumed: whichever app the first row shows counts as first, and the
		// other as second.
		Drawable first = holder.packageName.equals("com.example.mail") ? mail : chat;
		Drawable second = first == mail ? chat : mail;

		// The first row's icon is loaded again, and the row is reused for the second app before
		// the result arrives.
		((IconLoader) adapter.iconLoader).load(holder);
		// Rebinding the same row to position 1 changes holder.packageName, so the late result for
		// the first app must not land on this row.
		adapter.getView(1, row, list);
		ShadowLooper.idleMainLooper();
		// The row and the cache entry for the holder's new package both hold the second app's
		// icon, while the first app's entry keeps its own.
		assertSame(second, ((ImageView) row.findViewById(R.id.app_icon)).getDrawable());
		assertSame(second, adapter.iconCache.get(holder.packageName));
		assertSame(first, adapter.iconCache.get(((PackageInfo) adapter.getItem(0)).packageName));
	}

	@Test
	public void rowWithoutBackgroundHidesWhatItsReusedViewShowed() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		SettingsAdapter adapter = new SettingsAdapter(Arrays.asList(
				new ListItem(null, BackgroundType.RECT, R.string.widget, "Clock"),
				new ListItem(null, BackgroundType.NO_BG, R.string.widget, -1)), a);
		// Row 0 has a RECT background. Row 1 has NO_BG and reuses that view, which getView must
		// hand back unchanged.
		View row = adapter.getView(0, null, null);
		assertSame(row, adapter.getView(1, row, null));
		assertEquals(View.GONE, row.findViewById(R.id.item_bg).getVisibility());
	}
}
