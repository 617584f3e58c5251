package wawj.soft.house;

import wawj.soft.activity.BaseActivity;

/**
 * 二手房(写字楼)详情页面
 * 
 */
public class Activity_SHDetails extends BaseActivity {

	

}
