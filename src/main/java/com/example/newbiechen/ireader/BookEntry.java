package com.example.newbiechen.ireader;

/** One book of the built-in catalogue and its cover. */
public class BookEntry {
    private final String name;
    private final int coverResId;

    /**
     * Both values are kept as given; nothing checks the name or the id.
     */
    public BookEntry(String name, int coverResId) {
        this.name = name;
        this.coverResId = coverResId;
    }

    public String getName() {
        return name;
    }

    public int getCoverResId() {
        return coverResId;
    }
}
