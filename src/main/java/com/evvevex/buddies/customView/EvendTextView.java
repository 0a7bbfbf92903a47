/*
 * Text view that picks its font from the fontType attribute during inflation and sets it as the
 * typeface. It uses the same numbering as the other Evend text widgets, with two more values,
 * medium and a brush script face.
 */
package com.evvevex.buddies.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evvevex.buddies.R;

public class EvendTextView extends AppCompatTextView {

    public EvendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context, attrs);
    }

    public EvendTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context, attrs);
    }

    private void applyStyle(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EvendTextView);
        String mFont;
        // Values run 0 to 9 with 5 unassigned; 5, negatives, values above 9 and an absent
        // attribute all fall to the regular font.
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
            case 8: // MEDIUM
                mFont = this.getResources().getString(R.string.Poppins_Medium);
                break;
            case 9: // CAVEAT BRUSH
                mFont = this.getResources().getString(R.string.CaveatBrush_Regular);
                break;
            default:
                mFont = this.getResources().getString(R.string.Poppins_Regular);
                break;
        }


        // Example: fontType 9 loads fonts/ followed by the CaveatBrush_Regular string and .ttf;
        // every inflated view creates its own Typeface from the asset.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + mFont + ".ttf");
        this.setTypeface(typeface);

        // Returns the TypedArray to the system, so it must stay after the last attribute read.
        a.recycle();
    }
}
