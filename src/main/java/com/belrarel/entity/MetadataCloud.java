/*
 * Plain holder for a target's metadata as returned from the network. It carries the target name
 * and an online flag, a picture id and a version, a video address with a full-screen flag, and the
 * advertisement type, timer, image and address. It only stores values through getters and setters.
 * Unlike MetadataLocal, it is not Serializable and adds the online flag, the picture id and the
 * version.
 */
package com.belrarel.entity;

/**
 * 类用途：网络返回的target对象
 */

public class MetadataCloud {
    private String target_name;
    private int is_online;
    /**
     * Starts at -1 rather than 0, so a picture id that was never set reads as -1.
     */
    private int pic_id = -1;
    private int version;

    private String video_url;
    /**
     * Set to 0 explicitly; the other int fields, such as is_online and version, also start at 0 by
     * Java default.
     */
    private int full_screen_only = 0;

    private int ad_type;
    private int ad_timer;
    private String ad_image;
    private String ad_url;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getPic_id() {
        return pic_id;
    }

    public void setPic_id(int pic_id) {
        this.pic_id = pic_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getFull_screen_only() {
        return full_screen_only;
    }

    public void setFull_screen_only(int full_screen_only) {
        this.full_screen_only = full_screen_only;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getAd_timer() {
        return ad_timer;
    }

    public void setAd_timer(int ad_timer) {
        this.ad_timer = ad_timer;
    }

    public String getAd_image() {
        return ad_image;
    }

    public void setAd_image(String ad_image) {
        this.ad_image = ad_image;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getTarget_name() {
        return target_name;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }
}
