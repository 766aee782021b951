/*
 * Holds one comment on a photo: its id, the author's name, user id and profile image, the comment
 * text, and when it was added. Every field is a String that stays null until its setter is called.
 */
package com.event.esy_share.model;

public class CommentItem {

    private String comment_id;
    private String name;
    private String user_id;
    private String profile_img;
    private String comment;
    private String comment_added;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setComment_added(String comment_added) {
        this.comment_added = comment_added;
    }
}
