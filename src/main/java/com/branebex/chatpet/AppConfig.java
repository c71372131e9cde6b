/*
 * Turns one base address into every endpoint URL the app calls, each built once in the constructor
 * and held in a final public field. Each URL is the base followed by a fixed relative path with no
 * leading slash, so the base must already end with the separator, e.g. base "X/" gives
 * "X/user/login". Callers read the fields directly, and the URL fields cannot change after
 * construction.
 */
package com.branebex.chatpet;

/**
 * The server's URLs, built from the server-address setting (string resource server_url).
 */
public class AppConfig {
    public final String USER_LOGIN;
    public final String USER_GET_URL;
    public final String USER_UPDATE;
    public final String SEND_AUTH_CODE;
    public final String UPDATE_PAY_PASSWORD;
    public final String UPLOAD_URL;
    public final String FRIENDS_ATTENTION_ADD;
    public final String USER_REPORT;
    public final String MSG_ADD_URL;
    public final String MSG_GET;
    public final String GoodList;
    public final String GetMsgTyp;
    public final String MSG_PRAISE_ADD;
    public final String MSG_PRAISE_DELETE;
    public final String MSG_COMMENT_ADD;
    public final String MSG_COMMENT_DELETE;
    public final String MSG_COMMENT_LIST;
    public final String CaLiangJJ;
    public final String Collection_ADD;
    public final String MSG_COLLECT_DELETE;
    public final String AddOrder;
    public final String OrderDetails;
    public final String BalancePayl;
    public final String MyOrder;
    public final String MyBuyOrder;
    public final String ConfirmReceipt;
    public final String MaiJiaFaHuo;
    public final String ADDRESS_LIST;
    public final String ADDRESS_ADD;
    public final String ADDRESS_UPDATE;
    public final String ADDRESS_DELETE;
    public final String ADDRESS_DEFAULT;
    /**
     * Unlike the URL fields this flag is mutable and starts false; nothing in this class reads or
     * sets it.
     */
    public boolean disableLocationServer = false;

    /**
     * Concatenates without checking the base: a null base gives strings that begin with the text
     * "null", and a base without a trailing separator runs straight into each path.
     */
    public AppConfig(String base) {
        USER_LOGIN = base + "user/login";
        USER_GET_URL = base + "user/get";
        USER_UPDATE = base + "user/update";
        SEND_AUTH_CODE = base + "basic/randcode/sendSms";
        UPDATE_PAY_PASSWORD = base + "user/update/payPassword";
        UPLOAD_URL = base + "upload/UploadServlet";
        FRIENDS_ATTENTION_ADD = base + "friends/attention/add";
        USER_REPORT = base + "user/report";
        // The circle post endpoints share the b/circle/msg/ prefix; praise and comment paths sit
        // one level below it.
        MSG_ADD_URL = base + "b/circle/msg/add";
        MSG_GET = base + "b/circle/msg/get";
        GoodList = base + "b/circle/msg/goodList";
        GetMsgTyp = base + "b/circle/msg/types";
        MSG_PRAISE_ADD = base + "b/circle/msg/praise/add";
        MSG_PRAISE_DELETE = base + "b/circle/msg/praise/delete";
        MSG_COMMENT_ADD = base + "b/circle/msg/comment/add";
        MSG_COMMENT_DELETE = base + "b/circle/msg/comment/delete";
        MSG_COMMENT_LIST = base + "b/circle/msg/comment/list";
        CaLiangJJ = base + "b/circle/msg/price";
        // Despite the collection names, these two fields point at user/emoji paths.
        Collection_ADD = base + "user/emoji/add";
        MSG_COLLECT_DELETE = base + "user/emoji/delete";
        // Field names here do not follow the paths, e.g. MyOrder maps to order/sold and MyBuyOrder
        // to order/bought, so check the path, not the name.
        AddOrder = base + "order/add";
        OrderDetails = base + "order/get";
        BalancePayl = base + "order/pay";
        MyOrder = base + "order/sold";
        MyBuyOrder = base + "order/bought";
        ConfirmReceipt = base + "order/receive";
        MaiJiaFaHuo = base + "order/ship";
        ADDRESS_LIST = base + "address/list";
        ADDRESS_ADD = base + "address/add";
        ADDRESS_UPDATE = base + "address/update";
        ADDRESS_DELETE = base + "address/delete";
        ADDRESS_DEFAULT = base + "address/default";
    }
}
