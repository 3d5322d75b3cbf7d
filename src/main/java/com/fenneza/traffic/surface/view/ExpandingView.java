/*
 * A header-and-body panel that shows or hides its body. The constructor inflates the layout and
 * hides the check box, arrow and limit tip. It gives the title area, right title and arrow
 * listeners built around this view. toggle() picks expand() or collapse() from the expanded flag,
 * and those two keep the flag, the arrow image and the body's visibility in step. The body holds
 * whatever setContent() last gave it, and disable() turns off the three clickable parts.
 */
package com.fenneza.traffic.surface.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.traffic.surface.R;

/**
 * 
 * <pre>
 * <b>Summary:</b>
 * 可展开/收起的视图
 * </pre>
 */
public class ExpandingView extends LinearLayout {
    private TextView titleText;

    private TextView rightTitleText;

    private CheckBox checkBox;

    private ImageView arrowImage;

    private ViewGroup contentContainer;

    private ViewGroup contentLayout;

    private ViewGroup titleLayout;
    
    private TextView limitTipText;

    private Context context;
    
    private boolean enabled;
    
    /**
     * False at construction, while the body's starting visibility comes from the layout, so the
     * first toggle() calls expand().
     */
    boolean expanded = false;

    public ExpandingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @SuppressLint("NewApi")
    public ExpandingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.enabled = true;
        this.context = context;
        // Inflated without a parent and added at the end with MATCH_PARENT width and WRAP_CONTENT
        // height, so those params replace any set on the layout root.
        View rootView = LayoutInflater.from(context).inflate(R.layout.expanding_view_layout, null);
        checkBox = (CheckBox) rootView.findViewById(R.id.expanding_checked);
        checkBox.setVisibility(View.GONE);
        titleText = (TextView) rootView.findViewById(R.id.expanding_title);
        titleLayout = (ViewGroup) rootView.findViewById(R.id.expanding_title_layout);
        titleLayout.setOnClickListener(new ExpandingViewToggleListener(this));
        rightTitleText = (TextView) rootView.findViewById(R.id.expanding_right_title);
        rightTitleText.setOnClickListener(new ExpandingViewHeaderListener(this));
        arrowImage = (ImageView) rootView.findViewById(R.id.expanding_arrow);
        arrowImage.setVisibility(View.GONE);
        arrowImage.setOnClickListener(new ExpandingViewArrowListener(this));
        contentLayout = (ViewGroup) rootView.findViewById(R.id.expanding_content_layout);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.expanding_content);
        limitTipText = (TextView) rootView.findViewById(R.id.limit_tip_layout);
        limitTipText.setVisibility(View.GONE);
        addView(rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /* 切换展开/收起状态 */
    static void toggle(ExpandingView view) {
        if (view.expanded) {
            view.collapse();
        } else {
            view.expand();
        }
    }

    /**
     * INVISIBLE rather than GONE, so the right title still takes its space in the header.
     */
    public final void hideRightTitle() {
        rightTitleText.setVisibility(View.INVISIBLE);
    }

    /**
     * A null content is ignored and the current child stays. Otherwise the container ends up with
     * exactly this one child.
     */
    public final void setContent(View content) {
        if (content != null) {
            /* 避免重复添加 */
            contentContainer.removeAllViews();
            contentContainer.addView(content, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public final void setTitle(String title) {
        if (title != null) {
            titleText.setText(title);
        }
    }
    
    /**
     * With visible true and a null tip, the earlier text stays and is shown again. Hiding clears
     * the text, so a later show with a null tip displays an empty tip.
     */
    public final void setLimitTip(String tip, boolean visible) {
        if (visible) {
            if (tip != null) {
                limitTipText.setText(tip);
            }
            limitTipText.setVisibility(View.VISIBLE);
        } else {
            limitTipText.setText("");
            limitTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Only the title layout, right title and arrow are disabled. The body and its content keep
     * their enabled state, and nothing here re-enables the three parts.
     */
    public final void disable() {
        this.enabled = false;
        titleLayout.setEnabled(false);
        rightTitleText.setEnabled(false);
        arrowImage.setEnabled(false);
    }

    public final void setRightTitle(String title) {
        if (title != null) {
            rightTitleText.setText(title);
        }
    }

    public final void expand() {
        expanded = true;
        arrowImage.setImageResource(R.drawable.expanding_arrow_up);
        contentLayout.setVisibility(View.VISIBLE);
        // requestLayout() makes the parent measure again, since switching the body between VISIBLE
        // and GONE changes this view's height.
        contentLayout.requestLayout();
    }

    public final void collapse() {
        expanded = false;
        arrowImage.setImageResource(R.drawable.expanding_arrow_down);
        contentLayout.setVisibility(View.GONE);
        contentLayout.requestLayout();
    }
}
