/*
 * Builds RecyclerView item decorations for spacing, side margins and thin inset lines, converting
 * dimension resources to whole pixels through the application context from Utils.getApp(), so most
 * callers need no Context. Several factories configure LinearSpaceItemDecoration through its
 * builder; the margin variants construct their decoration classes directly.
 */
package com.solbevex.member.bull.android_bull_member.factory;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.Px;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.solbevex.member.bull.android_bull_member.R;
import com.solbevex.member.bull.android_bull_member.views.LinearSpaceItemDecoration;
import com.solbevex.member.bull.android_bull_member.views.MarginLeftAndRightItemDecoration;
import com.solbevex.member.bull.android_bull_member.views.MarginLeftItemDecoration;

import org.jetbrains.annotations.NotNull;

public final class ItemDecorationFactory {
    public static RecyclerView.ItemDecoration createVertical(@DimenRes int spaceDimen) {
        return LinearSpaceItemDecoration.builder()
                .vertical()
                .space(Utils.getApp().getResources().getDimensionPixelSize(spaceDimen))
                .build();
    }

    public static RecyclerView.ItemDecoration createHorizontal(@DimenRes int spaceDimen) {
        return LinearSpaceItemDecoration.builder()
                .horizontal()
                .space(getPixel(spaceDimen))
                .build();
    }

    /**
     * Adds a left inset on top of the vertical spacing; both ids are resolved separately, so 15dp
     * and 8dp dimensions on a density-2 screen give 30 and 16 pixels.
     */
    public static RecyclerView.ItemDecoration createVerticalMarginLeft(@DimenRes int marginLeft, @DimenRes int space) {
        return LinearSpaceItemDecoration
                .builder()
                .vertical()
                .space(getPixel(space))
                .hasLeft(getPixel(marginLeft))
                .build();
    }

    /**
     * getDimensionPixelSize scales by screen density and rounds to an int, throwing
     * Resources.NotFoundException for an unknown id.
     */
    @Px
    private static int getPixel(@DimenRes int dimenResId) {
        return getContext()
                .getResources()
                .getDimensionPixelSize(dimenResId);
    }


    /**
     * Both ints are read as dimension resource ids; the passed context goes only to the
     * decoration, while the pixel lookup uses the application context.
     */
    public static RecyclerView.ItemDecoration createMarginLeft(Context context, int color, int height) {
        return new MarginLeftItemDecoration(
                context,
                getPixel(color),
                getPixel(height)
        );
    }

    private static Context getContext() {
        return Utils.getApp();
    }

    public static RecyclerView.ItemDecoration createMarginLeft() {
        return new MarginLeftItemDecoration(
                getContext(),
                getPixel(R.dimen.dp_0_5),
                getPixel(R.dimen.dp_15)
        );
    }

    /**
     * 列表的左右留白
     */
    public static RecyclerView.ItemDecoration createMarginLeftAndRight(@Px int padding) {
        // Unlike the other factories, padding is already in pixels and is passed on unconverted;
        // only the second argument comes from a resource.
        return new MarginLeftAndRightItemDecoration(
                getContext(),
                getPixel(R.dimen.dp_0_5),
                padding
        );
    }

    @NotNull
    public static RecyclerView.ItemDecoration createOnlyMarginTop() {
        // Turns the head flag on and the between-item space flag off, with the dp_16 resource as
        // the space value.
        return new LinearSpaceItemDecoration.Builder()
                .hasHead(true)
                .hasSpace(false)
                .space(getPixel(R.dimen.dp_16))
                .build();
    }
}
