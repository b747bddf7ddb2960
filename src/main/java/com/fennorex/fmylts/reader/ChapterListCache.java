/*
 * Keeps a book's chapter list as JSON in the file FileUtil.openBookFile returns for the book id
 * and -9999, through one lazily created shared instance. A missing file, or one of 50 bytes or
 * fewer, counts as no cache. loadChapters reads the file back and parses it with Gson, while
 * saveChapters serializes and writes it on a separate thread.
 */
package com.fennorex.fmylts.reader;

import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.util.FileUtil;
import com.fennorex.fmylts.util.JsonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ChapterListCache {

    private static ChapterListCache instance;

    private ChapterListCache(){}

    /**
     * Creates the instance at most once, rechecking under the class lock so two threads that both
     * pass the first null test don't each build one.
     */
    public static ChapterListCache getInstance(){
        if(instance == null){
            synchronized (ChapterListCache.class){
                if(instance == null){
                    instance = new ChapterListCache();
                }
            }
        }

        return instance;
    }

    public boolean hasCache(String bookId){

        File file = FileUtil.openBookFile(bookId, -9999);
        return file != null && file.length() > 50;
    }

    public ArrayList<Chapter> loadChapters(String bookId){

        File file = FileUtil.openBookFile(bookId, -9999);
        if(file != null && file.length() > 50){

            String json = readFileToString(file);

            return JsonUtil.fromJsonList(json, new com.google.gson.reflect.TypeToken<ArrayList<Chapter>>() {
            }.getType());
        }

        // Null, not an empty list, means no usable cache, so callers must check for it.
        return null;
    }

    public void saveChapters(final String bookId, final ArrayList<Chapter> chapters){
        // Returns at once because the write runs on a new thread, so a loadChapters right after
        // this call may still read the old file.
        new Thread(new Runnable() {
            @Override
            public void run() {

                File file = FileUtil.openBookFile(bookId, -9999);
                String json = new com.google.gson.Gson().toJson(chapters);

                FileUtil.writeText(file.getAbsolutePath(), json, false);
            }
        }).start();
    }

    /**
     * 读取文本文件内容为字符串
     */
    public static String readFileToString(File file) {

        StringBuilder result = new StringBuilder();
        //构造一个BufferedReader类来读取文件
        try(FileInputStream fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis))){
            String s = null;
            // readLine strips line breaks, so lines are joined with nothing between them. On an
            // IOException the text read so far, possibly empty, is returned.
            while((s = br.readLine())!=null){//使用readLine方法，一次读一行
                result.append(s);
            }
        }catch(IOException e){
            e.printStackTrace();
        }

        return result.toString();
    }

}
