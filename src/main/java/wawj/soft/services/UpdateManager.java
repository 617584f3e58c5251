package wawj.soft.services;

import android.content.Context;

public class UpdateManager {
	private Context ctx;
	private boolean showLatest;

	public UpdateManager(Context ctx, boolean showLatest) {
		this.ctx = ctx;
		this.showLatest = showLatest;
	}

	public void isUpdate() {
	}
}
