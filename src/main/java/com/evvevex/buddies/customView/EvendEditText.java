/*
 * Edit text that sets its font from a fontType attribute when inflated and reports focus gains,
 * focus losses and back presses to one listener. setListener stores the listener for onKeyPreIme
 * and installs a focus handler that calls the same listener, so back interception only starts once
 * setListener has run.
 */
package com.evvevex.buddies.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.evvevex.buddies.R;

public class EvendEditText extends AppCompatEditText {
    /**
     * Read only by onKeyPreIme; while it is null, back presses are not intercepted.
     */
    private EditTextListener callback = null;

    public EvendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context, attrs);
    }

    public EvendEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context, attrs);
    }

    private void applyStyle(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EvendEditText);
        String mFont;
        // An unset attribute reads as 0; only 0 to 4, 6 and 7 pick distinct fonts, and 5,
        // negatives or values above 7 fall to regular.
        switch (a.getInteger(R.styleable.EvendEditText_fontType, 0)) {
            // COMMON
            case 0: // REGULAR
                mFont = this.getResources().getString(R.string.Poppins_Regular);
                break;
            case 1: // BLACK
                mFont = this.getResources().getString(R.string.Poppins_Black);
                break;
            case 2: // BOLD
                mFont = this.getResources().getString(R.string.Poppins_Bold);
                break;
            case 3: // EXTRA BOLD
                mFont = this.getResources().getString(R.string.Poppins_ExtraBold);
                break;
            case 4: // LIGHT
                mFont = this.getResources().getString(R.string.Poppins_Light);
                break;
            case 6: // SEMI BOLD
                mFont = this.getResources().getString(R.string.Poppins_Semibold);
                break;
            case 7: // THIN
                mFont = this.getResources().getString(R.string.Poppins_Thin);
                break;
            default:
                mFont = this.getResources().getString(R.string.Poppins_Regular);
                break;
        }


        // Example: fontType 4 loads fonts/ followed by the Poppins_Light string and .ttf; a later
        // setTypeface call or style would replace this font.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + mFont + ".ttf");
        this.setTypeface(typeface);

        a.recycle();
    }

    /**
     * The listener must be non-null, since the focus lambda calls it directly; installing it
     * replaces any focus change listener already set on this view.
     */
    public void setListener(EditTextListener listener) {
        callback = listener;
        this.setOnFocusChangeListener((view, isFocused) -> {
            if (isFocused) {
                listener.editTextIsFocus(this);
            } else {
                listener.editTextLostFocus(this);
            }
        });
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no listener, back is left to the default handling. With a listener, back is
            // reported as consumed. Every other key goes on to the input method.
            if (callback == null) return false;

            callback.editTextBackPressed(this);
            return true;
        }

        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Each callback receives the field itself so one listener can serve several fields; back
     * presses arrive from onKeyPreIme, before the input method sees the key.
     */
    public interface EditTextListener {
        void editTextIsFocus(EvendEditText editText);
        void editTextLostFocus(EvendEditText editText);
        void editTextBackPressed(EvendEditText editText);
    }
}
