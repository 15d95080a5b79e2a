/*
 * Holds a community thread as mapped from the Firebase database. The mapper fills the stored
 * fields through the empty constructor, while the node key goes into id with setId and is never
 * written back. New threads start with zero likes and comments and are dated now. like() and
 * comment() change only the local counts.
 */
package com.zalvolio.brawlclub.model.community;

import com.zalvolio.brawlclub.model.date.DateUtils;
import com.zalvolio.brawlclub.model.date.SimpleDate;
import com.google.firebase.database.Exclude;

import java.io.Serializable;

import org.threeten.bp.LocalDateTime;

public class CommunityThread implements Serializable {

    private String id;
    String title;
    String author;
    String content;
    /**
     * Counts kept as int. like() and comment() add one in memory only, and nothing here saves
     * them.
     */
    int likes;
    int comments;
    SimpleDate publication;

    /**
     * Empty constructor for Firebase database mapping.
     */
    public CommunityThread() {
    }

    public CommunityThread(String title, String author, String content) {
        this.title = title;
        this.author = author;
        this.content = content;
        this.likes = 0;
        this.comments = 0;
        // LocalDateTime carries no time zone, so the stored date is the device's local wall-clock
        // time.
        this.publication = DateUtils.toSimpleDate(LocalDateTime.now());
    }

    /**
     * Excluded from Firebase mapping: the id is the node's key, set with setId after reading.
     */
    @Exclude
    public String getId() {
        return id;
    }

    /**
     * Must be called before equals or hashCode, because a thread made with the three-argument
     * constructor has a null id.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public int getLikes() { return likes; }

    public int getComments() { return comments; }

    public SimpleDate getPublication() {
        return publication;
    }

    @Exclude
    public void like() {
        ++likes;
    }

    @Exclude
    public void comment() {
        ++comments;
    }

    /**
     * Identity is the id alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommunityThread communityThread = (CommunityThread) o;

        // Two threads with the same id are equal even if their likes or content differ, so a newer
        // copy replaces an older one in sets and lists.
        return id.equals(communityThread.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
