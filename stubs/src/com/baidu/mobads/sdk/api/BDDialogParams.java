// Stand-in for the Baidu mobads SDK, a closed SDK that no registry serves.
// Download-confirmation dialog style; the stand-in downloads nothing, so it is only carried.
package com.baidu.mobads.sdk.api;

public final class BDDialogParams {
    private final int dlDialogType;
    private final int dlDialogAnimStyle;

    private BDDialogParams(Builder b) {
        dlDialogType = b.dlDialogType;
        dlDialogAnimStyle = b.dlDialogAnimStyle;
    }

    public static final class Builder {
        private int dlDialogType;
        private int dlDialogAnimStyle;

        public Builder setDlDialogType(int type) {
            this.dlDialogType = type;
            return this;
        }

        public Builder setDlDialogAnimStyle(int style) {
            this.dlDialogAnimStyle = style;
            return this;
        }

        public BDDialogParams build() {
            return new BDDialogParams(this);
        }
    }
}
