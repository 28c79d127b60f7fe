package fr.quaratra.fuelprices.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.manager.Resource;

/**
 * White-text badge whose background and label are fixed at construction from the fuel type
 * attribute.
 */
public class FuelTypeView extends AppCompatTextView {

    public FuelTypeView(Context context) {
        this(context, null);
    }

    public FuelTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuelTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses defStyleAttr for defaults and no default style resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FuelTypeView, defStyleAttr, 0);
        // setTextSize without a unit is in sp.
        setTextSize(12);
        setTextColor(Resource.getColor(context, android.R.color.white));
        // 65 sp converted to pixels and truncated. At a scaled density of 2.0 this gives 130 px.
        setMinimumWidth((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 65, context.getResources()
                        .getDisplayMetrics()));
        setGravity(Gravity.CENTER_HORIZONTAL);

        try {
            // Background and label depend on the fuel type attribute; unknown types are hidden
            switch (typedArray.getInt(0, -1)) {
                // Cases 0 to 5 must match the integer values the fuel type attribute can take.
                case 0: {
                    setBackgroundResource(2130837592);
                    setText(2131230807);
                    break;
                }
                case 1: {
                    setBackgroundResource(2130837593);
                    setText(2131230808);
                    break;
                }
                case 2: {
                    setBackgroundResource(2130837594);
                    setText(2131230809);
                    break;
                }
                case 3: {
                    setBackgroundResource(2130837589);
                    setText(2131230771);
                    break;
                }
                case 4: {
                    setBackgroundResource(2130837591);
                    setText(2131230798);
                    break;
                }
                case 5: {
                    setBackgroundResource(2130837590);
                    setText(2131230776);
                    break;
                }
                default: {
                    setVisibility(GONE);
                    break;
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if applying a resource
            // throws.
            typedArray.recycle();
        }
    }
}
