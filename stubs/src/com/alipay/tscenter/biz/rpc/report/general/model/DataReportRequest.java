// Stand-in for the Alipay security-center RPC models, closed and served by no registry.
// The request of DataReportService.reportData; the app sets no fields on it, so it carries none.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportRequest {
    public DataReportRequest() {}
}
