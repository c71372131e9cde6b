/*
 * Shows one post with its price and freight, read from a serialized PublicMessage passed in the
 * "bean" extra, together with its author, text, images, likes, comments and location. It also
 * offers buttons to buy, chat, like, comment, collect and report. initView builds every view once
 * from that message. The tap handlers then send HTTP requests and, on success, update both the
 * message object and the matching views, so the message is the state that all later handlers read.
 * Comments are shown by an inner adapter that shares the message's own comment list. New comments
 * and replies travel through EventBus: a tap posts an event, and this activity, registered in
 * onCreate and unregistered in onDestroy, receives it and opens CommentEntryHelper, whose callback
 * inserts the result.
 */
package com.branebex.chatpet.newadd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.R;
import com.branebex.chatpet.adapter.ImagesInnerGridViewAdapter;
import com.branebex.chatpet.adapter.UserClickableSpan;
import com.branebex.chatpet.bean.Friend;
import com.branebex.chatpet.bean.Report;
import com.branebex.chatpet.bean.circle.Comment;
import com.branebex.chatpet.bean.circle.Praise;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.db.InternationalizationHelper;
import com.branebex.chatpet.db.dao.FriendDao;
import com.branebex.chatpet.helper.AvatarHelper;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.ui.base.CoreManager;
import com.branebex.chatpet.ui.circle.BusinessCircleActivity;
import com.branebex.chatpet.ui.circle.CommentEntryHelper;
import com.branebex.chatpet.ui.circle.MessageEventComment;
import com.branebex.chatpet.ui.circle.MessageEventReply;
import com.branebex.chatpet.ui.map.MapActivity;
import com.branebex.chatpet.ui.me.PrivacySettingActivity;
import com.branebex.chatpet.util.HtmlUtils;
import com.branebex.chatpet.util.LinkMovementClickMethod;
import com.branebex.chatpet.util.StringUtils;
import com.branebex.chatpet.util.SystemUtil;
import com.branebex.chatpet.util.TimeUtils;
import com.branebex.chatpet.util.ToastUtil;
import com.branebex.chatpet.util.UiUtils;
import com.branebex.chatpet.util.link.HttpTextView;
import com.branebex.chatpet.view.CheckableImageView;
import com.branebex.chatpet.view.MyGridView;
import com.branebex.chatpet.view.ReportDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;

/**
 * Handles its own clicks only for the buy and chat buttons; every other view gets an anonymous or
 * lambda listener in initView.
 */
