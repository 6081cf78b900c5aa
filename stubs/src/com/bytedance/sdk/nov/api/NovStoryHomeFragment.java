// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// The story home widget's fragment: a plain list of the catalogue's books (views built in code);
// tapping a book opens the reader with the home params' reader config.
package com.bytedance.sdk.nov.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovReaderConfig;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams;

import java.util.Collections;
import java.util.List;

public class NovStoryHomeFragment extends Fragment {
    /** The IDJXWidget handed to the app: this fragment plus teardown and scroll-to-top. */
    static final class Widget implements IDJXWidget {
        private NovStoryHomeFragment fragment;

        Widget(NovStoryHomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public void destroy() {
            if (fragment != null) fragment.params = null;
        }

        @Override
        public void scrollToTop() {
            if (fragment != null) fragment.scrollToTop();
        }
    }

    private NovWidgetHomeParams params;
    private ScrollView scrollView;
    private LinearLayout list;

    void setParams(NovWidgetHomeParams params) {
        this.params = params;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.WHITE);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 16);
        list.setPadding(pad, pad, pad, pad);
        scrollView.addView(list, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fillList(context);
        return scrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shelf marks may have changed in the reader.
        if (list != null) fillList(list.getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scrollView = null;
        list = null;
    }

    void scrollToTop() {
        if (scrollView != null) scrollView.scrollTo(0, 0);
    }

    private void fillList(Context context) {
        list.removeAllViews();
        TextView header = new TextView(context);
        header.setText("书城");
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setTextColor(Color.BLACK);
        list.addView(header);

        List<NovStory> stories;
        try {
            stories = NovCatalog.get().stories();
        } catch (RuntimeException e) {
            stories = Collections.emptyList();
        }
        if (stories.isEmpty()) {
            TextView empty = new TextView(context);
            empty.setText("暂无书籍");
            list.addView(empty);
            return;
        }
        for (final NovStory story : stories) {
            list.addView(bookCard(context, story));
        }
    }

    private View bookCard(final Context context, final NovStory story) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 12);
        card.setPadding(0, pad, 0, pad);
        card.setTag(story.getId());

        TextView title = new TextView(context);
        title.setText(story.isFavorite() ? story.getTitle() + "（已在书架）" : story.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        card.addView(title);

        TextView info = new TextView(context);
        info.setText(story.getAuthor() + " · " + story.getCategory() + " · 共" + story.getTotal() + "章");
        info.setTextColor(Color.GRAY);
        card.addView(info);

        TextView desc = new TextView(context);
        desc.setText(story.getDesc());
        desc.setTextColor(Color.DKGRAY);
        card.addView(desc);

        card.setOnClickListener(v -> {
            NovWidgetFactory factory = NovSdk.factory();
            if (factory == null) return;
            // A fragment rebuilt by its FragmentManager has lost its params: it reads with the defaults.
            NovReaderConfig config = params != null ? params.getReaderConfig() : new NovReaderConfig();
            factory.openReader(getActivity(), new NovWidgetReaderParams(story, config));
        });
        return card;
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
