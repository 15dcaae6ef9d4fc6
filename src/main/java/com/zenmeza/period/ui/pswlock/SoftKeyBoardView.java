/*
 * A FrameLayout that inflates a numeric keypad layout and reports presses to one KeyListener. Each
 * of the ten key TextViews sends its current text to onDigit, and the delete key calls onDelete.
 * Presses are ignored while no listener is set, and setting a new listener replaces the previous
 * one.
 */
package com.zenmeza.period.ui.pswlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltatec.hayaa.R;

public class SoftKeyBoardView extends FrameLayout {

    private KeyListener keyListener;

    public interface KeyListener {
        void onDigit(String digit);
        void onDelete();
    }

    /**
     * Index order matches keyViews, but the listener receives each view's displayed text, not its
     * position here.
     */
    private int[] keyIds = new int[]{
            R.id.tvKey0,
            R.id.tvKey1,
            R.id.tvKey2,
            R.id.tvKey3,
            R.id.tvKey4,
            R.id.tvKey5,
            R.id.tvKey6,
            R.id.tvKey7,
            R.id.tvKey8,
            R.id.tvKey9
    };
    /**
     * Sized from keyIds, so adding an id also gives it a slot.
     */
    private TextView[] keyViews = new TextView[keyIds.length];
    private TextView delView;

    public void setOnKeyDownListener(KeyListener listener) {
        this.keyListener = listener;
    }

    public SoftKeyBoardView(Context context) {
        this(context, null);
    }

    public SoftKeyBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoftKeyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_soft_key_board_layout, this);
        for (int i = 0; i < keyIds.length; i++) {
            keyViews[i] = findViewById(keyIds[i]);
            // Copies the loop index into an effectively final local, which Java requires for
            // capture by the lambda.
            final int finalI = i;
            keyViews[i].setOnClickListener(view -> {
                if (keyListener != null) {
                    // The text is read at click time, so a relabelled key sends its new label.
                    String keyStr = keyViews[finalI].getText().toString();
                    keyListener.onDigit(keyStr);
                }
            });
        }
        delView = findViewById(R.id.tvKeyDel);
        // The listener is checked on each click rather than at setup, so a listener set after
        // construction still receives presses.
        delView.setOnClickListener(view -> {
            if (keyListener != null) {
                keyListener.onDelete();
            }
        });
    }

}
