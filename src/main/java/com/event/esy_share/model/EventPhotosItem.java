/*
 * Holds one photo of an event: the ids of the photo, its uploader and its event, the file name,
 * two added-date strings, the uploader's name and the like count. The String fields stay null
 * until set.
 */
package com.event.esy_share.model;

public class EventPhotosItem {

    private String photo_id;
    private String user_id;
    private String event_id;
    private String photo_name;
    private String date_added;
    private String photo_added;
    private String user_name;
    /** Number of likes. */
    private int like;

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getPhoto_name() {
        return photo_name;
    }

    public void setPhoto_name(String photo_name) {
        this.photo_name = photo_name;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public void setPhoto_added(String photo_added) {
        this.photo_added = photo_added;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Gives 0 for an item whose count was never set, because int fields start at zero.
     */
    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }
}
