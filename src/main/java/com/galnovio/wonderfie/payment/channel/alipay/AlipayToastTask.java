/*
 * Shows a PayResult's message as a short toast. AlipayResultThread posts it through runOnUiThread,
 * and it reaches the activity through the thread's AlipayOrder.
 */
package com.galnovio.wonderfie.payment.channel.alipay;

import android.widget.Toast;

/**
 * Toast提示
 */
final class AlipayToastTask implements Runnable {

    final AlipayResultThread outer;
    final PayResult result;

    AlipayToastTask(AlipayResultThread thread, PayResult result) {
        this.outer = thread;
        this.result = result;
    }

    @Override
    public final void run() {
        Toast.makeText(this.outer.outer.activity, result.message, Toast.LENGTH_SHORT).show();
    }
}
