/*
 * Holds two shared constants: a folder name for downloaded files and a base web address.
 */
package com.fentatec.revenuemanual;

public class Utils {
    /**
     * Name of the directory for downloaded files
     */
    public static final String downloadDirectory = "Androhub Downloads";

    /**
     * Base URL
     */
    public static final String mainUrl = "https://androhub.com/demo/";
}
