/*
 * Drives the real NotificationService accessibility service and the keyguard overlay together.
 * Events are fed straight to onAccessibilityEvent, and the outcome is read from the overlay's
 * views, from the activities started, and from whether shownLockView still finds a lock.
 * Preferences set through LockerUtils choose the path. An app's package key turned on lets its
 * notifications through, and key_password sends the camera through the PIN page or a watched
 * launch. The service is unbound after each test.
 */
package com.app.free.studio.notifycation;

import static com.app.free.studio.LockScreenTestSupport.drag;
import static com.app.free.studio.LockScreenTestSupport.showPreview;
import static com.app.free.studio.LockScreenTestSupport.shownLockView;
import static com.app.free.studio.LockScreenTestSupport.startKeyguard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.LockScreenTestSupport;
import com.app.free.studio.customer.LockableViewPager;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockerUtils;
import com.app.free.studio.view.LockManagerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationEventsTest {
    private final Context context = LockScreenTestSupport.context();
    /**
     * Stays null in tests that never connect, which the cleanup checks.
     */
    private NotificationService service;

    /** Connects the real accessibility service, as the system does once the user turns it on. */
    private void connect() {
        // create followed by onServiceConnected stands in for the system binding the service;
        // idling runs whatever it posted.
        service = Robolectric.buildService(NotificationService.class).create().get();
        service.onServiceConnected();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void disconnect() {
        if (service != null) {
            service.onUnbind(new Intent());
        }
    }

    /**
     * Sets only the type and package; tests add parcelable data where the service reads a
     * Notification.
     */
    private static AccessibilityEvent event(int type, String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(packageName);
        return event;
    }

    private void install(String packageName, String label) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        // The label shown as the app name in the lock list comes from nonLocalizedLabel.
        app.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(app);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void notificationOfAnAppThatIsOnReachesTheShownList() {
        install("com.chat", "Chat");
        install("com.muted", "Muted");
        // The preference key is the package name itself. com.muted has no key, so it should be
        // filtered out.
        LockerUtils.setBooleanPref(context, "com.chat", true);
        connect();
        LockManagerView lock = showPreview();
        Notification notification = new Notification();
        notification.tickerText = "Hello";
        // Both apps send the same ticker text, and only com.chat's notification should appear.
        for (String packageName : new String[] { "com.muted", "com.chat" }) {
            AccessibilityEvent event = event(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, packageName);
            event.setParcelableData(notification);
            service.onAccessibilityEvent(event);
        }
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) lock.findViewById(R.id.list);
        // One row means the muted app's event added nothing.
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("Chat", text(row, R.id.app_name));
        assertEquals("Hello", text(row, R.id.text));
        // The expected time is formatted now with the same 24-hour choice, so it can differ only
        // if the minute turns between the event and the check.
        String format = DateFormat.is24HourFormat(context) ? "kk:mm" : "hh:mm";
        assertEquals(DateFormat.format(format, System.currentTimeMillis()).toString(), text(row, R.id.time));
    }

    /** Drags the camera button up by 60% of the screen. */
    private static void dragCamera(LockManagerView lock) {
        Rect button = new Rect();
        lock.findViewById(R.id.camera_btn).getGlobalVisibleRect(button);
        // The drag distance is 60% of the screen height, for example 480 px on an 800 px screen.
        float up = LockerUtils.getScreenHeight(lock.getContext()) * 0.6f;
        drag(lock, button.centerX(), button.centerY(), button.centerX(), button.centerY() - up);
    }

    private String nextAction() {
        // Started activities form a queue. Each call takes the next one, and null means none was
        // started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started == null ? null : started.getAction();
    }

    @Test
    public void cameraDragOpensTheCameraOrTheNeededPinPage() {
        // Without a PIN, the drag both starts the still-image camera and removes the lock.
        dragCamera(showPreview());
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, nextAction());
        assertNull(shownLockView());

        // With a PIN and no accessibility service nothing could put the lock back, so it asks first.
        LockerUtils.setStringPref(context, "key_password", "1234");
        LockManagerView lock = showPreview();
        dragCamera(lock);
        // With a PIN, no activity starts; the pager instead rests on the PIN page.
        assertNull(nextAction());
        View pin = lock.findViewById(R.id.ios7_pin_password);
        assertEquals(LockManagerView.passwordPage, ((LockableViewPager) pin.getParent()).getCurrentItem());
    }

    @Test
    public void cameraTapBouncesTheLockAndLeavesItShown() {
        LockManagerView lock = showPreview();
        Rect button = new Rect();
        lock.findViewById(R.id.camera_btn).getGlobalVisibleRect(button);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap rather than a drag.
        lock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, button.centerX(), button.centerY(), 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, button.centerX(), button.centerY(), 0));
        // The animation is read right after the tap, before the looper runs; one second then lets
        // it end.
        Animation bounce = lock.getAnimation();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(bounce.hasEnded());
        // A tap neither opens the lock nor starts the camera.
        assertNotNull(shownLockView());
        assertNull(nextAction());
    }

    @Test
    public void cameraBehindAPinIsWatchedAndTheLockReturnsWhenAnotherWindowComes() {
        LockerUtils.setStringPref(context, "key_password", "1234");
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.cam";
        camera.activityInfo.name = "com.cam.Shoot";
        // Makes com.cam the app that resolves the still-image camera intent, so its window can be
        // recognised when it appears.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA), camera);
        // The keyguard starts normally first and the accessibility service connects next. The
        // preview then arrives as a second start command, so the service is already live when the
        // lock shows.
        KeyguardService keyguard = startKeyguard(new Intent());
        connect();
        keyguard.onStartCommand(new Intent().putExtra("extra_preview", true), 0, 2);
        ShadowLooper.idleMainLooper();

        dragCamera(shownLockView());
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, nextAction());
        assertNull(shownLockView());
        // A window from the camera's own package keeps the lock away, while a window from another
        // package brings it back.
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.cam"));
        assertNull(shownLockView());
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.launcher"));
        assertNotNull(shownLockView());
    }
}
