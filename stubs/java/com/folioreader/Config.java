package com.folioreader;

/** Stand-in for the FolioReader EPUB reader's settings: keeps the theme colour it is given. */
public class Config {

    private int themeColorRes;

    public Config setThemeColorRes(int colorRes) {
        themeColorRes = colorRes;
        return this;
    }
}
