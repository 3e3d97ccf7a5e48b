/*
 * Shows the discover tab as a fixed, grouped list and opens a different activity for each tappable
 * row. onCreateView inflates the layout once and keeps it in myView. initViews fills list and
 * listTag, hands both to the adapter and registers the fragment as the click listener. onItemClick
 * then maps list positions to activities.
 */
package com.milalix.dev.myjob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.DiscoverGroupListAdapter;
import com.milalix.dev.myjob.ui.DynamicActivity;
import com.milalix.dev.myjob.ui.InternStarActivity;
import com.milalix.dev.myjob.ui.SeniorsActivity;
import com.milalix.dev.myjob.ui.VideoListActivity;

import java.util.ArrayList;

/**
 *
 * @ClassName: DiscoverFragment
 * @Description: discover
 */
public class DiscoverFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView discoverListView;
    private DiscoverGroupListAdapter adapter = null;
    /**
     * Every row shown, in order, including the group letters; its indices are the positions
     * onItemClick receives.
     */
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * Holds only the letters "A", "B" and "C", each of which also appears in list.
     */
    private ArrayList<String> listTag = new ArrayList<String>();
    private View myView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached for the fragment's lifetime, so returning to the tab reuses
        // it and initViews runs only once.
        if (myView == null) {
            myView = inflater.inflate(R.layout.discover_fragment, container, false);
            Log.d("discover", "onCreateView");
            initViews();
        } else {
            // A view that still has a parent cannot be attached again, so the cached view is
            // detached from its old container before being returned.
            ViewGroup parent = (ViewGroup) myView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
        return myView;
    }

    private void initViews() {
        // Clearing first keeps entries from doubling if initViews runs again on the same instance.
        list.clear();
        listTag.clear();
        list.add("A");
        listTag.add("A");
        list.add("动态");
        list.add("B");
        listTag.add("B");
        list.add("明星");
        list.add("校友");
        list.add("C");
        listTag.add("C");
        list.add("实习课堂");
        discoverListView = (ListView) myView.findViewById(R.id.discover_lv);

        myView.findViewById(R.id.common_head_layout_left_btn).setVisibility(View.GONE);
        ((TextView) myView.findViewById(R.id.common_head_layout_text)).setText(R.string.discover);

        adapter = new DiscoverGroupListAdapter(getActivity(), list, listTag);
        discoverListView.setAdapter(adapter);

        discoverListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the letter rows too: 0 is "A", 1 the entry after it, 2 is "B", 3 and 4
        // the two entries after it, 5 is "C" and 6 the last entry. Letter rows fall to default and
        // do nothing.
        switch (position) {
        case 1:
            startActivity(new Intent(getActivity(), DynamicActivity.class));
            break;
        case 3:
            startActivity(new Intent(getActivity(), InternStarActivity.class));
            break;
        case 4:
            startActivity(new Intent(getActivity(), SeniorsActivity.class));
            break;
        case 6:
            startActivity(new Intent(getActivity(), VideoListActivity.class));
            break;
        default:
            break;
        }
    }
}
