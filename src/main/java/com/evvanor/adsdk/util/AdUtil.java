/*
 * Static helpers shared by the ad sources: screen size and dp/px conversion, view resizing and
 * detaching, device identifiers and app version, values kept in the SDK cache, notch detection
 * across vendors, and bid-win reporting for the GDT, KS and Baidu platforms. The cache getters
 * read SdkCache under fixed keys that their matching setters write, and getAndroidID writes a
 * freshly read ID back under its key. Many helpers catch exceptions and return a default (empty
 * string, -1, 0, 1 or false) instead of throwing. The three after-show methods run once an ad is
 * displayed and act only when the cached entry's bidding flag is non-zero.
 */
package com.evvanor.adsdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.GdtServerBidding;
import com.bytedance.sdk.commonsdk.biz.proguard.x2.SdkCache;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.evvanor.adsdk.dto.AdCacheObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdUtil {
    public static final int VIVO_FILLET = 8; // Vivo是否有圆角
    public static final int VIVO_NOTCH = 32;  // Vivo是否有刘海
    /**
     * 获取屏幕的高度
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context){
        // Adds the status bar height to the display metrics height; for example, 2200 px of
        // metrics plus a 66 px status bar gives 2266.
        return (int) (getScreenHeightInPx(context) + getStatusBarHeight(context));
    }
    /**
     * 获取屏幕的高度，单位：px
     * @param context
     * @return
     */
    public static int getScreenHeightInPx(Context context) {
        return context.getApplicationContext().getResources()
                .getDisplayMetrics().heightPixels;
    }
    /**
     * 获取屏幕的宽度，单位：dp
     * @param context
     * @return
     */
    public static float getScreenWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // A non-positive density would divide by zero or flip the sign, so it falls back to 1,
        // treating pixels as dp.
        if (density <= 0) {
            density = 1;
        }
        // The 0.5 is added but nothing truncates the float, so 1080 px at density 3 returns 360.5.
        return context.getResources().getDisplayMetrics().widthPixels/density + 0.5f;
    }
    /**
     * 获取屏幕的宽度，单位：px
     * @param context
     * @return
     */
    public static int getScreenWidthInPx(Context context) {
        return context.getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕真实宽和高
     * @param context
     * @return
     */
    public static int[] getScreenSize(Context context) {
        int[] size = {0,0};
        // A null context returns {0, 0} instead of throwing.
        if (context == null)return size;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // From API 17 real metrics are used, which count the whole display including system bars;
        // older releases fall back to the app-visible area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        }else {
            display.getMetrics(dm);
        }
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;

        return size;
    }
    /**
     * 获取状态栏的高度，单位：px
     * @return
     */
    public static float getStatusBarHeight(Context context) {
        float statusBarHeight = 0;
        Resources resources = context.getApplicationContext().getResources();
        // The framework dimension is looked up by name at runtime; if the resource is absent the
        // id is 0 and the height stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * dp转为像素
     *
     * @param dpValue
     *            dp值
     * @return 像素值
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5 + 0.5 = 28.0, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 像素转为dip
     *
     * @param pxValue
     *            像素值
     * @return dip
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // A non-positive density is treated as 1, so the pixel value is only rounded.
        if (scale <= 0) {
            return (int) (pxValue / 1 + 0.5f);
        } else {
            return (int) (pxValue / scale + 0.5f);
        }
    }

    public static void setViewSize(View view, int width, int height) {
        // The layout params are cast to the parent's own params class, so the view must already
        // sit in a FrameLayout, RelativeLayout or LinearLayout; any other parent, or no parent,
        // leaves the size untouched.
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }else {return;}
        // Reached only after params were updated, forcing a new measure and layout pass.
        view.requestLayout();
    }

    /**
     * 移除父级View
     * @param child
     */
    public static void removeFromParent(View child) {
        // Null children and views without a ViewGroup parent are ignored, so calling it on a
        // detached view does nothing.
        if (child != null) {
            ViewParent vp = child.getParent();
            if (vp != null && vp instanceof ViewGroup) {
                ((ViewGroup)vp).removeView(child);
            }
        }
    }


    public static String getAndroidID(Context context) {
        //优先使用本地缓存的ANDROID_ID
        String androidID = "";
        try {
            // The cache is checked first, so a cached value wins over the system setting.
            Object cachedId = SdkCache.getInstance().get("SYSTEM:ANDROIDID:");
            if (cachedId != null) {
                androidID = cachedId.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The system setting is read only when nothing usable was cached (missing, read
            // failure or empty string); a non-null result is stored under the same key for later
            // calls.
            if (androidID.isEmpty()) {
                androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (androidID != null) {
                    try {
                        SdkCache.getInstance().put("SYSTEM:ANDROIDID:", androidID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A null setting becomes an empty string instead of being returned as null.
            if (androidID == null) {
                return "";
            }
        } catch (Exception e) {
            // 读取失败时返回已取得的值
        }

        return androidID;
    }

    public static String getImei(Context context) {
        String imeiResult = "";
        try {
                TelephonyManager phone =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = "";
            // The identifier is read only when READ_PHONE_STATE is granted; otherwise imei stays
            // empty and the result is an empty string.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // API 26 and up use getImei, older releases getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = phone.getImei();
                }
                else {
                    imei = phone.getDeviceId();
                }
            }
                // A null from the telephony service becomes an empty string; any exception is
                // printed and also yields an empty string.
                if (imei == null) {
                    imeiResult = "";
                }else {
                    imeiResult = imei;
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  imeiResult;
    }




    /**
     * OAID
     */
    public  static String getOaidData() {

        try {
            // Returns whatever putOaidData stored under the same key, as a string, or an empty
            // string when nothing is stored or the cache read fails.
            Object oaidData = SdkCache.getInstance().get("ANDROIDOAID");
            if (oaidData != null) {
                return oaidData.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static void putOaidData(String oaid) {
        try {
            // Write failures are printed and otherwise ignored, so a later getOaidData may still
            // return an empty string.
            SdkCache.getInstance().put("ANDROIDOAID", oaid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取版本
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Flag 0 asks only for basic package info; a lookup failure returns N/A, while a
            // package with no version name yields null.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return  "N/A";
        }
        return versionName;
    }


    public static int getAppVersionCode(Context context) {
        int versionCode = -1;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the long version code is narrowed with intValue, keeping only its
                // low 32 bits, so a code above Integer.MAX_VALUE wraps.
                versionCode = Long.valueOf(pi.getLongVersionCode()).intValue();
            }else {
                versionCode = pi.versionCode;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to read package info gives -1, the same as the initial value.
            return  -1;
        }
        return versionCode;
    }

    /**
     * 获取系统自带广点通配置开关
     * @return
     */
    public static int getSystemGdtShakeData() {

        try {
            // The cached value is parsed from its string form; a missing entry, or one that is not
            // an integer (NumberFormatException, caught below), falls back to 1. For example, a
            // stored 0 reads back as 0 and a stored "off" as 1.
            Object gdtShakeData = SdkCache.getInstance().get("APPCONFIG:GDT:SHAKE:");
            if (gdtShakeData != null) {
                return Integer.valueOf(gdtShakeData.toString()).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }


    public static void putSystemGdtShakeData(int shake) {
        try {
            // Stored as a boxed Integer; the getter reads it back through toString, so an int
            // written here round-trips.
            SdkCache.getInstance().put("APPCONFIG:GDT:SHAKE:",shake);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取系统自带快手配置开关
     * @return
     */
    public static int getSystemKsShakeData() {

        try {
            // Same rules as the GDT switch under its own key: default 1 when missing or not an
            // integer.
            Object ksShakeData = SdkCache.getInstance().get("APPCONFIG:KS:SHAKE:");
            if (ksShakeData != null) {
                return Integer.valueOf(ksShakeData.toString()).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }



    public static void putSystemKsShakeData(int shake) {
        try {
            // Written under the exact key getSystemKsShakeData reads.
            SdkCache.getInstance().put("APPCONFIG:KS:SHAKE:",shake);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 隐藏 底部导航栏
     *
     * @param activity
     */
    public static void hideBottomUIMenu(Activity activity) {
        if (activity == null) return;
        try {
            // API 12 to 18 receive View.GONE as the visibility value and API 19 and up get the
            // immersive flags; on API 11 and below neither branch runs and nothing changes.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                View v = activity.getWindow().getDecorView();
                v.setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= 19) {
                // The layout flags lay content out as if the bars were hidden, and IMMERSIVE keeps
                // the navigation bar hidden while the user interacts until they swipe it back.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);

                // Also makes the navigation bar translucent, so if it reappears the content stays
                // visible behind it.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean isMiui() {
        boolean miui = false;
        try {
            // MIUI is detected by whether its framework class can be loaded; a
            // ClassNotFoundException means not MIUI.
            Class.forName("miui.os.Build");
            miui = true;
        } catch (Exception e) {
            miui = false;
        }
        return miui;
    }

    public static boolean isAndroidPHasNotch(Activity activity) {
        boolean ret = false;
        // Only API 28 and up expose cutout info; the root window insets are null until the decor
        // view is attached, so calling this before the window is shown returns false.
        if (Build.VERSION.SDK_INT >= 28) {
            DisplayCutout displayCutout = null;
            try {
                View decorView = activity.getWindow().getDecorView();
                if (decorView != null) {
                    WindowInsets windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets != null) {
                        displayCutout = windowInsets.getDisplayCutout();
                    }
                }
                if (displayCutout != null) {
                    ret = true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 小米手机读取系统属性（用于刘海屏判断）
     *
     * @param key
     * @param contex
     * @return
     */
    public static int getInt(String key, Activity contex) {

        // On non-MIUI devices the property is never read and 0 is returned, which hasNotchScreen
        // treats as no notch.
        boolean miui = isMiui();

        int resultVaule = 0;

        if (miui) {
            try {
                // Calls the static SystemProperties.getInt through reflection with a default of 0,
                // so an unset key also gives 0.
                Class<?> action = contex.getClassLoader().loadClass("android.os.SystemProperties");
                Integer value = (Integer) action.getMethod("getInt", String.class, int.class)
                        .invoke(action, new String(key), new Integer(0));
                resultVaule = value.intValue();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return resultVaule;
    }

    // 华为刘海屏判断
    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            // The vendor utility is loaded by name; where the class is missing, the Throwable
            // catch turns that into false.
            Class<?> HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Vivo是否有刘海屏
     *
     * @param context
     * @return
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            Class<?> cls = context.getClassLoader().loadClass("android.util.FtFeature");
            // Queries the vendor feature API with the VIVO_NOTCH code; any reflection failure,
            // such as on devices without that class, returns false.
            Method get = cls.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(cls, VIVO_NOTCH);
        } catch (Throwable e) {
            ret = false;
        }
        return ret;
    }

    /**
     * OPPO是否有刘海屏
     *
     * @param context
     * @return
     */
    public static boolean hasNotchAtOPPO(Context context) {
        String keyParams = "com.kllk.feature.screen.heteromorphism";
        // The feature name is rebuilt at runtime by getKllkDecryptString before asking the package
        // manager whether the system declares it; exceptions here reach the caller.
        String newString = getKllkDecryptString(keyParams);
        return context.getPackageManager().hasSystemFeature(newString);
    }

    public static String getKllkDecryptString(String parmas) {
        // Null or empty input returns an empty string, as does input containing neither token.
        if (TextUtils.isEmpty(parmas)) return "";
        String newString = "";
        // The upper-case token is tried first and only one case is replaced, so in input holding
        // both, the lower-case token stays as it was.
        if (parmas.contains("KLLK")) {
            newString = parmas.replace("KLLK", "OPPO");
        } else if (parmas.contains("kllk")) {
            newString = parmas.replace("kllk", "oppo");
        }
        return newString;
    }


    public static boolean hasNotchScreen(Activity activity) {
        boolean ret = false;
        // 判断是否有刘海
        ret = isAndroidPHasNotch(activity) || getInt("ro.miui.notch", activity) == 1 ||// 小米
                hasNotchAtHuawei(activity) ||// 华为
                hasNotchAtOPPO(activity) ||// OPPO
                hasNotchAtVivo(activity); // VIVO
        return ret;
    }


    public static int getRealHeight(Context context) {
        // Gives the same height as getScreenSize, but has no null check on context.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return metrics.heightPixels;
    }

    /**
     * Recurses depth-first, indenting each child level by two more spaces than its parent.
     */
    public static void printViewHierarchy(View view, String indent) {
        String currentIndent = indent + view.getClass().getSimpleName() + " (ID: " + view.getId() + ")";

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                printViewHierarchy(child, indent + "  ");
            }
        }
    }

    public static void doGdtAfterShowAd(Object adObject, AdCacheObject biddingModule, String posId, int adType,int requestType) {
        // Nothing happens without a cached entry, and a null bidding flag counts as 0, so only
        // entries flagged as bids go on.
        if (biddingModule == null) {
            return;
        }
        try {
            Integer isBiding = biddingModule.getIsBiding();
            if (isBiding == null) {
                isBiding = 0;
            }
            if (isBiding == 0) {
                return;
            }

            // Only request type 1 sends the win notice; other request types return after the
            // bidding check.
            if (requestType == 1) {
                String logReportName = "GDT Type:" + adType + " :上报的POSID:" + biddingModule.getPosId() + "价格:" + biddingModule.getCpm();
                //GDT  上报竞价成功URL
                String trace_id = GdtServerBidding.traceIdOf(adObject);
                if (trace_id.length() > 0) {
                    String nurl = "";
                    try {
                        // The key must match the writer's key exactly, including the full-width
                        // colon after the prefix; a missing entry leaves nurl empty.
                        String nurlKey = "nurl：" + trace_id;
                        Object nurlValue = SdkCache.getInstance().get(nurlKey);
                        if (nurlValue != null) {
                            nurl = nurlValue.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        String nurlKey = "nurl：" + trace_id;
                        String lurlKey = "lurl：" + trace_id;
                        // Both the win and loss URLs are removed once the ad is shown, so a later
                        // lookup for this trace id finds neither.
                        SdkCache.getInstance().remove(nurlKey);
                        SdkCache.getInstance().remove(lurlKey);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String log = "GDT 上报竞价成功URL:" + nurl + ":traceId:" + trace_id;
                    // Sends the win notice with the cached CPM and loss price, also when nothing
                    // was cached and nurl is empty.
                    if (nurl != null) {
                        //上报竞价成功
                        GdtServerBidding.sendNotice(0, nurl, biddingModule.getCpm(), biddingModule.getLossPrice());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void doKsAfterShowAd(Object adObject, AdCacheObject biddingModule, String posId, int adType) {
        if (biddingModule == null) {
            return;
        }
        try {
            Integer isBiding = biddingModule.getIsBiding();
            if (isBiding == null) {
                isBiding = 0;
            }
            // Entries not flagged as bids are not reported; a null flag is treated as 0.
            if (isBiding == 0) {
                return;
            }
            String logReportName = "KS type:" + adType + ":展示的POSID:" + biddingModule.getPosId() + "价格:" + biddingModule.getCpm();
            // Each of the four KS ad types gets setBidEcpm with the winning CPM and the loss
            // price; any other object, including null, matches no branch and nothing is sent.
            if (adObject instanceof KsSplashScreenAd) {
                KsSplashScreenAd splashAd = (KsSplashScreenAd) adObject;
                //竞胜上报
                splashAd.setBidEcpm(biddingModule.getCpm(), biddingModule.getLossPrice());
            } else if (adObject instanceof KsInterstitialAd) {
                KsInterstitialAd interstitialAd = (KsInterstitialAd) adObject;
                //竞胜上报
                interstitialAd.setBidEcpm(biddingModule.getCpm(), biddingModule.getLossPrice());
            } else if (adObject instanceof KsRewardVideoAd) {
                KsRewardVideoAd videoAd = (KsRewardVideoAd) adObject;
                //竞胜上报
                videoAd.setBidEcpm(biddingModule.getCpm(), biddingModule.getLossPrice());
            } else if (adObject instanceof KsDrawAd) {
                KsDrawAd drawAd = (KsDrawAd) adObject;
                //竞胜上报
                drawAd.setBidEcpm(biddingModule.getCpm(), biddingModule.getLossPrice());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 百度上报竞价成功
     * @param adObject
     * @param biddingModule
     * @param posId
     * @param adType
     * @param biddingListener
     */
    public static void doBdAfterShowAd(Object adObject, AdCacheObject biddingModule, String posId, int adType,BiddingListener biddingListener) {
        if (biddingModule == null) {
            return;
        }
        try {
            Integer isBiding = biddingModule.getIsBiding();
            if (isBiding == null) {
                isBiding = 0;
            }
            if (isBiding == 0) {
                return;
            }

            String logReportName = "BAIDU type:" + adType + ":展示的POSID:" + biddingModule.getPosId() + "价格:" + biddingModule.getCpm();
            //上报竞胜成功
            if (adObject instanceof SplashAd) {
                SplashAd splashObj = (SplashAd) adObject;
                // The map keeps insertion order; ad_time is whole seconds, so 12345678 ms becomes
                // 12345.
                Map<String, Object> params = new LinkedHashMap<String, Object>();
                params.put("ecpm", biddingModule.getCpm());//竞胜出价
                params.put("adn", 1);//获胜的adn
                params.put("ad_t", 4);// 广告类型
                params.put("ad_time", System.currentTimeMillis() / 1000L);//  出价时间，秒级时间戳
                params.put("bid_t", 3);//  竞价类型
                splashObj.biddingSuccess(params, biddingListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
