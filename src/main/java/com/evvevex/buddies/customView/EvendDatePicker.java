/*
 * Date picker that reads a fontType integer during inflation, maps it to a font name held in
 * string resources, and loads that font from the fonts asset folder as fonts/<name>.ttf.
 */
package com.evvevex.buddies.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.DatePicker;

import com.evvevex.buddies.R;

public class EvendDatePicker extends DatePicker {

    public EvendDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context, attrs);
    }

    public EvendDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context, attrs);
    }

    private void applyStyle(Context context, AttributeSet attrs) {
        // Reads the EvendTextView attribute set, so the fontType values written for text views are
        // also accepted here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EvendTextView);
        String mFont;
        // An absent attribute reads as 0, the regular font; only 0 to 4, 6 and 7 have their own
        // case, so 5, negatives and anything above 7 also end at regular.
        switch (a.getInteger(R.styleable.EvendTextView_fontType, 0)) {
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


        // Example: fontType 2 builds the path fonts/ plus the Poppins_Bold string plus .ttf.
        Typeface.createFromAsset(context.getAssets(), "fonts/" + mFont + ".ttf");

        // Recycling hands the TypedArray back to the system, so it must come after the last read
        // from it.
        a.recycle();
    }
}
