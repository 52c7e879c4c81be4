/*
 * Posts orderId then orderAmount, in that order, to the token path and returns the answer to its
 * delegate.
 */
package com.fentatec.revenuemanual.ui;

import com.fentatec.revenuemanual.ServerRequest;

/** An order's payment token for an order id and amount: status and cftoken. */
public class getToken extends ServerRequest {

    public getToken(AsyncResponse delegate) {
        super("token", delegate, "orderId", "orderAmount");
    }
}
