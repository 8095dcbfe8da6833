/*
 * Robolectric tests that put the lock screen through outside events and check what follows. The
 * events are a tapped notification, with and without a stored PIN, a phone call starting and
 * ending, a bound app widget, and service start intents. Each test sets up preferences and shadow
 * state first, then shows the lock or starts the service. It then reads the outcome from
 * Robolectric shadows: the next started activity, whether a lock view is still shown, widget host
 * visibility and the last foreground notification.
 */
package com.app.free.studio.view;

import static com.app.free.studio.LockScreenTestSupport.showPreview;
import static com.app.free.studio.LockScreenTestSupport.shownLockView;
import static com.app.free.studio.LockScreenTestSupport.startKeyguard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.free.studio.LockScreenTestSupport;
import com.app.free.studio.customer.LockableViewPager;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockerUtils;
import com.app.free.studio.notifycation.NotificationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockScreenEventsTest {
    private final Context context = LockScreenTestSupport.context();

    /** Shows the lock with one notification in its list and taps that row. */
    private LockManagerView tapNotification() {
        // The lock is shown before the notification arrives, so whether the PIN pref is set
        // decides how the tap is handled.
        LockManagerView lock = showPreview();
        NotificationInfo info = new NotificationInfo();
        info.appName = "Chat";
        info.intent = PendingIntent.getActivity(context, 0, new Intent("com.chat.OPEN"), PendingIntent.FLAG_IMMUTABLE);
        lock.onNotificationChanged(info);
        // Lets work the view posted to the main looper run, so the list has built its first row
        // before getChildAt(0) reads it.
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) lock.findViewById(R.id.list);
        // Clicks position 0 with id 0, the only row here.
        list.performItemClick(list.getChildAt(0), 0, 0);
        return lock;
    }

    private Intent nextActivity() {
        // Robolectric removes the intent it returns from its queue of started activities and gives
        // null when that queue is empty, so each activity launch can be checked exactly once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tappedNotificationIsSentAtOnceOrAfterTheRightPin() {
        // With no password stored, the tap must fire the notification's intent at once and take
        // the lock down.
        tapNotification();
        assertEquals("com.chat.OPEN", nextActivity().getAction());
        assertNull(shownLockView());

        // Stored before the second tap, so that tap must lead to the PIN page instead of sending
        // the intent.
        LockerUtils.setStringPref(context, "key_password", "1234");
        View pin = tapNotification().findViewById(R.id.ios7_pin_password);
        // The PIN view sits inside the pager, and the pager has to be turned to the password page.
        assertEquals(LockManagerView.passwordPage, ((LockableViewPager) pin.getParent()).getCurrentItem());
        assertNull(nextActivity());
        // Enters 1, 2, 3, 4, which matches the stored "1234".
        int[] digits = { R.id.pin_btn1, R.id.pin_btn2, R.id.pin_btn3, R.id.pin_btn4 };
        for (int digit : digits) {
            pin.findViewById(digit).performClick();
        }
        // Advances the main looper by 200 ms so that work posted with a delay up to then has run
        // before the launch is checked.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("com.chat.OPEN", nextActivity().getAction());
        assertNull(shownLockView());
    }

    private void callState(int state) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(state);
        // The broadcast carries no state extra, so only the shadow's call state tells the lock
        // which state the phone is in.
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ringingCallTakesTheLockDownUntilTheCallEnds() {
        LockManagerView lock = showPreview();
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(shownLockView());
        // While the call rings, the unlock sound must be turned off as well as the lock taken
        // down.
        assertFalse(lock.unlockSoundEnabled);
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertNotNull(shownLockView());
    }

    @Test
    public void chosenWidgetShowsAndTapsOnEmptyHideAndShowIt() {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.clock", "com.clock.Widget");
        provider.minWidth = 250;
        provider.minHeight = 40;
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        shadowOf(widgets).addInstalledProvider(provider);
        // Binds widget id 7 to the provider, and the same id is stored under key_widget_id before
        // the lock is shown, so the lock hosts that widget.
        shadowOf(widgets).bindAppWidgetId(7, provider.provider);
        LockerUtils.setIntPref(context, "key_widget_id", 7);
        LockerUtils.setStringPref(context, "key_widget_name", "Clock");

        LockManagerView lock = showPreview();
        ViewGroup here = (ViewGroup) lock.findViewById(R.id.widgets_here);
        assertTrue(here.getChildAt(0) instanceof AppWidgetHostView);
        View empty = lock.findViewById(R.id.empty);
        // The first tap on the empty area hides the widget area and the second shows it again.
        empty.performClick();
        assertEquals(View.INVISIBLE, here.getVisibility());
        empty.performClick();
        assertEquals(View.VISIBLE, here.getVisibility());
    }

    @Test
    public void foregroundNotificationFollowsTheActionsAndTheHighPrioritySetting() {
        KeyguardService service = startKeyguard(new Intent("com.app.free.studio.FOREGROUND"));
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.layout.status_bar_balloon, shown.contentView.getLayoutId());
        // flags 0 and startId 2 follow the earlier start; the BACKGROUND action must end
        // foreground mode.
        service.onStartCommand(new Intent("com.app.free.studio.BACKGROUND"), 0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());

        // With default prefs, a plain start posts no foreground notification; setting
        // key_high_priority is what makes one appear.
        assertNull(shadowOf(startKeyguard(new Intent())).getLastForegroundNotification());
        LockerUtils.setBooleanPref(context, "key_high_priority", true);
        assertNotNull(shadowOf(startKeyguard(new Intent())).getLastForegroundNotification());
    }
}
