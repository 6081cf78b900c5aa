// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// The drama catalogue (read from djx/dramas.json on the class path) and the viewer's state:
// watch history, favourites, unlocked episodes, likes and login, all kept in memory.
package com.bytedance.sdk.djx.core;

import com.bytedance.sdk.djx.model.DJXDrama;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DramaCatalog {
    public static final String RESOURCE = "djx/dramas.json";
    private static final DramaCatalog INSTANCE = new DramaCatalog();

    /** Catalogue entries in file order; never handed out, only copies are. */
    private List<DJXDrama> dramas;
    private final Map<Long, Integer> heat = new HashMap<>();
    /** id -> last played episode, oldest first, latest last. */
    private final LinkedHashMap<Long, Integer> history = new LinkedHashMap<>();
    private final Map<Long, Integer> plays = new HashMap<>();
    private final Set<Long> favors = new HashSet<>();
    private final Set<Long> liked = new HashSet<>();
    private final Map<Long, Set<Integer>> unlocked = new HashMap<>();
    private boolean loggedIn;

    private DramaCatalog() {
    }

    public static DramaCatalog get() {
        return INSTANCE;
    }

    /** Reads the catalogue once; answers null on success, else what went wrong. */
    public synchronized String load() {
        if (dramas != null) {
            return null;
        }
        ClassLoader loader = DramaCatalog.class.getClassLoader();
        try (InputStream in = loader == null ? null : loader.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                return "drama catalogue " + RESOURCE + " not found";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONArray array = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8))
                    .getJSONArray("dramas");
            List<DJXDrama> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                DJXDrama d = new DJXDrama();
                d.id = o.getLong("id");
                d.title = o.getString("title");
                d.type = o.getString("type");
                d.total = o.getInt("total");
                d.status = o.getInt("status");
                d.desc = o.optString("desc", "");
                d.coverImage = o.optString("coverImage", "/cover/" + d.id + ".png");
                heat.put(d.id, o.optInt("heat", 0));
                list.add(d);
            }
            dramas = Collections.unmodifiableList(list);
            return null;
        } catch (Exception e) {
            return "drama catalogue unreadable: " + e;
        }
    }

    /** Forgets the viewer's state; the catalogue itself stays loaded. */
    public synchronized void reset() {
        history.clear();
        plays.clear();
        favors.clear();
        liked.clear();
        unlocked.clear();
        loggedIn = false;
    }

    private DJXDrama withState(DJXDrama base) {
        DJXDrama d = base.copy();
        d.isFavor = favors.contains(d.id);
        Integer last = history.get(d.id);
        d.index = last == null ? 0 : last;
        return d;
    }

    private List<DJXDrama> base() {
        return dramas == null ? Collections.emptyList() : dramas;
    }

    public synchronized List<DJXDrama> all() {
        List<DJXDrama> out = new ArrayList<>();
        for (DJXDrama d : base()) {
            out.add(withState(d));
        }
        return out;
    }

    /** Most watched first: the file's heat plus the plays seen here. */
    public synchronized List<DJXDrama> byRecommend() {
        List<DJXDrama> out = all();
        out.sort((a, b) -> Integer.compare(score(b.id), score(a.id)));
        return out;
    }

    private int score(long id) {
        Integer h = heat.get(id);
        Integer p = plays.get(id);
        return (h == null ? 0 : h) + (p == null ? 0 : p);
    }

    public synchronized List<String> categories() {
        Set<String> out = new LinkedHashSet<>();
        for (DJXDrama d : base()) {
            out.add(d.type);
        }
        return new ArrayList<>(out);
    }

    public synchronized DJXDrama find(long id) {
        for (DJXDrama d : base()) {
            if (d.id == id) {
                return withState(d);
            }
        }
        return null;
    }

    public synchronized void recordPlay(long id, int index) {
        history.remove(id);
        history.put(id, index);
        Integer p = plays.get(id);
        plays.put(id, p == null ? 1 : p + 1);
    }

    /** Played dramas, latest first. */
    public synchronized List<DJXDrama> history() {
        List<DJXDrama> out = new ArrayList<>();
        for (Long id : history.keySet()) {
            DJXDrama d = find(id);
            if (d != null) {
                out.add(0, d);
            }
        }
        return out;
    }

    public synchronized List<DJXDrama> clearHistory() {
        List<DJXDrama> out = history();
        history.clear();
        for (DJXDrama d : out) {
            d.index = 0;
        }
        return out;
    }

    public synchronized boolean isFavor(long id) {
        return favors.contains(id);
    }

    public synchronized void setFavor(long id, boolean favor) {
        if (favor) {
            favors.add(id);
        } else {
            favors.remove(id);
        }
    }

    public synchronized boolean toggleLike(long id) {
        if (!liked.remove(id)) {
            liked.add(id);
            return true;
        }
        return false;
    }

    public synchronized boolean isLiked(long id) {
        return liked.contains(id);
    }

    public synchronized boolean isUnlocked(long id, int index) {
        Set<Integer> set = unlocked.get(id);
        return set != null && set.contains(index);
    }

    /** Unlocks count episodes from episode from on, not past the drama's last one. */
    public synchronized void unlock(long id, int from, int count, int total) {
        Set<Integer> set = unlocked.get(id);
        if (set == null) {
            set = new HashSet<>();
            unlocked.put(id, set);
        }
        for (int i = from; i < from + count && i <= total; i++) {
            set.add(i);
        }
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    public synchronized void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** Page (1-based) of count items; count 0 or less gives the whole list. */
    public static <T> List<T> page(List<T> list, int page, int count) {
        if (count <= 0) {
            return new ArrayList<>(list);
        }
        int from = (Math.max(page, 1) - 1) * count;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(from + count, list.size())));
    }
}
