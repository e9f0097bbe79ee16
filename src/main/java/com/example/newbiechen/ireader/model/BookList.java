package com.example.newbiechen.ireader.model;

import org.litepal.crud.DataSupport;

/** A book on the shelf, stored by LitePal: its name, the path of its text and its cover. */
public class BookList extends DataSupport {
    /**
     * The fields are stored by name, so renaming a field also renames what is saved.
     */
    private String bookname;
    private String bookpath;
    /**
     * Stays 0 until setBookCover is called, because the constructor leaves it unset.
     */
    private int bookCover;

    public BookList(String bookname, String bookpath) {
        this.bookname = bookname;
        this.bookpath = bookpath;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookCover(int bookCover) {
        this.bookCover = bookCover;
    }
}
