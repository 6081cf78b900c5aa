// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// One page of a chapter as the reader shows it: chapter id ("1" .. total) and page index in the chapter.
package com.bytedance.sdk.nov.api.model;

public class NovPage {
    private final int storyId;
    private final String chapterId;
    private final String chapterTitle;
    private final int pageIndex;
    private final int pageCount;

    public NovPage(int storyId, String chapterId, String chapterTitle, int pageIndex, int pageCount) {
        this.storyId = storyId;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }

    public int getStoryId() {
        return storyId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public String toString() {
        return "NovPage{story=" + storyId + ", chapter=" + chapterId + ", page=" + pageIndex + "/" + pageCount + "}";
    }
}
