/*
 * Holds every endpoint as a constant string built from one base address. A screen passes one of
 * these to OpenHttpConnectionPost together with its multipart body. Changing BASE moves all the
 * endpoints together.
 */
package com.event.esy_share.Connection;

/**
 * Server endpoints. Every one is a POST.
 */
public class ApiUrl {

    /**
     * Ends in a slash, so each name below becomes a path segment; for example urlLogin is BASE
     * followed by "login". These are compile-time constants that get inlined into classes reading
     * them, so changing BASE needs those classes recompiled.
     */
    private static final String BASE = "http://www.photoshare.example/event3/api/";

    public static final String urlRegister = BASE + "register";
    public static final String urlLogin = BASE + "login";
    public static final String urlfblogin = BASE + "fblogin";
    public static final String urlForgot = BASE + "forgot_password";
    public static final String urlEditProfile = BASE + "edit_profile";
    public static final String urlCreateEvent = BASE + "create_event";
    public static final String urlJoinEvent = BASE + "join_event";
    public static final String urlMyEvents = BASE + "my_events";
    public static final String urlEventPhotos = BASE + "event_photos";
    public static final String urlLikePhoto = BASE + "like_photo";
    public static final String urlDeletePhoto = BASE + "delete_photo";
    public static final String urlReportPhoto = BASE + "report_photo";
    public static final String urlupload_photos = BASE + "upload_photos";
    public static final String urlComments = BASE + "comments";
    public static final String urlPostComment = BASE + "post_comment";
    public static final String urlDeleteComment = BASE + "delete_comment";
    public static final String urlMembers = BASE + "event_members";
    public static final String urlUserAbusive = BASE + "report_user";
    public static final String urlNotifications = BASE + "notifications";
    public static final String urlReadNotification = BASE + "read_notification";
    public static final String urlNotificationCount = BASE + "notification_count";
}
