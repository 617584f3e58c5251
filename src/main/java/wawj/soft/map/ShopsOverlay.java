/*
 * A map overlay of shop markers. The three-argument constructor copies each shop's name, phone,
 * address and line memo into a Houlder, and its point into an OverlayItem, keeping both lists at
 * matching indexes. It then calls populate so the base class reads the items through size and
 * createItem. A tap resets the previous marker to map_nor, highlights the new one and sends its
 * shop data to the activity's refreshPopShopView.
 */
package wawj.soft.map;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

import wawj.soft.entitys.Shop;
import wawj.soft.phone.R;
import wawj.soft.utils.Debuger;

/**
 * 在地图上覆盖商铺位置的覆盖物，点击覆盖物即可查看商铺信息
 */
public class ShopsOverlay extends ItemizedOverlay<OverlayItem>
{
    private List<OverlayItem> geoList = null;
    private List<Houlder> listHoulder = null;
    private List<Shop> listShop = null;
    private Drawable daNor = null;
    private Drawable daPressed = null;

    // 用于存储点击过的覆盖物，将其置为默认样式
    private int tapOld = -1;
    private int tapNew = -1;
    boolean flag = false;

    private FullMapActivity mActivity;

    public ShopsOverlay(Drawable marker)
    {
        super(marker);
    }

    /**
     * The lists are created before init fills them, and populate runs last so the base class sees
     * every shop.
     */
    public ShopsOverlay(Drawable marker, List<Shop> listShop, FullMapActivity mActivity)
    {
        super(marker);
        daNor = mActivity.getResources().getDrawable(R.drawable.map_nor);
        daPressed = mActivity.getResources().getDrawable(R.drawable.map_sel);
        this.listShop = listShop;
        this.mActivity = mActivity;

        listHoulder = new ArrayList<Houlder>();
        geoList = new ArrayList<OverlayItem>();
        init();
        populate();
    }

    /**
     * 初始化覆盖物，填充数据。
     */
    private void init()
    {
        if (listShop == null)
        {
            return;
        }
        Houlder houlder = null;

        for (int i = 0; i < listShop.size(); i++)
        {
            Shop shop = listShop.get(i);

            houlder = new Houlder();

            houlder.shopName = shop.getShopName();
            houlder.shopContact = shop.getPhone();
            houlder.shopAddrs = shop.getAddress();
            houlder.shopLine = shop.getLine_memo();

            // Shop coordinates are scaled by 100000 like district ones: a Y of "3990923" gives
            // 39.90923 degrees, then about 39909230 microdegrees.
            double x = Double.valueOf(shop.getX()) / 100000;
            double y = Double.valueOf(shop.getY()) / 100000;
            Debuger.log_e("xy", x + "," + y);
            int x_ = (int) (x * 1e6);
            int y_ = (int) (y * 1e6);
            // Latitude goes first in the GeoPoint.
            houlder.geoPoint = new GeoPoint(y_, x_);
            geoList.add(new OverlayItem(houlder.geoPoint, "P3", "point3"));
            listHoulder.add(houlder);
        }
    }

    @Override
    protected OverlayItem createItem(int i)
    {
        return geoList.get(i);
    }

    @Override
    public int size()
    {
        return geoList.size();
    }

    // 处理当点击到覆盖物时
    @Override
    protected boolean onTap(int i)
    {
        // 将点击前的覆盖物样式恢复
        if (tapOld >= 0)
        {
            geoList.get(tapOld).setMarker(daNor);
        }
        // 设置覆盖物的样式为点击后
        Houlder houlder = listHoulder.get(i);
        // listHoulder and geoList share index i, so the popup matches the tapped shop.
        mActivity.refreshPopShopView(i, houlder.shopName, houlder.shopContact, houlder.shopAddrs, houlder.shopLine, houlder.geoPoint);
        geoList.get(i).setMarker(daPressed);
        // Stored so the next tap or recoveAllMark can restore this marker's normal drawable.
        tapOld = i;
        return true;
    }

    /**
     * 将上次点击的标注恢复为默认样式
     */
    public void recoveAllMark()
    {
        // The null check covers the one-argument constructor, which never creates geoList.
        if (geoList != null && geoList.size() > 0)
        {
            if (tapOld >= 0)
            {
                geoList.get(tapOld).setMarker(daNor);
            }
        }
    }

    /**
     * Per-shop popup data, kept at the same index as its OverlayItem.
     */
    class Houlder
    {
        String shopName;
        String shopContact;
        String shopAddrs;
        String shopLine;
        GeoPoint geoPoint;
    }
}
