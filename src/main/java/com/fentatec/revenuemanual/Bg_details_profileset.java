/*
 * Posts num, name and mail, in that order, to the profile path.
 */
package com.fentatec.revenuemanual;

/** Saves a number's name and mail. */
public class Bg_details_profileset extends ServerRequest {

    public Bg_details_profileset(AsyncResponse delegate) {
        super("profile", delegate, "num", "name", "mail");
    }
}
