// Stand-in for the reader internals of the story (novel) SDK com.bytedance.sdk.nov, closed and served by no registry.
// Data of an ad page inserted between content pages; it has no lines, and footers skip it.
package com.bytedance.sdk.djx.proguard2.n;

import com.bytedance.sdk.djx.proguard2.z.v;

import java.util.Collections;

public class a_2 extends v {
    public a_2(String chapterId, String chapterTitle) {
        super(chapterId, chapterTitle, -1, 0, 0, Collections.<String>emptyList());
    }
}
