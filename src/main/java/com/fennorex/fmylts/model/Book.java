/*
 * Flat book record that fills the BookBase contract from its own fields. Status, charge type and
 * total price come straight from fields, the cbid is the BookId, and both the shelf flag and the
 * discount flag are fixed at false. Every other field has a plain getter and setter with no
 * checks.
 */
package com.fennorex.fmylts.model;

import java.io.Serializable;

public class Book extends BookBase implements Serializable {

    /**
     * Also returned by getCbid, so changing it changes the book's cbid.
     */
    private String BookId;
    private String BookName;
    private String Cover;
    private String Description;
    private String Author;
    private String FreeName;
    private String CategoryName;
    private String SecCategoryName;
    private String UpdateTime;
    /**
     * Read through the BookBase override getChargeType; no range is checked on the value.
     */
    private int chargeType;
    private int totalPrice;
    private int Status;

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String bookId) {
        BookId = bookId;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    @Override
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getFreeName() {
        return FreeName;
    }

    public void setFreeName(String freeName) {
        FreeName = freeName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getSecCategoryName() {
        return SecCategoryName;
    }

    public void setSecCategoryName(String secCategoryName) {
        SecCategoryName = secCategoryName;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    @Override
    public int getChargeType() {
        return chargeType;
    }

    /**
     * Delegates to getBookId instead of reading a separate field, so a null BookId gives a null
     * cbid.
     */
    @Override
    public String getCbid() {
        return getBookId();
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    @Override
    public int getTotalPrice() {
        return totalPrice;
    }

    /**
     * Always false for Book, whatever its fields hold, unlike BookDetails, which derives the flag
     * from isBookcase.
     */
    @Override
    public boolean isAddBookRack() {
        return false;
    }

    /**
     * Always false, because Book holds no discount data to test.
     */
    @Override
    public boolean isDiscountFreeBook() {
        return false;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }
}
