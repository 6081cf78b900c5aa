/*
 * Boots the ad SDKs at app start: it records which ad-platform libraries are packaged with the
 * app, asks the ad platform server for the per-platform app ids tied to the caller's app key, then
 * starts the CSJ, KS, Baidu and GDT SDKs in parallel with those ids. All network and setup work
 * runs on one shared single-thread executor, so repeated initialize calls queue up and run one
 * after another, and the isInitialized flag, read and written only on that thread, turns the later
 * ones into no-ops. Each platform init is guarded by its load flag in Constant and by its id, and
 * swallows its own exceptions, so one failing SDK does not stop the others. After the id request,
 * an app daily report is sent asynchronously.
 */
package com.evvanor.adsdk.facade;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.SigmobPrivacyController;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.CsjSdkManager;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.KsSdkManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwad.sdk.api.KsAdSDK;
import com.evvanor.adsdk.dto.AdPlatformAppIdDTO;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EASdk {

    /**
     * One worker thread serializes every initialize run, which is what lets isInitialized be a
     * plain field with no locking; because the executor is public, any other task submitted to it
     * waits behind pending initialize runs.
     */
    public static final ExecutorService SINGLE_THREAD_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Set only on the executor thread, once the id request has returned a response, successful or
     * not; an exception before that point, such as a network failure, leaves it false so the next
     * initialize call tries again.
     */
    private static boolean isInitialized = false;

    /**
     * 检测百度SDK是否加载
     *
     * @return SDK是否被加载
     */
    public static boolean isBaiduAarLoaded() {
        try {
            // Looking the class up by name tells whether the Baidu library was packaged with the
            // app; a missing library throws ClassNotFoundException and yields false, and the other
            // three checks below work the same way.
            Class.forName("com.baidu.mobads.sdk.api.BDAdConfig");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 检测穿山甲SDK是否加载
     *
     * @return SDK是否被加载
     */
    public static boolean isCsjAarLoaded() {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 检测广点通(GDT)SDK是否加载
     *
     * @return SDK是否被加载
     */
    public static boolean isGdtAarLoaded() {
        try {
            Class.forName("com.qq.e.comm.managers.GDTAdSdk");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 检测快手SDK是否加载
     *
     * @return SDK是否被加载
     */
    public static boolean isKsAarLoaded() {
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Overload that passes "default" as the channel; the four-argument form does all the work.
     */
    public static void initialize(Application context, String appKey, String oaid) {
        initialize(context, appKey, "default", oaid);
    }

    /**
     * 应用刚开启的时候进行初始化
     *
     * @param context 获取Application,必传
     * @param appKey  获取基础广告Key,必传
     * @param oaid    获取oaid
     */
    public static void initialize(Application context, String appKey, String channel, String oaid) {
        // The oaid is stored at once on the caller's thread, before any queued work runs; a null
        // oaid skips the call, leaving any value stored earlier as it was.
        if (oaid != null) {
            AdUtil.putOaidData(oaid);
        }
        SINGLE_THREAD_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A call queued behind a finished one stops here, so the ids are fetched and the
                // SDKs started at most once per process unless the earlier run threw.
                if (!isInitialized) {
                    // These flags are only ever set to true here, and all of them are written
                    // before any init task is submitted; submitting to the pool makes the writes
                    // visible to the pool threads that read them in the init methods.
                    if (isKsAarLoaded()) {
                        Constant.IS_LOAD_KS_AAR = true;
                    }
                    if (isGdtAarLoaded()) {
                        Constant.IS_LOAD_GDT_AAR = true;
                    }
                    if (isCsjAarLoaded()) {
                        Constant.IS_LOAD_CSJ_AAR = true;
                    }
                    if (isBaiduAarLoaded()) {
                        Constant.IS_LOAD_BAIDU_AAR = true;
                    }
                    try {
                        //请求服务器，获取广告ID
                        OkHttpClient client = new OkHttpClient();
                        Map<String, String> map = new HashMap<>();
                        Gson gson = new Gson();
                        map.put("appId", appKey);
                        // The body is a JSON object with the single key appId, e.g. {"appId":"k1"}
                        // for appKey k1.
                        RequestBody body = RequestBody.create(gson.toJson(map), MediaType.parse("application/json; charset=utf-8"));
                        // execute() blocks the executor thread, not the caller's, until the answer
                        // arrives; a network error throws IOException into the catch below, which
                        // also skips the daily report.
                        Response execute = client.newCall(new Request.Builder().url(Constant.ADPLATFORM_HOST + "/api/advert/getAdvertAppId").post(body).build()).execute();
                        if (execute.isSuccessful()) {
                            // A new pool of 4 threads, so the four platform SDKs start in
                            // parallel; it is shut down once the four inits are submitted.
                            ExecutorService service = Executors.newFixedThreadPool(4);
                            // body().string() reads the whole answer and closes the body;
                            // getAdPlatformAppId catches its own errors, so a malformed answer
                            // still yields a DTO, just one on which no id setter ran.
                            String string = execute.body().string();
                            AdPlatformAppIdDTO adPlatformAppId = getAdPlatformAppId(string);

                            String appIdMessage = "APPID:" + adPlatformAppId.toString();
                            // Gson parses the options JSON into a raw Map; without options the map
                            // is null and each init handles that.
                            Map<String, String> fromJson = gson.fromJson(adPlatformAppId.getOptions(), Map.class);
                            // The four tasks run at once on the four pool threads in no set order;
                            // the CSJ and KS inits both receive the same fromJson map.
                            service.submit(() -> initCsjSdk(adPlatformAppId, context, fromJson, ""));
                            service.submit(() -> initKsSdk(adPlatformAppId, context, fromJson));
                            service.submit(() -> initBaiduSdk(adPlatformAppId, context));
                            service.submit(() -> initGdtSdk(adPlatformAppId, context));
                            // shutdown lets the submitted inits finish but does not wait for them,
                            // so the shake data and the daily report go ahead while the SDKs may
                            // still be starting.
                            service.shutdown();
                            // The shake switches are stored from the server answer whether or not
                            // the GDT and KS inits succeed.
                            AdUtil.putSystemGdtShakeData(adPlatformAppId.getEnableGdtShake());
                            AdUtil.putSystemKsShakeData(adPlatformAppId.getEnableKsShake());
                        }
                        // A failed answer's body is never read, so it is released here.
                        execute.close();
                        // Reached after an unsuccessful status as well, so a non-2xx answer to the
                        // id call ends initialization with no SDK started and no retry on later
                        // calls.
                        isInitialized = true;
                        // The daily report carries packageName, versionName and uuid, the last
                        // taken from AdUtil.getAndroidID; it is sent even when the id call got a
                        // non-2xx status.
                        Map<String, String> dailyData = new HashMap<>();

                        dailyData.put("packageName", context.getPackageName());
                        dailyData.put("versionName", AdUtil.getAppVersionName(context));
                        dailyData.put("uuid", AdUtil.getAndroidID(context));
                        RequestBody dailyBody = RequestBody.create(gson.toJson(dailyData), MediaType.parse("application/json; charset=utf-8"));
                        // Fire-and-forget report; both callbacks ignore the result, and the answer
                        // is closed unread.
                        client.newCall(new Request.Builder().url(Constant.ADPLATFORM_HOST + "/api/advert/addAppDailyData").post(dailyBody).build()).enqueue(new Callback() {
                            @Override
                            public void onFailure(@NonNull Call call, @NonNull IOException e) {

                            }

                            @Override
                            public void onResponse(@NonNull Call call, @NonNull Response response) {
                                response.close();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * All seven values are fetched before any setter runs, so a missing or JSON-null one throws,
     * the catch below takes over and no field is set; e.g. data
     * {"baiduId":"b","ksId":"k","gdtId":"g","csjId":"c","shakeGdtEnable":1,"shakeKsEnable":0,"shakeBaiduEnable":1}
     * sets all ids and switches and leaves options unset.
     */
    private static AdPlatformAppIdDTO getAdPlatformAppId(String json) {
        AdPlatformAppIdDTO adPlatformAppIdDTO = new AdPlatformAppIdDTO();
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject root = jsonParser.parse(json).getAsJsonObject();
            JsonObject data = root.getAsJsonObject("data");
            // A missing data member gives null here and an empty DTO; a data value that is not an
            // object throws on the cast and ends in the catch with the same result.
            if (data == null) {
                return adPlatformAppIdDTO;
            }
            String baiduId = data.get("baiduId").getAsString();
            String ksId = data.get("ksId").getAsString();
            String gdtId = data.get("gdtId").getAsString();
            String csjId = data.get("csjId").getAsString();
            // The switches may be numbers or numeric strings, since getAsInt parses "1"; text such
            // as "yes" throws and leaves the DTO empty.
            int enableGdtShake = data.get("shakeGdtEnable").getAsInt();
            int enableKsShake = data.get("shakeKsEnable").getAsInt();
            int enableBaiduShake = data.get("shakeBaiduEnable").getAsInt();
            adPlatformAppIdDTO.setEnableGdtShake(enableGdtShake);
            adPlatformAppIdDTO.setEnableKsShake(enableKsShake);
            adPlatformAppIdDTO.setEnableBaiduShake(enableBaiduShake);
            adPlatformAppIdDTO.setBaiduId(baiduId);
            adPlatformAppIdDTO.setCsjId(csjId);
            adPlatformAppIdDTO.setGdtId(gdtId);
            adPlatformAppIdDTO.setKsId(ksId);
            // The options are a JSON map (CSJ settings, KS content ids) sent as a string; an
            // object is accepted too.
            JsonElement options = data.get("options");
            if (options != null && !options.isJsonNull()) {
                // A string value "{"a":"1"}" is kept as is, while an object {"a":"1"} is
                // serialized back to the same text, so both reach the later Gson parse in one
                // form.
                adPlatformAppIdDTO.setOptions(options.isJsonPrimitive() ? options.getAsString() : options.toString());
            }
        } catch (Exception e) {
            // Any parsing failure is only printed; the possibly empty DTO is still returned so
            // initialize carries on.
            e.printStackTrace();
        }
        return adPlatformAppIdDTO;
    }

    private static void initSigMobSdk(AdPlatformAppIdDTO adPlatformAppId, Application context, Map<String, String> fromJson) {
        try {
            if (adPlatformAppId.getKsId() != null && Constant.IS_LOAD_KS_AAR && adPlatformAppId.getKsId().length() > 0) {
                String ksId = adPlatformAppId.getKsId();
                WindAds ads = WindAds.sharedAds();
                ads.setUserAge(18);
                ads.setAdult(true);
                ads.setPersonalizedAdvertisingOn(true);
                ads.setIsAgeRestrictedUser(2);
                ads.setUserGDPRConsentStatus(1);
                WindAdOptions options = new WindAdOptions(ksId, ksId);
                options.setCustomController(new SigmobPrivacyController());
                ads.startWithOptions(context, options);
                KsAdSDK.start();
            }
        } catch (Exception e) {
            String message = "SigMob SDK初始化失败: " + e.getMessage();
        }
    }

    private static void initBaiduSdk(AdPlatformAppIdDTO adPlatformAppId, Context context) {
        try {
            // 初始化百度广告
            if (adPlatformAppId.getBaiduId() != null && Constant.IS_LOAD_BAIDU_AAR) {
                // Only a null id skips this platform; no length check is made here, so an empty id
                // still reaches the builder. setCloseShake gets true only when the Baidu shake
                // switch is exactly 1 (1 gives true, 0 or 2 give false), and both init callbacks
                // do nothing.
                new BDAdConfig.Builder().setAppsid(adPlatformAppId.getBaiduId()).setDialogParams(new BDDialogParams.Builder().setDlDialogType(0).setDlDialogAnimStyle(0).build()).setDebug(false).setCloseShake(adPlatformAppId.getEnableBaiduShake() == 1).setWXAppid("").setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void fail() {
                    }

                    @Override
                    public void success() {
                    }
                }).build(context).init();
                // These permission switches are set after init() returns and tell the library it
                // may read the device id, location and storage.
                MobadsPermissionSettings.setPermissionReadDeviceID(true);
                MobadsPermissionSettings.setPermissionLocation(true);
                MobadsPermissionSettings.setPermissionStorage(true);
            }
        } catch (Exception e) {
        }
    }

    private static void initCsjSdk(AdPlatformAppIdDTO adPlatformAppId, Application context, Map<String, String> fromJson, String channel) {
        try {
            if (adPlatformAppId.getCsjId() != null && Constant.IS_LOAD_CSJ_AAR && adPlatformAppId.getCsjId().length() > 0) {
                // fromJson is null when the server sent no options, and is passed on as is.
                CsjSdkManager.init(context, adPlatformAppId.getCsjId(), fromJson);
            }
        } catch (Exception e) {
            String message = "穿山甲SDK初始化失败: " + e.getMessage();
        }
    }

    private static void initGdtSdk(AdPlatformAppIdDTO adPlatformAppId, Context context) {
        try {
            if (adPlatformAppId.getGdtId() != null && Constant.IS_LOAD_GDT_AAR && adPlatformAppId.getGdtId().length() > 0) {
                GlobalSetting.setEnableCollectAppInstallStatus(true); // 开启采集应用安装列表功能
                GlobalSetting.setEnableMediationTool(true);
                GlobalSetting.setAgreePrivacyStrategy(true);
                GlobalSetting.setEnableVideoDownloadingCache(true);
                // The GDT shake switch travels as a string extra, e.g. a switch of 1 becomes
                // "shakable" -> "1".
                HashMap<String, String> kvs = new HashMap<>();
                kvs.put("shakable", String.valueOf(adPlatformAppId.getEnableGdtShake()));
                GlobalSetting.setExtraUserData(kvs);
                // The global settings above are applied before initWithoutStart registers the id,
                // and start comes last; both start callbacks do nothing.
                GDTAdSdk.initWithoutStart(context, adPlatformAppId.getGdtId());
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                    @Override
                    public void onStartSuccess() {
                    }

                    @Override
                    public void onStartFailed(Exception e) {
                    }
                });
            }
        } catch (Exception e) {
            String message = "广点通SDK初始化失败: " + e.getMessage();
        }
    }

    private static void initKsSdk(AdPlatformAppIdDTO adPlatformAppId, Context context, Map<String, String> fromJson) {
        try {
            // A null id fails the first test and "" fails the length test, so either one skips KS
            // without any message.
            if (adPlatformAppId.getKsId() != null && Constant.IS_LOAD_KS_AAR && adPlatformAppId.getKsId().length() > 0) {
                // init runs before KsAdSDK.start, keeping the start after setup.
                KsSdkManager.init(context, adPlatformAppId.getKsId(), fromJson);
                KsAdSDK.start();
            }
        } catch (Exception e) {
            String message = "快手SDK初始化失败: " + e.getMessage();
        }
    }
}
