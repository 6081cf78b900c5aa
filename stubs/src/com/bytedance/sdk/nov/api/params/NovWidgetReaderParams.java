// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Parameters of openReader: the story to open and the reader config.
package com.bytedance.sdk.nov.api.params;

import com.bytedance.sdk.nov.api.model.NovStory;

public class NovWidgetReaderParams {
    private final NovStory story;
    private final NovReaderConfig readerConfig;

    public NovWidgetReaderParams(NovStory story, NovReaderConfig readerConfig) {
        this.story = story;
        this.readerConfig = readerConfig == null ? new NovReaderConfig() : readerConfig;
    }

    public NovStory getStory() {
        return story;
    }

    public NovReaderConfig getReaderConfig() {
        return readerConfig;
    }
}
