package wawj.soft.usercenter;

import wawj.soft.activity.BaseActivity;

public class Activity_MyHistory extends BaseActivity {
	/** 1 browsing, 2 editing: the delete buttons show. */
	public static int edit = 1;

	public void deleteHist(int houseId, int kind) {
	}
}
