/*
 * Describes one picked local video by path, size and duration; a plain bean read back from a JSON
 * list.
 */
package com.branebex.chatpet.bean;

/**
 * A local video file picked in LocalVideoActivity ("video_list" JSON).
 */
public class VideoFile {
    private String filePath;
    /**
     * A long, so sizes beyond the int range fit.
     */
    private long fileSize;
    private long fileLength; // duration in seconds

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }
}
