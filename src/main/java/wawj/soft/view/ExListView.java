/*
 * A ListView that turns a vertical drag, released at either end of the list, into a refresh or
 * load-more callback. The touch start is recorded on ACTION_DOWN and compared on ACTION_UP. The
 * owner must keep mFirstItemIndex current for the top check to work.
 */
package wawj.soft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ListView;

import wawj.soft.phone.R;

/**
 * A ListView with a header row (controls_listhead) at position 0. A pull down at the top calls
 * onRefresh; a pull up at the end calls onLoadMore.
 */
public class ExListView extends ListView {
	/** The first visible position, kept by the owner's scroll listener. */
	public int mFirstItemIndex;
	private OnRefreshLoadingMoreListener listener;
	private float startY;

	public interface OnRefreshLoadingMoreListener {
		void onRefresh();

		void onLoadMore();
	}

	public ExListView(Context context) {
		this(context, null);
	}

	public ExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The header is added as not selectable; it sits at position 0 and shifts every data row
		// up by one.
		addHeaderView(LayoutInflater.from(context).inflate(R.layout.controls_listhead, this, false), null, false);
	}

	public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null) {
			// A positive dy means the finger moved down; a plain tap with dy 0 fires neither
			// callback.
			float dy = ev.getY() - startY;
			if (dy > 0 && mFirstItemIndex == 0) {
				listener.onRefresh();
			} else if (dy < 0 && getLastVisiblePosition() == getCount() - 1) {
				listener.onLoadMore();
			}
		}
		// The event always reaches ListView, so normal scrolling continues alongside the
		// callbacks.
		return super.onTouchEvent(ev);
	}
}
