/*
 * Static helpers and process-wide state for the client. They cover input checks for passwords,
 * phone numbers and e-mail, device and screen info, toasts and a shake animation, debug-gated
 * logging, version comparison, and date parsing and bucketing. Fields such as session, memberName
 * and debugEnabled are plain public statics read and written by any caller. debugEnabled decides
 * whether most log helpers and enableStrictMode do anything, so it must be set before they are
 * used. exitApp and reset unwind ActivityNavigator to its root screen before handing over to
 * IxrerenMain, and the date helpers share three SimpleDateFormat instances built once.
 */
package cn.ixreren.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.ixreren.android.client.navigation.ActivityNavigator;
import cn.ixreren.android.client.activity.IxrerenMain;
import cn.ixreren.android.client.util.CaptchaGenerator;
import cn.ixreren.android.client.util.ScreenMetrics;
import cn.ixreren.android.client.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppUtils {

    public static final String[] queryCodes = { "Q001", "Q002", "Q003", "Q004" };

    public static boolean runningOnEmulator = false;
    /**
     * Acts as the signed-in marker: getMemberName returns a name only while this is non-null, and
     * reset sets it back to null.
     */
    public static String session;
    public static boolean debugEnabled = false;

    public static int screenOrientation = 1;

    public static String accountName;

    public static String memberName;
    public static String defaultMemberName;
    public static String lastUserName;
    public static String lastPassword;
    public static boolean autoUpdate = true;

    /**
     * Used only by getTimeFormat, which picks the 24-hour form when the system clock is set to
     * 24-hour and the other form otherwise.
     */
    private static String dateTimePattern24 = "yyyy-MM-dd HH:mm:ss";
    private static String dateTimePattern12 = "yyyy-MM-dd hh:mm:ss";

    public static int userCentreCount = 0;

    /**
     * Both bounds are inclusive: 6 and 20 characters pass, 5 or 21 fail, and null fails.
     * formatLengthHint and formatLengthRange hard-code the same 6 and 20, so change all three
     * together.
     */
    public static boolean isValidPasswordLength(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    /**
     * matches requires the whole string to fit, so exactly 11 digits starting with 1 pass, while
     * 12 digits or a leading 0 fail. The pattern is compiled again on each call.
     */
    public static boolean isPhoneNumber(String mobile) {
        String rule = "^1\\d{10}$";
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    /**
     * The whole string must fit: word characters optionally joined by runs after -, + or ., then
     * an @, a domain part, and at least one dot-separated suffix. Any space makes it fail.
     */
    public static boolean isEmail(String email) {
        String rule = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Does nothing unless debugEnabled is already true. The thread policy covers only the calling
     * thread and shows a dialog on each violation, while the VM policy only logs.
     */
    public static void enableStrictMode() {

        if (debugEnabled) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().penaltyDialog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        }
    }

    /**
     * Builds text of the form tel=...&model=MODEL(BRAND)&android_os=RELEASE, with values appended
     * as they are and not encoded. tel falls back to "unknown" when there is no telephony service
     * or it reports an empty number.
     */
    public static String buildDeviceInfo(Context context) {

        StringBuilder deviceInfo = new StringBuilder();

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tel = "unknown";
        if (telephonyManager != null) {
            tel = telephonyManager.getLine1Number();
            if (StringUtils.isEmpty(tel)) {
                tel = "unknown";
            }
        }
        deviceInfo.append("tel").append("=").append(tel).append("&");
        deviceInfo.append("model").append("=").append(Build.MODEL).append("(").append(Build.BRAND).append(")&");
        deviceInfo.append("android_os").append("=").append(Build.VERSION.RELEASE);

        return deviceInfo.toString();
    }

    /**
     * Reads the default display's pixel size and density, logs them only in debug mode, and passes
     * them to ScreenMetrics.setMetrics in every case.
     */
    public static void logScreenInfo(final Activity activity) {

        final DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        // The screen resolution (pixels)
        display.getMetrics(metrics);
        debugLog("Screen Info: " + metrics.widthPixels + "*" + metrics.heightPixels + ", > " + metrics.density);

        ScreenMetrics.setMetrics(metrics.widthPixels, metrics.heightPixels, metrics.density);
    }

    public static Bitmap getCaptchaBitmap() {

        return CaptchaGenerator.generateImage();
    }

    /**
     * back() removes one screen per call, so looping until isAtRoot leaves only the root view
     * hosted before IxrerenMain switches to the home page.
     */
    public static void exitApp() {

        while (!ActivityNavigator.isAtRoot()) {
            ActivityNavigator.back();
        }
        IxrerenMain.getInstance().backToHomePage();
    }

    /**
     * The position of the first code other than "tz006" (a field that is fine) tells which form
     * field failed; -1 when there is none.
     */
    public static int indexOfFailedField(String[] codes) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] != null && !"tz006".equals(codes[i].trim())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The resource string needs two format placeholders, which are filled with the password bounds
     * 6 and 20 from isValidPasswordLength.
     */
    public static String formatLengthHint(Context context, int resId) {

        return String.format(context.getString(resId), new Object[] { 6, 20 });
    }

    /**
     * Takes the same arguments as formatLengthHint; only the resource id differs.
     */
    public static String formatLengthRange(Context context, int resId) {

        return String.format(context.getString(resId), new Object[] { 6, 20 });
    }

    /**
     * The animation is loaded again on each call and must resolve through appContext.
     */
    public static void shakeView(Context appContext, EditText editText) {

        Animation shakeAnim = AnimationUtils.loadAnimation(appContext, R.anim.shake);
        editText.startAnimation(shakeAnim);
    }


    /**
     * A null context is ignored and no toast is shown.
     */
    public static void showToast(Context context, String msg) {

        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastRes(Context context, int res) {

        if (context != null) {
            Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showNoChargeToast(Context context) {
        showToastRes(context, R.string.no_charge_feature);
    }

    public static void reset() {

        // Cleared before exitApp, so getMemberName returns "" from here on.
        session = null;
        exitApp();
    }

    /**
     * The response is split on '^' and only its first piece is used. The text after that piece's
     * first two characters is read as a 1-based index into the http_error_code array, so a first
     * piece "XY3" gives i = 2 and returns codeTable[2]. A null response, no pieces, or an index
     * outside the array all return codeTable[14], so the array needs at least 15 entries.
     */
    public static String getHttpErrorMessage(Context appContext, String responseStr) {

        String[] codeTable = appContext.getResources().getStringArray(R.array.http_error_code);
        if (responseStr != null) {
            String[] pairs = StringUtils.splitByChar(responseStr, '^');
            if (pairs != null && pairs.length > 0) {
                String pair = pairs[0];
                int i = Integer.parseInt(pair.substring(2)) - 1;
                if (i >= 0 && i < codeTable.length)
                    return codeTable[i];
            }
        }
        return codeTable[14];
    }

    /**
     * Unlike the other log helpers, this one logs whatever debugEnabled is.
     */
    public static void logDebug(String msg) {

        Log.d("Ixreren_Android", msg);
    }

    public static void logInfo(String msg) {

        if (debugEnabled) {
            Log.i("Ixreren_Android", msg);
        }
    }

    public static void logWarn(String msg) {

        if (debugEnabled) {
            Log.w("Ixreren_Android", msg);
        }
    }

    public static void logError(String msg) {

        if (debugEnabled) {
            Log.e("Ixreren_Android", msg);
        }
    }

    public static void debugLog(String msg) {

        if (debugEnabled) {
            Log.d("Ixreren_Android", msg);
        }
    }

    /**
     * Falls back to the current debugEnabled value when no flag is stored, and it does not change
     * debugEnabled itself.
     */
    public static boolean isDebugLogEnabled(Context context) {
        SharedPreferences sharedPreference = context.getSharedPreferences("sys_preference", Context.MODE_PRIVATE);
        boolean result = sharedPreference.getBoolean("DebugLogEnabled", AppUtils.debugEnabled);
        return result;
    }

    /**
     * Returns "" for a null context, for a package that is not found (after printing the stack
     * trace) and for an empty or null versionName, so callers never get null.
     */
    public static String getVersionName(Context appContext) {

        String versionName = "";

        if (appContext != null) {
            PackageManager pm = appContext.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
                versionName = pi.versionName;
                if (versionName == null || versionName.length() <= 0) {
                    return "";
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    // Returns true when remote_version is newer than the installed version;
    // both must have the single-digit form "d.d.d".
    public static boolean isNewerVersion(Context context, String remote_version) {

        boolean isNew = false;
        String local_version = getVersionName(context);
        if (remote_version == null || local_version == null) {
            return isNew;
        }
        if (remote_version.equals(local_version)) {
            logInfo("---version matches.");
            return isNew;
        }
        String pattern = "[0-9]\\.[0-9]\\.[0-9]";
        Pattern p = Pattern.compile(pattern);
        // judge the new version format is valid or not
        if (!p.matcher(remote_version).matches()) {
            logInfo("--new version format error: " + remote_version);
            return isNew;
        }
        // judge the base version format is valid or not
        if (!p.matcher(local_version).matches()) {
            logInfo("--base_version format error: " + local_version);
            return isNew;
        }
        boolean newer = false;
        // Dropping the dots turns "1.2.9" into 129 and "1.3.0" into 130, and 130 > 129 marks the
        // remote as newer. The single-digit format checks above are what keep this number
        // comparison in the same order as the versions.
        String remote_version_number = remote_version.replace(".", "");
        String local_version_number = local_version.replace(".", "");

        int new_ver = Integer.valueOf(remote_version_number).intValue();
        int old_ver = Integer.valueOf(local_version_number).intValue();
        if (new_ver > old_ver) {
            newer = true;
        } else {
            newer = false;
        }
        return newer;
    }

    /**
     * 返回 0 表示是相同的日期
     */
    public static final int daysBetween(String day1, String day2) {

        // -99 stays as the result when either string fails to parse as yyyy-MM-dd.
        int sn = -99;
        try {
            Date date = dateFormat.parse(day1);

            Date date2 = dateFormat.parse(day2);

            // Signed gap in days, day1 minus day2. Both dates parse to midnight, so the gap is
            // usually whole days; day1 one day after day2 gives 1.0 and returns 1, but a day
            // shortened to 23 hours by a clock change gives about 0.96 and returns 0. Only gaps
            // from -2 up to but not including 3 get their own bucket, and every other gap, far
            // past or far future, returns 99.
            double temp = ((date.getTime() - date2.getTime()) / 1000.0) / 3600 / 24;
            if (temp >= -2.0 && temp < -1) {
                sn = -2;
            } else if (temp >= -1.0 && temp < 0.0) {
                sn = -1;
            } else if (temp >= 0.0 && temp < 1.0) {
                sn = 0;
            } else if (temp >= 1.0 && temp < 2.0) {
                sn = 1;
            } else if (temp >= 2.0 && temp < 3.0) {
                sn = 2;
            } else {
                sn = 99;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sn;
    }

    /**
     * Returns begin minus end in whole minutes, positive when begin is later. Integer division
     * truncates toward zero, so 90 seconds gives 1 and -90 seconds gives -1, and the cast narrows
     * the long to int.
     */
    public static int minutesBetween(Date begin, Date end) {

        long time1 = begin.getTime();
        long time2 = end.getTime();
        long l = (time1 - time2) / (1000 * 60);
        return (int) l;
    }

    public static boolean isBefore(Date begin, Date end) {
        return begin.before(end);
    }

    /**
     * These formatters are created once and shared by every caller, and they work in the default
     * time zone and locale in effect when they are built.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * A missing or "12" TIME_12_24 setting keeps the 12-hour pattern; only the exact value "24"
     * switches to 24-hour. A new formatter is built on each call.
     */
    public static SimpleDateFormat getTimeFormat(Context context) {

        String defaultPattern = AppUtils.dateTimePattern12;
        String format = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);

        if ("24".equals(format)) {
            defaultPattern = AppUtils.dateTimePattern24;
        }

        return new SimpleDateFormat(defaultPattern);
    }

    public static String formatTime(Date time) {

        return timeFormat.format(time);
    }

    /**
     * Tries the yyyy-MM-dd HH:mm:ss formatter first. If that fails, the fallback splits on a
     * space, then on '-' and ':', and sets the fields on a Calendar, so the input still needs a
     * date part and a time part with three numbers each.
     */
    public static Date parseDateTime(String source) {

        Date result = null;

        try {
            result = dateTimeFormat.parse(source);
        } catch (ParseException e) {
            e.printStackTrace();
            String[] array = null;
            array = StringUtils.splitByChar(source, ' ');

            String[] hyphens = StringUtils.splitByChar(array[0], '-');
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, Integer.valueOf(hyphens[0]));
            // Calendar months count from 0
            calendar.set(Calendar.MONTH, Integer.valueOf(hyphens[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(hyphens[2]));

            String[] colons = StringUtils.splitByChar(array[1], ':');
            // HOUR_OF_DAY takes the value on the 0-23 scale, matching the HH of the first pattern.
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(colons[0]));
            calendar.set(Calendar.MINUTE, Integer.valueOf(colons[1]));
            calendar.set(Calendar.SECOND, Integer.valueOf(colons[2]));

            result = calendar.getTime();
        }

        return result;
    }

    /**
     * Returns "" while there is no session. Otherwise memberName is used when non-empty, else
     * defaultMemberName.
     */
    public static String getMemberName() {

        String name = "";

        if (session != null) {
            if (!StringUtils.isEmpty(AppUtils.memberName)) {
                name = AppUtils.memberName;
            } else {
                // defaultMemberName is returned as it is, so the result is null when neither name
                // has been set.
                name = AppUtils.defaultMemberName;
            }
        }

        return name;
    }

    public static int jcListCount = 0;
    public static int followProductCount = 0;
    public static int liveExponentCount = 0;
    public static int lotteryHomeCount = 0;
    public static int liveScoreCount = 0;
    public static int bdListCount = 0;
    public static int zcListCount = 0;
    public static int szcListCount = 0;
    public static int buyProductCount = 0;

}
