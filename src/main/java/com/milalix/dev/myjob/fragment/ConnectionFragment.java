/*
 * Shows one of two connection lists from ConnectionDao: getConnectionMeFollow for tab 0 or
 * getConnectionFollowMe for tab 1, loaded through the local database, sorted with PinyinComparator
 * and handed to SortGroupMemberAdapter. onCreateView inflates the layout, then finds the views,
 * loads and sorts the data, and attaches listeners, in that order. The static sourceDataList is
 * the one list that tab clicks, the content observer, the filter and the section methods all read
 * or replace, and the static currentTab decides which query refills it. A side letter bar, a
 * floating section header and a text filter all move through that list.
 */
package com.milalix.dev.myjob.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.SortGroupMemberAdapter;
import com.milalix.dev.myjob.db.DataHelper;
import com.milalix.dev.myjob.db.dao.ConnectionDao;
import com.milalix.dev.myjob.entity.Connection;
import com.milalix.dev.myjob.entity.EnterpriseStar;
import com.milalix.dev.myjob.ui.EnterpriseHomePageActivity;
import com.milalix.dev.myjob.ui.IndividualHomePageActivity;
import com.milalix.dev.myjob.util.CommonUtils;
import com.milalix.dev.myjob.widget.CharacterParser;
import com.milalix.dev.myjob.widget.ClearEditText;
import com.milalix.dev.myjob.widget.PinyinComparator;
import com.milalix.dev.myjob.widget.SideBar;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ConnectionFragment extends Fragment implements
        SectionIndexer, View.OnClickListener {
    /**
     * Floating section header over the list; onScroll sets its top margin negative to push it up.
     */
    private LinearLayout titleLayout;
    private TextView guanzhu_tv, fensi_tv;
    private ImageView iv_search;

    /**
     * Static, so it outlives an instance until onDestroy or a new view resets it. The content
     * observer reads it to decide which list to reload.
     */
    private static int currentTab = 0;    //current tab 0 for 关注 tab, 1 for fans tab

    private TextView title, tvNofriends;
    /**
     * First visible position from the previous onScroll call; starting at -1 makes the first call
     * reset the header margin.
     */
    private int lastFirstVisibleItem = -1;

    private ConnectionDao connectionDao = null;
    /**
     * Static and shared: replaced whole by tab clicks and the observer, cleared in onDestroy, and
     * indexed directly by getSectionForPosition and getPositionForSection.
     */
    private static List<Connection> sourceDataList;

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    //搜索框（好友列表最上边bar那个）
    private boolean searchable = true;
    private ClearEditText mClearEditText;
    //好友列表listview
    private ListView sortListView;
    //右边导航条（好友列表最右边的字母导航）
    private SideBar sideBar;
    //点击右边导航字母时，屏幕正中间显示的字母
    private TextView dialog;
    private SortGroupMemberAdapter adapter;

    private ConnectionContentObserver connectionObserver;
    private DataHelper dataHelper;
    private View myView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.connection_fragment, container, false);
        initViews();
        return myView;
    }

    /**
     * Order matters: init sets an adapter on sortListView, which findViewById must look up first,
     * and setListener's callbacks use that adapter.
     */
    private void initViews() {
        findViewById();
        init();
        setListener();
    }

    private void init() {
        // Registered with notifyForDescendants true, so a change to this URI or any path below it
        // calls onChange; the Handler is bound to the calling thread's looper, so onChange runs on
        // that thread.
        Uri uri = Uri.parse("content://com.milalix.dev.myjob.myjobh/connection");
        connectionObserver = new ConnectionContentObserver(new Handler());
        getActivity().getContentResolver().registerContentObserver(uri, true, connectionObserver);

        dataHelper = DataHelper.getHelper(getActivity());
        connectionDao = new ConnectionDao();
        // Reset first because the list and the tab are static and may still hold another instance's
        // state; this view starts on the follow tab.
        sourceDataList = null;
        currentTab = 0;
        try {
            Dao<Connection, Integer> dao = dataHelper.getConnectionDao();
            sourceDataList = connectionDao.getConnectionMeFollow(dao);
        } catch (Exception e) {
            e.printStackTrace();
        }

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // Sorted in place before the adapter receives the same list, so adapter positions and the
        // section methods below agree.
        Collections.sort(sourceDataList, pinyinComparator);
        adapter = new SortGroupMemberAdapter(getActivity(), sourceDataList);
        sortListView.setAdapter(adapter);
    }


    private void findViewById() {
        titleLayout = (LinearLayout) myView.findViewById(R.id.title_layout);
        guanzhu_tv = (TextView) myView.findViewById(R.id.guanzhu);
        fensi_tv = (TextView) myView.findViewById(R.id.fensi);
        iv_search = (ImageView) myView.findViewById(R.id.iv_search);
        title = (TextView) myView.findViewById(R.id.title_layout_catalog);
        tvNofriends = (TextView) myView.findViewById(R.id.title_layout_no_friends);
        sideBar = (SideBar) myView.findViewById(R.id.sidrbar);
        dialog = (TextView) myView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sortListView = (ListView) myView.findViewById(R.id.connection_lv);
        mClearEditText = (ClearEditText) myView.findViewById(R.id.filter_edit);
    }

    private void setListener() {
        guanzhu_tv.setOnClickListener(this);
        fensi_tv.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if ("".equalsIgnoreCase(s)) {
                    // An empty letter from the side bar toggles the filter box instead of jumping.
                    if (mClearEditText.getVisibility() == View.GONE) {
                        mClearEditText.setVisibility(View.VISIBLE);
                    } else {
                        mClearEditText.setVisibility(View.GONE);
                    }
                } else {
                    // The adapter maps the letter's char to a row; -1 is treated as no match and
                    // the list stays where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Connection entity = (Connection) adapter.getItem(position);
                // Type "1" opens the enterprise page with an EnterpriseStar built from the row's
                // id, name, thumbnail and followed flag; any other type opens the individual page
                // with the Connection itself as a Parcelable, tagged with entity_type
                // "connection".
                if ("1".equals(entity.getType())) {
                    startActivity(new Intent(getActivity(), EnterpriseHomePageActivity.class).putExtra("entity",
                            new EnterpriseStar(entity.getUserid(), entity.getUsername(), entity.getThumbnail(), entity.getFollowed())));
                    return;
                }
                Intent intent = new Intent(getActivity(), IndividualHomePageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("entity", entity);
                bundle.putString("entity_type", "connection");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // With no rows the header shows the no-friends text and the section logic below is
                // skipped, since it indexes sourceDataList.
                if (sourceDataList == null || sourceDataList.size() == 0) {
                    title.setText(getResources().getString(R.string.no_friends));
                    return;
                }
                // Sections are character codes: a row whose first letter is B gives 66, and the
                // header shows it back as the char.
                int section = getSectionForPosition(firstVisibleItem);
                title.setText(String.valueOf((char) section));
                int nextSection = section;
                // With a single row there is no next row, so nextSection stays equal to section.
                if (sourceDataList.size() > 1) {
                    nextSection = getSectionForPosition(firstVisibleItem + 1);
                }
                // Example: rows A, A, B with firstVisibleItem 1 give section 65 and nextSection
                // 66, whose first position is 2, equal to firstVisibleItem + 1, so the push below
                // runs.
                int nextSecPosition = getPositionForSection(nextSection);
                // Whenever the top row changes, the header snaps back to margin 0 before any push
                // is applied.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                            .getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);
                }
                // push the section title up as the next section reaches it
                if (nextSecPosition == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        // Example: a header 50 px tall and a top row whose bottom is at 20 px give
                        // topMargin -30, sliding the header up as the next section's row
                        // approaches.
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            titleLayout.setLayoutParams(params);
                        } else {
                            // Once the row's bottom is at or below the header height, the margin
                            // is reset only if it had moved, avoiding a needless layout pass.
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                titleLayout.setLayoutParams(params);
                            }
                        }
                    }

                }
                lastFirstVisibleItem = firstVisibleItem;
            }

        });

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The header is hidden while filter text is present, since onScroll computes
                // sections from sourceDataList rather than from the filtered rows the adapter
                // shows.
                titleLayout.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据的列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<Connection> filterDataList = new ArrayList<Connection>();
        // An empty filter reuses sourceDataList itself, not a copy, so the sort below reorders the
        // shared list; otherwise a row matches when its name contains filterStr (case-sensitive)
        // or characterParser.getSelling(name) starts with it.
        if (TextUtils.isEmpty(filterStr)) {
            filterDataList = sourceDataList;
            tvNofriends.setVisibility(View.GONE);
        } else {
            filterDataList.clear();
            for (Connection sortModel : sourceDataList) {
                String name = sortModel.getUsername();
                if (name.indexOf(filterStr) != -1 || characterParser.getSelling(name).startsWith(filterStr)) {
                    filterDataList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDataList, pinyinComparator);
        adapter.updateListView(filterDataList);

        // The no-friends text is shown on zero matches; only the empty-filter branch above or
        // onClick hides it again.
        if (filterDataList.size() == 0) {
            tvNofriends.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object[] getSections() {
        // No section labels are offered; sections here are character codes, not indexes into an
        // array.
        return null;
    }

    //根据当前的位置获取分类的首字母的char ascii值
    @Override
    public int getSectionForPosition(int position) {
        // Returns the first non-space char of the row's first letter as an int, for example 'C'
        // gives 67.
        return sourceDataList.get(position).getFirstLetter().trim().charAt(0);
    }

    //根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan for the first row whose first letter, upper-cased with Locale.ENGLISH so the
        // result does not depend on the device locale, equals sectionIndex; returns -1 when none
        // does.
        for (int i = 0; i < sourceDataList.size(); i++) {
            String sortStr = sourceDataList.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase(Locale.ENGLISH).trim().charAt(0);

            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onClick(View v) {
        // A tab click requeries only when it changes currentTab; the background swap runs either
        // way.
        switch (v.getId()) {
            case R.id.guanzhu:
                if (currentTab != 0) {
                    currentTab = 0;
                    try {
                        Dao<Connection, Integer> dao = dataHelper.getConnectionDao();
                        sourceDataList = connectionDao.getConnectionMeFollow(dao);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                guanzhu_tv.setBackgroundResource(R.drawable.connectionfrag_payattention_pressed);
                fensi_tv.setBackgroundResource(R.drawable.connectionfrag_fans_normal);
                break;
            case R.id.fensi:
                if (currentTab != 1) {
                    currentTab = 1;
                    try {
                        Dao<Connection, Integer> dao = dataHelper.getConnectionDao();
                        sourceDataList = connectionDao.getConnectionFollowMe(dao);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                guanzhu_tv.setBackgroundResource(R.drawable.connectionfrag_payattention_normal);
                fensi_tv.setBackgroundResource(R.drawable.connectionfrag_fans_pressed);
                break;
            case R.id.iv_search:
                // searchable flips on each tap, so taps alternately show and hide the filter box,
                // starting with show.
                if (searchable) {
                    mClearEditText.setVisibility(View.VISIBLE);
                } else {
                    mClearEditText.setVisibility(View.GONE);
                }
                searchable = !searchable;
                break;
            default:
                break;
        }

        // Every click, the search icon included, ends by hiding the keyboard, clearing the filter
        // text and giving the adapter the current sourceDataList.
        CommonUtils.hideSoftInput(mClearEditText);
        mClearEditText.setText("");
        adapter.updateListView(sourceDataList);
        // The no-friends text is only hidden here, when the list has rows; this path never shows
        // it.
        if (sourceDataList.size() > 0) {
            tvNofriends.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in init, which runs again when the view is created again.
        getActivity().getContentResolver().unregisterContentObserver(connectionObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static list and puts the tab back to 0 for a later instance.
        sourceDataList.clear();
        currentTab = 0;
    }

    /**
     * Refreshes whichever list currentTab selects whenever the connection URI reports a change.
     */
    public class ConnectionContentObserver extends ContentObserver {

        public ConnectionContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // A currentTab other than 0 or 1 keeps the old list but still re-sorts and redisplays
            // it.
            if (currentTab == 0) {
                try {
                    Dao<Connection, Integer> dao = dataHelper.getConnectionDao();
                    sourceDataList = connectionDao.getConnectionMeFollow(dao);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentTab == 1) {
                try {
                    Dao<Connection, Integer> dao = dataHelper.getConnectionDao();
                    sourceDataList = connectionDao.getConnectionFollowMe(dao);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Sorted before the adapter gets it, so positions match what the section methods read.
            Collections.sort(sourceDataList, pinyinComparator);
            adapter.updateListView(sourceDataList);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

    }
}
