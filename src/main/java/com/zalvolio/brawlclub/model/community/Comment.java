/*
 * Models a community comment with author, text, like count and publication time. It is built
 * either empty, for Firebase Database to fill, or with the current local time stamped.
 */
package com.zalvolio.brawlclub.model.community;

import com.zalvolio.brawlclub.model.date.DateUtils;
import com.zalvolio.brawlclub.model.date.SimpleDate;
import com.google.firebase.database.Exclude;

import java.io.Serializable;

import org.threeten.bp.LocalDateTime;

public class Comment implements Serializable {

    /**
     * Kept out of the stored fields by the excluded getter, so it must be set through setId after
     * reading.
     */
    private String id;
    String author;
    String content;
    int likes;
    SimpleDate publication;

    public Comment() {
    }

    public Comment(String author, String content) {
        this.author = author;
        this.content = content;
        this.likes = 0;
        this.publication = DateUtils.toSimpleDate(LocalDateTime.now());
    }

    @Exclude
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public int getLikes() { return likes; }

    public SimpleDate getPublication() {
        return publication;
    }

    @Exclude
    public void like() {
        ++likes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Comment comment = (Comment) o;

        // Two comments are equal when their ids match, whatever their content or likes.
        return id.equals(comment.id);

    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
