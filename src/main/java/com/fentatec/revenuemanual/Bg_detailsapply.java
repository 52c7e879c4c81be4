/*
 * Posts only the coupon code, as the single value, to the coupon path.
 */
package com.fentatec.revenuemanual;

/** A coupon: "failed", or its code, discount_percentage and discount_flag. */
public class Bg_detailsapply extends ServerRequest {

    public Bg_detailsapply(AsyncResponse delegate) {
        super("coupon", delegate, "code");
    }
}
