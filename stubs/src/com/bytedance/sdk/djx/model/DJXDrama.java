// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// One drama of the catalogue, with the viewer's state (favourite, last played episode).
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    public String title;
    /** A path such as "/cover/3.png"; a client may prefix it with its image host. */
    public String coverImage;
    /** Number of episodes. */
    public int total;
    /** The category. */
    public String type;
    /** 0 finished, 1 still updating. */
    public int status;
    public String desc;
    public boolean isFavor;
    /** Last played episode (1-based), 0 if never played. */
    public int index;

    public DJXDrama copy() {
        DJXDrama d = new DJXDrama();
        d.id = id;
        d.title = title;
        d.coverImage = coverImage;
        d.total = total;
        d.type = type;
        d.status = status;
        d.desc = desc;
        d.isFavor = isFavor;
        d.index = index;
        return d;
    }

    @Override
    public String toString() {
        return "DJXDrama{id=" + id + ", title=" + title + ", type=" + type + ", total=" + total
                + ", index=" + index + ", isFavor=" + isFavor + "}";
    }
}
