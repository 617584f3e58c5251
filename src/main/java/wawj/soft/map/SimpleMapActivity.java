/*
 * Shows one point on a Baidu map. onCreate reads x, y and dist from the Intent and starts a
 * BMapManager bound to this activity. It then centres the map on the point at zoom 16, titles the
 * screen with dist, and adds a my-location overlay plus a single-marker overlay. x is used as
 * longitude and y as latitude, both in degrees. onPause and onResume stop and restart the manager
 * and location tracking, and onDestroy releases the manager.
 */
package wawj.soft.map;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;

import wawj.soft.phone.R;
import wawj.soft.utils.Debuger;

public class SimpleMapActivity extends MapActivity
{
    private MapView mMapView = null;
    private BMapManager mBMapMan = null;
    private MapController mMapController = null;
    private MyLocationOverlay myLocationOverlay = null;
    /**
     * Zoom level applied once in initViews.
     */
    private int zoom = 16;
    private double targetX = 0;
    private double targetY = 0;
    private String dist = "";

    @Override
    public boolean initMapActivity(BMapManager manager)
    {
        return super.initMapActivity(manager);
    }

    @Override
    protected boolean isRouteDisplayed()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.map_simple_layout);
        // parseIntent must come before initViews, which centres the map and builds the marker from
        // targetX and targetY.
        parseIntent();
        initData();
        initViews();
    }

    private void parseIntent()
    {
        Intent intent = getIntent();
        // If the extra is missing, getStringExtra returns null and Double.valueOf throws, as it
        // also does for non-numeric text.
        String x = intent.getStringExtra("x");
        targetX = Double.valueOf(x);
        String y = intent.getStringExtra("y");
        targetY = Double.valueOf(y);
        Debuger.log_e("经纬度：", x + "," + y);
        dist = intent.getStringExtra("dist");
    }

    private void initData()
    {
        mBMapMan = new BMapManager(getApplication());
        mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
        mBMapMan.start();
        // Binds the started manager to this MapActivity before initViews configures the MapView.
        super.initMapActivity(mBMapMan);
    }

    private void initViews()
    {
        findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }

        });
        ((TextView) (findViewById(R.id.tvCenterTitle))).setText(dist);
        mMapView = (MapView) findViewById(R.id.mapView);
        mMapController = mMapView.getController();
        mMapController.setZoom(zoom);
        // Latitude comes first in microdegrees: a y of 39.90923 gives about 39909230.
        GeoPoint point = new GeoPoint((int) (targetY * 1e6), (int) (targetX * 1e6));
        mMapController.setCenter(point);

        // Kept in a field so onPause and onResume can turn location tracking off and on.
        myLocationOverlay = new MyLocationOverlay(this, mMapView);
        mMapView.getOverlays().add(myLocationOverlay);
        MyOverlay myOverlay = new MyOverlay(getResources().getDrawable(R.drawable.map_nor));
        mMapView.getOverlays().add(myOverlay);
        mMapView.invalidate();
        mMapView.displayZoomControls(true);
        // Double taps no longer zoom; zooming is left to the zoom controls shown on the line
        // above.
        mMapView.setDoubleClickZooming(false);
    }

    @Override
    protected void onDestroy()
    {
        // Setting the field to null makes any later lifecycle callback skip the manager.
        if (mBMapMan != null)
        {
            mBMapMan.destroy();
            mBMapMan = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        if (mBMapMan != null)
        {
            // The manager is stopped before super.onPause and restarted before super.onResume.
            mBMapMan.stop();
        }
        if (myLocationOverlay != null)
        {
            myLocationOverlay.disableMyLocation();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        if (mBMapMan != null)
        {
            mBMapMan.start();
        }
        if (myLocationOverlay != null)
        {
            myLocationOverlay.enableMyLocation();
        }
        super.onResume();
    }

    /**
     * An overlay that always has exactly one item, rebuilt on each createItem call from the
     * activity's current target coordinates.
     */
    class MyOverlay extends ItemizedOverlay<OverlayItem>
    {

        public MyOverlay(Drawable marker)
        {
            super(marker);
            // populate calls size and createItem. The targets are already set here because
            // parseIntent ran before initViews built this overlay.
            populate();
        }

        @Override
        protected OverlayItem createItem(int i)
        {
            Debuger.log_e("createItem", "createItem");
            GeoPoint geoPoint = new GeoPoint((int) (targetY * 1e6), (int) (targetX * 1e6));
            OverlayItem item = new OverlayItem(geoPoint, "p1", "p1");
            // Each item gets its own map_nor marker, which is the same drawable passed to the
            // constructor.
            item.setMarker(getResources().getDrawable(R.drawable.map_nor));
            return item;
        }

        @Override
        public int size()
        {
            return 1;
        }

        @Override
        public boolean onTap(GeoPoint p, MapView mapView)
        {
            return super.onTap(p, mapView);
        }

        @Override
        protected boolean onTap(int i)
        {
            return super.onTap(i);
        }
    }
}
