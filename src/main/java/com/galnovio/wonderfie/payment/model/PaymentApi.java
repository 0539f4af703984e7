/*
 * Sends storage-purchase and payment-submission requests to the "so" API module and returns the
 * RequestResult from ApiClient.execute. Each method fills an ApiRequest with text parameters and
 * runs it. Any exception while building or running the request is printed and replaced by
 * ApiClient.failure(), so callers get a result object instead of an exception.
 */
package com.galnovio.wonderfie.payment.model;

import com.galnovio.wonderfie.api.ApiClient;
import com.galnovio.wonderfie.api.ApiRequest;
import com.galnovio.wonderfie.request.RequestResult;
import com.galnovio.wonderfie.util.JsonUtils;

/**
 * 支付接口<br>
 */
public final class PaymentApi {

    public static RequestResult buyStorage(Currency currency, StorageItem item, int qty) {
        RequestResult result = null;
        try {
            // Uses the four-argument constructor with two true flags, unlike createPayment's
            // two-argument request.
            ApiRequest request = new ApiRequest("so", "StorageSo", true, true);
            // ItemCode is read directly from the item's row map because StorageItem has no getter
            // for it. A missing code is sent as "".
            request.addParam("ItemCode", JsonUtils.getString(item.data, "ItemCode", ""));
            request.addParam("Qty", String.valueOf(qty));
            // The price is sent as the float's text (9.99f gives "9.99"), and Qty as a plain
            // decimal integer.
            request.addParam("Price", String.valueOf(item.getPrice()));
            request.addParam("Currency", currency.getCurrency());
            result = ApiClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
            result = ApiClient.failure();
        }
        return result;
    }

    /**
     * 生成支付订单
     * @param payOrderNum 订单编号
     * @param payOrderChkCode 订单校验码
     * @param payOrderAmount 订单金额
     * @param thirdPayWay 支付方式
     * @param resultParams 支付返回的结果
     * @return RequestResult
     */
    public static RequestResult createPayment(String payOrderNum, String payOrderChkCode,
                                              float payOrderAmount, String thirdPayWay,
                                              String resultParams) {
        RequestResult result;
        try {
            ApiRequest request = new ApiRequest("so", "StoragePayment");
            request.addParam("SoNbr", payOrderNum);
            request.addParam("SoChkCode", payOrderChkCode);
            // Float's text form drops trailing zeros: 12.5f is sent as "12.5", not the "12.50"
            // used in the Alipay order.
            request.addParam("SoAmount", String.valueOf(payOrderAmount));
            request.addParam("Payment", thirdPayWay);
            request.addParam("PaymentInfo", resultParams);
            result = ApiClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
            result = ApiClient.failure();
        }
        return result;
    }
}
