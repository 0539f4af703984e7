/*
 * Runs the Alipay SDK call on its own thread and routes the parsed outcome. If PayResult's
 * showToast flag is set, the message is shown through AlipayToastTask on the UI thread and the
 * handler receives nothing. Otherwise the handler receives a RequestResult holding either the
 * failure message or the result text parsed into parameters.
 */
package com.galnovio.wonderfie.payment.channel.alipay;

import android.os.Handler;
import android.os.Message;

import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.request.RequestResult;

/**
 * 支付线程
 */
final class AlipayResultThread extends Thread {

    final AlipayOrder outer;
    final Handler handler;
    final String orderInfo;

    AlipayResultThread(AlipayOrder outer, Handler handler, String orderInfo) {
        this.outer = outer;
        this.handler = handler;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        // 构造支付宝支付对象
        com.alipay.android.app.sdk.a alipay = new com.alipay.android.app.sdk.a(this.outer.activity, handler);
        // 调用支付接口，获取支付结果
        String result = alipay.a(this.orderInfo);
        Logger.log(this.getClass(), "pay result:" + result);

        RequestResult requestResult = new RequestResult();
        PayResult payResult = new PayResult(result);

        // showToast, success, message and resultText are read only after parse() has run on the
        // raw result.
        payResult.parse();
        // In the toast case no Message is sent, so a caller waiting on the handler gets no signal
        // for that outcome.
        if (payResult.showToast) {
            // 在界面线程提示结果
            this.outer.activity.runOnUiThread(new AlipayToastTask(this, payResult));
        } else {
            if (!payResult.success) {
                // 设置支付宝返回的结果中的失败信息
                requestResult.setError(true);
                requestResult.setMessage(payResult.message);
            } else {
                // 设置支付宝返回的结果
                requestResult.setData(PayResult.parseParams(payResult.resultText, "&").toString());
            }

            // Only obj is set and what stays 0, so receivers tell outcomes apart by the
            // RequestResult error flag.
            Message msg = new Message();
            msg.obj = requestResult;
            handler.sendMessage(msg);
        }
    }
}
