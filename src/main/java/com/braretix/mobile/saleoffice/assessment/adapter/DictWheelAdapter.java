/*
 * Feeds a wheel picker from a list of Dict name/value pairs, showing each pair's name as row text
 * in a monospace view fixed at 40dp high, with text size 21.
 */
package com.braretix.mobile.saleoffice.assessment.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.leju.common.view.adapter.AbstractWheelTextAdapter;

import java.util.List;

public class DictWheelAdapter extends AbstractWheelTextAdapter {
    protected List<Dict> items;

    public static class Dict {
        /**
         * Only name is shown by getItemText; value is carried for whoever reads the list.
         */
        public String name;

        public String value;

        public Dict(String name, String value) {
            super();
            this.name = name;
            this.value = value;
        }

        public Dict() {
            super();
        }

    }

    /**
     * Constructor
     */
    public DictWheelAdapter(Context context, List<Dict> items) {
        super(context);
        this.items = items;
        setTextSize(21);
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);

        // 40dp converted to pixels, rounded
        int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources()
                .getDisplayMetrics()) + 0.5);
        // Example of the rounding above: at density 1.33, 40dp is 53.2px, plus 0.5 is 53.7, and
        // the int cast keeps 53.
        view.setHeight(height);
        view.setTypeface(Typeface.MONOSPACE);

    }

    @Override
    public CharSequence getItemText(int index) {

        // An index outside the list returns null instead of throwing.
        if (index >= 0 && index < this.items.size()) {
            Object item = items.get(index);
            if (item instanceof Dict)
                return ((Dict) item).name;

            return items.get(index).toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
