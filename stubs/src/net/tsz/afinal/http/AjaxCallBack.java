// Stand-in for afinal's AjaxCallBack: the callbacks FinalHttp makes on the main thread; all empty here.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
