// Stand-in for Material's FloatingActionButton: a Button that shows its word.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Unlike the library's ImageButton-based class, show and hide switch visibility at once with no
 * animation, and the ripple colour is only stored.
 */
public class FloatingActionButton extends Button {
    public int rippleColor;

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setRippleColor(int color) {
        rippleColor = color;
    }
}
