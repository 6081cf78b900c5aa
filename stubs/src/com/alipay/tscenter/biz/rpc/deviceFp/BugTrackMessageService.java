// Stand-in for the Alipay security-center RPC interfaces, closed and served by no registry.
// Log upload service; the answer is the gateway's raw JSON, e.g. {"success":true}.
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {
    String logCollect(String log);
}
