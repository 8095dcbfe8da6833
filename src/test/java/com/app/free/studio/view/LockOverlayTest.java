/*
 * Tests the lock overlay that KeyguardService shows, using LockScreenTestSupport to start the
 * service, find the shown lock view and open a preview. It covers when the overlay appears: after
 * a boot broadcast, after screen off, and not at all when disabled. It also covers how the system
 * keyguard is given back, and how slides and the PIN page unlock with vibration and sound.
 * Finally, it checks how the background picks a built-in, gallery or cropped wallpaper and falls
 * back to the system one. Preferences are written through LockerUtils before the service or view
 * reads them.
 */
package com.app.free.studio.view;

import static com.app.free.studio.LockScreenTestSupport.drag;
import static com.app.free.studio.LockScreenTestSupport.showPreview;
import static com.app.free.studio.LockScreenTestSupport.shownLockView;
import static com.app.free.studio.LockScreenTestSupport.startKeyguard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.free.studio.LockScreenTestSupport;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.BootCmdReceiver;
import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockerUtils;
import com.app.free.studio.settings.IosWallpaper;
import com.app.free.studio.settings.LockScreenSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockOverlayTest {
    /**
     * One context from the support class, shared by every step of a test.
     */
    private final Context context = LockScreenTestSupport.context();

    @Test
    public void bootBroadcastStartsTheServiceThatShowsTheOverlay() {
        // The receiver starts KeyguardService with extra_lock, and starting that intent puts the
        // lock view on screen.
        new BootCmdReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KeyguardService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra("extra_lock"));
        startKeyguard(started);
        assertNotNull(shownLockView());
    }

    @Test
    public void disabledLockIsNotShownButItsPreviewIs() {
        LockerUtils.setBooleanPref(context, "key_enable_screen", false);
        // Even with extra_lock, key_enable_screen false keeps the overlay hidden, while a preview
        // is still built.
        startKeyguard(new Intent().putExtra("extra_lock", true));
        assertNull(shownLockView());
        assertNotNull(showPreview());
    }

    @Test
    public void screenOffShowsTheOverlayAndScreenOnTakesTheWakeLock() {
        // A start with no extras shows nothing until screen off; the later screen on takes a wake
        // lock that stays held.
        startKeyguard(new Intent());
        assertNull(shownLockView());
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNotNull(shownLockView());
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void lockTurnedOffGivesBackTheSystemKeyguardThatItDismissed() {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // With the shadow reporting restricted input mode, starting the service disables the
        // system keyguard lock.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        startKeyguard(new Intent());
        ShadowKeyguardManager.ShadowKeyguardLock lock = shadowOf(keyguard.newKeyguardLock("test"));
        assertFalse(lock.isEnabled());
        // Dismissed, the system keyguard is not showing when the user turns the lock off.
        shadowOf(keyguard).setinRestrictedInputMode(false);
        // With the lock turned off, the next screen on enables the system keyguard lock again.
        LockerUtils.setBooleanPref(context, "key_enable_screen", false);
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertTrue(lock.isEnabled());
    }

    @Test
    public void lockTextIsCutToAWidthThatNoCharacterFits() {
        LockerUtils.setStringPref(context, "key_lock_text", "Hello");
        SlideText text = new SlideText(context, null);
        // Laid out at zero width, the slide text has no room for even one character and ends up
        // empty.
        text.layout(0, 0, 0, 40);
        assertEquals("", text.getText().toString());
    }

    /** Swipes across the middle of the lock view, to the right when toRight. */
    private static void swipe(LockManagerView view, boolean toRight) {
        float w = view.getWidth();
        // Swipes run from 20% to 80% of the view's width, or back, along y 200.
        drag(view, toRight ? w * 0.2f : w * 0.8f, 200, toRight ? w * 0.8f : w * 0.2f, 200);
    }

    @Test
    public void horizontalSlidesUnlockOnlyTheRightWayAndVibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Style 2 unlocks on a left swipe and style 3 on a right one. The wrong direction keeps
        // the lock and does not vibrate, while the right one removes it with a 30 ms vibration.
        // reset clears the recorded time between the two styles.
        for (int style = 2; style <= 3; style++) {
            LockerUtils.setIntPref(context, "key_slide_stye", style);
            LockManagerView view = showPreview();
            swipe(view, style == 2);
            assertNotNull(shownLockView());
            assertEquals(0, shadowOf(vibrator).getMilliseconds());
            swipe(view, style == 3);
            assertNull(shownLockView());
            assertEquals(30, shadowOf(vibrator).getMilliseconds());
            ShadowVibrator.reset();
        }
    }

    private static void enterPin(View pinView, int... digits) {
        // Only digits 0 to 4 have ids here, which covers every PIN these tests enter.
        int[] ids = { R.id.pin_btn0, R.id.pin_btn1, R.id.pin_btn2, R.id.pin_btn3, R.id.pin_btn4 };
        for (int digit : digits) {
            pinView.findViewById(ids[digit]).performClick();
        }
    }

    @Test
    public void slideBringsThePinPageWhereAWrongPinShakesAndTheRightOneUnlocks() {
        LockerUtils.setIntPref(context, "key_slide_stye", 2);
        LockerUtils.setStringPref(context, "key_password", "1234");
        LockManagerView view = showPreview();
        // With a PIN stored, the style 2 left swipe moves the pager to passwordPage instead of
        // unlocking.
        swipe(view, false);
        View pinView = view.findViewById(R.id.ios7_pin_password);
        assertEquals(LockManagerView.passwordPage, ((ViewPager) pinView.getParent()).getCurrentItem());
        assertNotNull(shownLockView());
        // A wrong PIN animates the step group and vibrates for 500 ms, and the lock is still shown
        // a second later; the right PIN removes it within 200 ms.
        enterPin(pinView, 4, 3, 2, 1);
        assertNotNull(pinView.findViewById(R.id.pin_step_group).getAnimation());
        assertEquals(500, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(shownLockView());
        enterPin(pinView, 1, 2, 3, 4);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(shownLockView());
    }

    @Test
    public void unlockPlaysTheChosenSound() {
        LockerUtils.setIntPref(context, "key_slide_stye", 2);
        LockerUtils.setIntPref(context, "key_unlokc_sound", 3);
        // Registers media info for the resource uri of RING_RES_IDS[2], the file for sound 3, so
        // the shadow player can prepare and play it; the create listener keeps the player that the
        // unlock creates.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/"
                + LockScreenSettings.RING_RES_IDS[2]), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer created, ShadowMediaPlayer shadow) {
                player[0] = created;
            }
        });
        // A left swipe in style 2 unlocks and must leave that player playing.
        swipe(showPreview(), false);
        assertTrue(player[0].isPlaying());
    }

    private static Bitmap shownWallpaper() {
        Drawable background = showPreview().findViewById(R.id.background).getBackground();
        // Reads the background drawable's bitmap field by reflection.
        return (Bitmap) ReflectionHelpers.getField(background, "bitmap");
    }

    private String writeImage(String name, int color) throws Exception {
        // A 640x940 image of one colour is written as PNG to the app's files, so the background's
        // pixel shows which source it came from.
        Bitmap image = Bitmap.createBitmap(640, 940, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        File file = new File(context.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    @Test
    public void backgroundIsTheChosenWallpaperScaledToTheScreen() throws Exception {
        LockerUtils.setIntPref(context, "key_set_wallpaper", 3);
        // key_set_wallpaper 3 shows WALLPAPER_IDS[3] exactly as decoded.
        assertTrue(shownWallpaper().sameAs(BitmapFactory.decodeResource(context.getResources(), IosWallpaper.WALLPAPER_IDS[3])));
        LockerUtils.setStringPref(context, "key_gallery_wallpaper", writeImage("full.png", Color.RED));
        // A gallery path takes precedence over the built-in choice and is scaled to the screen
        // size from LockerUtils; a crop path then takes precedence over the gallery one.
        Bitmap full = shownWallpaper();
        assertEquals(Color.RED, full.getPixel(0, 0));
        assertEquals(LockerUtils.getScreenWidth(context), full.getWidth());
        assertEquals(LockerUtils.getScreenHeight(context), full.getHeight());
        LockerUtils.setStringPref(context, "key_gallery_wallpaper_crop", writeImage("crop.png", Color.BLUE));
        assertEquals(Color.BLUE, shownWallpaper().getPixel(0, 0));
    }

    @Test
    public void missingImageFallsBackToTheSystemWallpaper() {
        LockerUtils.setStringPref(context, "key_gallery_wallpaper", new File(context.getFilesDir(), "missing.png").getPath());
        Drawable background = showPreview().findViewById(R.id.background).getBackground();
        // A gallery path to a file that does not exist leaves the system wallpaper drawable as the
        // background.
        assertEquals(WallpaperManager.getInstance(context).getDrawable(), background);
    }
}
