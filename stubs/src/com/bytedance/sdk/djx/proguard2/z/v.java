// Stand-in for the reader internals of the story (novel) SDK com.bytedance.sdk.nov, closed and served by no registry.
// Data of one reader page: its chapter, its position in the chapter and its paragraphs ("lines").
package com.bytedance.sdk.djx.proguard2.z;

import java.util.Collections;
import java.util.List;

public class v {
    public final String chapterId;
    public final String chapterTitle;
    public final int pageIndex;
    public final int pageCount;
    /** Number of lines of the chapter before this page, so line numbers run on across pages. */
    public final int firstLine;
    public final List<String> lines;

    public v(String chapterId, String chapterTitle, int pageIndex, int pageCount, int firstLine, List<String> lines) {
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.firstLine = firstLine;
        this.lines = lines == null ? Collections.<String>emptyList() : Collections.unmodifiableList(lines);
    }
}
