package wawj.soft.shops;

import wawj.soft.activity.BaseActivity;

public class ShopsActivity extends BaseActivity {
}
