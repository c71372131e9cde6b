/*
 * Maps the upload servlet's reply: total, success and failure counts, plus data listing the stored
 * files as images and videos of type PublicMessage.Resource. The two static filters choose which
 * Resource properties are kept when those items are written back to JSON for a new post, so any
 * other property is dropped.
 */
package com.branebex.chatpet.bean;

import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.volley.Result;

import java.util.List;

/**
 * The JSON answer of upload/UploadServlet: counts and the stored files by kind.
 */
public class UploadFileResult extends Result {
    private int total;
    private int success;
    private int failure;
    private Data data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getFailure() {
        return failure;
    }

    public void setFailure(int failure) {
        this.failure = failure;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Keeps what a post's images carry when sent as the "images" param of b/circle/msg/add.
     */
    public static final SimplePropertyPreFilter sImagesFilter =
            new SimplePropertyPreFilter("oUrl", "originalUrl");
    /**
     * Keeps what a post's videos (and audios) carry when sent as the "videos" param.
     */
    public static final SimplePropertyPreFilter sAudioVideosFilter =
            new SimplePropertyPreFilter("oUrl", "originalUrl", "size", "length");

    /**
     * Either list is null when the reply carries no key for that kind of file.
     */
    public static class Data {
        private List<PublicMessage.Resource> images;
        private List<PublicMessage.Resource> videos;

        public List<PublicMessage.Resource> getImages() {
            return images;
        }

        public void setImages(List<PublicMessage.Resource> images) {
            this.images = images;
        }

        public List<PublicMessage.Resource> getVideos() {
            return videos;
        }

        public void setVideos(List<PublicMessage.Resource> videos) {
            this.videos = videos;
        }
    }
}
