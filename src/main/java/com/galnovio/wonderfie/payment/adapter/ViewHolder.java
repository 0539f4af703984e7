/*
 * Plain holder tying a row's title, detail and icon views to the CurrencyAdapter that created it;
 * the view fields stay null until that adapter fills them.
 */
package com.galnovio.wonderfie.payment.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a storage item row's views, looked up once at inflation and kept in the row's tag.
 */
final class ViewHolder {
    final CurrencyAdapter adapter;

    TextView title;
    TextView detail;
    ImageView icon;

    ViewHolder(CurrencyAdapter adapter) {
        this.adapter = adapter;
    }
}
