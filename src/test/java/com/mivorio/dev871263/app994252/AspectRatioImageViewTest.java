/*
 * Checks AspectRatioImageView's measuring through attribute sets built in code. Each case gives
 * the view a blank drawable of a known intrinsic size, measures it under chosen specs and compares
 * the "WxH" result.
 */
package com.mivorio.dev871263.app994252;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * ShapeDrawable has no image, so only the intrinsic size set here tells the view the ratio.
     */
    private AspectRatioImageView view(AttributeSetBuilder attrs, int drawableWidth, int drawableHeight) {
        AspectRatioImageView view = new AspectRatioImageView(context, attrs.build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(drawableWidth);
        drawable.setIntrinsicHeight(drawableHeight);
        view.setImageDrawable(drawable);
        return view;
    }

    /**
     * axes is one of "width", "height" or "both", as the tests pass it.
     */
    private static AttributeSetBuilder adjust(String axes) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, axes);
    }

    /**
     * Returning "WxH" lets each assertion compare both sides in one string.
     */
    private static String measure(AspectRatioImageView view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void oneAxisFollowsTheOtherAndBothFitTheWholeDrawable() {
        // Width is fixed at 300 and the 1200x800 drawable is 3:2, so the height becomes 200,
        // within the 1000 limit.
        assertEquals("300x200", measure(view(adjust("width"), 1200, 800), makeMeasureSpec(300, EXACTLY), makeMeasureSpec(1000, AT_MOST)));
        // This is the reverse case: a fixed height of 200 gives a width of 300.
        assertEquals("300x200", measure(view(adjust("height"), 1200, 800), makeMeasureSpec(1000, AT_MOST), makeMeasureSpec(200, EXACTLY)));
        // With both axes free, a square drawable in a 300x200 space shrinks to the largest square
        // that fits, 200x200.
        assertEquals("200x200", measure(view(adjust("both"), 100, 100), makeMeasureSpec(300, EXACTLY), makeMeasureSpec(200, EXACTLY)));
    }

    @Test
    public void aRatioParentCapsTheSpaceOnlyWhenSmaller() {
        FrameLayout parent = new FrameLayout(context);
        // The id lets the ratioParent attribute below refer to this parent as @id/pager.
        parent.setId(R.id.pager);
        // The 400 width is what widthRatio 0.5 scales.
        parent.setLayoutParams(new FrameLayout.LayoutParams(400, 1000));
        AspectRatioImageView view = view(adjust("both").addAttribute(R.attr.ratioParent, "@id/pager").addAttribute(R.attr.widthRatio, "0.5"), 100, 100);
        // Padding of 8 on each side takes 16 from each axis. The expected 200 is the capped 184
        // content plus that 16, on both axes since the drawable is square.
        view.setPadding(8, 8, 8, 8);
        parent.addView(view);
        // 400 * 0.5 - 16 = 184 caps the 284 available; the height cap 984 is larger than 284 and left.
        assertEquals("200x200", measure(view, makeMeasureSpec(300, EXACTLY), makeMeasureSpec(300, EXACTLY)));
    }
}
