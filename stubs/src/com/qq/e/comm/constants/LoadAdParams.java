// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// Extra parameters sent with a load request.
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
    private Map<String, String> devExtra;

    public void setDevExtra(Map<String, String> extra) {
        devExtra = extra;
    }

    public Map<String, String> getDevExtra() {
        return devExtra;
    }
}
