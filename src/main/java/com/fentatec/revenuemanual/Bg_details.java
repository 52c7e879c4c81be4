/*
 * Posts the saved number to the details path; the answer reaches the delegate.
 */
package com.fentatec.revenuemanual;

/** A number's details: name, num, mail, subscribe, amount, sdate and ex_date. */
public class Bg_details extends ServerRequest {

    public Bg_details(AsyncResponse delegate) {
        super("details", delegate, "num");
    }
}
