/*
 * Posts the number alone to the values path; the answer body reaches the delegate unparsed.
 */
package com.fentatec.revenuemanual;

/**
 * A number's subscription and device (subscribe, udid) with the books' versions (contents,
 * appendix, glossary, measurements) and sizes (cz, az, gz, mz).
 */
public class values extends ServerRequest {

    public values(AsyncResponse delegate) {
        super("values", delegate, "num");
    }
}
