// Stand-in for the Baidu mobads SDK, a closed SDK that no registry serves.
// SDK settings; init() always succeeds and reports success on the main thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public final class BDAdConfig {
    private static volatile String initedAppsid;

    private final Context context;
    private final String appsid;
    private final String wxAppid;
    private final boolean debug;
    private final boolean closeShake;
    private final BDDialogParams dialogParams;
    private final BDAdInitListener initListener;

    private BDAdConfig(Builder b, Context context) {
        this.context = context;
        appsid = b.appsid;
        wxAppid = b.wxAppid;
        debug = b.debug;
        closeShake = b.closeShake;
        dialogParams = b.dialogParams;
        initListener = b.initListener;
    }

    public interface BDAdInitListener {
        void fail();

        void success();
    }

    public void init() {
        initedAppsid = appsid;
        if (initListener != null) {
            Main.post(initListener::success);
        }
    }

    /** The appsid of the last init, or null before any. */
    public static String getInitedAppsid() {
        return initedAppsid;
    }

    public static final class Builder {
        private String appsid;
        private String wxAppid;
        private boolean debug;
        private boolean closeShake;
        private BDDialogParams dialogParams;
        private BDAdInitListener initListener;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setWXAppid(String wxAppid) {
            this.wxAppid = wxAppid;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCloseShake(boolean closeShake) {
            this.closeShake = closeShake;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            this.dialogParams = params;
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            this.initListener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this, context);
        }
    }
}
