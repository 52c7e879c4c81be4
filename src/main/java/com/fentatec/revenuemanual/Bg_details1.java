/*
 * Adds nothing: it posts exactly as Bg_details does, under another name.
 */
package com.fentatec.revenuemanual;

/** The same details call as Bg_details, used by Navigation. */
public class Bg_details1 extends Bg_details {

    public Bg_details1(AsyncResponse delegate) {
        super(delegate);
    }
}
