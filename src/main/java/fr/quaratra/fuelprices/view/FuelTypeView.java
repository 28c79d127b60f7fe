/*
 * Text label for one fuel type, chosen by the fuelType XML attribute. Values 0 to 5 each set their
 * own coloured background and name, and any other or missing value hides the view. Size, colour,
 * minimum width and centring are fixed in code and apply to every type.
 */
package fr.quaratra.fuelprices.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import fr.quaratra.fuelprices.R;
import fr.quaratra.fuelprices.manager.Resource;

public class FuelTypeView extends AppCompatTextView {

    public FuelTypeView(Context context) {
        this(context, null);
    }

    public FuelTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuelTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With defStyleRes 0, only the XML attributes and the theme style named by defStyleAttr
        // supply values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FuelTypeView, defStyleAttr, 0);
        // setTextSize without a unit takes scaled pixels, so this is 12sp.
        setTextSize(12);
        setTextColor(Resource.getColor(context, android.R.color.white));
        // 65sp is converted to pixels with the display's metrics. For example, a scaled density of
        // 2 gives 130 pixels.
        setMinimumWidth((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 65, context.getResources()
                        .getDisplayMetrics()));
        setGravity(Gravity.CENTER_HORIZONTAL);

        try {
            // Background and label depend on the fuel type attribute; unknown types are hidden
            switch (typedArray.getInt(R.styleable.FuelTypeView_fuelType, -1)) {
                case 0: {
                    setBackgroundResource(R.drawable.bg_fuel_sp95);
                    setText(R.string.sp_95);
                    break;
                }
                case 1: {
                    setBackgroundResource(R.drawable.bg_fuel_sp95_e10);
                    setText(R.string.sp_95e10);
                    break;
                }
                case 2: {
                    setBackgroundResource(R.drawable.bg_fuel_sp98);
                    setText(R.string.sp_98);
                    break;
                }
                case 3: {
                    setBackgroundResource(R.drawable.bg_fuel_diesel);
                    setText(R.string.diesel);
                    break;
                }
                case 4: {
                    setBackgroundResource(R.drawable.bg_fuel_gpl);
                    setText(R.string.gpl);
                    break;
                }
                case 5: {
                    setBackgroundResource(R.drawable.bg_fuel_e85);
                    setText(R.string.e85);
                    break;
                }
                default: {
                    setVisibility(GONE);
                    break;
                }
            }
        } finally {
            // The array is pooled, so it is recycled even if a setter above throws.
            typedArray.recycle();
        }
    }
}
