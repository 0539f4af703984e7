/*
 * Binds a list of storage items to list rows, showing each item's size as the title and "symbol
 * price/unit" as the detail line, with the symbol taken from the currency currently set.
 * setSelectedPosition and setCurrency only store the new value and do not refresh the list. On
 * each draw, getView gives the selected row the highlight colour and a visible icon, and resets
 * every other row to black with the icon hidden. Each row's child views are looked up once and
 * kept in a ViewHolder stored as the view's tag, so recycled rows reuse them.
 */
package com.galnovio.wonderfie.payment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovio.res.Colors;
import com.galnovio.res.Ids;
import com.galnovio.res.Layouts;
import com.galnovio.res.Strings;
import com.galnovio.wonderfie.payment.model.Currency;
import com.galnovio.wonderfie.payment.model.StorageItem;

import java.util.List;

/**
 * 货币适配器，获取Currency和StorageItem列表的数据
 */
public final class CurrencyAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private Currency currency;
    /**
     * May be null. In that case getCount reports 0, so getView is never asked for a row.
     */
    private List<StorageItem> items;

    /** 当前选择的状态 **/
    private int selectedPosition = -1;

    public CurrencyAdapter(Context context, Currency currency, List<StorageItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.currency = currency;
        this.items = items;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final void setCurrency(Currency currency) {
        this.currency = currency;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty instead of failing.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.items != null ? this.items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(Layouts.storageItem, null);
            holder = new ViewHolder(this);
            holder.title = convertView.findViewById(Ids.title);
            holder.detail = convertView.findViewById(Ids.detail);
            holder.icon = convertView.findViewById(Ids.selectedIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 更改选中条目状态
        if (this.selectedPosition == position) {
            // Both branches must set all three views. A recycled row may still carry the selected
            // styling from another position.
            int accentColor = this.context.getResources().getColor(Colors.highlight);
            holder.title.setTextColor(accentColor);
            holder.detail.setTextColor(accentColor);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(Color.BLACK);
            holder.detail.setTextColor(Color.BLACK);
            holder.icon.setVisibility(View.INVISIBLE);
        }

        // items is read without a null check here. This relies on getCount having returned 0 for a
        // null list.
        StorageItem item = this.items.get(position);
        if (item != null) {
            holder.title.setText(item.getSizeLabel());

            // Example: symbol "$", price 9.99 and unit "m" produce "$ 9.99/" followed by the
            // month-unit string.
            String detailText = "";
            // 货币符号
            detailText += this.currency.getSymbol() + " ";
            // 价格
            detailText += item.getPrice();
            // 单位
            detailText += "/";

            // Any unit other than "m" (compared ignoring case) shows the year unit. A missing unit
            // never reaches this branch, because StorageItem defaults it to "m".
            if ("m".equalsIgnoreCase(item.getUnitMeasure())) {
                detailText += this.context.getString(Strings.monthUnit);
            } else {
                detailText += this.context.getString(Strings.yearUnit);
            }
            holder.detail.setText(detailText);
        }
        return convertView;
    }
}
