package com.example.newbiechen.ireader.utils;

/**
 * Saved book paths are this folder, the name and ".txt": the name "x" gives "books/x.txt".
 */
public class Constant {
    /** The folder of the built-in books' text files, in the app's assets. */
    public static final String BOOK_PATH = "books/";
}
