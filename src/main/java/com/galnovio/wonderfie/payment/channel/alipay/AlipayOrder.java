/*
 * Builds an Alipay order string from an order code, item name and total, signs it with SignUtils,
 * and hands it to a new AlipayResultThread. pay returns immediately. The outcome arrives later,
 * either as a message on the given Handler or as a toast. The package-private activity field lets
 * the thread and AlipayToastTask reach the activity through this object.
 */
package com.galnovio.wonderfie.payment.channel.alipay;

import android.app.Activity;
import android.os.Handler;

import com.galnovio.wonderfie.log.Logger;

import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * 阿里支付助手
 */
public final class AlipayOrder {

    Activity activity;

    public AlipayOrder(Activity activity) {
        this.activity = activity;
    }

    /**
     * 发起支付请求
     * @param orderCode 订单编号
     * @param itemName  商品名称
     * @param priceTotal 总金额
     * @param handler Handler
     */
    public final void pay(String orderCode, String itemName, float priceTotal, Handler handler) {
        // 总金额
        String priceStr = new DecimalFormat("0.00").format(priceTotal);

        // 合作者身份ID
        String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

        // 订单编号
        orderInfo += "&out_trade_no=" + "\"" + orderCode + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + itemName + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + orderCode + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + priceStr + "\"";
        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"UTF-8\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // Every parameter is appended as key="value" and joined with "&" in a fixed order. The
        // signature is computed over exactly this string, so anything added before the sign must
        // be appended here. The total is formatted with the "0.00" pattern earlier, for example
        // 12.5 becomes "12.50".
        orderInfo += "&seller_id=" + "\"" + "seller@shop.example" + "\"";
        Logger.log(this.getClass(), "order info:" + orderInfo);

        // 对订单做RSA 签名
        String sign = SignUtils.sign(orderInfo, "YOUR_RSA_PRIVATE_KEY");
        // 仅需对sign 做URL编码
        sign = URLEncoder.encode(sign);

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

        // Signing finishes before the thread starts, so the thread only makes the SDK call and
        // routes the result.
        Thread payThread = new AlipayResultThread(this, handler, payInfo);
        payThread.start();
    }
}
