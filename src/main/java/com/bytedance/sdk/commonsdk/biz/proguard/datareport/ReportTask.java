/*
 * Runnable that carries one report request to the RPC data report service on its own thread and
 * publishes the outcome through RpcDataReporter.setLastResult, where report() is polling for it.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.datareport;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import com.bytedance.sdk.commonsdk.biz.proguard.util.ReportUtils;

public class ReportTask implements Runnable {
    public final DataReportRequest mRequest;
    public final RpcDataReporter mReporter;

    public ReportTask(RpcDataReporter rpcDataReporter, DataReportRequest dataReportRequest) {
        this.mReporter = rpcDataReporter;
        this.mRequest = dataReportRequest;
    }

    @Override
    public void run() {
        try {
            // The call blocks this worker thread, not the caller, and report() sees nothing until
            // this store happens.
            RpcDataReporter.setLastResult(RpcDataReporter.getDataReportService(this.mReporter).reportData(this.mRequest));
        } catch (Throwable th) {
            // Filled in before it is published, so the polling thread never sees a half-set result.
            DataReportResult failed = new DataReportResult();
            // Catching Throwable means even errors yield a failed result, so the poller stops at
            // once instead of waiting out its timeout.
            failed.success = false;
            failed.resultCode = "static data rpc upload error, " + ReportUtils.describeError(th);
            RpcDataReporter.setLastResult(failed);
            new StringBuilder("rpc failed:").append(ReportUtils.describeError(th));
        }
    }
}
