// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Parameters of the story home widget: the reader config used for books opened from it.
package com.bytedance.sdk.nov.api.params;

public class NovWidgetHomeParams {
    private final NovReaderConfig readerConfig;

    public NovWidgetHomeParams(NovReaderConfig readerConfig) {
        this.readerConfig = readerConfig == null ? new NovReaderConfig() : readerConfig;
    }

    public NovReaderConfig getReaderConfig() {
        return readerConfig;
    }
}
