/*
 * Shows a job post's location on a Baidu map. The post arrives as a serialized "post" extra, and
 * the map is centered on its latitude and longitude at zoom 14 with a single marker placed there.
 * Tapping the marker opens an info window holding a button labelled with the post's city. Tapping
 * that button, or starting any pan or zoom, hides the window again. The MapView's pause, resume
 * and destroy follow the activity lifecycle, and the shared marker icon is released only after the
 * map is destroyed.
 */
package com.milalix.dev.myjob.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.PostDetailBean;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_company_map)
public class PostMapActivity extends BaseSwipeBackActivity {

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout headerBack;
    @ViewInject(R.id.header_center_tv)
    private TextView headerTitle;

    @ViewInject(R.id.mapView)
    private MapView mapView;
    private BaiduMap baiduMap;
    private InfoWindow infoWindow;
    /**
     * One bitmap descriptor, created with the activity and reused for the marker. It is recycled
     * in onDestroy, so it must not be used after that.
     */
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker);
    private PostDetailBean post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headerTitle.setText(getResources().getString(R.string.map));
        headerBack.setVisibility(View.VISIBLE);

        // Without this extra the map keeps its default view, with no marker and no listeners.
        post = (PostDetailBean) getIntent().getSerializableExtra("post");

        if(post != null) {
            baiduMap = mapView.getMap();
            // Any exception while building the location or configuring the map is caught below and
            // reported with a toast instead of ending the screen.
            try {
                LatLng location = new LatLng(post.getLat(), post.getLng());
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder().target(location).zoom(14).build());
                baiduMap.setMapStatus(mapStatusUpdate);

                // addMarker reads both post and baiduMap, so it must run after both are assigned
                // above.
                addMarker();
                baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // A fresh button is built on every click, so no text or listener carries
                        // over between popups.
                        Button button = new Button(getApplicationContext());
                        button.setBackgroundResource(R.drawable.map_marker_popup_bg);

                        // Exact double comparison against the post's own coordinates. When they
                        // differ, the button is still shown, but with no text and the default
                        // color.
                        if(post.getLat() == marker.getPosition().latitude
                            && post.getLng() == marker.getPosition().longitude){
                            button.setText(post.getCity());
                            button.setTextColor(getResources().getColor(R.color.dark));
                        }

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baiduMap.hideInfoWindow();
                            }
                        });

                        LatLng ll = marker.getPosition();
                        // 创建InfoWindow， 传入 view， 地理坐标， y 轴偏移量
                        infoWindow = new InfoWindow(button, ll, 0);
                        // 显示InfoWindow
                        baiduMap.showInfoWindow(infoWindow);

                        // Returning true reports the click as handled by this listener.
                        return true;
                    }
                });

                baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus) {
                        // infoWindow stays null until the first marker click, so before that there
                        // is nothing to hide.
                        if (infoWindow != null) {
                            baiduMap.hideInfoWindow();
                        }
                    }

                    @Override
                    public void onMapStatusChange(MapStatus mapStatus) {

                    }

                    @Override
                    public void onMapStatusChangeFinish(MapStatus mapStatus) {

                    }
                });
            }catch (Exception e) {
                showShortToast("未知的职位地点");
                e.printStackTrace();
            }
        }

    }

    /**
     * 头部按钮监听
     * @param v
     */
    @Event(R.id.header_goback_ll)
    private void onClickListener(View v){
        switch (v.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        // The map view is paused and resumed together with the activity, so its rendering follows
        // the screen's visibility.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        // Recycled last, after the map view is destroyed and can no longer draw the marker that
        // uses this icon.
        markerIcon.recycle();
    }

    private void addMarker(){
        LatLng location = new LatLng(post.getLat(), post.getLng());
        // The marker sits at the post's coordinates, and zIndex 9 sets its stacking order among
        // map overlays.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(location)
                .icon(markerIcon)
                .zIndex(9);
        baiduMap.addOverlay(markerOptions);
    }
}
