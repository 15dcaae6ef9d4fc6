/*
 * A row widget that inflates a layout with an icon and three text views, fills them from XML
 * attributes when it is built, and lets callers change them later through setters. All three
 * constructors lead to the three-argument one. That constructor inflates the layout, binds the
 * views and then reads the styled attributes, and the setters rely on the views bound there.
 */
package com.zenmeza.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.meltatec.hayaa.R;

import com.meltatec.hayaa.R.styleable;

public class CellAccountManagerView extends LinearLayout {

    private ImageView cellImage;
    private TextView cellTitle;
    private TextView cellDesc;
    private TextView cellContent;

    public CellAccountManagerView(Context context) {
        this(context, null);
    }

    public CellAccountManagerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellAccountManagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before bindViews, because findViewById finds nothing until the
        // layout's children are attached to this view.
        inflate(context, R.layout.layout_cell_num_manager, this);
        bindViews();
        TypedArray array = context.obtainStyledAttributes(attrs, styleable.CellAccountManagerView, defStyleAttr,
                0);
        // Attributes are read by position in the CellAccountManagerView styleable array, not by
        // name, so these indices follow that array's order. A missing text attribute comes back
        // null, and a missing color falls back to the default given here.
        int imageSrc = array.getResourceId(4, R.color.color_4a);
        String cellTitleStr = array.getString(5);
        int cellTitleColor = array.getColor(6, ContextCompat.getColor(context, R.color.color_33));

        String cellDescStr = array.getString(2);
        int descColor = array.getColor(3, ContextCompat.getColor(context, R.color.color_99));

        String cellContentStr = array.getString(0);
        int contentColor = array.getColor(1, ContextCompat.getColor(context, R.color.color_99));
        // Every needed value has already been copied into a local, so the array can be returned to
        // the pool before the views are filled.
        array.recycle();

        cellImage.setImageResource(imageSrc);
        cellTitle.setText(cellTitleStr);
        cellTitle.setTextColor(cellTitleColor);
        cellDesc.setText(cellDescStr);
        cellDesc.setTextColor(descColor);
        cellContent.setText(cellContentStr);
        cellContent.setTextColor(contentColor);
    }

    private void bindViews() {
        cellImage = findViewById(R.id.ivCellImg);
        cellTitle = findViewById(R.id.tvCellTitle);
        cellDesc = findViewById(R.id.tvCellDesc);
        cellContent = findViewById(R.id.tvCellContent);
    }

    public void setCellImg(@DrawableRes int imageResId) {
        cellImage.setImageResource(imageResId);
    }

    /**
     * The int overloads take string resource ids, which TextView resolves, while the String and
     * CharSequence overloads set the text exactly as given.
     */
    public void setCellTitle(@StringRes int cellTitle) {
        this.cellTitle.setText(cellTitle);
    }

    public void setCellTitle(String cellTitle) {
        this.cellTitle.setText(cellTitle);
    }

    public void setContentText(@StringRes int content) {
        this.cellContent.setText(content);
    }

    public void setContentText(CharSequence content) {
        this.cellContent.setText(content);
    }

    public void setContentTextColor(@ColorInt int color) {
        this.cellContent.setTextColor(color);
    }

    public void setDesc(@StringRes int content) {
        this.cellDesc.setText(content);
    }

    public void setDesc(String content) {
        this.cellDesc.setText(content);
    }
}
