/*
 * Builds the views for a base-temperature guide by inflating a layout and filling its title, image
 * and text from resources chosen by a page position. Each method is static and keeps no state, so
 * a pager or list adapter can call it for any position in any order and get a fresh view each
 * time. A position outside a method's handled range is not rejected; the view comes back with
 * whatever the layout itself declares. Every layout is inflated with a null parent, so the caller
 * must add the view to a container before it takes a size.
 */
package com.zenmeza.period.ui.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.hayaa.R;

/**
 * Holds no state; every member is a static factory that returns a new, unattached view on each
 * call.
 */
public class BaseTemperatureViews {
    /**
     * Handles positions 0 and 1 only, each setting a matching title, image and body text. For
     * example, position 1 shows the second title with the second picture, while position 2 or -1
     * leaves all three views as the layout declares them.
     */
    public static View inflateBaseTemperatureGuide(final Context context, final int position) {
        // With no parent given, the XML root's layout attributes are not applied here; the
        // container that later receives the view supplies its layout params.
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.item_know_base_temperature_layout, null);
        final TextView tvTitle = ((TextView) view.findViewById(R.id.tvKnowBaseTemperatureTitle));
        final ImageView imgGuide = ((ImageView) view.findViewById(R.id.imgKnowBaseTemperature));
        final TextView tvContent = ((TextView) view.findViewById(R.id.tvKnowBaseTemperatureContent));
        if (position == 0) {
            tvTitle.setText(R.string.base_tempereature_is_what);
            imgGuide.setImageResource(R.drawable.ic_know_base_temperature_1);
            tvContent.setText(R.string.content_of_base_tempereature);
        } else if (position == 1) {
            tvTitle.setText(R.string.why_meature_base_tempereature);
            imgGuide.setImageResource(R.drawable.ic_know_base_temperature_2);
            tvContent.setText(R.string.content_of_why_meature_base_tempereature);
        }
        return view;
    }

    /**
     * Text-only variant with a single content view. Positions 0 to 3 pick one of four body
     * strings, and any other position keeps the layout's own text.
     */
    public static View inflateBaseTemperatureTextGuide(final Context context,
                                                       final int position) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.item_know_base_temperature_text_layout, null);
        final TextView tvContent = ((TextView) view.findViewById(R.id.tvKnowBaseTemperatureContent));
        if (position == 0) {
            tvContent.setText(R.string.content_of_why_meature_base_tempereature_1);
        } else if (position == 1) {
            tvContent.setText(R.string.content_of_why_meature_base_tempereature_2);
        } else if (position == 2) {
            tvContent.setText(R.string.content_of_why_meature_base_tempereature_3);
        } else if (position == 3) {
            tvContent.setText(R.string.content_of_why_meature_base_tempereature_4);
        }
        return view;
    }

    /**
     * Fills one step of the measuring guide. Positions 0 to 4 each set an image, title and content
     * whose resource names end in the position plus one, so position 2 uses the set ending in 3.
     */
    public static View inflateMeasureGuide(final Context context, final int position) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.item_measure_base_temperature_layout, null);
        final ImageView img = (ImageView) view.findViewById(R.id.imgMeasureBaseTemperature);
        final TextView tvTitle = (TextView) view.findViewById(R.id.tvMeasureBaseTemperatureTitle);
        final TextView tvContent = (TextView) view.findViewById(R.id.tvMeasureBaseTemperatureContent);
        if (position == 0) {
            img.setImageResource(R.drawable.ic_measure_base_temperature_1);
            tvTitle.setText(R.string.start_meature_base_tempereature_title_1);
            tvContent.setText(R.string.start_meature_base_tempereature_content_1);
        } else if (position == 1) {
            img.setImageResource(R.drawable.ic_measure_base_temperature_2);
            tvTitle.setText(R.string.start_meature_base_tempereature_title_2);
            tvContent.setText(R.string.start_meature_base_tempereature_content_2);
        } else if (position == 2) {
            img.setImageResource(R.drawable.ic_measure_base_temperature_3);
            tvTitle.setText(R.string.start_meature_base_tempereature_title_3);
            tvContent.setText(R.string.start_meature_base_tempereature_content_3);
        } else if (position == 3) {
            img.setImageResource(R.drawable.ic_measure_base_temperature_4);
            tvTitle.setText(R.string.start_meature_base_tempereature_title_4);
            tvContent.setText(R.string.start_meature_base_tempereature_content_4);
        } else if (position == 4) {
            img.setImageResource(R.drawable.ic_measure_base_temperature_5);
            tvTitle.setText(R.string.start_meature_base_tempereature_title_5);
            tvContent.setText(R.string.start_meature_base_tempereature_content_5);
        }
        return view;
    }

    /**
     * Follows the same five-page pattern for the chart pages: position n selects the title, image
     * and content ending in n plus one, and anything outside 0 to 4 is left as inflated.
     */
    public static View inflateSeeChartGuide(final Context context, final int position) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.item_see_base_temperature_chart_layout, null);
        final TextView tvTitle = (TextView) view.findViewById(R.id.tvSeeBaseTemperatureChartTitle);
        final ImageView img = (ImageView) view.findViewById(R.id.imgSeeBaseTemperatureChart);
        final TextView tvContent = (TextView) view.findViewById(R.id.tvSeeBaseTemperatureChartContent);
        if (position == 0) {
            tvTitle.setText(R.string.see_tempereature_chart_title_1);
            img.setImageResource(R.drawable.ic_see_tempereature_chart_1);
            tvContent.setText(R.string.see_tempereature_chart_content_1);
        } else if (position == 1) {
            tvTitle.setText(R.string.see_tempereature_chart_title_2);
            img.setImageResource(R.drawable.ic_see_tempereature_chart_2);
            tvContent.setText(R.string.see_tempereature_chart_content_2);
        } else if (position == 2) {
            tvTitle.setText(R.string.see_tempereature_chart_title_3);
            img.setImageResource(R.drawable.ic_see_tempereature_chart_3);
            tvContent.setText(R.string.see_tempereature_chart_content_3);
        } else if (position == 3) {
            tvTitle.setText(R.string.see_tempereature_chart_title_4);
            img.setImageResource(R.drawable.ic_see_tempereature_chart_4);
            tvContent.setText(R.string.see_tempereature_chart_content_4);
        } else if (position == 4) {
            tvTitle.setText(R.string.see_tempereature_chart_title_5);
            img.setImageResource(R.drawable.ic_see_tempereature_chart_5);
            tvContent.setText(R.string.see_tempereature_chart_content_5);
        }
        return view;
    }

    /**
     * Returns the layout as inflated, with no position argument and no views filled in from code.
     */
    public static View inflateMeasureTopLayout(final Context context) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.item_measure_base_temperature_top_layout, null);
        return view;
    }

    /**
     * Like the top layout, its content is fixed by the XML alone.
     */
    public static View inflateMeasureTitleLayout(final Context context) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.item_measure_base_temperature_title_layout, null);
        return view;
    }
}
