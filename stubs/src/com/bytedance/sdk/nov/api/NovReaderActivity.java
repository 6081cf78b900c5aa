// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// The reader: shows one page of a catalogue story at a time in a PageView (footer drawn by the decorator
// the app ships, com.bytedance.sdk.nov.core.reader.depend.b), with page turns, a menu (themes, chapters),
// chapter lockers and the unlock flow, ad lines, ad pages, a bottom banner and the end page, calling the
// providers and listeners of the NovReaderConfig it was opened with.
package com.bytedance.sdk.nov.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.djx.proguard2.ac.h;
import com.bytedance.sdk.djx.proguard2.n.a_2;
import com.bytedance.sdk.djx.proguard2.w.k;
import com.bytedance.sdk.djx.proguard2.z.v;
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor;
import com.bytedance.sdk.nov.api.iface.INovMiddleLineAdProvider;
import com.bytedance.sdk.nov.api.iface.INovMiddlePageAdProvider;
import com.bytedance.sdk.nov.api.iface.INovReaderListener;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovReaderConfig;
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams;
import com.bytedance.sdk.nov.api.widget.AbsNovBannerView;
import com.bytedance.sdk.nov.api.widget.AbsNovLineView;
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView;
import com.bytedance.sdk.nov.api.widget.AbsNovMenuDialogView;
import com.bytedance.sdk.nov.api.widget.AbsNovPageView;
import com.dragon.reader.lib.widget.PageView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;

public class NovReaderActivity extends Activity {
    static final String EXTRA_SESSION = "nov_reader_session";
    /** Paragraphs ("lines") per page. */
    public static final int LINES_PER_PAGE = 3;
    /** The page decorator class the reader loads from the app; the base decorator when it is absent. */
    static final String DECORATOR_CLASS = "com.bytedance.sdk.nov.core.reader.depend.b";

    // Themes 1..5: white, yellow, green, blue, black (night); index 0 unused.
    private static final int[] THEME_BACKGROUND = {0, 0xFFFFFFFF, 0xFFF6EBCB, 0xFFCCE8CF, 0xFFD6E6F5, 0xFF1E1E1E};
    private static final int[] THEME_TEXT = {0, 0xFF222222, 0xFF3B3226, 0xFF1F3A24, 0xFF1C2B3A, 0xFF8A8A8A};
    private static final String[] THEME_NAMES = {"", "白", "黄", "绿", "蓝", "黑"};

    // Params hold the app's listeners, which cannot travel in an Intent: they wait here under a session id.
    private static final Map<Integer, NovWidgetReaderParams> SESSIONS = new HashMap<>();
    private static final AtomicInteger NEXT_SESSION = new AtomicInteger(1);

    private int sessionId;
    private NovCatalog.Book book;
    private NovStory story;
    private NovReaderConfig config;

    private int chapterIndex;
    private int pageIndex;
    private boolean adPageShown;
    private boolean endPageShown;
    private boolean currentLocked;
    private int pagesSinceAd;
    private int theme = 1;
    private boolean exited;
    /** Set once onEnter has been sent; pages are rendered only from then on. */
    private boolean entered;
    private final Set<String> unlockedChapters = new HashSet<>();

    private FrameLayout root;
    private PageView pageView;
    private TextView positionView;
    private FrameLayout menuOverlay;
    private LinearLayout chapterList;
    private AbsNovMenuDialogView customMenu;
    private AbsNovBannerView banner;

