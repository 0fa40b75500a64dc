/*
 * Serializable holder for one album download: its id, source and cover addresses, local file path,
 * progress, and a listener together with a type code. Values go in and out only through getters
 * and setters, and nothing here checks or converts them.
 */
package com.belrarel.entity;

import com.googlecode.tortazo.DownloadTask;

import java.io.Serializable;

public class DownloadVO implements Serializable {
    /**
     * Fixed so that instances serialized by one build can be read by another; changing it makes
     * data serialized earlier fail to load.
     */
    private static final long serialVersionUID = -7019555188329796689L;
    private int album_id;
    private String album_url;
    private String cover_url;
    private String localPath;
    /**
     * Starts at 0 until a progress value is set.
     */
    private int progress = 0;
    private int listenerType;
    private DownloadTask.DownloadListener listener;
    /**
     * Two distinct negative codes; the listener type field is a plain int and is not checked
     * against them.
     */
    public static final int AlbumDetailActivity = -2;
    public static final int AlbumsManageActivity = -1;

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getAlbum_url() {
        return album_url;
    }

    public void setAlbum_url(String album_url) {
        this.album_url = album_url;
    }

    public DownloadTask.DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadTask.DownloadListener listener) {
        this.listener = listener;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getListenerType() {
        return listenerType;
    }

    public void setListenerType(int listenerType) {
        this.listenerType = listenerType;
    }
}
