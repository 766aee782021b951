/*
 * Holds one member of an event: user id, name and profile image, each a String that stays null
 * until its setter runs.
 */
package com.event.esy_share.model;

public class Members {

    private String mUser_Id;
    private String mName;
    private String mProfile_Img;
    private String user_Profile_Img;

    public String getmUser_Id() {
        return mUser_Id;
    }

    public void setmUser_Id(String mUser_Id) {
        this.mUser_Id = mUser_Id;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmProfile_Img() {
        return mProfile_Img;
    }

    public void setmProfile_Img(String mProfile_Img) {
        this.mProfile_Img = mProfile_Img;
    }

    /**
     * Writes user_Profile_Img, a field separate from mProfile_Img, so getmProfile_Img does not
     * return this value.
     */
    public void setUser_Profile_Img(String user_Profile_Img) {
        this.user_Profile_Img = user_Profile_Img;
    }
}
