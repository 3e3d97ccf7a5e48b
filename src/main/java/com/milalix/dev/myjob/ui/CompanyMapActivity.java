/*
 * Shows a single company's location on a map, with a marker and a tappable address bubble.
 * onCreate reads the "company" extra sent by CompanyDetailActivity, centres the map on its
 * coordinates at zoom 14 and adds the marker. Tapping the marker opens an info window, which
 * closes when it is tapped or when the map starts to move. The activity forwards its pause, resume
 * and destroy calls to the map view.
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
import com.milalix.dev.myjob.bean.CompanyListBean;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_company_map)
public class CompanyMapActivity extends BaseSwipeBackActivity {
    @ViewInject(R.id.header_center_tv)
    private TextView titleTv;
    @ViewInject(R.id.header_goback_ll)
    private LinearLayout goBackLayout;
    @ViewInject(R.id.mapView)
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Created along with the activity and recycled in onDestroy, once the map view has been
     * destroyed.
     */
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.map_marker);
    private CompanyListBean company;
    /**
     * The last info window shown. It is null until the first marker tap and is checked before
     * hiding on map movement.
     */
    private InfoWindow infoWindow;

    @Event(value = {R.id.header_goback_ll})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText(getResources().getString(R.string.map));
        goBackLayout.setVisibility(View.VISIBLE);

        company = (CompanyListBean) getIntent().getSerializableExtra("company");
        baiduMap = mapView.getMap();
        // Without the extra, the map stays at its default position with no marker and no
        // listeners.
        if (company != null) {
            try {
                LatLng latLng = new LatLng(company.getLatitude(), company.getLongitude());
                MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(14.0f).build());
                baiduMap.setMapStatus(update);
                addCompanyMarker();

                baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // The bubble content is built again on each tap.
                        Button button = new Button(getApplicationContext());
                        button.setBackgroundResource(R.drawable.map_marker_popup_bg);
                        // The address text is set only when the tapped marker's position exactly
                        // equals the company's coordinates; otherwise the bubble is a button with
                        // no text.
                        if (company.getLatitude() == marker.getPosition().latitude && company.getLongitude() == marker.getPosition().longitude) {
                            button.setText(company.getDeptaddress());
                            button.setTextColor(getResources().getColor(R.color.dark));
                        }
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baiduMap.hideInfoWindow();
                            }
                        });
                        LatLng position = marker.getPosition();
                        // A y offset of 0 places the window at the marker's position itself.
                        infoWindow = new InfoWindow(button, position, 0);
                        baiduMap.showInfoWindow(infoWindow);
                        return true;
                    }
                });

                baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus) {
                        // Any pan or zoom that starts closes an open bubble.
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
            } catch (Exception e) {
                // Any failure while setting up the map state shows an unknown-location toast, and
                // the map is left without the marker or listeners not yet added.
                showShortToast("未知的企业地点");
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        // Each lifecycle callback is forwarded to the map view so it pauses, resumes and releases
        // along with the activity.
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
        // Recycled last, after both the map view and the activity have been torn down.
        markerIcon.recycle();
    }

    /**
     * Adds the marker at the company's coordinates with the shared icon; zIndex 9 sets its
     * stacking order against other overlays.
     */
    private void addCompanyMarker() {
        LatLng latLng = new LatLng(company.getLatitude(),company.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(markerIcon)
                .zIndex(9);
        baiduMap.addOverlay(markerOptions);
    }
}
