/*
 * Serializable album record with plain accessors; Util.readAlbum fills localPath, album_id, name
 * and size from a local album folder, and the other fields come through the setters. Being
 * Serializable, it can be put into an Intent or Bundle.
 */
package com.belrarel.entity;

import java.io.Serializable;

public class AlbumVO implements Serializable {
	/**
	 * A fixed id keeps serialized instances readable after the class is recompiled, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 3290587144506302712L;
	private int album_id;
	private String name;
	private String cover_url;
	private String album_url;
	private String localPath;
	private int size;
	private boolean loaded;

	public int getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public String getAlbum_url() {
		return album_url;
	}

	public void setAlbum_url(String album_url) {
		this.album_url = album_url;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
