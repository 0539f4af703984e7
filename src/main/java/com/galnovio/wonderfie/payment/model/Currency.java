/*
 * Wraps one cached row of the getCurrList query as a currency. listCurrencies gets a cursor
 * through CacheLoader.load and wraps every row, while findByAreaCode queries the cached table
 * directly through CacheCursor.query and keeps only the first row. The getters read the row map
 * and fall back to an empty string when a field is missing.
 */
package com.galnovio.wonderfie.payment.model;

import android.text.TextUtils;

import com.galnovio.wonderfie.cache.CacheCursor;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.loader.CacheLoader;
import com.galnovio.wonderfie.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 货币
 */
public final class Currency {

    Map<String, Object> data;

    static String queryName = "getCurrList";

    /**
     * 根据区域代码获取货币
     * @param areaCode String 区域代码
     * @return Currency 货币对象
     */
    public static Currency findByAreaCode(String areaCode) {
        Currency item = null;
        // 转义单引号，避免拼接到查询条件中出错
        String escapedAreaCode = String.valueOf(areaCode).replace("'", "''");
        // A row matches if its AreaCode contains the code or is empty. Sorting descending places
        // non-empty codes before the empty one, so an empty-code row is picked only when no
        // specific row matches.
        CacheCursor cursor = CacheCursor.query("AreaCode like '%" + escapedAreaCode + "%' or AreaCode ='' order by AreaCode desc",
                queryName, "wonderfie");
        if (cursor.moveToNext()) {
            item = new Currency();
            item.data = cursor.getRow();
        }
        // Null when no row matches, which includes a table with no empty-code row.
        return item;
    }

    /**
     * 从缓存数据库中获取货币的列表数据
     * @param activity BaseActivity
     * @return List(Currency)
     */
    public static List<Currency> listCurrencies(BaseActivity activity) {
        // Null, not an empty list, when the cache load fails. PaymentBridge treats that as a load
        // failure.
        List<Currency> items = null;
        CacheCursor cursor = CacheLoader.load(activity, queryName, "wonderfie");
        if (cursor != null) {
            items = new ArrayList<Currency>();
            while (cursor.moveToNext()) {
                Currency item = new Currency();
                item.data = cursor.getRow();
                items.add(item);
            }
        }
        return items;
    }

    public final String getCurrency() {
        return JsonUtils.getString(this.data, "Currency", "");
    }

    /**
     * 获取货币符号
     * @return symbol
     */
    public final String getSymbol() {
        return JsonUtils.getString(this.data, "Symbol", "");
    }

    /**
     * 获取支付方式
     * @return String[]
     */
    public final String[] getPaymentMethods() {
        String payments = JsonUtils.getString(this.data, "Payment", "");
        if (!TextUtils.isEmpty(payments)) {
            // Example: "a,b" gives ["a", "b"]. An empty or missing field returns null instead of
            // an empty array.
            return payments.split(",");
        } else {
            return null;
        }
    }
}
