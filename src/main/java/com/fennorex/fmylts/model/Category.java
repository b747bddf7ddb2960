package com.fennorex.fmylts.model;

import java.io.Serializable;

/**
 * A book category inside a channel (Free). books is the number of books filed under it.
 */
public class Category implements Serializable {

    private String categoryId;
    private String categoryName;
    private String categoryLogo;
    private int books;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryLogo() {
        return categoryLogo;
    }

    public int getBooks() {
        return books;
    }

    public void setBooks(int books) {
        this.books = books;
    }
}
