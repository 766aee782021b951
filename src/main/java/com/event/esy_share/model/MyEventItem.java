/*
 * Holds one event for the event list. Event_Fragment fills it from a my-events reply with one
 * setter per JSON key, and a missing key gives "" rather than null.
 */
package com.event.esy_share.model;

/**
 * One event of the event list. The photo fields hold full image URLs; event_owner_profie holds the
 * owner's profile image file name.
 */
public class MyEventItem {

    /**
     * Sent as the "eventID" extra when the event is opened.
     */
    private String event_id;
    private String event_name;
    /**
     * Kept as the text the server sent; it is never parsed as a number.
     */
    private String event_photo_count;
    /**
     * The reply's "date_added" value, stored as sent.
     */
    private String event_date_added;
    /**
     * Set to the full URL built from the reply's "photo_one" name, or "" when that name is empty.
     */
    private String event_photo_id;
    /**
     * Built the same way from "photo_two".
     */
    private String event_photo_tow;
    /**
     * Built the same way from "photo_three".
     */
    private String event_photo_three;
    /**
     * Taken from the reply's "owner_profile_img" with no URL added in front.
     */
    private String event_owner_profie;
    /** Id of the event's owner. */
    private String user_id;

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_photo_count() {
        return event_photo_count;
    }

    public void setEvent_photo_count(String event_photo_count) {
        this.event_photo_count = event_photo_count;
    }

    public String getEvent_date_added() {
        return event_date_added;
    }

    public void setEvent_date_added(String event_date_added) {
        this.event_date_added = event_date_added;
    }

    public String getEvent_photo_id() {
        return event_photo_id;
    }

    public void setEvent_photo_id(String event_photo_id) {
        this.event_photo_id = event_photo_id;
    }

    public String getEvent_photo_tow() {
        return event_photo_tow;
    }

    public void setEvent_photo_tow(String event_photo_tow) {
        this.event_photo_tow = event_photo_tow;
    }

    public String getEvent_photo_three() {
        return event_photo_three;
    }

    public void setEvent_photo_three(String event_photo_three) {
        this.event_photo_three = event_photo_three;
    }

    public String getEvent_owner_profie() {
        return event_owner_profie;
    }

    public void setEvent_owner_profie(String event_owner_profie) {
        this.event_owner_profie = event_owner_profie;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
