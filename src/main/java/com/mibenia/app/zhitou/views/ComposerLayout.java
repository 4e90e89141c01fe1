/*
 * init builds one white round ImageButton per icon, each at a fixed offset from the bottom left
 * corner along a quarter circle, and adds the corner toggle last. The toggle and every button call
 * expand, which flips the open flag, shows or hides each button with a slide from or back to the
 * corner, and reports the new state to the ComposerListener. A button click reaches the listener
 * from setButtonsOnClickListener first and then closes the fan. init may be called again; it
 * clears all views and starts closed.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** A fan of round buttons (ids 101, 102, ... in icon order) that opens from a corner. */
public class ComposerLayout extends RelativeLayout {

    /** The fan opens from the bottom left corner, upwards and to the right. */
    public static final int LEFTBOTTOM = 1;

    /**
     * Empty until init, so calling expand earlier only flips the flag and notifies the listener.
     */
    private ImageButton[] buttons = new ImageButton[0];
    private int[][] offsets;
    private int duration;
    private boolean open;
    private View.OnClickListener buttonsListener;
    private ComposerListener composerListener;

    public interface ComposerListener {
        void onStatusChange(boolean open);
    }

    public ComposerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * icons: one button each; bgRes/crossRes: background and image of the corner toggle;
     * align: LEFTBOTTOM; radius: distance of the buttons from the corner in px.
     */
    public void init(int[] icons, int bgRes, int crossRes, int align, int radius, int durationMs) {
        removeAllViews();
        duration = durationMs;
        open = false;
        buttons = new ImageButton[icons.length];
        offsets = new int[icons.length][];
        for (int i = 0; i < icons.length; i++) {
            // the first button straight up, the last straight right
            double angle = icons.length == 1 ? Math.PI / 4 : Math.PI / 2 * (icons.length - 1 - i) / (icons.length - 1);
            // With radius 200 at 45 degrees, both offsets truncate to 141. dx points right and dy
            // points up.
            int dx = (int) (radius * Math.cos(angle));
            int dy = (int) (radius * Math.sin(angle));
            offsets[i] = new int[]{dx, dy};

            ShapeDrawable round = new ShapeDrawable(new OvalShape());
            round.getPaint().setColor(Color.WHITE);
            ImageButton button = new ImageButton(getContext());
            button.setId(101 + i);
            button.setImageResource(icons[i]);
            button.setBackgroundDrawable(round);
            button.setVisibility(View.GONE);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonsListener != null) {
                        buttonsListener.onClick(v);
                    }
                    expand();
                }
            });
            LayoutParams lp = cornerParams();
            lp.leftMargin = dx;
            // dy is a bottom margin, so a larger dy places the button higher above the corner.
            lp.bottomMargin = dy;
            addView(button, lp);
            buttons[i] = button;
        }
        ImageView toggle = new ImageView(getContext());
        toggle.setBackgroundResource(bgRes);
        toggle.setImageResource(crossRes);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });
        // Added after the buttons so it draws above them at the corner they slide from.
        addView(toggle, cornerParams());
    }

    private LayoutParams cornerParams() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        return lp;
    }

    public void setButtonsOnClickListener(View.OnClickListener listener) {
        this.buttonsListener = listener;
    }

    public void setComposerListener(ComposerListener listener) {
        this.composerListener = listener;
    }

    /** Opens the fan, or closes it when it is open. */
    public void expand() {
        open = !open;
        for (int i = 0; i < buttons.length; i++) {
            int dx = offsets[i][0];
            int dy = offsets[i][1];
            // Deltas are relative to each button's laid-out spot. Opening starts dx to the left
            // and dy down, which is the corner, and slides out; closing moves back by the same
            // amounts.
            TranslateAnimation anim = open
                    ? new TranslateAnimation(-dx, 0, dy, 0)
                    : new TranslateAnimation(0, -dx, 0, dy);
            anim.setDuration(duration);
            buttons[i].setVisibility(open ? View.VISIBLE : View.GONE);
            buttons[i].startAnimation(anim);
        }
        if (composerListener != null) {
            composerListener.onStatusChange(open);
        }
    }
}
