package wawj.soft.house;

import wawj.soft.activity.BaseActivity;

public class Activity_HouseList extends BaseActivity {
}
