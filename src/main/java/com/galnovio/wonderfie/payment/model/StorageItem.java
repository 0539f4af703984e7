/*
 * Wraps one cached row of the getStorageItems query as a purchasable storage option.
 * listByCurrency queries the cached rows for one currency directly, while isAvailable only checks
 * whether CacheLoader can load the query. The getters read the row's GB, Price, UM and DefaultQty
 * fields, each with a default.
 */
package com.galnovio.wonderfie.payment.model;

import com.galnovio.wonderfie.cache.CacheCursor;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.loader.CacheLoader;
import com.galnovio.wonderfie.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 存储空间的选项，包括（空间大小，单价，单价的单位）
 */
public final class StorageItem {

    Map<String, Object> data;

    static String queryName = "getStorageItems";

    /**
     * 根据货币从缓存数据库中获取可用的存储空间Item列表
     * @param currency 货币
     * @return List(StorageItem)
     */
    public static List<StorageItem> listByCurrency(String currency) {
        // 转义单引号，避免拼接到查询条件中出错
        String escapedCurrency = String.valueOf(currency).replace("'", "''");
        // Exact match on the Currency column, with the same quote doubling as in Currency. A null
        // currency becomes the text "null".
        CacheCursor cursor = CacheCursor.query("Currency='" + escapedCurrency + "'",
                queryName, "wonderfie");
        // Returns a non-null list that is empty when nothing matches, unlike
        // Currency.listCurrencies, which can return null.
        List<StorageItem> items = new ArrayList<StorageItem>();
        while (cursor.moveToNext()) {
            StorageItem item = new StorageItem();
            item.data = cursor.getRow();
            items.add(item);
        }
        return items;
    }

    public static boolean isAvailable(BaseActivity activity) {
        // The loaded cursor is only checked for null and then dropped; listByCurrency runs its own
        // query.
        return CacheLoader.load(activity, queryName, "wonderfie") != null;
    }

    /**
     * 获取存储空间的单价
     */
    public final float getPrice() {
        return JsonUtils.getFloat(this.data, "Price");
    }

    /**
     * 获取存储空间项目的大小文本
     * @return String
     */
    public final String getSizeLabel() {
        // Example: GB "50" gives "50GB", and a missing GB field gives just "GB".
        return JsonUtils.getString(this.data, "GB", "") + "GB";
    }

    /**
     * 获取单价的单位
     * @return String
     */
    public final String getUnitMeasure() {
        // The default "m" makes CurrencyAdapter show a missing unit with the month unit.
        return JsonUtils.getString(this.data, "UM", "m");
    }

    /**
     * 获取默认数量
     */
    public final int getDefaultQty() {
        // Falls back to 1 when DefaultQty is missing.
        return JsonUtils.getInt(this.data, "DefaultQty", 1);
    }
}
