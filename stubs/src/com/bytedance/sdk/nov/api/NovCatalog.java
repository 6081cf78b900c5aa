// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// The story catalogue read once from the classpath file nov/stories.json, and the shelf (favorites).
// Chapter ids are "1" .. chapter count in the order of the file.
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.nov.api.model.NovStory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NovCatalog {
    public static final String RESOURCE = "nov/stories.json";

    public static final class Chapter {
        public final String id;
        public final String title;
        public final boolean locked;
        public final List<String> paragraphs;

        Chapter(String id, String title, boolean locked, List<String> paragraphs) {
            this.id = id;
            this.title = title;
            this.locked = locked;
            this.paragraphs = Collections.unmodifiableList(paragraphs);
        }
    }

    public static final class Book {
        public final NovStory story;
        public final List<Chapter> chapters;

        Book(NovStory story, List<Chapter> chapters) {
            this.story = story;
            this.chapters = Collections.unmodifiableList(chapters);
        }
    }

    private static NovCatalog instance;

    private final Map<Integer, Book> books;

    private NovCatalog(Map<Integer, Book> books) {
        this.books = books;
    }

    public static synchronized NovCatalog get() {
        if (instance == null) instance = load();
        return instance;
    }

    public List<NovStory> stories() {
        List<NovStory> list = new ArrayList<>();
        for (Book book : books.values()) list.add(book.story);
        return list;
    }

    /** The book with this id, or null. */
    public Book book(int id) {
        return books.get(id);
    }

    /** Puts a story on the shelf or takes it off; NovStory.isFavorite follows. */
    public synchronized void setShelf(int storyId, boolean onShelf) {
        Book book = books.get(storyId);
        if (book != null) book.story.setFavorite(onShelf);
    }

    private static NovCatalog load() {
        InputStream in = NovCatalog.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (in == null) throw new IllegalStateException(RESOURCE + " not on the classpath");
        try {
            JSONArray stories = new JSONObject(readAll(in)).getJSONArray("stories");
            Map<Integer, Book> books = new LinkedHashMap<>();
            for (int i = 0; i < stories.length(); i++) {
                JSONObject s = stories.getJSONObject(i);
                JSONArray cs = s.getJSONArray("chapters");
                List<Chapter> chapters = new ArrayList<>();
                for (int c = 0; c < cs.length(); c++) {
                    JSONObject ch = cs.getJSONObject(c);
                    JSONArray ps = ch.getJSONArray("paragraphs");
                    List<String> paragraphs = new ArrayList<>();
                    for (int p = 0; p < ps.length(); p++) paragraphs.add(ps.getString(p));
                    chapters.add(new Chapter(String.valueOf(c + 1), ch.getString("title"),
                            ch.optBoolean("locked", false), paragraphs));
                }
                NovStory story = new NovStory(s.getInt("id"), s.getString("title"), s.optString("author"),
                        s.optString("category"), s.optString("desc"), chapters.size(), false);
                books.put(story.getId(), new Book(story, chapters));
            }
            return new NovCatalog(books);
        } catch (JSONException | IOException e) {
            throw new IllegalStateException(RESOURCE + ": " + e.getMessage(), e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = input.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
