/*
 * Posts num then amount to the directpay path; execute must pass them in that order.
 */
package com.fentatec.revenuemanual;

/** Subscribes a number for an amount that a coupon brought to nothing: "success". */
public class Bg_directpay extends ServerRequest {

    public Bg_directpay(AsyncResponse delegate) {
        super("directpay", delegate, "num", "amount");
    }
}
