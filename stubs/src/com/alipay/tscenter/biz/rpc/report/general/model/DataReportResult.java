// Stand-in for the Alipay security-center RPC models, closed and served by no registry.
// The answer of DataReportService.reportData, parsed from the gateway's JSON.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportResult {
    public boolean success;
    public String resultCode;

    public DataReportResult() {}
}
