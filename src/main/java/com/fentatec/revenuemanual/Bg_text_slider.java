/*
 * Takes no keys, so execute needs no values and the posted body is empty.
 */
package com.fentatec.revenuemanual;

/** The topics for the home screen's quotes: a JSON array of topic and author_name. */
public class Bg_text_slider extends ServerRequest {

    public Bg_text_slider(AsyncResponse delegate) {
        super("topics", delegate);
    }
}