    static Intent intent(Context context, NovWidgetReaderParams params) {
        int id = NEXT_SESSION.getAndIncrement();
        synchronized (SESSIONS) {
            SESSIONS.put(id, params);
        }
        return new Intent(context, NovReaderActivity.class).putExtra(EXTRA_SESSION, id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getIntExtra(EXTRA_SESSION, 0);
        NovWidgetReaderParams params;
        synchronized (SESSIONS) {
            params = SESSIONS.get(sessionId);
        }
        book = params == null ? null : NovCatalog.get().book(params.getStory().getId());
        if (book == null) {
            finish();
            return;
        }
        // The catalogue's instance, so shelf changes show everywhere the story is held.
        story = book.story;
        config = params.getReaderConfig();

        setContentView(buildViews());
        applyReaderTheme(theme);

        INovReaderListener listener = config.getReaderListener();
        if (listener != null) {
            Map<String, Object> map = storyMap();
            map.put("chapterId", currentChapter().id);
            map.put("pageIndex", 0);
            listener.onEnter(map);
        }
        entered = true;
        pagesSinceAd = 1;
        render();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (book == null || !isFinishing()) return;
        synchronized (SESSIONS) {
            SESSIONS.remove(sessionId);
        }
        if (!exited) {
            exited = true;
            INovReaderListener listener = config.getReaderListener();
            if (listener != null) {
                Map<String, Object> map = storyMap();
                map.put("chapterId", currentChapter().id);
                map.put("pageIndex", pageIndex);
                listener.onExit(map);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isMenuShowing()) {
            hideMenu();
            return;
        }
        INovReaderListener listener = config == null ? null : config.getReaderListener();
        if (listener != null && listener.isDelegateBackPressed()) {
            listener.onBackPressed(this, story, new INovReaderListener.INovBackCallback() {
                @Override
                public void onShelf() {
                    NovCatalog.get().setShelf(story.getId(), true);
                }

                @Override
                public void onFinished() {
                    finish();
                }
            });
            return;
        }
        super.onBackPressed();
    }

    // ---- reader actions (also what the buttons do) ----

    /** Turns to the next page; false when the page is locked or the end page is shown. */
    public boolean nextPage() {
        if (endPageShown) return false;
        if (!adPageShown && currentLocked) {
            Toast.makeText(this, "请先解锁本章", Toast.LENGTH_SHORT).show();
            return false;
        }
        int[] next = nextPosition();
        if (next == null) {
            adPageShown = false;
            endPageShown = true;
            render();
            INovReaderListener listener = config.getReaderListener();
            if (listener != null) {
                Map<String, Object> map = storyMap();
                map.put("total", story.getTotal());
                listener.onBookEnd(map);
            }
            return true;
        }
        INovMiddlePageAdProvider pageAds = config.getMiddlePageAdProvider();
        if (!adPageShown && pageAds != null) {
            int interval = pageAds.getPageInterval();
            if (interval > 0 && pagesSinceAd >= interval) {
                adPageShown = true;
                pagesSinceAd = 0;
                render();
                return true;
            }
        }
        adPageShown = false;
        chapterIndex = next[0];
        pageIndex = next[1];
        pagesSinceAd++;
        render();
        return true;
    }

    /** Turns to the previous page; false on the book's first page. */
    public boolean prevPage() {
        if (endPageShown || adPageShown) {
            // Back to the content page the end page or the ad page followed.
            endPageShown = false;
            adPageShown = false;
            render();
            return true;
        }
        if (pageIndex > 0) {
            pageIndex--;
        } else if (chapterIndex > 0) {
            chapterIndex--;
            pageIndex = pages(chapterIndex).size() - 1;
        } else {
            Toast.makeText(this, "已经是第一页", Toast.LENGTH_SHORT).show();
            return false;
        }
        render();
        return true;
    }

    /**
     * Opens a chapter picked in the catalogue. The reader listener may redirect to another chapter
     * (onChapterSelected answering (true, chapterId)).
     */
    public void selectChapter(String chapterId) {
        String target = chapterId;
        INovReaderListener listener = config.getReaderListener();
        if (listener != null) {
            Map<String, Object> map = storyMap();
            map.put("chapterId", chapterId);
            Pair<Boolean, String> answer = listener.onChapterSelected(map);
            if (answer != null && Boolean.TRUE.equals(answer.getFirst()) && chapterIndexOf(answer.getSecond()) >= 0) {
                target = answer.getSecond();
            }
        }
        int index = chapterIndexOf(target);
        if (index < 0) return;
        hideMenu();
        chapterIndex = index;
        pageIndex = 0;
        adPageShown = false;
        endPageShown = false;
        render();
    }

    public void showMenu() {
        if (isMenuShowing()) return;
        fillChapterList();
        menuOverlay.setVisibility(View.VISIBLE);
        if (customMenu != null) {
            customMenu.updateByTheme(THEME_BACKGROUND[theme]);
            customMenu.onMenuDialogShow();
        }
    }

    public void hideMenu() {
        if (!isMenuShowing()) return;
        menuOverlay.setVisibility(View.GONE);
        if (customMenu != null) customMenu.onMenuDialogHide();
    }

    public boolean isMenuShowing() {
        return menuOverlay != null && menuOverlay.getVisibility() == View.VISIBLE;
    }

    /** Switches the theme (1 white, 2 yellow, 3 green, 4 blue, 5 black) and tells the app's views. */
    public void applyReaderTheme(int index) {
        theme = Math.max(1, Math.min(5, index));
        int background = THEME_BACKGROUND[theme];
        root.setBackgroundColor(background);
        boolean upDown = config.getDefaultPageTurnMode() == NovReaderConfig.NovPageTurnMode.TURN_UP_DOWN;
        pageView.getDecorator().setStyle(new h.Style(theme, upDown, THEME_TEXT[theme]));
        if (banner != null) banner.updateByTheme(background);
        if (customMenu != null) customMenu.updateByTheme(background);
        if (entered) render();
    }

    public int getReaderTheme() {
        return theme;
    }

    public NovStory getStory() {
        return story;
    }

    /** The config the reader was opened with. */
    public NovReaderConfig getReaderConfig() {
        return config;
    }

    public String getCurrentChapterId() {
        return currentChapter().id;
    }

    public int getCurrentPageIndex() {
        return pageIndex;
    }

    public boolean isAdPageShown() {
        return adPageShown;
    }

    public boolean isEndPageShown() {
        return endPageShown;
    }

    public boolean isCurrentPageLocked() {
        return !adPageShown && !endPageShown && currentLocked;
    }

    public PageView getPageView() {
        return pageView;
    }

    // ---- positions ----

    private NovCatalog.Chapter currentChapter() {
        return book.chapters.get(chapterIndex);
    }

    private List<v> pages(int chapter) {
        NovCatalog.Chapter c = book.chapters.get(chapter);
        return k.paginate(c.id, c.title, c.paragraphs, LINES_PER_PAGE);
    }

    private int[] nextPosition() {
        if (pageIndex + 1 < pages(chapterIndex).size()) return new int[]{chapterIndex, pageIndex + 1};
        if (chapterIndex + 1 < book.chapters.size()) return new int[]{chapterIndex + 1, 0};
        return null;
    }

    private int chapterIndexOf(String chapterId) {
        if (chapterId == null) return -1;
        for (int i = 0; i < book.chapters.size(); i++) {
            if (book.chapters.get(i).id.equals(chapterId)) return i;
        }
        return -1;
    }

    /**
     * A page is locked until its chapter is unlocked here; before that the app's interceptor decides
     * when it set one, otherwise the catalogue's lock flag of the chapter.
     */
    private boolean isLocked(NovCatalog.Chapter chapter, NovPage page) {
        if (unlockedChapters.contains(chapter.id)) return false;
        INovLockerInterceptor interceptor = config.getLockerInterceptor();
        return interceptor != null ? interceptor.onInterceptPage(page) : chapter.locked;
    }

    private Map<String, Object> storyMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("storyInfo", story);
        map.put("storyId", story.getId());
        return map;
    }

    // ---- unlock flow ----

    private void startUnlock(final NovPage page) {
        final INovUnlockListener listener = config.getUnlockListener();
        if (listener != null) listener.onUnlockStart(story, page);
        if (config.getRewardAdMode() == NovReaderConfig.NovRewardAdMode.MODE_CUSTOM && listener != null) {
            listener.onShowCustomAd(new INovUnlockListener.CustomAdCallback() {
                private boolean done;

                @Override
                public void onShow(String adId) {
                    // Nothing to do: the app's ad covers the reader while it plays.
                }

                @Override
                public void onRewardVerify(final NovRewardAdResult result) {
                    runOnUiThread(() -> {
                        if (done) return;
                        done = true;
                        endUnlock(page, result != null && result.isValid());
                    });
                }
            });
        } else {
            // SDK mode: the SDK's own reward ad, which this stand-in has not got, counts as watched
            // to the end with a valid reward.
            endUnlock(page, true);
        }
    }

    private void endUnlock(NovPage page, boolean success) {
        INovUnlockListener listener = config.getUnlockListener();
        if (success) unlockedChapters.add(page.getChapterId());
        if (listener != null) {
            listener.onUnlockEnd(success, success ? null : INovUnlockListener.UnlockErrorStatus.REWARD_INVALID, story, page);
        }
        if (!success) {
            Toast.makeText(this, "解锁失败，请重试", Toast.LENGTH_SHORT).show();
        }
        if (!isFinishing() && !isDestroyed()) render();
    }

    // ---- views ----

    private View buildViews() {
        root = new FrameLayout(this);
        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        root.addView(main, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout topBar = new LinearLayout(this);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = button("返回", v -> onBackPressed());
        TextView title = new TextView(this);
        title.setText(story.getTitle());
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        Button menu = button("菜单", v -> {
            if (isMenuShowing()) hideMenu();
            else showMenu();
        });
        topBar.addView(back);
        topBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(menu);
        main.addView(topBar);

        pageView = new PageView(this);
        pageView.setDecorator(loadDecorator());
        main.addView(pageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout controls = new LinearLayout(this);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        positionView = new TextView(this);
        positionView.setGravity(Gravity.CENTER);
        controls.addView(button("上一页", v -> prevPage()));
        controls.addView(positionView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        controls.addView(button("下一页", v -> nextPage()));
        main.addView(controls);

        if (config.getBannerViewAdProvider() != null) {
            banner = config.getBannerViewAdProvider().getView();
            if (banner != null) {
                int height = banner.getRealMeasureHeight();
                main.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        menuOverlay = new FrameLayout(this);
        menuOverlay.setBackgroundColor(0x99000000);
        menuOverlay.setVisibility(View.GONE);
        menuOverlay.setOnClickListener(v -> hideMenu());
        if (config.getCustomMenuDialogViewProvider() != null) {
            customMenu = config.getCustomMenuDialogViewProvider().getView();
        }
        if (customMenu != null) {
            menuOverlay.addView(customMenu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            menuOverlay.addView(defaultMenuPanel(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        root.addView(menuOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private View defaultMenuPanel() {
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        int pad = dp(12);
        panel.setPadding(pad, pad, pad, pad);

        LinearLayout themes = new LinearLayout(this);
        for (int i = 1; i <= 5; i++) {
            final int index = i;
            themes.addView(button(THEME_NAMES[i], v -> applyReaderTheme(index)));
        }
        panel.addView(themes);

        TextView catalogue = new TextView(this);
        catalogue.setText("目录");
        catalogue.setTypeface(Typeface.DEFAULT_BOLD);
        panel.addView(catalogue);

        chapterList = new LinearLayout(this);
        chapterList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(chapterList);
        panel.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(240)));
        return panel;
    }

    private void fillChapterList() {
        if (chapterList == null) return;
        chapterList.removeAllViews();
        for (final NovCatalog.Chapter chapter : book.chapters) {
            TextView item = new TextView(this);
            boolean locked = chapter.locked && !unlockedChapters.contains(chapter.id);
            item.setText(locked ? chapter.title + "（未解锁）" : chapter.title);
            item.setPadding(0, dp(8), 0, dp(8));
            item.setOnClickListener(v -> selectChapter(chapter.id));
            chapterList.addView(item);
        }
    }

    private void render() {
        int textColor = THEME_TEXT[theme];
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        column.setPadding(pad, pad, pad, pad);

        v data;
        if (endPageShown) {
            data = new v("end", "全书完", 0, 1, 0, null);
            fillEndPage(column, textColor);
            positionView.setText("全书完");
        } else if (adPageShown) {
            NovCatalog.Chapter c = currentChapter();
            data = new a_2(c.id, c.title);
            AbsNovPageView adPage = config.getMiddlePageAdProvider() == null ? null : config.getMiddlePageAdProvider().getView();
            if (adPage != null) {
                adPage.updateByTheme(THEME_BACKGROUND[theme]);
                column.addView(adPage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            positionView.setText("广告");
        } else {
            data = fillContentPage(column, textColor);
        }

        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        pageView.removeAllViews();
        pageView.addView(scroll);
        pageView.setData(data);

        if (!endPageShown && !adPageShown) {
            INovReaderListener listener = config.getReaderListener();
            if (listener != null) {
                Map<String, Object> map = storyMap();
                map.put("chapterId", data.chapterId);
                map.put("chapterTitle", data.chapterTitle);
                map.put("pageIndex", data.pageIndex);
                map.put("pageCount", data.pageCount);
                map.put("locked", currentLocked);
                listener.onPageSelected(map);
            }
        }
    }

    private v fillContentPage(LinearLayout column, int textColor) {
        NovCatalog.Chapter chapter = currentChapter();
        v page = pages(chapterIndex).get(pageIndex);
        NovPage novPage = new NovPage(story.getId(), chapter.id, chapter.title, pageIndex, page.pageCount);
        currentLocked = isLocked(chapter, novPage);
        positionView.setText(chapter.title + "  " + (pageIndex + 1) + "/" + page.pageCount);

        if (pageIndex == 0) {
            TextView heading = text(chapter.title, textColor, textSize() + 4);
            heading.setTypeface(Typeface.DEFAULT_BOLD);
            column.addView(heading);
        }
        if (currentLocked) {
            // A locked page shows its first line as a preview, then the locker.
            if (!page.lines.isEmpty()) column.addView(text(page.lines.get(0), textColor, textSize()));
            column.addView(lockerView(novPage));
            return page;
        }
        INovMiddleLineAdProvider lineAds = config.getMiddleLineAdProvider();
        int start = 0;
        int interval = 0;
        if (lineAds != null) {
            start = lineAds.getStartLineNumber();
            interval = lineAds.getInsertInterval(page.lines.size());
        }
        for (int i = 0; i < page.lines.size(); i++) {
            column.addView(text(page.lines.get(i), textColor, textSize()));
            // Line numbers run on through the chapter: an ad line follows line start, then every interval lines.
            int lineNumber = page.firstLine + i + 1;
            boolean adHere = lineAds != null && start > 0 && lineNumber >= start
                    && (interval > 0 ? (lineNumber - start) % interval == 0 : lineNumber == start);
            if (adHere) {
                AbsNovLineView line = lineAds.getView();
                if (line != null) {
                    line.updateByTheme(THEME_BACKGROUND[theme]);
                    column.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
        return page;
    }

    private View lockerView(final NovPage page) {
        AbsNovLockerView custom = config.getCustomLockerViewProvider() == null ? null : config.getCustomLockerViewProvider().getView();
        View locker;
        View trigger;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (custom != null) {
            custom.updateByTheme(THEME_BACKGROUND[theme]);
            locker = custom;
            trigger = custom.getUnlockButton() != null ? custom.getUnlockButton() : custom;
            if (custom.getRealMeasureHeight() > 0) height = custom.getRealMeasureHeight();
        } else {
            LinearLayout box = new LinearLayout(this);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            box.setPadding(0, dp(24), 0, dp(24));
            box.addView(text("本章需解锁后继续阅读", THEME_TEXT[theme], 15));
            Button unlock = new Button(this);
            unlock.setText("看广告解锁本章");
            box.addView(unlock);
            locker = box;
            trigger = unlock;
        }
        trigger.setOnClickListener(v -> startUnlock(page));
        locker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return locker;
    }

    private void fillEndPage(LinearLayout column, int textColor) {
        TextView end = text("全书完", textColor, textSize() + 4);
        end.setTypeface(Typeface.DEFAULT_BOLD);
        end.setGravity(Gravity.CENTER);
        column.addView(end);
        int size = config.getEndPageRecSize();
        if (size <= 0) return;
        column.addView(text("你可能还喜欢", textColor, 15));
        boolean mix = config.getEndPageCardStyle() != NovReaderConfig.NovEndPageCardStyle.STYLE_ONLY_TEXT;
        int shown = 0;
        for (final NovStory other : NovCatalog.get().stories()) {
            if (shown >= size) break;
            if (other.getId() == story.getId()) continue;
            shown++;
            LinearLayout card = new LinearLayout(this);
            card.setPadding(0, dp(8), 0, dp(8));
            card.setGravity(Gravity.CENTER_VERTICAL);
            card.setTag(other.getId());
            if (mix) {
                // Mixed cards: a cover block with the title's first character, then title and intro.
                TextView cover = text(other.getTitle().substring(0, 1), Color.WHITE, 20);
                cover.setGravity(Gravity.CENTER);
                cover.setBackgroundColor(0xFF8D6E63);
                card.addView(cover, new LinearLayout.LayoutParams(dp(48), dp(64)));
                LinearLayout texts = new LinearLayout(this);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.setPadding(dp(8), 0, 0, 0);
                texts.addView(text(other.getTitle(), textColor, 16));
                texts.addView(text(other.getDesc(), textColor, 13));
                card.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            } else {
                card.addView(text(other.getTitle(), textColor, 16));
            }
            card.setOnClickListener(v -> {
                NovWidgetFactory factory = NovSdk.factory();
                if (factory == null) return;
                factory.openReader(this, new NovWidgetReaderParams(other, config));
                finish();
            });
            column.addView(card);
        }
    }

    private int textSize() {
        return config.getDefaultTextSize() > 0 ? config.getDefaultTextSize() : 18;
    }

    private TextView text(String value, int color, int sp) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(0, dp(4), 0, dp(4));
        return view;
    }

    private Button button(String label, View.OnClickListener click) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(click);
        return button;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static h loadDecorator() {
        try {
            Object decorator = Class.forName(DECORATOR_CLASS).getDeclaredConstructor().newInstance();
            if (decorator instanceof h) return (h) decorator;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // No decorator shipped: the base one draws the footer.
        }
        return new h();
    }
}
