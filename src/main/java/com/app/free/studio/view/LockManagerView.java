/*
 * Builds and drives a lock screen made of three pages: a transparent page, a center page
 * (notification list, camera button, widget area) and a PIN page from PasswordView. The pages sit
 * in one of two pager types, and their order comes from the slide-style preference. Page-scroll
 * progress decides when to dim the screen, freeze scrolling or unlock. Unlocking vibrates, may
 * play a sound through the bound KeyguardService and calls removeOverlay on the LockManager.
 * Touches first go to handleTouch, which lets the user drag the view up from the camera button to
 * open the camera. initViews runs at inflation, onAttachedToWindow registers the phone-state
 * receiver and binds the service, and onDetachedFromWindow releases the wallpaper bitmap, receiver
 * and binding.
 */
package com.app.free.studio.view;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.free.studio.customer.LockableViewPager;
import com.app.free.studio.customer.ScrollablePager;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockManager;
import com.app.free.studio.lockscreen.LockerUtils;
import com.app.free.studio.notifycation.NotificationInfo;
import com.app.free.studio.notifycation.NotificationListener;
import com.app.free.studio.notifycation.NotificationService;
import com.app.free.studio.settings.IosWallpaper;
import com.app.free.studio.settings.WallpaperDrawable;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LockManagerView extends LinearLayout implements AdapterView.OnItemClickListener, NotificationListener {

    LiveView liveView;
    KeyguardService keyguardService;

    private LockManager lockManager;
    /**
     * Set once the no-password swipe has triggered unlock(), so later scroll callbacks in the same
     * range do not unlock again.
     */
    private boolean unlockRequested;
    private LockableViewPager pager;
    private ScrollablePager secondPager;
    /**
     * Loaded from the key_lock_home preference in initViews; when false, dispatchTouchEvent skips
     * handleTouch and the camera drag is off.
     */
    private boolean lockHomeEnabled = false;
    private boolean hasPassword;
    private Vibrator vibrator;
    /**
     * Position of the tapped notification, kept so sendSelectedPendingIntent can send its intent
     * after the PIN page when a password is set.
     */
    private int selectedIndex;
    ArrayList notifications = new ArrayList();
    private NotificationListAdapter listAdapter;
    NotificationService notificationService;
    /**
     * Screen rectangle of the camera button, captured lazily on the first handled touch because
     * the layout is not measured at inflation.
     */
    private Rect cameraRect;
    private boolean dragging;
    private float touchDownY;
    private float lastTouchY;
    /**
     * Scroll distance that counts as a full drag; it defaults to the screen height, and a release
     * past half of it opens the camera.
     */
    private int maxScroll;
    private int widgetWidth;
    private int widgetHeight;
    private Bitmap wallpaperBitmap;
    private View backgroundView;
    Handler handler = new Handler();
    private final float dragRatio = .6f;
    private final int widgetMargin = 10;
    /**
     * Scheduled on the handler to undo the PIN-page dimming; its dimming and dimAlpha fields are
     * written by handlePageScrolled and onDetachedFromWindow.
     */
    private ScrollResetTask resetTask = new ScrollResetTask(this);
    /**
     * Slide style from preferences: 0 and 1 use LockableViewPager, 2 and 3 use ScrollablePager; 0
     * and 2 put the PIN page at index 2, while 1 and 3 put it at index 0.
     */
    private int layoutMode = 0;
    private int currentPage;
    private ImageView cameraButton;
    /**
     * Holds the three page views indexed by pager position, with the center page always at index
     * 1.
     */
    List pages = new ArrayList();
    Context context;
    FrameLayout widgetContainer = null;
    private AppWidgetHostView widgetHostView = null;
    private PhoneStateReceiver phoneStateReceiver = new PhoneStateReceiver(this);
    boolean unlockSoundEnabled;
    SlideText slideText;
    private ServiceConnection keyguardConnection = new KeyguardConnection(this);
    /**
     * Static, so every instance shares these indices; initViews rewrites them for the active slide
     * style, and the other methods read them to find the PIN and transparent pages in pages.
     */
    public static int passwordPage = 2;
    public static int homePage = 0;

    public LockManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Jumps back to the center page (index 1) when the transparent home page is selected, or when
     * the PIN page is selected but no password exists. Any other page turns off PIN input and
     * verify mode on the PasswordView.
     */
    final void showPage(int page) {
        try {
            currentPage = page;
            if (page == homePage) {
                if (pager != null) {
                    pager.setCurrentItem(1);
                } else if (secondPager != null) {
                    secondPager.setCurrentItem(1);
                }
            } else if (page == passwordPage) {
                if (!hasPassword) {
                    if (pager != null) {
                        pager.setCurrentItem(1);
                    } else if (secondPager != null) {
                        secondPager.setCurrentItem(1);
                    }
                }
            } else if (page != passwordPage) {
                ((PasswordView) ((View) pages.get(passwordPage)).findViewById(R.id.ios7_pin_password)).setPinInputEnabled(false);
                ((PasswordView) ((View) pages.get(passwordPage)).findViewById(R.id.ios7_pin_password)).setVerifyMode(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on each pager scroll step. With a password, positionOffset sets a dim level for the
     * PIN side: in modes 0 and 2, offset 0.5 gives dimAlpha 0.3 and alpha 76. In modes 1 and 3,
     * offset 0.25 gives 0.6 * 0.75 = 0.45 and alpha 114. Without a password, one offset band
     * unlocks and a mirrored band freezes scrolling.
     */
    final void handlePageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            int color;
            boolean isShow = false;
            final boolean hide;
            boolean unlock = false;
            float dimAlpha;
            if (hasPassword) {
                if (layoutMode == 0 || layoutMode == 2) {
                    // Dimming grows as the pager moves from the center page toward index 2, where
                    // the PIN page sits in these modes.
                    dimAlpha = 0.6f * Math.abs(positionOffset);
                    isShow = (position == 1 && positionOffset > 0) || currentPage == 1 && positionOffset == 0;
                    hide = position == passwordPage && positionOffset <= -1.0f;
                    if (positionOffset >= .6f && positionOffset <= .8f) {
                        unlock = true;
                    }
                } else {
                    // In these modes the PIN page is at index 0, so position is 0 and the offset
                    // shrinks toward it; the dimming therefore uses 1 - offset.
                    dimAlpha = 0.6f * (1 - Math.abs(positionOffset));
                    isShow = (position == passwordPage && positionOffset > 0 && positionOffset < 1) || (currentPage == 1 && positionOffset == 1);
                    hide = position == passwordPage && positionOffset >= 1.0f;
                    if (positionOffset >= .2f && positionOffset <= .4f) {
                        unlock = true;
                    }
                }
                // Opaque black scaled by dimAlpha, which never exceeds 0.6, so the screen is at
                // most 60% darkened.
                color = Color.argb((int) (255 * dimAlpha), 0, 0, 0);
                if (isShow) {
                    final View passLayout = (View) pages.get(passwordPage);
                    passLayout.findViewById(R.id.ios7_pin_password).setBackgroundColor(color);
                    ((View) pages.get(1)).findViewById(R.id.backgroud).setBackgroundColor(color);
                    findViewById(R.id.staus_bar).setBackgroundColor(color);
                    // Records the current dim so the reset task knows the state it is undoing.
                    resetTask.dimming = true;
                    resetTask.dimAlpha = dimAlpha;
                } else if (hide) {
                    // Cancels any pending reset before reposting, so only one reset runs 10 ms
                    // after the PIN page is left.
                    handler.removeCallbacks(resetTask);
                    resetTask.dimming = false;
                    handler.postDelayed(resetTask, 10);
                } else if (unlock) {
                    // Inside the unlock band with a password, scrolling is frozen instead of
                    // unlocking; the PIN page handles the rest.
                    if (pager != null) {
                        pager.setScrollEnabled(false);
                    } else if (secondPager != null) {
                        secondPager.setScrollEnabled(false);
                    }
                }
            } else {
                if (layoutMode == 0 || layoutMode == 2) {
                    // Unlock band for the no-password case: offsets 0.2 to 0.4 toward the
                    // transparent page at index 0. The 0.6 to 0.8 band toward the other side only
                    // stops the pager.
                    unlock = positionOffset >= 0.2f && positionOffset <= 0.4f;
                    if (positionOffset >= 0.6f && positionOffset <= 0.8f) {
                        if (pager != null) {
                            pager.setScrollEnabled(false);
                        } else if (secondPager != null) {
                            secondPager.setScrollEnabled(false);
                        }
                    }
                } else {
                    // Mirror of the bands above for the styles whose transparent page is at index
                    // 2.
                    unlock = positionOffset >= .6f && positionOffset <= .8f;
                    if (positionOffset >= .2f && positionOffset <= .4f) {
                        if (pager != null) {
                            pager.setScrollEnabled(false);
                        } else if (secondPager != null) {
                            secondPager.setScrollEnabled(false);
                        }
                    }
                }
                if (unlock) {
                    if (!unlockRequested) {
                        unlockRequested = true;
                        unlock();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once from onFinishInflate. It reads the preferences, inflates the three pages, builds
     * the pager for the slide style, loads the wallpaper and takes over any notifications already
     * held by NotificationService. Any exception is printed and leaves the view partly built.
     */
    private void initViews() {
        try {
            ListView list;

            lockHomeEnabled = LockerUtils.getBooleanPref(context, "key_lock_home", true);

            String pwd = LockerUtils.getStringPref(context, "key_password", "");
            // A password counts as set only when the stored key_password string is non-empty; this
            // flag drives the PIN routing everywhere else.
            hasPassword = !"".equals(pwd);

            boolean enableVibrate = LockerUtils.getBooleanPref(context, "enable_vibtate", true);
            if (enableVibrate) {
                // Without the preference the vibrator stays null, and unlock() skips vibration.
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            unlockSoundEnabled = LockerUtils.getUnlockSound(context) > 0;

            View centerView = View.inflate(context, R.layout.center_lock_screen, null);
            View passwordView = View.inflate(context, R.layout.pin_password_verify, null);
            View transparentView = View.inflate(context, R.layout.transparent, null);

            // The empty area of the center page is clickable only when a widget name is stored.
            if (!"".equals(LockerUtils.getWidgetName(context))) {
                centerView.findViewById(R.id.empty).setOnClickListener(new EmptyClickListener(this));
            }

            cameraButton = (ImageView) centerView.findViewById(R.id.camera_btn);

            widgetContainer = (FrameLayout) centerView.findViewById(R.id.widgets_here);

            layoutMode = LockerUtils.getSlideStyle(context);
            // Each case fills pages in index order, so List.add(index, view) simply appends; the
            // pages indices must match the adapter positions.
            switch (layoutMode) {
                case 0: {
                    passwordPage = 2;
                    homePage = 0;
                    pages.add(homePage, transparentView);
                    pages.add(1, centerView);
                    pages.add(passwordPage, passwordView);
                    break;
                }
                case 1: {
                    passwordPage = 0;
                    homePage = 2;
                    pages.add(passwordPage, passwordView);
                    pages.add(1, centerView);
                    pages.add(homePage, transparentView);
                    break;
                }
                case 2: {
                    passwordPage = 2;
                    homePage = 0;
                    pages.add(homePage, transparentView);
                    pages.add(1, centerView);
                    pages.add(passwordPage, passwordView);
                    break;
                }
                case 3: {
                    passwordPage = 0;
                    homePage = 2;
                    pages.add(passwordPage, passwordView);
                    pages.add(1, centerView);
                    pages.add(homePage, transparentView);
                    break;
                }
            }

            LinearLayout pagerLayout = (LinearLayout) findViewById(R.id.viewpagerLayout);
            if (layoutMode <= 1) {
                pager = new LockableViewPager(context);
                pagerLayout.addView(pager);
                pager.setAdapter(new LockPagerAdapter(this));
                // Starts on the center page, so both neighbours can be reached by one swipe.
                pager.setCurrentItem(1); // to center
                pager.setOnPageChangeListener(new LockPageListener(this));
            } else {
                secondPager = new ScrollablePager(context);
                pagerLayout.addView(secondPager);
                secondPager.setAdapter(new WidgetPagerAdapter(this));
                secondPager.setCurrentItem(1);
                secondPager.setOnPageChangeListener(new WidgetPageListener(this));
            }
            if (!hasPassword) {
                // With no password the PIN page stays in the pager but is invisible; showPage and
                // handlePageScrolled keep the pager from resting on it.
                passwordView.setVisibility(INVISIBLE);
            }
            ((PasswordView) passwordView.findViewById(R.id.ios7_pin_password)).setLockView(this);
            list = (ListView) centerView.findViewById(R.id.list);
            slideText = (SlideText) centerView.findViewById(R.id.slide_text);
            boolean enableCamera = LockerUtils.getBooleanPref(context, "key_enable_camera", true);
            cameraButton.setVisibility(enableCamera ? VISIBLE : INVISIBLE);
            backgroundView = findViewById(R.id.background);
            loadWallpaper();

            notificationService = NotificationService.getInstance();
            // Copies the service's pending notifications into the local list, then clears them and
            // the watched packages, so the service starts empty while this view is its listener.
            if (notificationService != null) {
                notifications.addAll(notificationService.getNotifications());
                notificationService.clearNotifications();
                notificationService.clearWatchedPackages();
                notificationService.setListener(this);
            }
            liveView =(LiveView)findViewById(R.id.liveView);
            listAdapter = new NotificationListAdapter(this, context);
            list.setAdapter(listAdapter);
            list.setOnItemClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playUnlockSound() {
        try {
            keyguardService.playSound(1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the cropped gallery image, else the plain gallery image, else the bundled wallpaper
     * chosen by key_set_wallpaper. Any failure falls back to the system wallpaper drawable. The
     * result becomes the background of backgroundView.
     */
    private void loadWallpaper() {
        Drawable drawable = null;

        int wallpaper = LockerUtils.getIntPref(context, "key_set_wallpaper", 0);
        String gallery = LockerUtils.getStringPref(context, "key_gallery_wallpaper_crop", "");
        if ("".equals(gallery)) {
            gallery = LockerUtils.getStringPref(context, "key_gallery_wallpaper", "");
        }

        InputStream is = null;
        try {
            if (!"".equals(gallery)) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // First pass reads only the image size, so inSampleSize can be chosen before
                // decoding full pixels.
                opts.inJustDecodeBounds = true;

                FileInputStream fis = new FileInputStream(gallery);
                is = fis;
                BitmapFactory.decodeStream(fis, null, opts);
                fis.close();

                int maxWidth = LockerUtils.getScreenWidth(context);
                int maxHeight = LockerUtils.getScreenHeight(context);

                opts.inSampleSize = LockerUtils.calculateInSampleSize(opts, maxWidth, maxHeight);
                opts.inJustDecodeBounds = false;

                FileInputStream fis1 = new FileInputStream(gallery);
                is = fis1;
                wallpaperBitmap = BitmapFactory.decodeStream(fis1, null, opts);
                fis1.close();

                // Sampling only reduces by whole factors, so an image still larger than the screen
                // in either dimension is scaled down again.
                if (wallpaperBitmap != null && (wallpaperBitmap.getWidth() > maxWidth || wallpaperBitmap.getHeight() > maxHeight)) {
                    wallpaperBitmap = LockerUtils.scaleBitmap(wallpaperBitmap, LockerUtils.getScreenWidth(context), LockerUtils.getScreenHeight(context));
                }

                drawable = new WallpaperDrawable(wallpaperBitmap, context);

            } else {
                is = getResources().openRawResource(IosWallpaper.WALLPAPER_IDS[wallpaper]);
                wallpaperBitmap = BitmapFactory.decodeStream(is);
                drawable = new WallpaperDrawable(wallpaperBitmap, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            WallpaperManager wm = WallpaperManager.getInstance(getContext());
            drawable = wm.getDrawable();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        backgroundView.setBackgroundDrawable(drawable);
    }

    /**
     * Hosts the app widget with this id in the center page's widget area; id 0 means no widget and
     * is ignored. The size uses square cells: on a 1080 px screen a 4x1 widget gets cellWidth
     * (1080 - 10) / 4 = 267, so it is 1068 by 267. The host view comes from keyguardService, so
     * the service must already be bound.
     */
    final void setAppWidget(int id) {
        if (id == 0) {
            return;
        } else {
            try {
                AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(id);
                if (info != null) {

                    widgetHostView = keyguardService.getWidgetView(id);
                    int[] widgetSize = LockerUtils.getWidgetCellSpan(context, info);

                    // A 3-cell-wide, 1-high widget is widened to 4 cells, so it fills the row.
                    if (widgetSize[0] == 3 && widgetSize[1] == 1) {
                        widgetSize[0] = 4;
                        widgetSize[1] = 1;
                    }
                    // Spans up to 4 cells divide the width into 4 columns; wider spans use 5.
                    int cellWidth = (LockerUtils.getScreenWidth(context) - widgetMargin) / (widgetSize[0] < 5 ? 4 : 5);
                    widgetWidth = widgetSize[0] * cellWidth;
                    widgetHeight = widgetSize[1] * cellWidth;

                    // Clears any previous widget, so the area holds only one.
                    widgetContainer.removeAllViews();
                    widgetContainer.addView(widgetHostView, widgetWidth, widgetHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Vibrates for 30 ms and plays the unlock sound when enabled. It then calls removeOverlay and
     * drops the LockManager reference, so a second call does nothing to the overlay.
     */
    public void unlock() {
        try {
            if (vibrator != null) {
                vibrator.vibrate(30);
            }

            if (unlockSoundEnabled) {
                playUnlockSound();
            }
            if (lockManager != null) {
                lockManager.removeOverlay();
                lockManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vertical translate from from to to over 400 ms after a 100 ms delay, with a bounce
     * interpolator; callers use it to settle the view after a drag.
     */
    public void animateSlide(float from, float to) {
        TranslateAnimation anim = new TranslateAnimation(0, 0, from, to);
        anim.setDuration(400);
        anim.setStartOffset(100);
        anim.setFillEnabled(true);
        anim.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.bounce_interpolator));

        this.startAnimation(anim);
    }

    @Override
    public void onNotificationChanged(final NotificationInfo item) {
        listAdapter.updateNotification(item);
    }

    /**
     * Camera drag gesture, offered every touch from dispatchTouchEvent. It returns true while a
     * drag that began on the camera button is in progress, so those events are consumed and not
     * passed to the pager. It declines all touches while the PIN page is shown or the camera
     * button is hidden.
     */
    public boolean handleTouch(MotionEvent event) {
        if ((pager != null && pager.getCurrentItem() == passwordPage) || (secondPager != null && secondPager.getCurrentItem() == passwordPage) || cameraButton.getVisibility() == INVISIBLE) {
            return false;
        }

        if (cameraRect == null) {
            cameraRect = new Rect();
            cameraButton.getGlobalVisibleRect(cameraRect);
            if (maxScroll == 0) {
                maxScroll = LockerUtils.getScreenHeight(context);
            }
        }

        final int action = event.getAction();
        lastTouchY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touchDownY = event.getY();
                float x = event.getX();
                float y = event.getY();

                // Only a press strictly inside the camera button's rectangle starts a drag.
                if ((cameraRect != null) && (cameraRect.left < x) && (cameraRect.right > x) && (cameraRect.top < y) && (cameraRect.bottom > y)) {
                    dragging = true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    // Positive while the finger is above its down point. The scroll delta moves
                    // the content to exactly offsetY: down at 800, now at 600, scroll 150 gives
                    // offsetY 200, delta 50 and a new scroll of 200.
                    int offsetY = (int) (touchDownY - lastTouchY);

                    int currentY = getScrollY();
                    int scrollY = offsetY - currentY;

                    // At rest, a downward finger motion is ignored, so the view does not scroll
                    // below its top.
                    if (currentY == 0 && scrollY < 0) {
                        break;
                    }

                    scrollBy(0, scrollY);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (dragging) {
                    // Released past half of maxScroll, e.g. beyond 960 px on a 1920 px screen, the
                    // drag counts as opening the camera.
                    if (getScrollY() > maxScroll / 2) {
                        if (hasPassword) {
                            // With a password the view snaps back at once, because the PIN or
                            // camera flow takes over from here.
                            scrollTo(0, 0);
                            if (notificationService == null) {
                                // no camera watcher available: ask for the PIN first
                                ((PasswordView) ((View) pages.get(passwordPage)).findViewById(R.id.ios7_pin_password)).setPinInputEnabled(true);
                                if (pager != null) {
                                    pager.setCurrentItem(passwordPage);
                                } else if (secondPager != null) {
                                    secondPager.setCurrentItem(passwordPage);
                                }
                            } else {
                                unlockToCamera();
                            }
                        } else {
                            startCamera();
                            unlock();
                        }
                    } else if (getScrollY() > 0) {
                        // A partial drag animates from the current offset back to rest while the
                        // scroll resets, so the view appears to fall back.
                        animateSlide(-getScrollY(), 0);
                        scrollTo(0, 0);
                    } else {
                        // A tap on the camera button without dragging plays a short 100 px bounce
                        // as a hint.
                        animateSlide(-100, 0);
                    }
                }
                dragging = false;
                lastTouchY = 0;
                break;
            }
        }
        // Returns false after UP or CANCEL, so the release reaches the children.
        return dragging;
    }

    /**
     * Opens the camera and unlocks. When key_lock_home is on, it first turns off the unlock sound
     * and vibration, returns the held notifications to NotificationService and has the service
     * watch each package that handles the still-image camera intent, plus the android package when
     * more than one handles it. notificationService must be non-null, which handleTouch checks
     * before calling.
     */
    public void unlockToCamera() {
        try {
            if (LockerUtils.getBooleanPref(context, "key_lock_home", true)) {

                unlockSoundEnabled = false;
                vibrator = null;

                List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA), 0);
                if (infos.size() > 0) {
                    notificationService.addNotifications(notifications);
                    for (ResolveInfo info : infos) {
                        notificationService.addWatchedPackage(info.activityInfo.packageName);
                    }
                    if (infos.size() > 1) {
                        notificationService.addWatchedPackage("android");
                    }
                    // The service is told to report window-state and notification changes from the
                    // watched packages.
                    notificationService.setEventTypes(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED | AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);

                }
            }
            startCamera();
            unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the pending intent of the tapped notification. unlock() sits outside the try, so the
     * screen unlocks even when sending fails or the index is out of range.
     */
    public void sendSelectedPendingIntent() {
        try {
            ((NotificationInfo) notifications.get(selectedIndex)).intent.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
        unlock();
    }

    public void startCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(cameraIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only when key_lock_home is enabled does the camera drag get first claim on touches;
        // otherwise events go straight to the children.
        if (lockHomeEnabled) {
            try {
                if (handleTouch(event)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.dispatchTouchEvent(event);

    }

    /**
     * Listens for phone-state changes and screen-on while attached. It also binds KeyguardService
     * with auto-create, and playUnlockSound and setAppWidget depend on that binding.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(phoneStateReceiver, filter);

        try {
            Intent keyguardIntent = new Intent(context, KeyguardService.class);
            context.bindService(keyguardIntent, keyguardConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes what onAttachedToWindow and initViews set up. Detaching the background drawable and
     * its bitmap before recycle() keeps the drawable from drawing a recycled bitmap. After this,
     * notifications is null.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            handler.removeCallbacks(resetTask);
            // Marks the state as dimmed, with the pending reset already removed.
            resetTask.dimming = true;
            if (notificationService != null) {
                notificationService.setListener(null);
            }
            Drawable background = backgroundView.getBackground();
            backgroundView.setBackgroundDrawable(null);

            if (background instanceof WallpaperDrawable) {
                ((WallpaperDrawable) background).setBitmap(null, context);
            }
            if (wallpaperBitmap != null) {
                wallpaperBitmap.recycle();
                wallpaperBitmap = null;
            }
            widgetContainer.removeAllViews();
            context.unregisterReceiver(phoneStateReceiver);
            context.unbindService(keyguardConnection);
            notifications.clear();
            notifications = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws like a plain LinearLayout.
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so the pages and pager are built here rather
        // than in the constructor.
        initViews();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            selectedIndex = position;
            if (hasPassword) {
                PasswordView passwordInput = (PasswordView) ((View) pages.get(passwordPage)).findViewById(R.id.ios7_pin_password);
                passwordInput.setVerifyMode(true);
                if (pager != null) {
                    pager.setCurrentItem(passwordPage);
                } else if (secondPager != null) {
                    secondPager.setCurrentItem(passwordPage);
                }
            } else {
                sendSelectedPendingIntent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Default handling; the camera drag is done earlier in dispatchTouchEvent.
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // No extra handling beyond LinearLayout.
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Must be set before unlock() can remove the overlay; unlock() clears it after one use.
     */
    public void setLockManager(LockManager lockManager) {
        this.lockManager = lockManager;
    }
}
