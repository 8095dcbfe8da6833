/*
 * Runs as a single Robolectric test under native graphics, so drawing into bitmaps gives real
 * pixels. The settings and lock screens are both laid out at the screen size LockerUtils reports
 * before they are drawn.
 */
package com.app.free.studio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;
import com.app.free.studio.settings.LockScreenSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: does the host's part under Robolectric. It starts LockScreenSettings as Android
 * would (its signature check fails here, so the screen is built and then finished, and the
 * start uses it as built), prints each row, starts the lock preview as the first row does, and
 * writes target/settings.png and target/lock_screen.png. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws IOException {
		// setup runs the activity through create, start and resume, so its views exist.
		LockScreenSettings settings = Robolectric.buildActivity(LockScreenSettings.class).setup().get();
		int width = LockerUtils.getScreenWidth(settings);
		int height = LockerUtils.getScreenHeight(settings);
		View screen = settings.getWindow().getDecorView();
		LockScreenTestSupport.layout(screen, width, height);
		ListView list = (ListView) settings.findViewById(R.id.list);
		System.out.println("== " + ((TextView) settings.findViewById(R.id.title)).getText());
		// getView gets no recycled row, so every row is built fresh. A row with a visible switch
		// prints on or off; any other row prints its arrow_left text.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			CompoundButton toggle = (CompoundButton) row.findViewById(R.id.ios_switch);
			CharSequence value = toggle.getVisibility() == View.VISIBLE ? (toggle.isChecked() ? "on" : "off")
					: ((TextView) row.findViewById(R.id.arrow_left)).getText();
			System.out.println(((TextView) row.findViewById(R.id.textValue)).getText() + " | " + value);
		}
		save(screen, "target/settings.png");

		// The first row is rebuilt and clicked as the list would do it, which is expected to start
		// the preview service.
		View first = list.getAdapter().getView(0, null, list);
		list.performItemClick(first, 0, 0);
		Intent preview = shadowOf(settings).getNextStartedService();
		// Started services come off a queue in order. Any that lack extra_preview are skipped, and
		// preview ends up null if none has it.
		while (preview != null && !preview.hasExtra("extra_preview")) {
			preview = shadowOf(settings).getNextStartedService();
		}
		System.out.println("lock preview: " + preview);
		LockScreenTestSupport.startKeyguard(preview);
		// getRootView reaches the overlay window's top view, so the whole overlay is drawn and not
		// only the lock view.
		View lock = LockScreenTestSupport.shownLockView().getRootView();
		// No real window lays the overlay out, so it is given the screen size here. Idling then
		// lets posted work run before the drawing.
		LockScreenTestSupport.layout(lock, width, height);
		ShadowLooper.idleMainLooper();
		save(lock, "target/lock_screen.png");
	}

	private static void save(View view, String path) throws IOException {
		// The bitmap is sized from the laid-out view; a view of width 0 would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// try-with-resources closes the file even when compress throws.
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + path);
	}
}
