/*
 * Groups one row's city-name text view and selection image view.
 */
package wawj.soft.entitys;

import android.widget.ImageView;
import android.widget.TextView;

public class CheckListHolder {
 public TextView tvCityName;
 public ImageView ivSel;
}
