/*
 * Wraps one piece of share content and records its kind in type. Each constructor fills one field
 * and sets the code, leaving the other fields null or 0, so callers should check getType before
 * choosing a getter.
 */
package com.draledor.stock.ui.share.entity;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * 分享内容，可为Uri、资源ID、图片、文字或文件
 */
public class ShareContent {
    private Bitmap bitmap;
    private Uri uri;
    private int resId;
    private String text;
    private String filePath;
    // 1 Uri，2 资源ID，3 图片，4 文字，5 文件
    private int type;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getType() {
        return type;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getResId() {
        return resId;
    }

    public Uri getUri() {
        return uri;
    }

    public String getText() {
        return text;
    }

    public ShareContent(Uri uri) {
        type = 1;
        this.uri = uri;
    }

    public ShareContent(Bitmap bitmap) {
        type = 3;
        this.bitmap = bitmap;
    }

    public ShareContent(String text) {
        type = 4;
        this.text = text;
    }

    public ShareContent(int resId) {
        type = 2;
        this.resId = resId;
    }

    public ShareContent(File file) {
        type = 5;
        // Keeps only the path string, not the File; a null file throws NullPointerException here.
        this.filePath = file.getPath();
    }
}
