// Stand-in for the InMobi SDK's native container layout: places each child at its left and top
// margin and wraps them all, within the parent's limits.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class NativeContainerLayout extends ViewGroup {
    NativeContainerLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ContainerLayoutParams params = (ContainerLayoutParams) child.getLayoutParams();
            width = Math.max(width, params.leftMargin + child.getMeasuredWidth());
            height = Math.max(height, params.topMargin + child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ContainerLayoutParams params = (ContainerLayoutParams) child.getLayoutParams();
            child.layout(params.leftMargin, params.topMargin,
                    params.leftMargin + child.getMeasuredWidth(), params.topMargin + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof ContainerLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ContainerLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    static class ContainerLayoutParams extends MarginLayoutParams {
        ContainerLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
