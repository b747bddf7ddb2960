/*
 * Tracks one book's download queue: its chapters, how many are done out of the total, and VIP,
 * downloading and finished flags that all start false.
 */
package com.fennorex.fmylts.download.book;

import com.fennorex.fmylts.model.Chapter;

import java.util.List;

/**
 * 存储下载列表的队列；
 */
public class BookDownloadTask {
    public String bookId;

    public List<Chapter> chapters; //下载列表中的章节信息
    public int completedCount; //下载列表中下载完成的数
    public int totalCount; //下载列表的数量
    public boolean isVip=false;
    public boolean isDownloading=false;        //是否处于下载
    public boolean isFinished=false;           //是否下载完成

    public BookDownloadTask(){

    }

    /**
     * completedCount and totalCount are stored as given and are not derived from the chapter list.
     */
    public BookDownloadTask(String bookId,List<Chapter>chapters,int completeCount,int totalCount){
        this.bookId=bookId;
        this.chapters=chapters;
        this.completedCount=completeCount;
        this.totalCount=totalCount;
    }

}
