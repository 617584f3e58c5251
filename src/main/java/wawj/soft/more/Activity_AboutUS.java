package wawj.soft.more;

import wawj.soft.activity.BaseActivity;

public class Activity_AboutUS extends BaseActivity {
}
