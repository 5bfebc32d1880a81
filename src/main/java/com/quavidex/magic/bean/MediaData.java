package com.quavidex.magic.bean;

/**
 * Media entry with a uri and a file time. duration stays 0 until setDuration is called.
 */
public class MediaData {

    private String uri;
    private long fileTime;
    private long duration;

    public MediaData(String uri, long fileTime) {
        this.uri = uri;
        this.fileTime = fileTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getFileTime() {
        return fileTime;
    }

    public String getUri() {
        return uri;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
