/*
 * A map overlay of markers for either districts or neighbourhood items, filled by one of two
 * constructors. Each constructor fills two parallel lists: GeoList holds the OverlayItem for each
 * point, and listHoulder holds the text and image for that point at the same index. populate()
 * runs after filling, so the base class reads the items through size and createItem. A tap
 * restores the previously tapped marker to map_nor, switches the tapped one to map_sel and passes
 * its data to the activity's refreshPopView; recoveAllMark resets the last tapped marker.
 */
package wawj.soft.map;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

import wawj.soft.entitys.District;
import wawj.soft.entitys.NacItem;
import wawj.soft.phone.R;
import wawj.soft.utils.Debuger;

/**
 * 覆盖物，用于在地图上显示小区或区域的标注
 */
public class OverItemT extends ItemizedOverlay<OverlayItem>
{

    /**
     * GeoList and listHoulder must stay index-aligned, since onTap reads both with the same index.
     */
    private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
    private Drawable daNor = null;
    private Drawable daPressed = null;
    private double mLat1 = 39.90923; // point1纬度
    private double mLon1 = 116.397428; // point1经度
    private double mLat2 = 39.90220; // point2纬度
    private double mLon2 = 116.392200; // point2经度
    private double mLat3 = 39.917723; // point3纬度
    private double mLon3 = 116.372200; // point3经度
    private List<Houlder> listHoulder = null;
    private List<District> listDistrict = null;
    private List<NacItem> listNac = null;
    // 用于存储点击过的Item，将其置为原来Item的样式
    private int tapOld = -1;
    private int tapNew = -1;
    boolean flag = false;

    private FullMapActivity mActivity;

    /**
     * Builds district markers; the activity's fromPage must already be set, because init reads it
     * to pick the price and count texts.
     */
    public OverItemT(Drawable marker, FullMapActivity mActivity, List<District> list)
    {
        super(marker);
        Debuger.log_e("构造");
        this.mActivity = mActivity;
        daNor = mActivity.getResources().getDrawable(R.drawable.map_nor);
        daPressed = mActivity.getResources().getDrawable(R.drawable.map_sel);
        this.listDistrict = list;
        // 用给定的经纬度构造GeoPoint，单位是微度(度*1E6)
        GeoPoint p1 = new GeoPoint((int) (mLat1 * 1E6), (int) (mLon1 * 1E6));
        GeoPoint p2 = new GeoPoint((int) (mLat2 * 1E6), (int) (mLon2 * 1E6));
        GeoPoint p3 = new GeoPoint((int) (mLat3 * 1E6), (int) (mLon3 * 1E6));

        listHoulder = new ArrayList<Houlder>();

        // The lists must be filled before populate, which reads them through size and createItem.
        init();

        populate();
    }


    /**
     * Builds neighbourhood markers; the flag argument is only stored.
     */
    public OverItemT(Drawable marker, FullMapActivity mActivity, List<NacItem> list, boolean flag)
    {
        super(marker);
        this.listNac = list;
        this.mActivity = mActivity;
        this.flag = flag;
        daNor = mActivity.getResources().getDrawable(R.drawable.map_nor);
        daPressed = mActivity.getResources().getDrawable(R.drawable.map_sel);

        listHoulder = new ArrayList<Houlder>();

        initWithNac();
        populate();
    }


    /**
     * Unlike init, Lon and Lat are read as plain degrees. For example, "116.397428" becomes about
     * 116397428 microdegrees. A null or non-numeric value makes Double.valueOf throw, which aborts
     * construction.
     */
    private void initWithNac()
    {
        if (listNac == null)
        {
            return;
        }
        Houlder houlder = null;
        for (int i = 0; i < listNac.size(); i++)
        {
            NacItem nacItem = listNac.get(i);
            houlder = new Houlder();
            houlder.title = nacItem.getName();
            Debuger.log_e(nacItem.getName());
            houlder.msg = "小区共有" + nacItem.getCount() + "套房源";
            double x = Double.valueOf(nacItem.getLon());
            double y = Double.valueOf(nacItem.getLat());
            Debuger.log_e("经纬度：", x + "," + y);
            // The int cast truncates toward zero, so floating-point rounding can cost the last
            // microdegree.
            int x_ = (int) (x * 1e6);
            int y_ = (int) (y * 1e6);
            // GeoPoint takes latitude first, hence y_ before x_.
            houlder.geoPoint = new GeoPoint(y_, x_);
            GeoList.add(new OverlayItem(houlder.geoPoint, "P3", "point3"));
            listHoulder.add(houlder);
        }
    }


