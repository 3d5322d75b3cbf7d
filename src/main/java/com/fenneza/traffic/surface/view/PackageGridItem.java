/*
 * A Checkable grid cell. setChecked stores the state and swaps the edge image and the traffic text
 * color between checked and unchecked resources, and toggle flips the state through setChecked.
 * Because it implements Checkable, a list or grid in choice mode can drive it by calling
 * setChecked.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.traffic.surface.R;

/**
 * 
 * <pre>
 * <b>Summary:</b>
 * 套餐列表单项布局
 * </pre>
 */
public class PackageGridItem extends RelativeLayout implements Checkable {
    private View itemRoot;

    private ImageView markBg;

    private View parentView;

    public TextView trafficText;

    /**
     * Starts false, but no setChecked runs during construction, so the cell looks as the layout
     * defines it until setChecked is called.
     */
    private boolean checked = false;

    private Context context;

    /**
     * defStyle is not forwarded. The two shorter constructors pass null attrs and -1 into this
     * one.
     */
    public PackageGridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        View object = LayoutInflater.from(context).inflate(R.layout.package_grid_item_layout, null);
        itemRoot = object.findViewById(R.id.item_root);
        markBg = (ImageView) object.findViewById(R.id.item_mark_bg);
        parentView = object.findViewById(R.id.item_parent);
        trafficText = (TextView) object.findViewById(R.id.item_traffic);
        addView(object, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PackageGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PackageGridItem(Context context) {
        this(context, null);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            markBg.setImageResource(R.drawable.package_grid_item_edge_bg_checked);
            trafficText.setTextColor(this.context.getResources().getColor(R.color.package_item_text_color_selected));
        } else {
            markBg.setImageResource(R.drawable.package_grid_item_edge_bg_unchecked);
            trafficText.setTextColor(this.context.getResources().getColor(R.color.package_item_text_color_normal));
        }
        markBg.invalidate();
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the visuals change with the state. From unchecked, toggle()
        // sets the checked image and the selected text color.
        this.setChecked(!checked);
    }
}
