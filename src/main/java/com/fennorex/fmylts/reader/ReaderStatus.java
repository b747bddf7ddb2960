package com.fennorex.fmylts.reader;

/**
 * Results reported for page turns and adjacent chapter loads.
 */
public enum ReaderStatus {

    /** 没有上一页 **/
    NO_PRE_PAGE,
    /** 没有下一页 **/
    NO_NEXT_PAGE,
    /** 上一章加载失败 **/
    PRE_CHAPTER_LOAD_FAILURE,
    /** 下一章加载失败 **/
    NEXT_CHAPTER_LOAD_FAILURE,
    /** 加载成功 **/
    LOAD_SUCCESS,

}
