/*
 * Static helpers shared by the lock screen. They read and write one private SharedPreferences
 * file, query the screen, convert widget sizes to cell spans, scale and sample bitmaps, cache
 * asset typefaces, format the clock, detect the network type and compare the signing certificate's
 * public-key modulus against a stored hex string. Every preference getter and setter goes through
 * getPrefs, so all keys live in the same file, including the per-package booleans read by
 * getInstalledApps and by the notification service. Setters commit synchronously. Each typeface is
 * cached in a static field after its first load.
 */
package com.app.free.studio.lockscreen;

import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.free.studio.firefly.locker.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LockerUtils {
    private static Typeface clockTypeface;
    private static Typeface slideTypeface;
    /**
     * Pattern that NotificationService passes to DateFormat when the device is set to 24-hour
     * time; otherwise it uses its own 12-hour pattern.
     */
    public static String timeFormat = "kk:mm";
    /**
     * Lower-case hex string that isSignatureValid compares for exact equality with the modulus
     * text from getSignatureHash.
     */
    private static String expectedSignature = "a7f954395cd29ba4322916b5f38bde9e93d50d66de1cc82cb4c22f1152985271b323283049f50fc19bd3d3002ad9fce2a00bb44c0166187926b484c39a1dc03a53e1bfeb953eab80b9411411106b19dbb6487dd68d120c0dbc2ab55552427db1e60f94fb7ab928c96c2dfe77dd92dbdd1a409127f9041bca63a0743c5e26a8ff";
    /**
     * Comma-separated package names with no spaces, so a reader must split on commas alone.
     */
    public static String messageAppPackages = "com.android.mms,com.android.dialer,com.android.phone,"
            + "com.skype.rover,com.google.android.gm,com.android.email,"
            + "com.whatsapp,com.facebook.katana,com.huawei.message,com.tencent.mobileqq,com.google.android.talk";



    public LockerUtils() {
    }

    /**
     * size and size2 serve as both the aspect ratio and the output pixel size, so 720 and 1280 ask
     * for a 720x1280 crop written to uri.
     */
    public static void putCropExtras(Intent intent, Uri uri, int size, int size2) {
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", size);
        intent.putExtra("aspectY", size2);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size2);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static String getCustomWallpaperFileName() {
        return "IOS_CUSTOMER_WALLPAPER.jpg";
    }

    /**
     * Divides each pixel length by the smaller cell side and rounds up. For example, cells of
     * 80x100 and a width of 170 give ceil(170/80) = 3 columns. The result array is filled in place
     * when given, and a new one is allocated when it is null.
     */
    public static int[] computeCellSpan(Resources res, int width, int height, int[] result) {
        int cellWidth = res.getDimensionPixelSize(R.dimen.workspace_cell_width);
        int cellHeight = res.getDimensionPixelSize(R.dimen.workspace_cell_height);
        int minDimen = Math.min(cellWidth, cellHeight);
        int colSpan = (int) Math.ceil((float) width / minDimen);
        int rowSpan = (int) Math.ceil((float) height / minDimen);
        if (result == null) {
            return new int[]{colSpan, rowSpan};
        }
        result[0] = colSpan;
        result[1] = rowSpan;
        return result;
    }

    /**
     * The span comes from the widget's declared minimum size in pixels, through computeCellSpan.
     */
    public static int[] getWidgetCellSpan(Context context, AppWidgetProviderInfo info) {
        return getWidgetCellSpan(context, info.provider, info.minWidth, info.minHeight);
    }

    static int[] getWidgetCellSpan(Context context, ComponentName provider, int minWidth, int minHeight) {
        return computeCellSpan(context.getResources(), minWidth, minHeight, null);
    }


    /**
     * Creates the external files directory if it is missing and returns the path of fileName
     * inside it; the file itself is not created.
     */
    public static String getExternalFilePath(Context context, String fileName) {
        File f = context.getExternalFilesDir(null);
        f.mkdirs();
        f = new File(f, fileName);
        return f.getAbsolutePath();
    }

    public static boolean isHighDensity(Context context) {

        DisplayMetrics displayMetrics = new DisplayMetrics();

        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getMetrics(displayMetrics);

        // Strictly greater than DENSITY_HIGH (240 dpi), so an hdpi screen returns false and xhdpi
        // and above return true.
        return displayMetrics.densityDpi > DisplayMetrics.DENSITY_HIGH;

    }
    public  static int  getIntPref(Context context,String key,int defaultValue){
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key, defaultValue);
    }public  static int  getScreenHeight(Context context){
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }
    public  static int  getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }
    /**
     * Stored style index; it defaults to 1 when it has never been set.
     */
    public  static int  getIosStyle(Context context){
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt("key_ios_style", 1);
    }
    public  static int  getUnlockSound(Context context){
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt("key_unlokc_sound", 1);
    }
    public  static int  getWidgetId(Context context){
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt("key_widget_id", 0);
    }
    /**
     * Slide direction index, defaulting to 0. getSlideHintResId maps 0 to 3 onto up, down, left
     * and right.
     */
    public  static int  getSlideStyle(Context context){
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt("key_slide_stye", 0);
    }

    public  static String  getWidgetName(Context context){
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString("key_widget_name", "");
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, defaultValue);
    }
    /**
     * commit writes to disk before returning, so a read made right after sees the new value.
     */
    public static void setIntPref(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPrefsEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setStringPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefsEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefsEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("com.app.free.studio.ios.lock_preferences",
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        return getPrefs(context).edit();
    }

    /**
     * When finish is true the transition slides right and the caller is closed, which reads as
     * going back. Otherwise it slides left and the caller stays on the stack.
     * overridePendingTransition must come after startActivity to apply to that launch.
     */
    public static void startActivityWithTransition(Activity context, Class<?> clazz, boolean finish) {
        Intent i = new Intent();
        i.setClass(context, clazz);
        context.startActivity(i);
        if(finish){
            context.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            context.finish();
        }else{
            context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }


    /**
     * The scan skips the app's own package family and the system "android" package. A package
     * whose per-package boolean pref is true is inserted at index 0, so enabled apps come first,
     * in reverse scan order, followed by the rest in scan order.
     */
    public static List getInstalledApps(Context context) {
        List apps = new ArrayList();
        PackageManager pm = context.getPackageManager();
        List installedPackages = pm.getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo info = (PackageInfo) installedPackages.get(i);
            if (info.packageName == null || info.packageName.startsWith("com.app.free.studio")
                    || info.packageName.equals("android")) {
                continue;
            }
            if (LockerUtils.getBooleanPref(context, info.packageName, false)) {
                apps.add(0, info);
            } else {
                apps.add(info);
            }
        }
        return apps;
    }

    /**
     * Any style value outside 0 to 3 keeps the slide-up default.
     */
    public static int getSlideHintResId(Context context) {
        int resId = R.string.slide_up_to_unlock;
        switch (LockerUtils.getSlideStyle(context)) {
            case 0:
                resId = R.string.slide_up_to_unlock;
                break;
            case 1:
                resId = R.string.slide_down_to_unlock;
                break;
            case 2:
                resId = R.string.slide_left_to_unlock;
                break;
            case 3:
                resId = R.string.slide_right_to_unlock;
                break;
        }
        return resId;
    }

    public static boolean uses24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * The time is formatted even when textView is null; only setText is skipped.
     */
    public static void setCurrentTime(String format, TextView textView) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        CharSequence txt = DateFormat.format(format,
                calendar);
        if (textView != null) {
            textView.setText(txt);
        }
    }

    /**
     * Trims two characters per pass until the measured width fits or no text is left.
     */
    public static String ellipsizeText(Paint p, String txt, int width) {
        // Each pass drops two characters and measures again. A one-character string becomes empty
        // because max(0, -1) is 0, which ends the loop.
        int textWidth = (int) p.measureText(txt);
        while (textWidth > width && txt.length() > 0) {
            txt = txt.subSequence(0, Math.max(0, txt.length() - 2)).toString();
            textWidth = (int) p.measureText(txt);
        }
        return txt;
    }


    /**
     * Scales to exactly the given size, ignoring the aspect ratio and without filtering. The
     * source is recycled only when a new bitmap came back, so callers must use the return value
     * and not the argument. On an exception the original is returned.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxScreenWidth, int maxScreenHeight) {
        try {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxScreenWidth,
                    maxScreenHeight, false);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = null;
                System.gc();
                bitmap = scaled;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Loaded from assets once; the Context on later calls is not used.
     */
    public static Typeface getClockTypeface(Context context) {
        if (clockTypeface == null)
            clockTypeface = Typeface.createFromAsset(context.getAssets(),
                    "clock.ttf");
        return clockTypeface;
    }

    public static Typeface getSlideTypeface(Context context) {
        if (slideTypeface == null)
            slideTypeface = Typeface.createFromAsset(context.getAssets(),
                    "slide.ttf");
        return slideTypeface;
    }


    /**
     * Deletes every whitespace character from s.
     */
    public static String removeWhitespace(String s) {
        Pattern regex = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = regex.matcher(s);
        return m.replaceAll("");
    }

    /**
     * Parses the X.509 bytes, stringifies the public key, strips whitespace and commas,
     * lowercases, then takes the text between the "modulus" label and "publicexponent". The +8
     * skips the seven letters of the label plus one separator character. A CertificateException
     * returns the empty string.
     */
    protected static String extractPublicKeyModulus(byte[] cBytes) {
        String modulus = "";
        try {
            InputStream is = new ByteArrayInputStream(cBytes);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate c = (X509Certificate) cf.generateCertificate(is);
            PublicKey pk = c.getPublicKey();
            String key = removeWhitespace(pk.toString());

            key = key.replace(",", "");
            key = key.toLowerCase();
            int st = key.indexOf("modulus");
            int end = key.indexOf("publicexponent");
            modulus = key.substring(st + 8, end);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return modulus;

    }
    /**
     * Any failure in getSignatureHash yields an empty string, which does not equal the stored
     * value, so the result is false.
     */
    public static boolean isSignatureValid(Context context) {
        return expectedSignature.equals(getSignatureHash(context));
    }
    /**
     * Uses only the first signer of the app's own package. Any exception leaves the result empty.
     */
    public static String getSignatureHash(Context context) {
        String currentSignature = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            String modulus = extractPublicKeyModulus(pi.signatures[0].toByteArray());
            currentSignature = modulus.toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentSignature;
    }



    /**
     * Power-of-two decode factor that keeps both decoded sides at or above the request. For
     * example, 4000x3000 requested at 1000x750 gives halves of 2000x1500. At factor 1, 1500>750
     * and 2000>1000, so the factor doubles to 2. At factor 2, 750>750 fails, so the result is 2
     * and the decode is 2000x1500.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
    /**
     * True when Wi-Fi or mobile is connected or connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) != 0;
    }

    /**
     * Returns 1 for Wi-Fi, 2 for mobile and 0 for neither. Wi-Fi is checked first, so with both up
     * the result is 1. A CONNECTING state counts as up.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for WIFI connection
        NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            NetworkInfo.State state = info.getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return 1;            }

        }

        info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            // Check for MOBILE connection
            NetworkInfo.State state = info.getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return 2;
            }
        }
        return 0;
    }

}
