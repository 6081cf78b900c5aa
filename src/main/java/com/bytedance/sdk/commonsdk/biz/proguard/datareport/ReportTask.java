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
            RpcDataReporter.setLastResult(RpcDataReporter.getDataReportService(this.mReporter).reportData(this.mRequest));
        } catch (Throwable th) {
            RpcDataReporter.setLastResult(new DataReportResult());
            RpcDataReporter.getLastResult().success = false;
            RpcDataReporter.getLastResult().resultCode = "static data rpc upload error, " + ReportUtils.describeError(th);
            new StringBuilder("rpc failed:").append(ReportUtils.describeError(th));
        }
    }
}
