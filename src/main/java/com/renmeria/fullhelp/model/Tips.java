/*
 * Mutable holder for one tip post: a numeric id plus title, body text, image reference and a state
 * kept as a String. Unlike Apps it does not implement Serializable, so it cannot be passed as a
 * Serializable extra.
 */
package com.renmeria.fullhelp.model;

public class Tips {

    private int id;
    private String postTitle;
    private String postWriting;
    private String postImage;
    private String postState;

    /**
     * Copies each argument into its field unchanged; nothing is validated, so any of the four
     * Strings may be null.
     */
    public Tips(int id, String postTitle, String postWriting, String postImage, String postState) {
        this.id = id;
        this.postTitle = postTitle;
        this.postWriting = postWriting;
        this.postImage = postImage;
        this.postState = postState;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostWriting() {
        return postWriting;
    }

    public void setPostWriting(String postWriting) {
        this.postWriting = postWriting;
    }

    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public String getPostState() {
        return postState;
    }

    public void setPostState(String postState) {
        this.postState = postState;
    }
}
