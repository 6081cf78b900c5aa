// Stand-in for the Kuaishou (KS) content SDK, a closed SDK that no registry serves.
// The fragment behind every KS content page: a plain text view naming the page and its scene id.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class KsPageFragment extends Fragment {
    private static final String ARG_PAGE = "page";
    private static final String ARG_POS_ID = "posId";

    /** Needed by the fragment manager to recreate the fragment. */
    public KsPageFragment() {}

    static KsPageFragment newInstance(String pageName, long posId) {
        KsPageFragment fragment = new KsPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAGE, pageName);
        args.putLong(ARG_POS_ID, posId);
        fragment.setArguments(args);
        return fragment;
    }

    public String getPageName() {
        return requireArguments().getString(ARG_PAGE);
    }

    public long getPosId() {
        return requireArguments().getLong(ARG_POS_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(getPageName() + " " + getPosId());
        return view;
    }
}
