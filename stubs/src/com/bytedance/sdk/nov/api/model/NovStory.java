// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// One book of the catalogue: its id, texts, chapter count (total) and whether it is on the shelf.
package com.bytedance.sdk.nov.api.model;

public class NovStory {
    private final int id;
    private final String title;
    private final String author;
    private final String category;
    private final String desc;
    private final int total;
    private boolean favorite;

    public NovStory(int id, String title, String author, String category, String desc, int total, boolean favorite) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.category = category;
        this.desc = desc;
        this.total = total;
        this.favorite = favorite;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getDesc() {
        return desc;
    }

    /** Number of chapters; chapter ids are "1" .. total. */
    public int getTotal() {
        return total;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public String toString() {
        return "NovStory{id=" + id + ", title=" + title + ", total=" + total + ", favorite=" + favorite + "}";
    }
}
