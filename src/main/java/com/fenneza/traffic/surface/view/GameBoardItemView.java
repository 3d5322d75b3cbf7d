/*
 * A board cell made of an item image with a cover image over it. Styled attributes may replace
 * both images. setSelected shows or hides the cover, and highlightCover and startShining change
 * what the cover displays. startShining also posts a message carrying the cell's index to a
 * main-thread CoverHandler two seconds later. The listener from setItemListener is held in a
 * package-visible field.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.StyleableIds;

/**
 * <pre>
 * <b>Summary:</b>
 * 游戏棋盘单项视图
 * </pre>
 */
public class GameBoardItemView extends RelativeLayout {
    private Drawable normalDrawable = null;

    private Drawable coverDrawable = null;

    private ImageView itemImage = null;

    ImageView coverImage = null;

    private Context context;

    private LayoutInflater inflater;

    AnimationDrawable shiningAnimation;

    /**
     * Bound to the main looper, so its messages are handled on the UI thread whichever thread
     * calls startShining.
     */
    private Handler handler = new CoverHandler(this, Looper.getMainLooper());

    OnCoverSwitchListener itemListener;

    public GameBoardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the styleable array is the normal image and index 1 the cover. An unset
        // attribute yields null, and the layout's own image is then kept.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.gameBoardItem);
        this.normalDrawable = typedArray.getDrawable(0);
        this.coverDrawable = typedArray.getDrawable(1);
        typedArray.recycle();
        View rootView = null;
        this.context = context;
        if (this.context != null) {
            inflater = LayoutInflater.from(this.context);
            if (inflater != null) {
                rootView = inflater.inflate(R.layout.game_board_item_view, null);
                itemImage = (ImageView) rootView.findViewById(R.id.board_item_view);
                coverImage = (ImageView) rootView.findViewById(R.id.board_item_cover);
                if (normalDrawable != null) {
                    itemImage.setImageDrawable(normalDrawable);
                }
                if (coverDrawable != null) {
                    coverImage.setImageDrawable(coverDrawable);
                }
                addView(rootView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    public final void highlightCover() {
        if (coverImage != null) {
            coverImage.setImageResource(R.drawable.board_item_cover_light);
        }
    }

    /**
     * 
     * <pre>
     * <b>Summary:</b>
     * 开始闪烁效果
     * </pre>
     */
    public final void startShining(int arrayIndex, boolean request) {
        coverImage.setImageResource(R.drawable.shining_animation);
        shiningAnimation = (AnimationDrawable) coverImage.getDrawable();
        shiningAnimation.start();

        // message.what records request, 1 when true and 2 when false, and obj holds arrayIndex
        // boxed as an Integer. For example, startShining(4, true) posts what=1, obj=4 to run 2000
        // ms later.
        Message message = new Message();
        message.obj = arrayIndex;
        if (request) {
            message.what = 1;
            handler.sendMessageDelayed(message, 2000);
        } else {
            message.what = 2;
            handler.sendMessageDelayed(message, 2000);
        }
    }

    public final void setItemListener(OnCoverSwitchListener itemListener) {
        if (itemListener != null) {
            this.itemListener = itemListener;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // super.setSelected is not called, so View's own selected state is left unchanged and only
        // the cover's visibility follows the argument. INVISIBLE keeps the cover's space in the
        // layout.
        if (selected) {
            coverImage.setVisibility(View.VISIBLE);
            coverImage.invalidate();
        } else {
            coverImage.setVisibility(View.INVISIBLE);
            coverImage.invalidate();
        }
    }
}
