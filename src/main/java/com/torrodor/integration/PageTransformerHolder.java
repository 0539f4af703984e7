/*
 * Pairs a ViewPager page transformer class with its simple name. toString returns that name, so
 * any list widget that renders items through toString shows the name.
 */
package com.torrodor.integration;

import android.support.v4.view.ViewPager;

/**
 * 頁面轉換器
 */

final class PageTransformerHolder {
    final String simpleName;
    final Class<? extends ViewPager.PageTransformer> transformerClass;

    public PageTransformerHolder(Class<? extends ViewPager.PageTransformer> transformerClass) {
        this.transformerClass = transformerClass;
        this.simpleName = transformerClass.getSimpleName();
    }

    @Override
    public String toString() {
        return simpleName;
    }
}
