/*
 * A ScrollView subclass that adds no behaviour; its two-argument constructor lets layouts inflate
 * it from XML.
 */
package wawj.soft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The details screen's ScrollView.
 */
public class ExScrollView extends ScrollView {

	public ExScrollView(Context context) {
		super(context);
	}

	public ExScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
