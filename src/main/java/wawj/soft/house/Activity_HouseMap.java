package wawj.soft.house;

import wawj.soft.activity.BaseActivity;

/**
 * 二手房(写字楼)房源地图
 * 
 */
public class Activity_HouseMap extends BaseActivity {

	
}
