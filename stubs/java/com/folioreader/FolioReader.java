package com.folioreader;

import java.io.File;

/**
 * Stand-in for the FolioReader EPUB reader (a renderer, not rebuilt here): it checks that the
 * book file is there and keeps what it was last asked to open or search.
 */
public class FolioReader {

    private static final FolioReader INSTANCE = new FolioReader();

    public String openedBook, searchedBook, searchedText;

    public static FolioReader get() {
        return INSTANCE;
    }

    /**
     * FolioReader opens its reader screen; this only checks the file and records the path.
     */
    public FolioReader openBook(String path) {
        openedBook = checked(path);
        return this;
    }

    public FolioReader openSearch(String path, String text) {
        searchedBook = checked(path);
        searchedText = text;
        return this;
    }

    private static String checked(String path) {
        if (!new File(path).isFile()) {
            throw new IllegalArgumentException("No book at " + path);
        }
        return path;
    }
}
