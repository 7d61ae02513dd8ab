/*
 * Sizes an ImageView from its drawable's intrinsic proportions. Layout attributes choose which
 * axis follows the other, and an optional ancestor chosen by id caps the available space at a
 * fraction of that ancestor's size. The constructor reads the attributes once into final fields.
 * onMeasure then reduces the spec's space by the padding and by that cap, and hands exact specs to
 * ImageView's own measuring.
 */
package com.mivorio.dev871263.app994252;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean adjustWidth;
    private final boolean adjustHeight;
    /**
     * Id of the ancestor whose size, scaled by widthRatio and heightRatio, caps the space; NO_ID
     * turns the cap off.
     */
    private final int ratioParentId;
    /**
     * Fractions of the ratio ancestor's size, both defaulting to 1.0; when both are 1.0 the cap is
     * skipped even if an ancestor id is set.
     */
    private final double widthRatio, heightRatio;

    private static final int ADJUST_WIDTH = 0x01;
    private static final int ADJUST_HEIGHT = 0x02;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // All values are read into the final fields before recycle() returns the array, so no
        // field may be read from it later.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // The adjust attribute is a bit mask: 1 adjusts width, 2 adjusts height, 3 fits the whole
        // drawable on both axes.
        adjustWidth = (attributes.getInt(R.styleable.AspectRatioImageView_adjust, 0) & ADJUST_WIDTH) == ADJUST_WIDTH;
        adjustHeight = (attributes.getInt(R.styleable.AspectRatioImageView_adjust, 0) & ADJUST_HEIGHT) == ADJUST_HEIGHT;
        // NO_ID means no ratio ancestor; the cap is then skipped.
        ratioParentId = attributes.getResourceId(R.styleable.AspectRatioImageView_ratioParent, View.NO_ID);
        widthRatio = attributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0F);
        heightRatio = attributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0F);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSizeMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSizeMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // The content space is the spec size minus padding; for example, a spec of 400 with 16 on
        // each side gives 368.
        double parentWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double parentHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        // Determine maximum image size from parent ratio
        if( ratioParentId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0) ) {
            View parent = (View) getParent();
            // Walks up the parent chain and stops at the first view whose id matches; views
            // further up are never looked at.
            while(parent != null) {
                if( parent.getId() == ratioParentId ) {
                    ViewGroup.LayoutParams lp = parent.getLayoutParams();

                    if( lp != null ) {
                        // A positive layout width is a fixed size; MATCH_PARENT and WRAP_CONTENT
                        // are negative, so the measured width is used instead. For example, an
                        // ancestor 1000 wide with widthRatio 0.5 and padding 32 gives 468.
                        double maxWidth = ((lp.width > 0 ? lp.width : parent.getMeasuredWidth()) * widthRatio) - horizontalPadding;
                        double maxHeight = ((lp.height > 0 ? lp.height : parent.getMeasuredHeight()) * heightRatio) - verticalPadding;

                        // The cap only lowers the space and is ignored when it comes out zero or
                        // negative; for example, 568 becomes 468, while 400 stays 400.
                        if( maxWidth > 0 && parentWidth > maxWidth )
                            parentWidth = maxWidth;

                        if( maxHeight > 0 && parentHeight > maxHeight )
                            parentHeight = maxHeight;
                    }
                    break;
                }

                parent = (View) parent.getParent();
            }
        }

        Drawable drawable = getDrawable();

        if( drawable != null ) {
            if( adjustWidth && adjustHeight ) {
                // Size whole drawable to fit
                double drawableWidth = drawable.getIntrinsicWidth();
                double drawableHeight = drawable.getIntrinsicHeight();

                // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a fixed
                // size, which falls back to ordinary measuring.
                if( drawableWidth > 0 && drawableHeight > 0 ) {
                    double widthRatio = Math.abs(parentWidth / drawableWidth);
                    double heightRatio = Math.abs(parentHeight / drawableHeight);
                    // Taking the smaller scale keeps the drawable inside both axes. For example, a
                    // 200x100 drawable in 300x300 gives scales of 1.5 and 3, so it is measured at
                    // 300x150 plus padding; the +0.5 rounds to the nearest pixel.
                    double ratio = Math.min(widthRatio, heightRatio);

                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (drawableWidth * ratio + 0.5) + horizontalPadding, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (drawableHeight * ratio + 0.5) + verticalPadding, MeasureSpec.EXACTLY)
                    );
                }
                else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else if( adjustWidth ) {
                // Adjust width from drawable ratio
                double drawableWidth = drawable.getIntrinsicWidth();

                if( drawableWidth > 0 ) {
                    // The width spec is passed through unchanged and the height follows it. For
                    // example, a space 368 wide and a 400x300 drawable give 276 plus vertical
                    // padding.
                    super.onMeasure(
                            widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec((int) (0.5 + (parentWidth * drawable.getIntrinsicHeight()) / drawableWidth) + verticalPadding, MeasureSpec.EXACTLY)
                    );
                }
                else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else if( adjustHeight ) {
                // Adjust height from drawable ratio
                double drawableHeight = drawable.getIntrinsicHeight();

                if( drawableHeight > 0 ) {
                    // Mirrors the width case. For example, a space 300 high and a 400x300 drawable
                    // give a width of 400 plus horizontal padding.
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (0.5 + (parentHeight * drawable.getIntrinsicWidth()) / drawableHeight) + horizontalPadding, MeasureSpec.EXACTLY),
                            heightMeasureSpec
                    );
                }
                else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
