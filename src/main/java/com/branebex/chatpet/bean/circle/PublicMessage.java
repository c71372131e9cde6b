/*
 * Models a circle post as the JSON mapper fills it: author, time, a Body holding text and media
 * lists, goods fields, location, forward data, and like and comment state. The derived getters
 * read only the Body: getCollectionType turns the body type into the collect type, and the
 * getFirst methods pick the first image, audio or video URL. Those getters are marked not to
 * serialize, so writing a post back to JSON never adds them as keys. The nested types Body,
 * Resource and Count are filled from nested JSON objects and any of them may be null.
 */
package com.branebex.chatpet.bean.circle;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A post of the circle; goods posts have isCommodity "1", moneyNew (price) and freight.
 * messageId and msgId name the same post (orders use msgId). time in seconds. For the caller:
 * isPraise/isCollect 1 when liked/collected. praise: like count; commnet: comment total (comments
 * holds the newest ones).
 */
public class PublicMessage implements Serializable {
    /**
     * Both ids are filled on their own from JSON; neither is copied into the other here, so code
     * needing one must not assume the other is set.
     */
    private String messageId;
    private String msgId;
    private String userId;
    private String nickName;
    /**
     * The poster's real-name state, in the same string form as User.idCardisAuth.
     */
    private String idCardisAuth;
    /**
     * The post's own type, kept apart from body.type, which is what the derived getters below
     * read.
     */
    private int type;
    private long time;
    private Body body;
    /**
     * Price and freight stay strings as received and may be null for posts without them; any sum
     * needs parsing first.
     */
    private String moneyNew;
    private String freight;
    private String commodityType;
    /**
     * A string flag, so test it with equals("1"); an absent key leaves null.
     */
    private String isCommodity;
    private String location;
    /**
     * Both are 0 when the server omits them, so a point at 0,0 cannot be told apart from no
     * location.
     */
    private double latitude;
    private double longitude;
    private int isAllowComment;
    private int source;
    /**
     * Spelled foward in the field and accessors; the JSON key follows the accessor names, so a
     * rename must still match the server's key.
     */
    private String fowardUserId;
    private String fowardNickname;
    private String fowardText;
    private String fileName;
    /**
     * The count and the praises list are separate values; nothing here keeps praises.size() equal
     * to praise.
     */
    private int praise;
    /**
     * 0 when the key is absent, which reads the same as not liked.
     */
    private int isPraise;
    private List<Praise> praises;
    /**
     * Spelled commnet to match the key read through setCommnet; Count.comment is a separate number
     * filled from the nested count object.
     */
    private int commnet;
    private List<Comment> comments;
    private int isCollect;
    /**
     * Null when the reply has no count object, so check before reading its numbers.
     */
    private Count count;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIdCardisAuth() {
        return idCardisAuth;
    }

