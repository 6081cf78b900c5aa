/*
 * Sends data report requests and log messages to an RPC endpoint through service proxies built
 * once per instance. getInstance keeps a single shared reporter and rebuilds it when asked for
 * another endpoint. report() clears the static lastResult and starts a ReportTask thread that
 * calls the service and stores its result there. It then sleeps in 50 ms steps until a result
 * appears or time runs out. logCollect calls its service directly on the caller's thread and reads
 * the success flag from the JSON reply.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.datareport;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import com.bytedance.sdk.commonsdk.biz.proguard.util.ReportUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RpcDataReporter implements DataReporter {
    /**
     * Current shared reporter, swapped by getInstance; callers still holding an older reporter
     * keep using its endpoint.
     */
    public static RpcDataReporter instance;
    // Written by the ReportTask thread and polled by report(), so it must be volatile.
    public static volatile DataReportResult lastResult;
    // Held by report(): getInstance hands out a new reporter per endpoint, and all of them share lastResult.
    private static final Object REPORT_LOCK = new Object();
    public final String endpoint;
    public w rpcFactory = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService dataReportService = null;

    public static DataReportService getDataReportService(RpcDataReporter rpcDataReporter) {
        return rpcDataReporter.dataReportService;
    }

    public static synchronized RpcDataReporter getInstance(Context context, String endpoint) {
        RpcDataReporter rpcDataReporter;
        synchronized (RpcDataReporter.class) {
            // One reporter per gateway: a call for another endpoint replaces it.
            if (instance == null || !java.util.Objects.equals(instance.endpoint, endpoint)) {
                instance = new RpcDataReporter(context, endpoint);
            }
            rpcDataReporter = instance;
        }
        return rpcDataReporter;
    }

    public static DataReportResult getLastResult() {
        return lastResult;
    }

    /**
     * Returns its argument so a caller can store and use the result in one expression.
     */
    public static DataReportResult setLastResult(DataReportResult dataReportResult) {
        lastResult = dataReportResult;
        return dataReportResult;
    }

    public RpcDataReporter(Context context, String endpoint) {
        this.rpcFactory = null;
        this.bugTrackService = null;
        this.dataReportService = null;
        this.endpoint = endpoint;
        // Both service proxies come from the same factory and the one config given the endpoint,
        // so the constructor does all setup and later calls only use the stored proxies.
        aa config = new aa();
        config.a(endpoint);
        this.rpcFactory = new h(context);
        this.bugTrackService = this.rpcFactory.a(BugTrackMessageService.class, config);
        this.dataReportService = this.rpcFactory.a(DataReportService.class, config);
    }

    // One report at a time across all reporters, since every call waits on the one static lastResult.
    @Override
    public DataReportResult report(DataReportRequest dataReportRequest) throws InterruptedException {
        // A null request returns null at once without touching lastResult.
        if (dataReportRequest == null) {
            return null;
        }
        synchronized (REPORT_LOCK) {
            if (this.dataReportService != null) {
                // Cleared first so the loop below waits for this request's result rather than
                // returning the previous call's.
                setLastResult(null);
                new Thread(new ReportTask(this, dataReportRequest)).start();
                // Poll until the background upload stores a result, for at most 300 seconds.
                int i = 300000;
                while (true) {
                    if (lastResult != null || i < 0) {
                        break;
                    }
                    Thread.sleep(50);
                    i -= 50;
                }
            }
            // If the wait timed out, lastResult is still null, so the caller gets null; a late
            // result is overwritten by the next call's reset.
            return lastResult;
        }
    }

    @Override
    public boolean logCollect(String log) throws JSONException {
        // Empty input returns false without a network call.
        if (ReportUtils.isEmpty(log)) {
            return false;
        }
        if (this.bugTrackService != null) {
            String response = null;
            try {
                // Any failure in the call is swallowed, leaving response null so the method
                // returns false.
                response = this.bugTrackService.logCollect(ReportUtils.buildLogPayload(log));
            } catch (Throwable unused) {
            }
            if (!ReportUtils.isEmpty(response)) {
                // org.json's get throws JSONException when success is missing, and that exception
                // propagates; a non-Boolean value fails the cast.
                return ((Boolean) new JSONObject(response).get("success")).booleanValue();
            }
        }
        return false;
    }
}