public class GoodDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the values getItemViewType() returns. initView() only inflates for single image
     * and multi image; text, video, voice, file and link show no content. Any other value reaches
     * the default branch and throws IllegalStateException.
     */
    private static final int VIEW_TYPE_NORMAL_TEXT = 0;
    private static final int VIEW_TYPE_NORMAL_MULTI_IMAGE = 4;
    private static final int VIEW_TYPE_NORMAL_VIDEO = 8;//视频
    private static final int VIEW_TYPE_NORMAL_LINK = 11;
    private static final int VIEW_TYPE_NORMAL_SINGLE_IMAGE = 2;
    private static final int VIEW_TYPE_NORMAL_VOICE = 6;//语音
    private static final int VIEW_TYPE_NORMAL_FILE = 10;//文件

    ImageView avatar_img;
    TextView nick_name_tv;
    TextView time_tv;
    FrameLayout content_fl;

    TextView delete_tv;
    HttpTextView body_tv;
    HttpTextView body_tvS;
    TextView open_tv;
    ListView command_listView;

    /**
     * Id of the signed-in user, compared against comment, praise and post authors to decide
     * ownership, own-like state and which dialog items to offer.
     */
    private String mLoginUserId;
    /**
     * The post being shown. Callbacks change it in place (like state and count, comment count,
     * collect flag), and rollbacks read it back, so it must only change after a server success.
     */
    PublicMessage message;
    TextView tv_price;
    TextView tv_yunfei;
    TextView tv_goumai;
    TextView tv_liaoliao;

    View llOperator;
    View llThumb;
    CheckableImageView ivThumb;
    TextView tvThumb;
    View llComment;
    CheckableImageView ivComment;
    TextView tvComment;
    View llCollection;
    CheckableImageView ivCollection;
    View llReport;

    TextView multi_praise_tv;
    TextView tvLoadMore;
    TextView location_tv;
    ImageView voice_action_img;
    ImageView image_view;
    MyGridView grid_view;
    ImageView img_view;
    View line_v;

    /**
     * Cache of display names keyed by userId. Because it is a WeakHashMap, entries can vanish once
     * a key string has no other strong reference, and getShowName then recomputes the name.
     */
    private WeakHashMap<String, String> showNameCache = new WeakHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_details);
        getSupportActionBar().hide();
        // The layout has its own title bar after the action bar is hidden; its left icon closes
        // the screen.
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Read before initView, which compares comment authors against this id while building the
        // comment state.
        mLoginUserId = coreManager.getSelf().getUserId();
        initView();
        // Registered after initView, because onCommentEvent and onReplyEvent compare the event's
        // view with command_listView, which initView assigns. Without registration, the events
        // posted by onComment and the adapter would not reach this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering lets the bus drop its reference to this finished activity and stop
        // delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_goumai:
                // Passes the whole PublicMessage on under the same "bean" key that initView read
                // it from.
                Intent intent = new Intent(this, SubOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", message);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_liaoliao:
                // The chat button only opens PrivacySettingActivity, with no extras.
                startActivity(new Intent(this, PrivacySettingActivity.class));
                break;
        }
    }

    /**
     * Binds every view, reads the post, chooses a content layout from getItemViewType, then fills
     * header, like, comment, collect, report, praise list, comments and location. It runs once
     * from onCreate, so listeners attached here capture the final adapter and views.
     */
    public void initView() {
        avatar_img = findViewById(R.id.avatar_img);
        nick_name_tv = findViewById(R.id.nick_name_tv);
        time_tv = findViewById(R.id.time_tv);
        body_tv = findViewById(R.id.body_tv);
        body_tvS = findViewById(R.id.body_tvS);
        open_tv = findViewById(R.id.open_tv);
        content_fl = findViewById(R.id.content_fl);
        delete_tv = findViewById(R.id.delete_tv);
        tv_price = findViewById(R.id.tv_price);
        tv_yunfei = findViewById(R.id.tv_yunfei);
        tv_goumai = findViewById(R.id.tv_goumai);
        tv_liaoliao = findViewById(R.id.tv_liaoliao);
        tv_goumai.setOnClickListener(this);
        tv_liaoliao.setOnClickListener(this);
        llOperator = findViewById(R.id.llOperator);
        llThumb = findViewById(R.id.llThumb);
        ivThumb = findViewById(R.id.ivThumb);
        tvThumb = findViewById(R.id.tvThumb);
        llComment = findViewById(R.id.llComment);
        ivComment = findViewById(R.id.ivComment);
        tvComment = findViewById(R.id.tvComment);
        llCollection = findViewById(R.id.llCollection);
        ivCollection = findViewById(R.id.ivCollection);
        llReport = findViewById(R.id.llReport);
        multi_praise_tv = findViewById(R.id.multi_praise_tv);
        tvLoadMore = findViewById(R.id.tvLoadMore);
        line_v = findViewById(R.id.line_v);
        command_listView = findViewById(R.id.command_listView);
        location_tv = findViewById(R.id.location_tv);
        // Everything below renders from this object. If the extra were missing, the next lines
        // would fail before any view is filled.
        message = (PublicMessage) getIntent().getExtras().getSerializable("bean");
        Log.e("打印：", message.toString());
        // The values are shown as their string forms with 元 appended; for example, a freight of 8
        // shows as "8元".
        tv_price.setText(message.getMoneyNew() + "元");
        tv_yunfei.setText(message.getFreight() + "元");
        // Computed once and used by both switches below. The call may also rewrite the body type
        // and the allow-comment flag on the message.
        int viewType = getItemViewType();
        // inflate the content layout for the view type
        switch (viewType) {
            case VIEW_TYPE_NORMAL_TEXT:
            case VIEW_TYPE_NORMAL_VIDEO:
            case VIEW_TYPE_NORMAL_VOICE:
            case VIEW_TYPE_NORMAL_FILE:
            case VIEW_TYPE_NORMAL_LINK:
                break;
            case VIEW_TYPE_NORMAL_SINGLE_IMAGE:
                // Inflated without attaching and then added by hand. image_view is assigned only
                // in this branch, so the second switch touches it only for the single-image type.
                View imageView = LayoutInflater.from(mContext).inflate(R.layout.p_msg_item_normal_single_img, content_fl, false);
                image_view = imageView.findViewById(R.id.image_view);
                content_fl.addView(imageView);
                break;
            case VIEW_TYPE_NORMAL_MULTI_IMAGE:
                // grid_view is likewise assigned only here and used only by the multi-image branch
                // of the second switch.
                View mulView = LayoutInflater.from(mContext).inflate(R.layout.p_msg_item_normal_multi_img, content_fl, false);
                grid_view = mulView.findViewById(R.id.grid_view);
                content_fl.addView(mulView);
                break;
            default:
                throw new IllegalStateException("unkown viewType: " + viewType);
        }
        if (message == null) {
            return;
        }
        AvatarHelper.getInstance().displayAvatar(message.getUserId(), avatar_img);
        SpannableStringBuilder nickString = new SpannableStringBuilder();
        String showName = getShowName(message.getUserId(), message.getNickName());
        // The name becomes a clickable span tied to the author's userId. The movement method set
        // below is what lets the span receive taps inside the TextView.
        UserClickableSpan.setClickableSpan(mContext, nickString, showName, message.getUserId());
        nick_name_tv.setText(nickString);
        nick_name_tv.setLinksClickable(true);
        nick_name_tv.setMovementMethod(LinkMovementClickMethod.getInstance());
        avatar_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof BusinessCircleActivity) {
                    return;
                }
                if (!UiUtils.isNormalClick(v)) {
                    return;
                }
            }
        });
        PublicMessage.Body body = message.getBody();
        if (body == null) {
            return;
        }
        // A source of 1 marks a forwarded post.
        boolean isForward = message.getSource() == 1;
        body_tv.setText(body.getText());
        // The stored time is narrowed to int before TimeUtils turns it into a relative
        // description.
        time_tv.setText(TimeUtils.getFriendlyTimeDesc(mContext, (int) message.getTime()));
        delete_tv.setText(InternationalizationHelper.getString("JX_Delete"));

        // The icon reflects the stored state: an isPraise of 1 means the signed-in user has
        // already liked the post.
        ivThumb.setChecked(1 == message.getIsPraise());
        tvThumb.setText(String.valueOf(message.getPraise()));
        // The like is optimistic. The icon and count flip at once, and praiseOrCancel resets both
        // from the message if the request fails. The count comes from the stored value, not from
        // the shown text; for example, a stored 3 and an unchecked icon show 4 right away.
        llThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isPraise = !ivThumb.isChecked();
                onPraise(0, isPraise);
                int praise = message.getPraise();
                if (isPraise) {
                    praise++;
                } else {
                    praise--;
                }
                tvThumb.setText(String.valueOf(praise));
                ivThumb.toggle();
            }
        });

        // True when any loaded comment is by the signed-in user. Comments that are not loaded are
        // not seen.
        boolean isCommented = false;
        if (message.getComments() != null) {
            for (Comment comment : message.getComments()) {
                if (mLoginUserId.equals(comment.getUserId())) {
                    isCommented = true;
                }
            }
        }
        ivComment.setChecked(isCommented);
        // getCommnet is the server's total, which can exceed the comments loaded in the list.
        tvComment.setText(String.valueOf(message.getCommnet()));
        llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onComment(0, command_listView);
            }
        });
        ivCollection.setChecked(1 == message.getIsCollect());
        llCollection.setOnClickListener(v -> onCollection(0));
        llReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReport(0);
            }
        });

        // Builds a comma-separated run of clickable names, one per loaded Praise, using display
        // names from getShowName.
        List<Praise> praise_list = message.getPraises();
        if (praise_list != null && praise_list.size() > 0) {
            multi_praise_tv.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            for (int i = 0; i < praise_list.size(); i++) {
                String uId = praise_list.get(i).getUserId();
                String name = getShowName(uId, praise_list.get(i).getNickName());//这里取showName

                UserClickableSpan.setClickableSpan(mContext, ssb, name, praise_list.get(i).getUserId());
                // last has no comma
                if (i < praise_list.size() - 1) {
                    ssb.append(",");
                }
            }
            // When the total number of likes exceeds the names listed, a suffix with the total is
            // added. For example, with 3 names and a praise count of 10, the placeholder string is
            // formatted with 10.
            if (message.getPraise() > praise_list.size()) {
                ssb.append(mContext.getString(R.string.praise_ending_place_holder, message.getPraise()));
            }
            multi_praise_tv.setText(ssb);
        } else {
            multi_praise_tv.setVisibility(View.GONE);
            // The text is cleared so that no earlier spans stay behind the hidden view.
            multi_praise_tv.setText("");
        }


        List<Comment> comments = message.getComments();
        if (comments != null && comments.size() > 0) {
            command_listView.setVisibility(View.VISIBLE);
        } else {
            command_listView.setVisibility(View.GONE);
        }
        // The adapter reuses the message's list when there is one. If there is none, the adapter
        // creates its own list, and addNewComment later links it to the message.
        final CommentAdapter commentAdapter = new CommentAdapter(0, comments);
        command_listView.setAdapter(commentAdapter);
        // Load more appears only when the total exceeds the loaded comments. For example, 5 loaded
        // with a total of 12 shows it; 5 with a total of 5 keeps it hidden.
        tvLoadMore.setVisibility(View.GONE);
        if (comments != null && comments.size() > 0) {
            if (message.getCommnet() > comments.size()) {
                tvLoadMore.setVisibility(View.VISIBLE);
                tvLoadMore.setOnClickListener(v -> loadMoreComments(commentAdapter));
            }
        }

        // 定位
        if (!TextUtils.isEmpty(message.getLocation())) {
            location_tv.setText(message.getLocation());
            location_tv.setVisibility(View.VISIBLE);
        } else {
            location_tv.setVisibility(View.GONE);
        }
        // The map screen gets the post's latitude and longitude, and the location text as
        // "userName".
        location_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MapActivity.class);
                intent.putExtra("latitude", message.getLatitude());
                intent.putExtra("longitude", message.getLongitude());
                intent.putExtra("userName", message.getLocation());
                mContext.startActivity(intent);
            }
        });


        // 转发动态，头部蓝字信息
        if (isForward) {
            SpannableStringBuilder forwardString = new SpannableStringBuilder();
            String forwardName = getShowName(message.getFowardUserId(), message.getFowardNickname()); //这里取showName
            UserClickableSpan.setClickableSpan(mContext, forwardString, forwardName, message.getFowardUserId());
            if (!TextUtils.isEmpty(message.getFowardText())) {
                forwardString.append(" : ");
                forwardString.append(message.getFowardText());
            }

        }
        // Second pass over the same view type, filling the content inflated by the first switch or
        // hiding the frame for types without inline content.
        switch (viewType) {
            case VIEW_TYPE_NORMAL_TEXT:
            case VIEW_TYPE_NORMAL_VIDEO:
            case VIEW_TYPE_NORMAL_VOICE:
            case VIEW_TYPE_NORMAL_FILE:
            case VIEW_TYPE_NORMAL_LINK:
                content_fl.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_NORMAL_SINGLE_IMAGE: {
                // Loads the first image's original URL with a centre crop and a gray placeholder
                // that also serves as the error image. With no URL, the view is cleared and
                // hidden.
                String ori = message.getFirstImageOriginal();
                if (!TextUtils.isEmpty(ori)) {
                    Glide.with(mContext)
                            .load(ori)
                            .centerCrop()
                            .placeholder(R.drawable.default_gray)
                            .error(R.drawable.default_gray)
                            .into(image_view);
                    image_view.setVisibility(View.VISIBLE);
                } else {
                    image_view.setImageBitmap(null);
                    image_view.setVisibility(View.GONE);
                }
            }
            break;
            case VIEW_TYPE_NORMAL_MULTI_IMAGE:
                // A null image list sets a null adapter, so the grid shows nothing.
                if (body.getImages() != null) {
                    grid_view.setAdapter(new ImagesInnerGridViewAdapter(this, body.getImages()));
                } else {
                    grid_view.setAdapter(null);
                }
                break;
        }


    }

    /**
     * showNameCache获取用户昵称；
     *
     * @param userId:
     * @param nickName：
     */
    private String getShowName(String userId, String nickName) {
        // Example: a cached non-empty name for "u1" is returned without touching FriendDao.
        String showName = showNameCache.get(userId);
        if (!TextUtils.isEmpty(showName)) {
            return showName;
        }

        showName = "";
        // The signed-in user's own name always comes from the current profile, not from the post.
        if (userId.equals(mLoginUserId)) {
            showName = coreManager.getSelf().getNickName();
        } else {
            // For a friend, a non-empty remark name wins over the friend's nickname.
            Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, userId);
            if (friend != null) {
                if (TextUtils.isEmpty(friend.getRemarkName())) {
                    showName = friend.getNickName();
                } else {
                    showName = friend.getRemarkName();
                }
            }
        }
        // Falls back to the nickname carried by the post, comment or praise when there is no own
        // profile name and no friend record.
        if (TextUtils.isEmpty(showName)) {
            showName = nickName;
        }
        // An empty result is stored too, but the isEmpty check above treats it as a miss, so that
        // user is looked up again on every call.
        showNameCache.put(userId, showName);
        return showName;
    }

    /**
     * Maps the body type to a content view type: a null body or type 1 gives text, 2 gives single
     * or multi image by image count, and 3 to 6 give voice, video, file and link. Any other type
     * falls back to text.
     */
    public int getItemViewType() {
        PublicMessage.Body body = message.getBody();
        int type;
        if (body == null) {
            type = VIEW_TYPE_NORMAL_TEXT;
        } else {
            Log.e("zx", "getItemViewType: " + body);
            // Normalises the flag: 1 stays 1 and any other value, such as 2 or -1, is stored as 0.
            if (message.getIsAllowComment() == 1) {
                message.setIsAllowComment(1);
            } else {
                message.setIsAllowComment(0);
            }
            if (body.getType() == 1) {
                type = VIEW_TYPE_NORMAL_TEXT;
            } else if (body.getType() == 2) {// 图片
                // An image post with no images is rewritten to type 1 on the body itself, so later
                // readers of body.getType() see text.
                if (body.getImages() == null || body.getImages().size() == 0) {
                    body.setType(1);
                    type = VIEW_TYPE_NORMAL_TEXT;
                } else if (body.getImages().size() <= 1) {
                    type = VIEW_TYPE_NORMAL_SINGLE_IMAGE;
                } else
                    type = VIEW_TYPE_NORMAL_MULTI_IMAGE;
            } else if (body.getType() == 3) {// 音频
                type = VIEW_TYPE_NORMAL_VOICE;
            } else if (body.getType() == 4) {// 视频
                type = VIEW_TYPE_NORMAL_VIDEO;
            } else if (body.getType() == 5) {// 文件
                type = VIEW_TYPE_NORMAL_FILE;
            } else if (body.getType() == 6) {// 链接
                type = VIEW_TYPE_NORMAL_LINK;
            } else {
                type = VIEW_TYPE_NORMAL_TEXT;
            }
        }

        return type;
    }

    /**
     * @param messagePosition：msg item position
     * @param position：：comment item position
     * @param commentAdapter
     */
    private void showCommentLongClickDialog(final int messagePosition, final int position, final CommentAdapter commentAdapter) {
        // The dialog is skipped when there is no comment list or when the captured position no
        // longer points into it.
        if (message == null) {
            return;
        }
        final List<Comment> comments = message.getComments();
        if (comments == null) {
            return;
        }
        if (position < 0 || position >= comments.size()) {
            return;
        }
        final Comment comment = comments.get(position);
        CharSequence[] items;
        // Delete is offered to the comment's author and to the post's author. Everyone else sees
        // Copy only.
        if (comment.getUserId().equals(mLoginUserId) || message.getUserId().equals(mLoginUserId)) {
            items = new CharSequence[]
                    {InternationalizationHelper.getString("JX_Copy"), InternationalizationHelper.getString("JX_Delete")};
        } else {
            items = new CharSequence[]
                    {InternationalizationHelper.getString("JX_Copy")};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into items, so 1 (Delete) can only arrive when the two-item
                // list was built.
                switch (which) {
                    case 0:
                        // A comment without text copies nothing.
                        if (TextUtils.isEmpty(comment.getBody())) {
                            return;
                        }
                        SystemUtil.copyText(mContext, comment.getBody());
                        break;
                    case 1:
                        deleteComment(message.getMessageId(), comment.getCommentId(), comments, position, commentAdapter);
                        break;
                }
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Deletes one comment on the server. On success, the comment at the position captured when
     * the dialog opened is removed from the shared list, the adapter is refreshed and the count
     * goes down by one.
     */
    private void deleteComment(String msgId, String commentId, final List<Comment> comments, final int position, final CommentAdapter commentAdapter) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", msgId);
        params.put("commentId", commentId);
        HttpUtils.get().url(CoreManager.requireConfig(MyApplication.getInstance()).MSG_COMMENT_DELETE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            // The list is the one the adapter shows, so removing here and then
                            // notifying updates the rows. The count drops with it, for example
                            // from 5 to 4.
                            comments.remove(position);
                            commentAdapter.notifyDataSetChanged();
                            message.setCommnet(message.getCommnet() - 1);
                            tvComment.setText(String.valueOf(message.getCommnet()));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Kept as the tap entry point; it forwards to praiseOrCancel.
     */
    public void onPraise(int messagePosition, boolean praise) {
        praiseOrCancel(messagePosition, praise);
    }

    /**
     * On success this updates the message to match the optimistic UI change made on tap. A like
     * adds the own Praise entry and increments the count. An unlike removes the first entry with
     * the own userId and decrements only if one was found, e.g. 4 to 3. On a failure the icon and
     * count go back to the stored state.
     */
    private void praiseOrCancel(int index, final boolean praise) {
        if (message == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", message.getMessageId());
        String url;
        // Like and unlike use separate endpoints with the same token and messageId parameters.
        if (praise) {
            url = CoreManager.requireConfig(MyApplication.getInstance()).MSG_PRAISE_ADD;
        } else {
            url = CoreManager.requireConfig(MyApplication.getInstance()).MSG_PRAISE_DELETE;
        }
        HttpUtils.get().url(url).params(params).build().execute(new BaseCallback<Void>(Void.class) {

            @Override
            public void onResponse(ObjectResult<Void> result) {
                // The message has not been changed yet, so reading it back undoes the optimistic
                // icon and count set by the tap.
                if (!Result.checkSuccess(mContext, result)) {
                    ivThumb.setChecked(1 == message.getIsPraise());
                    tvThumb.setText(String.valueOf(message.getPraise()));
                    return;
                }
                // The stored state changes only after success, so a later rollback has the right
                // values.
                message.setIsPraise(praise ? 1 : 0);
                List<Praise> praiseList = message.getPraises();
                // A missing list is created and stored on the message so that the own entry added
                // below is kept.
                if (praiseList == null) {
                    praiseList = new ArrayList<>();
                    message.setPraises(praiseList);
                }
                int praiseCount = message.getPraise();
                if (praise) {
                    Praise praise = new Praise();
                    praise.setUserId(mLoginUserId);
                    praise.setNickName(coreManager.getSelf().getNickName());
                    praiseList.add(praise);
                    message.setPraise(++praiseCount);
                } else {
                    // Removes only the first entry with the own userId and stops. With no match,
                    // the count is left as it was.
                    for (int i = 0; i < praiseList.size(); i++) {
                        if (mLoginUserId.equals(praiseList.get(i).getUserId())) {
                            praiseList.remove(i);
                            message.setPraise(--praiseCount);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure restores the same stored state as a rejected response, then
                // shows the network error.
                ivThumb.setChecked(1 == message.getIsPraise());
                tvThumb.setText(String.valueOf(message.getPraise()));
                ToastUtil.showErrorNet(mContext);
            }
        });
    }

    /**
     * Starts a new top-level comment. In the non-BusinessCircleActivity case, it posts a
     * MessageEventComment that this activity's onCommentEvent receives.
     */
    public void onComment(int messagePosition, ListView parent) {
        if (mContext instanceof BusinessCircleActivity) {
            ((BusinessCircleActivity) mContext).showCommentEnterView(messagePosition, null, null, null);
        } else {
            String imageUrl = "";
            // Picks a media URL by the message type: 3 takes the first audio, 2 the first original
            // image and 6 the first video; other types send an empty string.
            if (message.getType() == 3) {
                imageUrl = message.getFirstAudio();
            } else if (message.getType() == 2) {
                imageUrl = message.getFirstImageOriginal();
            } else if (message.getType() == 6) {
                imageUrl = message.getFirstVideo();
            }
            // The list view is tagged with the message and carried in the event, so a receiver can
            // tell which list the comment belongs to.
            parent.setTag(message);
            EventBus.getDefault().post(new MessageEventComment("Comment", message.getMessageId(), message.getIsAllowComment(), message.getType(), imageUrl, message, parent));
        }
    }


    public void onReport(int index) {
        // The chosen report item goes to report together with the index passed in.
        new ReportDialog(mContext, false, new ReportDialog.OnReportListItemClickListener() {
            @Override
            public void onReportItemClick(Report report) {
                report(index, report);
            }
        }).show();
    }

    /**
     * Reports the post author (toUserId). The reason is the report item's id as a string. Result code
     * 1 shows the success toast; another code or a network error shows the failure.
     */
    private void report(int index, final Report report) {
        if (message == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // The report targets the post's author, with the chosen item's id converted to a string as
        // the reason.
        params.put("toUserId", message.getUserId());
        params.put("reason", String.valueOf(report.getReportId()));
        HttpUtils.get().url(CoreManager.requireConfig(MyApplication.getInstance()).USER_REPORT)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // The result code is compared directly instead of through
                        // Result.checkSuccess, and a server message, when present, is shown on
                        // failure.
                        if (result.getResultCode() == Result.CODE_SUCCESS) {
                            ToastUtil.showToast(mContext, mContext.getString(R.string.report_success));
                        } else {
                            ToastUtil.showToast(mContext, TextUtils.isEmpty(result.getResultMsg()) ? mContext.getString(R.string.tip_server_error) : result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * 收藏参数
     * type 1：图片 2：视频 3：文件 4：声音 5：文本
     * collectType 收藏类型 1 app动态
     * collectMsgId 收藏消息id
     */
    private String collectionParam(PublicMessage publicMessage) {
        // Builds the collect payload: a JSON array holding one object that describes the post's
        // content by a numeric type (1 image, 2 video, 3 file, 4 audio, 5 text), plus its text,
        // message id and collect type 1.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        // With a null body, the switch is skipped entirely, so no type is rejected, and msg and
        // collectContent stay empty.
        int type = publicMessage.getCollectionType();

        String msg = "";
        String collectContent = "";
        String fileName = "";
        PublicMessage.Resource resource = null;
        String collectMsgId = publicMessage.getMessageId();
        PublicMessage.Body body = publicMessage.getBody();
        if (body != null) {
            collectContent = publicMessage.getBody().getText();
            switch (type) {
                case 1:
                    List<PublicMessage.Resource> images = publicMessage.getBody().getImages();
                    // An image collection with no images is sent as text instead, with the post
                    // text as msg.
                    if (images == null || images.isEmpty()) {
                        type = 5;
                        msg = publicMessage.getBody().getText();
                        break;
                    }
                    StringBuilder images_stringBuilder = new StringBuilder();
                    boolean first = true;
                    // Joins the non-empty original URLs with commas. For example, URLs a, empty
                    // and c give "a,c".
                    for (PublicMessage.Resource image : images) {
                        String originalUrl = image.getOriginalUrl();
                        if (TextUtils.isEmpty(originalUrl)) {
                            continue;
                        }
                        if (first) {
                            first = false;
                        } else {
                            images_stringBuilder.append(',');
                        }
                        images_stringBuilder.append(originalUrl);
                    }
                    msg = images_stringBuilder.toString();
                    break;
                case 2:
                    // Video, file and audio collections use only the first resource of their kind,
                    // or none when the list is null or empty.
                    resource = firstOrNull(publicMessage.getBody().getVideos());
                    break;
                case 3:
                    resource = firstOrNull(publicMessage.getBody().getFiles());
                    break;
                case 4:
                    resource = firstOrNull(publicMessage.getBody().getAudios());
                    break;
                case 5:
                    msg = publicMessage.getBody().getText();
                    break;
                default:
                    throw new IllegalStateException("类型<" + type + ">不存在，");
            }
        }
        long resourceLength = 0;
        long resourceSize = 0;
        // A resource's non-empty URL becomes msg, and its size and length fill fileSize and
        // fileLength. Without a resource, both stay 0.
        if (resource != null) {
            if (!TextUtils.isEmpty(resource.getOriginalUrl())) {
                msg = resource.getOriginalUrl();
            }
            resourceLength = resource.getLength();
            resourceSize = resource.getSize();
        }
        if (!TextUtils.isEmpty(publicMessage.getFileName())) {
            fileName = publicMessage.getFileName();
        }
        // type is sent as a string, while fileSize, fileLength and collectType are numbers.
        jsonObject.put("type", String.valueOf(type));
        jsonObject.put("msg", msg);
        jsonObject.put("fileName", fileName);
        jsonObject.put("fileSize", resourceSize);
        jsonObject.put("fileLength", resourceLength);
        jsonObject.put("collectContent", collectContent);
        jsonObject.put("collectType", 1);
        jsonObject.put("collectMsgId", collectMsgId);
        jsonArray.add(jsonObject);
        return JSON.toJSONString(jsonArray);
    }

    /**
     * Returns the first element, or null for a null or empty list.
     */
    private <T> T firstOrNull(List<T> resources) {
        if (resources == null) {
            return null;
        }
        if (resources.isEmpty()) {
            return null;
        } else {
            return resources.get(0);
        }
    }

    /**
     * Toggles the collect state by the stored flag: 1 removes the collection by messageId, and any
     * other value adds it with the JSON from collectionParam.
     */
    private void onCollection(final int index) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        String url;
        if (1 == message.getIsCollect()) {
            // 取消收藏
            params.put("messageId", message.getMessageId());
            url = coreManager.getConfig().MSG_COLLECT_DELETE;
            HttpUtils.get().url(url).params(params).build()
                    .execute(new BaseCallback<Void>(Void.class) {

                        @Override
                        public void onResponse(ObjectResult<Void> result) {

                            // Only a success clears the flag and unchecks the icon; on failure the
                            // icon keeps its old state.
                            if (result.getResultCode() == Result.CODE_SUCCESS) {
                                ToastUtil.showToast(mContext, R.string.tip_collection_canceled);
                                message.setIsCollect(0);
                                ivCollection.setChecked(false);
                            } else {
                                if (!TextUtils.isEmpty(result.getResultMsg())) {
                                    ToastUtil.showToast(mContext, result.getResultMsg());
                                } else {
                                    ToastUtil.showToast(mContext, R.string.tip_server_error);
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showNetError(mContext);
                        }
                    });
        } else {
            // 添加收藏
            params.put("emoji", collectionParam(message));
            url = coreManager.getConfig().Collection_ADD;
            HttpUtils.get().url(url).params(params).build()
                    .execute(new BaseCallback<Void>(Void.class) {

                        @Override
                        public void onResponse(ObjectResult<Void> result) {
                            if (result.getResultCode() == Result.CODE_SUCCESS) {
                                Toast.makeText(mContext, InternationalizationHelper.getString("JX_CollectionSuccess"), Toast.LENGTH_SHORT).show();
                                // The flag and icon change only after success, unlike the like
                                // button, which changes before the reply.
                                message.setIsCollect(1);
                                ivCollection.setChecked(true);
                            } else {
                                if (!TextUtils.isEmpty(result.getResultMsg())) {
                                    ToastUtil.showToast(mContext, result.getResultMsg());
                                } else {
                                    ToastUtil.showToast(mContext, R.string.tip_server_error);
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showNetError(mContext);
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCommentEvent(MessageEventComment event) {
        // Matching on the exact list view means events from other lists or screens are ignored.
        // Registration in onCreate is what makes this method receive the event posted by
        // onComment.
        if (event.view == command_listView) {
            // A new top-level comment has no target user. The callback adds the result to the same
            // list view that came with the event.
            CommentEntryHelper.show(this, event.id, null, null, null, c -> addNewComment(event.view, c));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onReplyEvent(MessageEventReply event) {
        if (event.view == command_listView) {
            // A reply passes the replied-to comment's userId and nickname, plus the display name
            // chosen by the adapter.
            CommentEntryHelper.show(this, message.getMessageId(), event.comment.getUserId(), event.comment.getNickName(), event.name, c -> addNewComment(event.view, c));
        }
    }

    /**
     * Called by the CommentEntryHelper callback with the comment that was entered.
     */
    private void addNewComment(ListView listView, Comment comment) {
        CommentAdapter adapter = (CommentAdapter) listView.getAdapter();
        // Share the adapter's list, so that copy/delete find the new comment.
        if (message.getComments() == null) {
            message.setComments(adapter.datas);
        }
        // Inserted at index 0, so the newest comment is on top and the positions of existing rows
        // shift by one.
        adapter.addComment(comment);
        listView.setVisibility(View.VISIBLE);
        // The total rises with each added comment, keeping the comment counter in step with the
        // list.
        message.setCommnet(message.getCommnet() + 1);
        tvComment.setText(String.valueOf(message.getCommnet()));
    }

    /** The page after the comments shown: pageSize = their number, pageIndex 1. */
    private void loadMoreComments(final CommentAdapter commentAdapter) {
        // The loading flag blocks a second request while one is in flight. It is cleared on both
        // the response and the error path, so a later tap can retry.
        if (commentAdapter.isLoading()) {
            return;
        }
        commentAdapter.setLoading(true);
        int shown = commentAdapter.getCount();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", message.getMessageId());
        // Example: with 10 comments shown, the request sends pageIndex "1" and pageSize "10". With
        // none shown, it sends pageIndex "0" and pageSize "20".
        params.put("pageIndex", shown == 0 ? "0" : "1");
        params.put("pageSize", String.valueOf(shown == 0 ? 20 : shown));
        HttpUtils.get().url(coreManager.getConfig().MSG_COMMENT_LIST).params(params).build()
                .execute(new ListCallback<Comment>(Comment.class) {
                    @Override
                    public void onResponse(ArrayResult<Comment> result) {
                        commentAdapter.setLoading(false);
                        if (Result.checkSuccess(mContext, result)) {
                            // New comments are appended. When the adapter shares the message's
                            // list, the message's comments grow too.
                            commentAdapter.addAll(result.getData());
                            // Load more hides when a page comes back empty or the list reaches the
                            // total. For example, with 20 loaded and a total of 20, it hides.
                            if (result.getData().isEmpty() || commentAdapter.getCount() >= message.getCommnet()) {
                                tvLoadMore.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        commentAdapter.setLoading(false);
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Holds the one text view of a comment row, so a recycled row avoids a second findViewById.
     */
    static class CommentViewHolder {
        TextView text_view;
    }

    /**
     * Shows one comment per row as "name [reply infix name]: text". A tap opens a reply, or the
     * copy/delete dialog for the user's own comments; a long press always opens the dialog.
     */
    public class CommentAdapter extends BaseAdapter {
        /**
         * Either the message's own comment list or, when that was null, a fresh list that
         * addNewComment later stores on the message.
         */
        private List<Comment> datas;
        private int messagePosition;
        private boolean loading;
        /**
         * @param messagePosition：msg item position
         * @param datas
         */
        CommentAdapter(int messagePosition, List<Comment> datas) {
            this.messagePosition = messagePosition;
            // A null list gives an empty adapter rather than a failing one.
            if (datas == null) {
                this.datas = new ArrayList<>();
            } else {
                this.datas = datas;
            }
        }

        public void addAll(List<Comment> comments) {
            datas.addAll(comments);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Comment; rows read datas directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            CommentViewHolder holder;
            View view;
            // A new row is inflated and given a holder. A recycled row reuses the holder stored in
            // its tag.
            if (convertView == null) {
                holder = new CommentViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.p_msg_comment_list_item, null);
                holder.text_view = view.findViewById(R.id.text_view);
                view.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
                view = convertView;
            }
            final Comment comment = datas.get(position);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String userName = comment.getNickName();
            // The commenter's name comes from getShowName, so friends appear under their remark
            // name.
            userName = getShowName(comment.getUserId(), userName); //这里取showName


            UserClickableSpan.setClickableSpan(mContext, ssb, userName, comment.getUserId());

            // The reply part is added only when both the target userId and the target nickname are
            // non-empty.
            if (!TextUtils.isEmpty(comment.getToUserId()) && !TextUtils.isEmpty(comment.getToNickname())) {
                ssb.append(mContext.getString(R.string.replay_infix_comment));
                String replayName = comment.getToNickname();
                replayName = getShowName(comment.getToUserId(), replayName); //这里取showName

                UserClickableSpan.setClickableSpan(mContext, ssb, replayName, comment.getToUserId());

            }
            ssb.append(":");
            if (!TextUtils.isEmpty(comment.getBody())) {
                // The body has special characters replaced and each newline turned into \r\n, then
                // passes through HtmlUtils.transform200SpanString before being appended after the
                // colon.
                ssb.append(HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(comment.getBody()).replaceAll("\n", "\r\n"), true));
            }
            holder.text_view.setText(ssb);
            holder.text_view.setLinksClickable(true);
            holder.text_view.setMovementMethod(LinkMovementClickMethod.getInstance());
            // The user's own comment opens the copy/delete dialog. Another user's comment starts a
            // reply, through BusinessCircleActivity or through a MessageEventReply that
            // onReplyEvent receives.
            holder.text_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelf = comment.getUserId().equals(mLoginUserId);
                    if (isSelf) {
                        // position is the one captured at bind time. Inserts and deletions call
                        // notifyDataSetChanged, which rebinds rows with fresh positions.
                        showCommentLongClickDialog(messagePosition, position, CommentAdapter.this);
                    } else {
                        // 去往评论回复界面
                        final String userId = comment.getUserId();
                        String userName = comment.getNickName();
                        userName = getShowName(userId, userName);//这里取showName
                        if (mContext instanceof BusinessCircleActivity) {
                            ((BusinessCircleActivity) mContext).showCommentEnterView(messagePosition, userId, comment.getNickName(), userName);//这里生成回复
                        } else {
                            // parent here is command_listView, the view onReplyEvent compares
                            // against.
                            EventBus.getDefault().post(new MessageEventReply("Reply", comment, messagePosition, userName, (ListView) parent));//这里生成回复
                        }

                    }
                }
            });
            // Long press opens the dialog for any comment. Delete is still offered only to the
            // comment's author or the post's author.
            holder.text_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showCommentLongClickDialog(messagePosition, position, CommentAdapter.this);
                    return true;
                }
            });
            return view;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        /**
         * Newest first: the comment goes to the top, and the list redraws.
         */
        public void addComment(Comment comment) {
            datas.add(0, comment);
            notifyDataSetChanged();
        }

    }
}
