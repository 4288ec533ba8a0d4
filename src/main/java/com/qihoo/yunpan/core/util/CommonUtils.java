/*
 * Static helpers used across the app, grouped by the section markers: view visibility and short
 * animations, a single shared toast, notifications, network and package queries, share intents,
 * SQL text built from arrays of pairs, stream reading and file naming, and text formatting. The
 * class keeps two kinds of state: the one live Toast in the toast field and the three shared
 * SimpleDateFormat instances. formatTimestamp and parseTimestampMillis lock on those formatters,
 * because SimpleDateFormat is not thread-safe. Several methods only forward to FileUtils or to
 * another helper here under a second name.
 */
package com.qihoo.yunpan.core.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.alliance.AllianceLauncher;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.api2.ServiceProvider;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.helper.adapter.TransferItem;
import com.qihoo.yunpannew.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the whole app: views and toasts, notifications, SQL fragments, arrays,
 * streams, formatting and sharing.
 */
public final class CommonUtils {

    /**
     * These formatters are shared and mutable; any caller that uses one directly, rather than
     * through formatTimestamp or parseTimestampMillis, must synchronize on the same instance as
     * those methods do.
     */
    public static final SimpleDateFormat FORMAT_MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat FORMAT_SECOND = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat FORMAT_CHINESE_DATE_TIME = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);

    /**
     * All message notifications post under this one id, so a newer one replaces the older one in
     * the shade instead of stacking.
     */
    private static final int NOTIFICATION_MESSAGE_ID = 1001;

    /**
     * This is the only toast kept alive; toast() cancels it before showing a new one, so rapid
     * calls replace the text rather than queueing.
     */
    private static Toast toast;

    private CommonUtils() {
    }

    // ---------------------------------------------------------------- views

    public static void setVisibilityIfChanged(View view, int visibility) {
        // The call is skipped when the visibility is unchanged and null views are tolerated, so
        // callers can pass views that may not exist in the current layout.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisibilityAll(int visibility, View... views) {
        for (View v : views) {
            setVisibilityIfChanged(v, visibility);
        }
    }

    public static void setVisibility(int visibility, View... views) {
        setVisibilityAll(visibility, views);
    }

    public static void dismissDialogSafely(Dialog dialog) {
        try {
            // isShowing covers the usual case; any exception from dismiss is logged and swallowed,
            // so callers never see it.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger.error("CommonUtils", "dismiss dialog failed", e);
        }
    }

    public static void dismissPopupSafely(PopupWindow popup, Context context) {
        if (popup == null || !popup.isShowing()) {
            return;
        }
        // Nothing is dismissed while the owning activity is finishing; a context that is not an
        // activity skips this check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            popup.dismiss();
        } catch (Exception e) {
            Logger.error("CommonUtils", "dismiss popup failed", e);
        }
    }

    /** Makes an activity shown as a dialog span the screen's width. */
    public static void setupFullWidthDialogWindow(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The modified attributes must be set back on the window; changing lp alone does not
        // update the window.
        window.setAttributes(lp);
    }

    public static Bitmap captureDrawingCache(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        // The drawing cache belongs to the view and is released when caching is switched off
        // below, so a copy is returned; null comes back when the view gives no cache.
        Bitmap copy = cache == null ? null : Bitmap.createBitmap(cache);
        view.setDrawingCacheEnabled(false);
        return copy;
    }

    /** Colours the user's own name in feeds. */
    public static void highlightSelfName(TextView view) {
        view.setTextColor(Color.parseColor("#376DB0"));
    }

    public static void setFileIcon(FileNode file, ImageView icon, Context context) {
        // type 1 marks a folder; every other node gets an icon chosen through FileUtils from its
        // name's extension.
        if (file.type == 1) {
            icon.setImageResource(R.drawable.ic_type_folder);
        } else {
            icon.setImageResource(FileUtils.getFileCategory(FileUtils.getFileExtension(file.name)));
        }
    }

    /** Meizu phones carry a "smart bar" under the screen; Build.hasSmartBar exists only there. */
    public static boolean hasSmartBar() {
        try {
            // Reflection is needed because the method is not part of the platform Build class; any
            // failure, including NoSuchMethodException on other devices, reads as false.
            return ((Boolean) Build.class.getMethod("hasSmartBar").invoke(null)).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- animations

    private static Animation prepare(Animation a) {
        // Every animation built here runs for 250 ms.
        a.setDuration(250);
        return a;
    }

    public static Animation createSlideOutToBottom() {
        // RELATIVE_TO_SELF values are fractions of the view's own size, so a Y move from 0 to 1
        // shifts the view down by exactly its height.
        return prepare(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1));
    }

    public static Animation createSlideInFromBottom() {
        return prepare(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
    }

    public static Animation createFadeOutAnimation() {
        return prepare(new AlphaAnimation(1f, 0f));
    }

    public static Animation createFadeInAnimation() {
        return prepare(new AlphaAnimation(0f, 1f));
    }

    /**
     * fromY and toY are fractions of the view's height: -1 is one height above its place, 1 is one
     * height below and 0 is its place. The four public slide methods differ only in this pair.
     */
    private static void slide(View view, float fromY, float toY, Animation.AnimationListener listener) {
        Animation a = prepare(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        a.setAnimationListener(listener);
        view.startAnimation(a);
    }

    /** Slides the view in from below its place. */
    public static void startSlideUpAnimation(View view, Animation.AnimationListener listener) {
        slide(view, 1, 0, listener);
    }

    /** Slides the view out upwards. */
    public static void startSlideUpOutAnimation(View view, Animation.AnimationListener listener) {
        slide(view, 0, -1, listener);
    }

    /** Slides the view in from above its place. */
    public static void startSlideDownAnimation(View view, Animation.AnimationListener listener) {
        slide(view, -1, 0, listener);
    }

    /** Slides the view out downwards. */
    public static void startSlideDownOutAnimation(View view, Animation.AnimationListener listener) {
        slide(view, 0, 1, listener);
    }

    public static void showAnimated(View view, Animation.AnimationListener listener) {
        Animation a = createFadeInAnimation();
        a.setAnimationListener(listener);
        // The view is made visible before the animation starts, because a GONE view would not draw
        // the fade.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(a);
    }

    public static void hideAnimated(View view, Animation.AnimationListener listener) {
        Animation a = createFadeOutAnimation();
        a.setAnimationListener(listener);
        view.startAnimation(a);
        view.setVisibility(View.GONE);
    }

    // ---------------------------------------------------------------- toasts and notifications

    private static void toast(Context context, CharSequence text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static toast from holding an activity alive after that
        // activity closes.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }

    public static void showToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(Context context, int resId) {
        toast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongToastRes(Context context, int resId) {
        toast(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showToastWithDuration(Context context, String text, boolean longDuration) {
        toast(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * The field is cleared as well, so the next toast() has nothing left to cancel.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void showNotification(Context context, int id, String title, CharSequence text, String ticker,
            Intent intent) {
        // The notification id also serves as the request code. With FLAG_UPDATE_CURRENT, a later
        // call with the same id replaces the extras of the earlier pending intent instead of
        // creating a second one. FLAG_IMMUTABLE stops other apps from filling in the intent.
        PendingIntent pi = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(title).setContentText(text).setTicker(ticker)
                .setContentIntent(pi).setAutoCancel(true).getNotification();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, n);
    }

    public static void showMessageNotification(Context context, String title, String text, String ticker,
            Intent intent) {
        showNotification(context, NOTIFICATION_MESSAGE_ID, title, text, ticker, intent);
    }

    public static void showNewMessageNotification(Context context, String text, Intent intent) {
        // The app name is used as the title, and the text doubles as the ticker.
        showNotification(context, NOTIFICATION_MESSAGE_ID, AppConfig.mainAppName, text, text, intent);
    }

    public static void cancelAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    // ---------------------------------------------------------------- system

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both give false; a network that
        // is still connecting also counts as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so unregistering twice only logs; other exceptions still propagate.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger.debug("CommonUtils", "receiver was not registered");
        }
    }

    public static void initAllianceSdk(Application app) {
        AllianceLauncher.launchAllServices(app, null);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string comes back when the package lookup fails.
            return "";
        }
    }

    public static String getAndroidVersionInfo() {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so code further up the stack can still see that the
            // thread was asked to stop.
            Thread.currentThread().interrupt();
        }
    }

    public static String getUserDisplayName() {
        // This needs a logged-in session; no null checks are made along the chain.
        return GlobalManager.getInstance().getSession().user.getDisplayName();
    }

    public static String getCurrentUserName() {
        return GlobalManager.getInstance().getSession().user.username;
    }

    // ---------------------------------------------------------------- sharing

    /** Opens the SMS composer with the text; false when no app takes it. */
    public static boolean sendSms(String body, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK; an activity context keeps the composer in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Shares the text through a chooser. Components of the form "package|activity" are offered
     * first when given.
     */
    public static void shareTextToApp(String content, Context context, String title, ArrayList<String> components) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        Intent chooser = Intent.createChooser(intent, title);
        if (components != null && !components.isEmpty()) {
            ArrayList<Intent> extra = new ArrayList<Intent>();
            for (String c : components) {
                // split takes a regex, so the pipe is escaped; entries without exactly one pipe,
                // such as "a|b|c" or "a", are skipped silently.
                String[] parts = c.split("\\|");
                if (parts.length == 2) {
                    Intent i = new Intent(intent);
                    i.setComponent(new ComponentName(parts[0], parts[1]));
                    extra.add(i);
                }
            }
            // EXTRA_INITIAL_INTENTS puts these targeted copies of the send intent at the front of
            // the chooser; when no entry is valid, an empty array is set.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extra.toArray(new Intent[extra.size()]));
        }
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Shares the text, with the given local files attached when there are any. */
    public static void shareTextWithFiles(Context context, String title, String body, ArrayList<FileNode> nodes,
            ArrayList<String> files) {
        Intent intent;
        if (files != null && !files.isEmpty()) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (String f : files) {
                // Paths become file uris exactly as given, with no check that the files exist.
                uris.add(Uri.fromFile(new File(f)));
            }
            intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            if (uris.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            } else {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
        }
        // Subject and text are added in both branches, so receivers that ignore streams still get
        // the body.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * The text of a shared link: "id" is the link's url, "name" the shared item; count, type and
     * hint add how many items of which kind.
     */
    public static String buildShareLinkText(Context context, String url, String name, int count, int type, int hint) {
        StringBuilder sb = new StringBuilder();
        // With name "a.jpg", count 3 and type 1, the text reads 我通过<app
        // name>分享了“a.jpg”等3张照片，点击查看：<url>. A count of 1 or less adds no count part, and a type
        // other than 1 names the items as files.
        sb.append("我通过").append(AppConfig.mainAppName).append("分享了");
        if (!TextUtils.isEmpty(name)) {
            sb.append("“").append(name).append("”");
        }
        if (count > 1) {
            sb.append("等").append(count).append(type == 1 ? "张照片" : "个文件");
        }
        sb.append("，点击查看：").append(url);
        return sb.toString();
    }

    public static String getShareLinkOther(Context context, String url, String from) {
        // When from is non-empty, it is appended directly after the url with no separator.
        return "我通过" + AppConfig.mainAppName + "分享了文件，点击查看：" + url
                + (TextUtils.isEmpty(from) ? "" : from);
    }

    public static String getShareLinkMms(Context context, String url) {
        return context.getString(R.string.mailbox_share_link_mms, url);
    }

    // ---------------------------------------------------------------- arrays

    @SafeVarargs
    public static <T> T[] asArray(T... items) {
        // This returns the varargs array itself, not a copy, so when the caller passed an array,
        // writes through either reference are shared.
        return items;
    }

    public static int[] asIntArray(int... items) {
        return items;
    }

    public static Object[] toArray(Object... items) {
        return items;
    }

    public static Object[] toArgs(Object... items) {
        return items;
    }

    public static String[] concatStringArrays(String[] a, String[] b) {
        // Neither argument may be null; mergeNullableArrays handles null. For example, {"a"} and
        // {"b","c"} give {"a","b","c"}.
        String[] r = new String[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public static String[] concatArrays(String[] a, String[] b) {
        return concatStringArrays(a, b);
    }

    /** Like concatStringArrays, where either side may be null. */
    public static String[] mergeNullableArrays(String[] a, String[] b) {
        // A null on either side counts as empty, so two nulls give an empty array, never null.
        return concatStringArrays(a == null ? new String[0] : a, b == null ? new String[0] : b);
    }

    // ---------------------------------------------------------------- SQL fragments

    /** Fills the values from pairs of column name and value and gives them back (new ones for null). */
    public static ContentValues buildContentValues(ContentValues cv, Object... pairs) {
        // A passed-in object is filled in place and returned, so earlier entries stay unless a key
        // repeats, in which case the later value wins.
        if (cv == null) {
            cv = new ContentValues();
        }
        putValues(cv, pairs);
        return cv;
    }

    public static void putValues(ContentValues cv, Object... pairs) {
        // pairs[i] is read as the key and pairs[i+1] as its value; an odd trailing element is
        // ignored, and a key that is not a String throws ClassCastException.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object v = pairs[i + 1];
            if (v == null) {
                cv.putNull(key);
            } else if (v instanceof Integer) {
                cv.put(key, (Integer) v);
            } else if (v instanceof Long) {
                cv.put(key, (Long) v);
            } else if (v instanceof Boolean) {
                cv.put(key, (Boolean) v);
            } else if (v instanceof Double) {
                cv.put(key, (Double) v);
            } else if (v instanceof Float) {
                cv.put(key, (Float) v);
            } else if (v instanceof byte[]) {
                cv.put(key, (byte[]) v);
            } else {
                // Any other type, Short and Byte included, is stored as its toString text.
                cv.put(key, v.toString());
            }
        }
    }

    /** Column definitions from pairs of name and type: "a INTEGER, b TEXT". */
    public static String keyValuePairsToString(String... pairs) {
        StringBuilder sb = new StringBuilder();
        // An odd trailing element is ignored; names and types are inserted as given, with no
        // quoting.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(pairs[i]).append(' ').append(pairs[i + 1]);
        }
        return sb.toString();
    }

    public static String joinColumnDefinitions(String... pairs) {
        return keyValuePairsToString(pairs);
    }

    /** For an insert: [0] "(a,b,c) " and [1] "(?,?,?)". */
    public static String[] buildPlaceholders(String... columns) {
        StringBuilder cols = new StringBuilder("(");
        StringBuilder marks = new StringBuilder("(");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                cols.append(',');
                marks.append(',');
            }
            cols.append(columns[i]);
            marks.append('?');
        }
        // The column part ends with a space so it can be followed directly by the next keyword;
        // with no columns, the results are "() " and "()".
        return new String[]{cols.append(") ").toString(), marks.append(')').toString()};
    }

    /** "('a','b')" from the values, each quoted for SQL. */
    public static String toSqlInList(Collection<?> values) {
        StringBuilder sb = new StringBuilder("(");
        for (Object v : values) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            // sqlEscapeString wraps each value in single quotes and doubles any inner quote; a
            // null element becomes the text null in quotes via String.valueOf, and an empty
            // collection gives "()".
            sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(v)));
        }
        return sb.append(')').toString();
    }

    /**
     * The values are copied into a list only to reuse toSqlInList; a null array throws
     * NullPointerException.
     */
    public static String toSqlInListArray(String[] values) {
        ArrayList<String> list = new ArrayList<String>();
        for (String v : values) {
            list.add(v);
        }
        return toSqlInList(list);
    }

    public static String formatIntList(int... values) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.append(')').toString();
    }

    /** "(status=1 or status=2)". */
    public static String buildOrClause(String column, int... values) {
        // The values are ints, so they go in without quoting, while the column is inserted as
        // given; an empty array gives "()".
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(" or ");
            }
            sb.append(column).append('=').append(values[i]);
        }
        return sb.append(')').toString();
    }

    public static String joinWithComma(String... items) {
        return TextUtils.join(",", items);
    }

    public static String joinColumns(String... items) {
        return joinWithComma(items);
    }

    public static String join(List<String> items) {
        return TextUtils.join(",", items);
    }

    /** "k1=v1&k2=v2" from pairs, for logs. */
    public static String toKeyValueString(String[] pairs) {
        StringBuilder sb = new StringBuilder();
        // An odd trailing element is ignored, and keys and values are not escaped.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pairs[i]).append('=').append(pairs[i + 1]);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- streams and files

    public static void closeCursor(Cursor cursor) {
        // Null and already closed cursors are both accepted without error.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void closeInputStream(InputStream in) {
        FileUtils.closeQuietly(in);
    }

    public static void closeOutputStream(OutputStream out) {
        FileUtils.closeQuietly(out);
    }

    /** Reads the whole stream; each chunk read is reported to the service's progress listener. */
    public static byte[] readStreamWithProgress(InputStream in, boolean close, ServiceProvider service) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Buffered 8 KB at a time; the whole stream ends up in memory.
        byte[] buf = new byte[8192];
        long done = 0;
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (service != null && service.getProgressListener() != null) {
                    // The total is passed as -1 because the stream length is unknown, and the
                    // listener is fetched on every chunk, so one set part-way through the read is
                    // picked up.
                    service.getProgressListener().onProgress(done, -1);
                }
            }
        } finally {
            // Closing is left to the caller: when close is false, the stream stays open even after
            // an exception.
            if (close) {
                closeInputStream(in);
            }
        }
        return out.toByteArray();
    }

    public static String readStreamAsString(InputStream in, String charset, boolean close) throws IOException {
        // The stream is read fully before decoding; an unknown charset name throws
        // UnsupportedEncodingException, which is an IOException.
        return new String(readStreamWithProgress(in, close, null), charset);
    }

    public static boolean deleteFile(String path) {
        File f = new File(path);
        // false covers both a missing file and a failed delete.
        return f.exists() && f.delete();
    }

    /**
     * A path for the file that exists neither as the target nor as the temp file: the temp path
     * itself when free, else "name(1)", "name(2)"... before the extension, with the suffix kept.
     */
    public static String getUniqueFilePath(String targetPath, String tempPath, String suffix) {
        // With targetPath "/d/a.txt", tempPath "/t/a.txt.tmp" and suffix ".tmp", base is
        // "/t/a.txt", stem "/t/a", ext ".txt" and tstem "/d/a".
        String base = tempPath.endsWith(suffix) ? tempPath.substring(0, tempPath.length() - suffix.length()) : tempPath;
        String target = targetPath;
        int dot = base.lastIndexOf('.');
        int slash = base.lastIndexOf(File.separatorChar);
        // The dot > slash check ignores dots in folder names, so "/a.b/c" has no extension.
        String stem = dot > slash ? base.substring(0, dot) : base;
        String ext = dot > slash ? base.substring(dot) : "";
        int tdot = target.lastIndexOf('.');
        int tslash = target.lastIndexOf(File.separatorChar);
        String tstem = tdot > tslash ? target.substring(0, tdot) : target;
        String candidate = base;
        String candidateTarget = target;
        // Temp and target names advance in step: if "/t/a.txt.tmp" or "/d/a.txt" exists, the loop
        // tries "/t/a(1).txt.tmp" against "/d/a(1).txt", then (2), and so on, with no upper bound.
        // The extension for both comes from the temp path.
        for (int i = 1; new File(candidate + suffix).exists() || new File(candidateTarget).exists(); i++) {
            candidate = stem + "(" + i + ")" + ext;
            candidateTarget = tstem + "(" + i + ")" + ext;
        }
        return candidate + suffix;
    }

    public static boolean isImageFile(String path) {
        if (path == null) {
            return false;
        }
        // Locale.US gives a lower-casing that does not depend on the device language, so "JPG"
        // always matches.
        String ext = FileUtils.getFileExtension(path).toLowerCase(Locale.US);
        return "jpg".equals(ext) || "jpeg".equals(ext) || "png".equals(ext) || "gif".equals(ext)
                || "bmp".equals(ext) || "webp".equals(ext);
    }

    public static String getMimeType(String path) {
        return FileUtils.getMimeType(path);
    }

    /** The extension without the dot, "" when there is none. */
    public static String getNameAfterDot(String name) {
        return FileUtils.getFileExtension(name);
    }

    // ---------------------------------------------------------------- text and formatting

    public static String urlEncode(String s, String charset) {
        if (s == null) {
            return "";
        }
        try {
            // For an unsupported charset name, the input comes back unencoded.
            return URLEncoder.encode(s, charset);
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String formatFileSize(long size) {
        return FileUtils.formatFileSize(size);
    }

    /** Sizes below a megabyte in KB, others in MB. */
    public static String formatFileSizeKbMb(long size) {
        if (size < 1048576) {
            // Integer division truncates: 1048575 bytes give "1023KB", and 1572864 bytes give
            // "1MB".
            return (size / 1024) + "KB";
        }
        return (size / 1048576) + "MB";
    }

    public static String formatTimestamp(long millis, SimpleDateFormat format) {
        // The given formatter is locked, because SimpleDateFormat keeps working state in its
        // fields and the FORMAT_ constants are shared between threads.
        synchronized (format) {
            return format.format(new Date(millis));
        }
    }

    /**
     * Milliseconds from a server time: seconds or milliseconds as digits, or
     * "yyyy-MM-dd HH:mm:ss"; 0 when unreadable.
     */
    public static long parseTimestampMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            long v = Long.parseLong(time.trim());
            // Numbers below 100000000000 are taken as seconds and scaled: "1400000000" gives
            // 1400000000000, while "1400000000000" is kept as milliseconds.
            return v < 100000000000L ? v * 1000 : v;
        } catch (NumberFormatException e) {
            try {
                // Text that is not numeric falls back to FORMAT_SECOND, which sets no time zone
                // and so parses in the device's default; a failed parse gives 0.
                synchronized (FORMAT_SECOND) {
                    return FORMAT_SECOND.parse(time).getTime();
                }
            } catch (ParseException pe) {
                return 0;
            }
        }
    }

    /** "HH:MM:SS", or the "still calculating" text when there is no estimate. */
    public static String formatRemainingTime(int seconds, Context context) {
        if (seconds <= 0) {
            return context.getString(R.string.remaining_time_cal);
        }
        // For example, 3725 seconds give "01:02:05"; hours are not capped, so 360000 seconds give
        // "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String formatBadgeCount(int count) {
        // 99 stays "99", 100 and above become "99+", and negative counts pass through as digits.
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /** The node for logs: "name(nid)". */
    public static String formatContactItem(FileNode node) {
        // A null node prints as "null"; otherwise a node named "a" with nid 7 gives "a(7)".
        return node == null ? "null" : node.name + "(" + node.nid + ")";
    }

    public static String formatContactList(List<? extends FileNode> nodes) {
        // A null or empty list gives "[]"; the length check puts a separator before every item
        // except the first.
        StringBuilder sb = new StringBuilder("[");
        if (nodes != null) {
            for (FileNode n : nodes) {
                if (sb.length() > 1) {
                    sb.append(", ");
                }
                sb.append(formatContactItem(n));
            }
        }
        return sb.append(']').toString();
    }

    public static boolean isChineseChar(char c) {
        // The bounds are inclusive; characters outside 0x4E00..0x9FA5, such as CJK punctuation or
        // surrogate halves, give false.
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    /** The name in lower-case pinyin, through ICU's Han-Latin transliteration. */
    public static String getPinyin(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        try {
            // The chain turns Han into Latin with tone marks, reduces that to ASCII and
            // lower-cases it, and the spaces between syllables are removed. Any RuntimeException
            // falls back to the name lower-cased as it is.
            return android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower")
                    .transliterate(name).replace(" ", "");
        } catch (RuntimeException e) {
            return name.toLowerCase(Locale.US);
        }
    }

    /** "A".."Z" from the name's pinyin, "#" for anything else. */
    public static String getInitialLetter(String name) {
        String p = getPinyin(name);
        if (p.length() > 0) {
            char c = Character.toUpperCase(p.charAt(0));
            // A name whose pinyin starts with a digit or a symbol, and an empty name, both get
            // "#".
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    public static String escapeHtml(String s) {
        // null gives ""; otherwise characters such as <, & and quotes are replaced by HTML
        // entities.
        return s == null ? "" : TextUtils.htmlEncode(s);
    }

    /** Strips what is not valid UTF-16 text by a round trip through UTF-8. */
    public static String reencodeUtf8(String s) {
        if (s == null) {
            return null;
        }
        try {
            // Unpaired surrogates cannot be encoded and become '?' in the bytes, so the round trip
            // replaces them; the checked exception must be caught even though UTF-8 is always
            // present.
            return new String(s.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** The name of the last folder of the path, "" for the root. */
    public static String getYunpanDirName(Context context, String path) {
        if (path == null) {
            return "";
        }
        // Only one trailing slash is dropped: "/a/b/" gives "b", "/" gives "", and a path without
        // slashes comes back whole.
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    public static String getSafeboxDirName(Context context, String path) {
        String name = getYunpanDirName(context, path);
        // An empty name, which is the root, shows the safebox tab title instead.
        return TextUtils.isEmpty(name) ? context.getString(R.string.safebox_tab_title) : name;
    }

    /** The state of a transfer as the transfer list shows it. */
    public static String getTransferStatusText(Context context, TransferItem item) {
        // type 2 means a download; every other type is shown with the upload texts.
        boolean down = item.type == 2;
        int res;
        switch (item.state) {
            case 0:
                res = down ? R.string.job_waiting_down : R.string.job_waiting_up;
                break;
            case 1:
                res = down ? R.string.downloading : R.string.uploading;
                break;
            // States 1000, 1010 and 1020 all read as paused and 10000 as finished; any state not
            // listed here, negative ones included, shows the failed text.
            case 1000:
            case 1010:
            case 1020:
                res = down ? R.string.pasued_download : R.string.pasued_upload;
                break;
            case 10000:
                res = down ? R.string.job_down_finished : R.string.job_up_finished;
                break;
            default:
                res = R.string.failed_jobs;
                break;
        }
        return context.getString(res);
    }
}
