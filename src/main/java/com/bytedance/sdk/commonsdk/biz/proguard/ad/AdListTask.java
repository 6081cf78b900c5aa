/*
 * Runs an ad waterfall off the main thread for one position id. doInBackground posts the position
 * id and the value from AdUtil.getAndroidID as JSON to the platform's advert-list endpoint and
 * turns the reply into AdServiceList entries with parseAdList. It then requests the bidding
 * entries in one parallel round and the remaining entries group by group through
 * requestAllParallel. Each round gives every entry a worker that builds a provider through
 * AdServiceFactory; the round ends when all entries count down a shared latch or the timeout
 * passes. Rounds share state only through AdServiceFactory's cached ad for posId, whose cpm is the
 * price floor for later rounds and the result read in onPostExecute.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ad;

import ad.AdProvider;
import ad.AdServiceFactory;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.AdServiceList;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class AdListTask extends AsyncTask<Object, Object, Object> {
    public final ViewGroup container;
    public final Context context;
    public final EAADListener listener;
    /**
     * Only mode 0 makes onPostExecute show the cached ad at once; any other value only reports to
     * the listener.
     */
    public final int mode;
    public final String posId;
    public final NativeViewConfig viewConfig;
    /**
     * Passed both to provider creation in requestAd and to fetchAd when the ad is shown.
     */
    public final int slotType;

    public AdListTask(Context context, ViewGroup container, int slotType, int mode, String posId, EAADListener listener, NativeViewConfig viewConfig) {
        this.listener = listener;
        this.container = container;
        this.context = context;
        this.slotType = slotType;
        this.mode = mode;
        this.posId = posId;
        this.viewConfig = viewConfig;
    }

    @Override
    public final Object doInBackground(Object... params) {
        String androidID;
        int cpm;
        // Any exception here, a network failure in execute or a cast or null in the loops, ends
        // the task with null, and onPostExecute still reports from whatever the cache already
        // holds.
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            HashMap hashMap = new HashMap();
            androidID = AdUtil.getAndroidID(this.context);
            hashMap.put("posId", this.posId);
            hashMap.put("uuid", androidID);
            RequestBody requestBody = RequestBody.create(new Gson().toJson(hashMap), MediaType.parse("application/json; charset=utf-8"));
            // execute() blocks until the server answers, which is why this runs in doInBackground
            // rather than on the main thread.
            Response response = okHttpClient.newCall(new Request.Builder().url(Constant.ADPLATFORM_HOST + "/api/advert/getAdvertList").post(requestBody).build()).execute();
            ArrayList adList = new ArrayList();
            if (response.isSuccessful()) {
                adList = parseAdList(response.body().string());
            } else {
                // On a non-2xx reply the body is closed unread and adList stays empty, so the size
                // check below ends the task.
                response.close();
            }
            if (adList.size() == 0) {
                return null;
            }
            // Bidding sources are requested first; platform 4 among them gets a longer wait
            ArrayList biddingList = new ArrayList();
            // One platform-4 bidding entry is enough to raise the timeout for the whole bidding
            // round from 1000 to 2000 ms, not only for that entry.
            boolean longWait = false;
            for (int i = 0; i < adList.size(); i++) {
                AdServiceList adServiceList = (AdServiceList) adList.get(i);
                if (adServiceList.getIsBiding().intValue() == 1) {
                    if (adServiceList.getAdPlatform() == 4) {
                        longWait = true;
                    }
                    biddingList.add(adServiceList);
                }
            }
            if (biddingList.size() > 0) {
                requestAllParallel(biddingList, longWait ? 2000L : 1000L);
            }
            // Read after the bidding round so that a bidding win raises the floor; with a cached
            // cpm of 300, non-bidding entries priced 200, 300 and 500 leave only the 500 one,
            // since the price must be strictly greater.
            AdCacheObject cachedAd = AdServiceFactory.getCachedAd(this.posId);
            if (cachedAd != null) {
                cpm = cachedAd.getCpm();
            } else {
                cpm = 0;
            }
            // Non-bidding sources priced above the currently cached ad, requested group by group
            ArrayList candidates = new ArrayList();
            for (int i = 0; i < adList.size(); i++) {
                AdServiceList adServiceList = (AdServiceList) adList.get(i);
                if (adServiceList.getIsBiding().intValue() != 1 && adServiceList.getPrice().intValue() > cpm) {
                    candidates.add(adServiceList);
                }
            }
            if (candidates.size() <= 0) {
                return null;
            }
            // Distinct group numbers of the candidates; the int is boxed for contains and add, so
            // duplicates are skipped.
            ArrayList groups = new ArrayList();
            for (int i = 0; i < candidates.size(); i++) {
                AdServiceList adServiceList = (AdServiceList) candidates.get(i);
                if (!groups.contains(adServiceList.getGroup())) {
                    groups.add(Integer.valueOf(adServiceList.getGroup()));
                }
            }
            // Ascending order, so group 1 is tried before group 2 and so on.
            Collections.sort(groups);
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                // Re-read in every pass: if group 1 fills the cache at cpm 400, a group-2
                // candidate priced 350 is dropped, and a group with nothing above the floor gets
                // no round at all.
                AdCacheObject groupCachedAd = AdServiceFactory.getCachedAd(this.posId);
                int groupCpm;
                if (groupCachedAd != null) {
                    groupCpm = groupCachedAd.getCpm();
                } else {
                    groupCpm = 0;
                }
                int group = ((Integer) groups.get(i)).intValue();
                ArrayList groupList = new ArrayList();
                for (int j = 0; j < candidates.size(); j++) {
                    AdServiceList adServiceList = (AdServiceList) candidates.get(j);
                    if (adServiceList.getGroup() == group && adServiceList.getPrice().intValue() > groupCpm) {
                        groupList.add(adServiceList);
                    }
                }
                if (groupList.size() > 0) {
                    requestAllParallel(groupList, 1000L);
                }
            }
            // The result never travels through this return value; onPostExecute reads the cache
            // instead.
            return null;
        } catch (Exception e) {
            String message = "后台广告response解析:异常" + e.getMessage();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects a top-level object with a "data" array whose elements each carry all seven fields. A
     * missing field or a non-object element throws, and the catch returns the entries parsed
     * before it, so a bad third element yields the first two. isBidAd is stored through
     * setIsKsBiding.
     */
    public static ArrayList parseAdList(String json) {
        ArrayList adList = new ArrayList();
        try {
            JsonArray asJsonArray = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("data");
            // A reply without a "data" member gives null here and an empty list, so the task stops
            // without requesting anything.
            if (asJsonArray == null) {
                return adList;
            }
            for (int i = 0; i < asJsonArray.size(); i++) {
                JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
                int adPlatform = asJsonObject.get("adPlatform").getAsInt();
                int isBiding = asJsonObject.get("isBiding").getAsInt();
                int isBidAd = asJsonObject.get("isBidAd").getAsInt();
                int price = asJsonObject.get("price").getAsInt();
                int group = asJsonObject.get("group").getAsInt();
                String adPosId = asJsonObject.get("posId").getAsString();
                String appId = asJsonObject.get("appId").getAsString();
                AdServiceList adServiceList = new AdServiceList();
                adServiceList.setAdPlatform(adPlatform);
                adServiceList.setIsBiding(isBiding);
                adServiceList.setIsKsBiding(isBidAd);
                adServiceList.setPrice(price);
                adServiceList.setGroup(group);
                adServiceList.setPosId(adPosId);
                adServiceList.setAppId(appId);
                adList.add(adServiceList);
            }
            return adList;
        } catch (Exception e) {
            e.printStackTrace();
            return adList;
        }
    }

    /**
     * Starts one thread per entry and waits at most timeoutMillis for their latch, then for the
     * main thread to drain. Both callers pass a non-empty list, which newFixedThreadPool needs,
     * since a pool of size zero throws.
     */
    public final void requestAllParallel(ArrayList adList, long timeoutMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            CountDownLatch countDownLatch = new CountDownLatch(adList.size());
            // The pool has as many threads as entries, so every request starts at once instead of
            // queueing.
            ExecutorService executorService = Executors.newFixedThreadPool(adList.size());
            for (int i = 0; i < adList.size(); i++) {
                AdServiceList adServiceList = (AdServiceList) adList.get(i);
                executorService.execute(() -> requestAd(adServiceList, countDownLatch));
            }
            // shutdown stops new submissions but does not wait or cancel; tasks still running when
            // the await below times out are left to run.
            executorService.shutdown();
            // The boolean telling whether the latch reached zero is ignored, so a timeout and a
            // full round lead to the same next step.
            countDownLatch.await(timeoutMillis, TimeUnit.MILLISECONDS);
            // The load callbacks run on the main thread and count the latch down before they offer
            // their ad to AdCacheArbiter.offer; wait for the callback in hand to finish, so the cache read next
            // sees its ad.
            CountDownLatch mainThreadDone = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(mainThreadDone::countDown);
            mainThreadDone.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            String message = "异步执行异常结束" + e.getMessage();
            e.printStackTrace();
        }
        String timing = "异步执行结束TIMEEND time:" + (System.currentTimeMillis() - currentTimeMillis) + "ms";
    }

    /**
     * Each entry's posId must parse as a long. When no provider can be made (unknown code, SDK not
     * bundled, bad posId) the latch is counted down here, so the wait does not run to its timeout.
     */
    private void requestAd(AdServiceList adServiceList, CountDownLatch countDownLatch) {
        try {
            AdProvider adProvider = AdServiceFactory.createAdServiceById(this.slotType, adServiceList.getAdPlatform(), this.posId, adServiceList.getAppId(), Long.valueOf(adServiceList.getPosId()).longValue(), adServiceList.getPrice().intValue(), adServiceList.getIsBiding().intValue(), this.context, this.container, countDownLatch, this.listener, this.viewConfig);
            if (adProvider != null) {
                // No countdown on this path: the latch was handed to createAdServiceById, and the
                // provider's callback counts it down.
                adProvider.load2();
            } else {
                countDownLatch.countDown();
            }
        } catch (Exception ignored) {
            countDownLatch.countDown();
        }
    }

    @Override
    public final void onProgressUpdate(Object... values) {
    }

    @Override
    public final void onPostExecute(Object result) {
        int cpm = 0;
        try {
            AdCacheObject cachedAd = AdServiceFactory.getCachedAd(this.posId);
            if (cachedAd != null) {
                cpm = cachedAd.getCpm();
            }
            EAADListener adListener = this.listener;
            if (adListener != null) {
                if (cpm > 0) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad();
                }
            }
            // When cpm > 0 the read above found an ad, so the read on the next line relies on the
            // cache still holding one.
            if (this.mode == 0 && cpm > 0) {
                AdCacheObject adToShow = AdServiceFactory.getCachedAd(this.posId);
                int adPlatform = adToShow.getAdPlatform();
                String selfPosId = adToShow.getSelfPosId();
                adToShow.getPosId();
                // Shows the ad using the cached entry's platform and selfPosId, not this task's
                // posId.
                AdServiceFactory.fetchAd(this.slotType, adPlatform, selfPosId, this.context, this.container, this.listener, this.viewConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
