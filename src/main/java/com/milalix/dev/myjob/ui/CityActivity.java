/*
 * Lets the user pick an expected city from a sectioned grid. onCreate binds an empty list to
 * CityAdapter, then loadCities fetches the cities, gives each one a section number, appends it and
 * refreshes the grid. Hot cities share section 0 under the hot-cities label, and the other cities
 * are grouped by the first letter of their name. Tapping a city returns its id and name with
 * result code 1 and closes the screen.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.CityAdapter;
import com.milalix.dev.myjob.bean.CityBean;
import com.milalix.dev.myjob.bean.CityInfoBean;
import com.milalix.dev.myjob.response.CityResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.utils.LetterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置期望城市
 */
@ContentView(R.layout.activity_city)
public class CityActivity extends BaseSwipeBackActivity {

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout headerGobackLl;
    @ViewInject(R.id.header_center_tv)
    private TextView headerCenterTv;
    @ViewInject(R.id.sticky_grid)
    private GridView stickyGrid;

    private CityAdapter cityAdapter;
    /**
     * Backing list shared with cityAdapter; it is filled in place, so the adapter sees new entries
     * after notifyDataSetChanged.
     */
    private List<CityBean> cities;
    /**
     * Maps a section label, either the hot-cities string or a first letter, to its section number,
     * so cities with the same label get the same number.
     */
    private Map<String, Integer> sectionMap;
    /**
     * The next number given to a new letter section; it starts at 1 because section 0 is kept for
     * hot cities.
     */
    private static int nextSection = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cities = new ArrayList<CityBean>();
        sectionMap = new HashMap<String, Integer>();
        headerCenterTv.setText(getResources().getString(R.string.choose_city));
        headerGobackLl.setVisibility(View.VISIBLE);
        cityAdapter = new CityAdapter(CityActivity.this, cities);
        stickyGrid.setAdapter(cityAdapter);
        loadCities();
        stickyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes cities directly, because the adapter is built on that
                // same list.
                CityBean cityBean = cities.get(position);
                Intent intent = new Intent();
                intent.putExtra("id", cityBean.getId());
                intent.putExtra("city_name", cityBean.getName());
                // The calling screen receives result code 1 with the "id" and "city_name" extras;
                // leaving through the back button finishes without setting this result.
                setResult(1, intent);
                finishWithoutAnimation();
            }
        });
    }

    @Event({R.id.header_goback_ll})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
        }
    }

    /**
     * 加载城市列表
     */
    private void loadCities() {
        ApiRequest<CityResponse> request = new ApiRequest<>(CityActivity.this,
                HttpMethod.GET, "https://jobs.example/ysx/Rest/Public/citys");
       request.setCallback(new Callback.CommonCallback<CityResponse>() {
           @Override
           public void onSuccess(CityResponse response) {
               switch (response.getRspCode()) {
                   case -1:
                       break;
                   case 0:
                       showShortToast(response.getRspMsg());
                       break;
                   case 1:
                       List<CityInfoBean> cityInfoBeans = response.getResult();
                       for (CityInfoBean cityInfo : cityInfoBeans) {
                           CityBean city= new CityBean(cityInfo.getId(), cityInfo.getCity_name(), cityInfo.isIshot());
                           // The first letter is computed for every city but is used as a section
                           // key only for cities that are not hot.
                           String sectionLetter = LetterUtils.getFirstLetter(city.getName());
                           // Example with a counter starting at 1: a hot city, then a city
                           // starting with B, one starting with C and another starting with B get
                           // sections 0, 1, 2 and 1, because a repeated label reuses the number
                           // already stored in sectionMap.
                           if (city.isHot()) {
                               String hotLetter = getResources().getString(R.string.hot_cities);
                               if (!sectionMap.containsKey(hotLetter)) {
                                   city.setSection(0);
                                   sectionMap.put(hotLetter, 0);
                               } else {
                                   city.setSection(sectionMap.get(hotLetter));
                               }
                           } else {
                               if (!sectionMap.containsKey(sectionLetter)) {
                                   city.setSection(nextSection);
                                   sectionMap.put(sectionLetter, nextSection);
                                   nextSection++;
                               } else {
                                   city.setSection(sectionMap.get(sectionLetter));
                               }
                           }
                           cities.add(city);
                       }
                       // The grid is refreshed once, after the whole batch has been appended.
                       cityAdapter.notifyDataSetChanged();
                       break;
               }

           }

           @Override
           public void onError(Throwable ex, boolean isOnCallback) {

           }

           @Override
           public void onCancelled(CancelledException cex) {

           }

           @Override
           public void onFinished() {

           }
       }).send();
    }

}
