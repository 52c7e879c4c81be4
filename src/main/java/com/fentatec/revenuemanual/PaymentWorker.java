package com.fentatec.revenuemanual;

import android.content.Context;

/** Records a paid subscription of a number for an amount on the server. */
public class PaymentWorker extends ServerRequest {

    public PaymentWorker(Context context) {
        super("payment", null, "num", "amount");
    }
}
