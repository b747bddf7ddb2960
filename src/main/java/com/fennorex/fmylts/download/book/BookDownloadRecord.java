/*
 * Holds a book's name, its file path and a selected flag; all three are set by the constructor and
 * stay public.
 */
package com.fennorex.fmylts.download.book;

public class BookDownloadRecord {
    public String bookName;
    public String bookPath;
    public boolean selected = false;

    public BookDownloadRecord(String bookName,String bookPath,boolean selected){
        this.bookName=bookName;
        this.bookPath=bookPath;
        this.selected=selected;
    }

}
