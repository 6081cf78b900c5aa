// Stand-in for the reader internals of the story (novel) SDK com.bytedance.sdk.nov, closed and served by no registry.
// Paginator: cuts a chapter's paragraphs into pages of a fixed number of lines.
package com.bytedance.sdk.djx.proguard2.w;

import com.bytedance.sdk.djx.proguard2.z.v;

import java.util.ArrayList;
import java.util.List;

public final class k {
    private k() {
    }

    public static List<v> paginate(String chapterId, String chapterTitle, List<String> paragraphs, int linesPerPage) {
        int per = Math.max(1, linesPerPage);
        int count = Math.max(1, (paragraphs.size() + per - 1) / per);
        List<v> pages = new ArrayList<>(count);
        for (int p = 0; p < count; p++) {
            int from = Math.min(p * per, paragraphs.size());
            int to = Math.min(from + per, paragraphs.size());
            pages.add(new v(chapterId, chapterTitle, p, count, from, new ArrayList<>(paragraphs.subList(from, to))));
        }
        return pages;
    }
}
