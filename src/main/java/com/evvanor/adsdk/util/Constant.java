package com.evvanor.adsdk.util;

/**
 * Shared SDK constants. The platform ids 1 to 5 identify ad sources; the IS_LOAD flags are mutable
 * global state.
 */
public class Constant {
    //环境配置
      public static  final String APIHOST = "https://api.example/api/";

    /**
     * Scheme and host of the ad platform server (no trailing slash); every ad platform request
     * (app ids, daily data, ad lists, reports, bidding) goes to it. Tests and the start point it
     * at their local server before the SDK runs.
     */
    public static volatile String ADPLATFORM_HOST = "https://adplatform.example";


    public static final String EASYADDB = "EASYAD3.db";
    /**
     * Changing the database version changes which schema version the local store expects.
     */
    public static final int EASYADDBVERSION = 9;
    public static final String EASYADTABLE = "easyAd3";
    public static final String AD_TAG = "ADTAG";

    public static final String DEFAULT_CHANNEL = "default";
    /**
     * Ad request timeout in milliseconds.
     */
    public static final long REQUESTTIMEOUTTIME = 1000;// 广告请求的超时时间，单位毫秒

    public static  boolean IS_LOAD_BAIDU_AAR = false; // 是否已经扫描加载过BAIDU
    public static  boolean IS_LOAD_CSJ_AAR = false; // 是否已经扫描加载过CSJ
    public static  boolean IS_LOAD_KS_AAR = false; // 是否已经扫描加载过KS
    public static  boolean IS_LOAD_GDT_AAR = false; // 是否已经扫描加载过GDT
    public static final int GDTADPLATFORM = 1;
    public static final int KSADPLATFORM = 2;
    public static final int BAIDUADPLATFORM = 3;
    public static final int CSJADPLATFORM = 4;
    public static final int SIGMOBADPLATFORM = 5;// sigmob


}
