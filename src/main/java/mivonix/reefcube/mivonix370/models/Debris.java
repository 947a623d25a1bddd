/*
 * Holds one debris report as a plain mutable bean. Setters fill its text fields, its list of photo
 * file names, a single photo name and the bitmap shown for it, and getters return only the name,
 * the photo fields and the bitmap. Nothing is checked or copied, and each field stays null until
 * its setter runs.
 */
package mivonix.reefcube.mivonix370.models;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One debris report of the debris list: its fields, its photo file names and the downloaded
 * bitmap of the photo that is shown for it.
 */
public class Debris {
    private String id;
    private String date;
    private String debris_name;
    private String place;
    private String status;
    private String comment;
    private String gps;
    private String crowd_opinion;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getImageUrl.
     */
    private ArrayList<String> imageUrl;
    private String singleImageUrl;
    /**
     * Null until setImage runs, so a reader must handle a report that has no bitmap yet.
     */
    private Bitmap image;

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDebris_name() {
        return debris_name;
    }

    public void setDebris_name(String debris_name) {
        this.debris_name = debris_name;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setCrowd_opinion(String crowd_opinion) {
        this.crowd_opinion = crowd_opinion;
    }

    public ArrayList<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(ArrayList<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSingleImageUrl() {
        return singleImageUrl;
    }

    public void setSingleImageUrl(String singleImageUrl) {
        this.singleImageUrl = singleImageUrl;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