    public void setIdCardisAuth(String idCardisAuth) {
        this.idCardisAuth = idCardisAuth;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public String getMoneyNew() {
        return moneyNew;
    }

    public void setMoneyNew(String moneyNew) {
        this.moneyNew = moneyNew;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public String getIsCommodity() {
        return isCommodity;
    }

    public void setIsCommodity(String isCommodity) {
        this.isCommodity = isCommodity;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getIsAllowComment() {
        return isAllowComment;
    }

    public void setIsAllowComment(int isAllowComment) {
        this.isAllowComment = isAllowComment;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getFowardUserId() {
        return fowardUserId;
    }

    public void setFowardUserId(String fowardUserId) {
        this.fowardUserId = fowardUserId;
    }

    public String getFowardNickname() {
        return fowardNickname;
    }

    public void setFowardNickname(String fowardNickname) {
        this.fowardNickname = fowardNickname;
    }

    public String getFowardText() {
        return fowardText;
    }

    public void setFowardText(String fowardText) {
        this.fowardText = fowardText;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public List<Praise> getPraises() {
        return praises;
    }

    public void setPraises(List<Praise> praises) {
        this.praises = praises;
    }

    public int getCommnet() {
        return commnet;
    }

    public void setCommnet(int commnet) {
        this.commnet = commnet;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public Count getCount() {
        return count;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    /**
     * Collect type of this post for user/emoji/add: 1 image, 2 video, 3 file, 4 audio, 5 text
     * (from body type 2 image, 4 video, 5 file, 3 audio; text, link or no body give 5).
     */
    @JSONField(serialize = false)
    public int getCollectionType() {
        // A post with no body counts as text, and every branch returns a value from 1 to 5.
        if (body == null) {
            return 5;
        }
        // An unknown body type, e.g. 7, also falls to the default and is collected as text.
        switch (body.getType()) {
            case 2:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            case 3:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * Original URL of the first image (its oUrl when that is missing), or null.
     */
    @JSONField(serialize = false)
    public String getFirstImageOriginal() {
        // A missing body, a null list and an empty list all give null.
        Resource r = body == null ? null : first(body.getImages());
        if (r == null) {
            return null;
        }
        // Falls back to oUrl only when originalUrl is null, so an empty originalUrl is returned as
        // it is; the grid adapter's urlOf prefers the other field.
        return r.getOriginalUrl() != null ? r.getOriginalUrl() : r.getoUrl();
    }

    @JSONField(serialize = false)
    public String getFirstAudio() {
        // Audio and video use only oUrl, so a first item with null oUrl gives null even when
        // originalUrl is set.
        Resource r = body == null ? null : first(body.getAudios());
        return r == null ? null : r.getoUrl();
    }

    @JSONField(serialize = false)
    public String getFirstVideo() {
        // Same rule as getFirstAudio, applied to the video list.
        Resource r = body == null ? null : first(body.getVideos());
        return r == null ? null : r.getoUrl();
    }

    /**
     * Shared by the three getters; a null first element comes back as null, which those getters
     * also return as null.
     */
    private static Resource first(List<Resource> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * type: 1 text, 2 images, 3 audio, 4 video, 5 file, 6 link.
     */
    public static class Body implements Serializable {
        /**
         * Decides what getCollectionType returns, e.g. 2 gives 1 and 3 gives 4; every list below
         * may be null whatever the type.
         */
        private int type;
        private String text;
        private List<Resource> images;
        private List<Resource> audios;
        private List<Resource> videos;
        private List<Resource> files;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<Resource> getImages() {
            return images;
        }

        public void setImages(List<Resource> images) {
            this.images = images;
        }

        public List<Resource> getAudios() {
            return audios;
        }

        public void setAudios(List<Resource> audios) {
            this.audios = audios;
        }

        public List<Resource> getVideos() {
            return videos;
        }

        public void setVideos(List<Resource> videos) {
            this.videos = videos;
        }

        public List<Resource> getFiles() {
            return files;
        }

        public void setFiles(List<Resource> files) {
            this.files = files;
        }
    }

    /**
     * A stored file of a post (also an upload answer item). length: a video's duration in seconds; size in bytes.
     */
    public static class Resource implements Serializable {
        private String oUrl;
        private String originalUrl;
        private long length;
        private long size;

        /**
         * The lowercase o after get makes the mapper's property "oUrl", the name
         * UploadFileResult's filters keep; renaming the accessor would stop that match.
         */
        public String getoUrl() {
            return oUrl;
        }

        public void setoUrl(String oUrl) {
            this.oUrl = oUrl;
        }

        public String getOriginalUrl() {
            return originalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }

        public long getLength() {
            return length;
        }

        public void setLength(long length) {
            this.length = length;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }

    /**
     * comment: number of comments; total: number of views.
     */
    public static class Count implements Serializable {
        /**
         * Filled from the nested count object, independent of the post's commnet field; nothing
         * here keeps the two equal.
         */
        private int comment;
        private int total;

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
