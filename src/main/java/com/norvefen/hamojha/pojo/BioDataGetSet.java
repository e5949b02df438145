/*
 * Holds one biography record as an id, title and content. The fields are public and also exposed
 * through getters and setters, so code may read or change them either way.
 */
package com.norvefen.hamojha.pojo;

public class BioDataGetSet {


    /**
     * Stores the arguments as given, with no checks.
     */
    public BioDataGetSet(int bio_id, String bio_title, String bio_content) {
        this.bio_id = bio_id;
        this.bio_title = bio_title;
        this.bio_content = bio_content;
    }

    public int bio_id;
    public String bio_title;
    public String bio_content;

    public int getBio_id() {
        return bio_id;
    }

    public void setBio_id(int bio_id) {
        this.bio_id = bio_id;
    }

    public String getBio_title() {
        return bio_title;
    }

    public void setBio_title(String bio_title) {
        this.bio_title = bio_title;
    }

    public String getBio_content() {
        return bio_content;
    }

    public void setBio_content(String bio_content) {
        this.bio_content = bio_content;
    }

}
