/*
 * setValue uses the views that findView binds, so findView must run before it. setValue then
 * starts an asynchronous geocode request. Its answer arrives in onGeocodeSearched, which uses the
 * aMap and address that setValue stored. The MapView has to receive the activity's lifecycle, and
 * the last three overrides pass it on.
 */
package com.ralrodex.hostay.views.fabu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.utils.common.toast.MyToast;

/**
 * Shows the "address" extra on the map: the address is geocoded and, when found, marked and
 * centred. Nothing is returned to the caller.
 */
public class MapActivity extends BaseActivity2 implements GeocodeSearch.OnGeocodeSearchListener {
    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    private TextView tvAddress;
    private MapView mMapView;
    private AMap aMap;
    private String address;

    @Override
    public void setContent() {
        setContentView(R.layout.map_activity);
    }

    @Override
    public void findView() {
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvTopbar = (TextView) findViewById(R.id.tv_topbar);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        mMapView = (MapView) findViewById(R.id.m_mapView);
    }

    @Override
    public void setValue() {
        tvTopbar.setText("地图标记");
        reaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        address = getIntent().getStringExtra("address");
        tvAddress.setText(address);
        // The MapView must get onCreate before getMap is used. Passing null means no saved map
        // state is restored.
        mMapView.onCreate(null);
        aMap = mMapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // This forward query is the only request issued, so the answer comes to onGeocodeSearched
        // and the reverse-geocode callback stays empty.
        geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(address, ""));
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Any code other than 1000, a null result or an empty match list shows the same not-found
        // toast and leaves the map at its default view.
        if (rCode != 1000 || result == null || result.getGeocodeAddressList().isEmpty()) {
            MyToast.showToastShort(context, "未找到该地址");
            return;
        }
        // Only the first match is used, and its marker is titled with the requested address.
        LatLonPoint point = result.getGeocodeAddressList().get(0).getLatLonPoint();
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
        aMap.addMarker(new MarkerOptions().position(latLng).title(address));
        // Moves to the point at zoom level 15 without animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing onResume, onPause and onDestroy on to the MapView keeps its rendering and
        // resources in step with the screen.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
