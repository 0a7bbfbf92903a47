/*
 * Button whose three constructors each wrap the incoming context in a ContextThemeWrapper using
 * the AppTheme_EvendButton style, so that style's attributes reach the button even when the layout
 * sets none.
 */
package com.evvevex.buddies.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;

import com.evvevex.buddies.R;

public class EvendButton extends AppCompatButton {
    @SuppressLint("ResourceType")
    public EvendButton(Context context) {
        // The wrapper has to be built inside the super call, because the parent constructor reads
        // its attributes from the theme it is given.
        super(new ContextThemeWrapper(context, R.style.AppTheme_EvendButton));
    }

    @SuppressLint("ResourceType")
    public EvendButton(Context context, @Nullable AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.AppTheme_EvendButton), attrs);

    }

    @SuppressLint("ResourceType")
    public EvendButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(new ContextThemeWrapper(context, R.style.AppTheme_EvendButton), attrs, defStyleAttr);
    }


}