    private void init()
    {
        if (listDistrict == null)
        {
            return;
        }
        Houlder houlder = null;

        for (int i = 0; i < listDistrict.size(); i++)
        {
            District district = listDistrict.get(i);
            houlder = new Houlder();
            houlder.imgUrl = district.getImgUrl();
            houlder.title = district.getDistrictName();
            // fromPage 1 shows second-hand price and count, 2 shows rent and rental count, and 3
            // shows both counts. Any other value leaves price and msg null.
            if (mActivity.fromPage == 1)
            {
                houlder.price = district.getSecondHousePrice() + "元/平米";
                houlder.msg = "共" + district.getSecondHouseNum() + "套二手房";
            } else if (mActivity.fromPage == 2)
            {
                houlder.price = district.getRentalHousePrice() + "元/月";
                houlder.msg = "共" + district.getRentalHouseNum() + "套出租房";
            } else if (mActivity.fromPage == 3)
            {
                houlder.price = "共" + district.getRentalHouseNum() + "套出租房";
                houlder.msg = "共" + district.getSecondHouseNum() + "套二手房";
            }
            // District coordinates arrive scaled by 100000. An X of "11639742" gives 116.39742
            // degrees, then about 116397420 microdegrees after the multiply and truncating cast.
            double x = Double.valueOf(district.getX()) / 100000;
            double y = Double.valueOf(district.getY()) / 100000;
            Debuger.log_e("xy", x + "," + y);
            int x_ = (int) (x * 1e6);
            int y_ = (int) (y * 1e6);
            houlder.geoPoint = new GeoPoint(y_, x_);
            // The title and snippet are fixed labels; the popup text comes from listHoulder
            // instead.
            GeoList.add(new OverlayItem(houlder.geoPoint, "P3", "point3"));
            listHoulder.add(houlder);
        }
    }

    @Override
    protected OverlayItem createItem(int i)
    {
        // The base class calls this for each index below size() during populate.
        return GeoList.get(i);
    }

    @Override
    public int size()
    {
        return GeoList.size();
    }

    // 处理当点击到Item时
    @Override
    protected boolean onTap(int i)
    {
        // 将点击前的Item样式恢复
        if (tapOld >= 0)
        {
            GeoList.get(tapOld).setMarker(daNor);
        }
        // 设置item图片样式
        Houlder houlder = listHoulder.get(i);
        // listHoulder shares GeoList's index, so the popup shows the tapped marker's data; the
        // activity also receives i.
        mActivity.refreshPopView(i, houlder.imgUrl, houlder.title, houlder.msg, houlder.price, houlder.geoPoint);
        GeoList.get(i).setMarker(daPressed);
        // Remembering i lets the next tap or recoveAllMark reset this marker; returning true marks
        // the tap as handled.
        tapOld = i;
        return true;
    }


    /**
     * 将上次点击的标注恢复为默认样式
     */
    public void recoveAllMark()
    {
        // tapOld is not cleared, so repeated calls just reapply map_nor to the same marker.
        if (GeoList != null && GeoList.size() > 0)
        {
            if (tapOld >= 0)
            {
                GeoList.get(tapOld).setMarker(daNor);
            }
        }
    }

    /**
     * Display data for one marker. Fields a constructor never sets stay null, such as imgUrl and
     * price for neighbourhood items.
     */
    class Houlder
    {
        String imgUrl;
        String title;
        String msg;
        String price;
        GeoPoint geoPoint;
    }
}
