/*
 * Holds one notification: who caused it, their profile image, the message, its read state, date,
 * the event and photo it concerns, and its type. Every field is a String that stays null until its
 * setter is called. No value is checked, so is_read and notification_type keep whatever string was
 * set.
 */
package com.event.esy_share.model;

public class Notificationitem {

    private String id;
    private String name;
    private String profile_img;
    private String message;
    /** "1" = unread, "0" = read. */
    private String is_read;
    private String notification_date;
    /**
     * Id of the event the notification refers to, kept next to the event's name so both can be
     * shown or passed on.
     */
    private String event_id;
    private String event_name;
    /**
     * Id of the photo concerned; a notification about creating an event may leave it unset.
     */
    private String photo_id;
    /** "like", "comment" or "create_event". */
    private String notification_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getNotification_date() {
        return notification_date;
    }

    public void setNotification_date(String notification_date) {
        this.notification_date = notification_date;
    }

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

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }
}
