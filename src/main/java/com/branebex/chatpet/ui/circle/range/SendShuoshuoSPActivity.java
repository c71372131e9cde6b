/*
 * Lets the user compose and publish a goods post with text, price, freight, a goods type,
 * location, visibility and remind lists, and either up to nine photos or one video. When started
 * with a "bean" extra, it loads an existing post for editing. Photos from the camera (delivered as
 * an EventBus event) or from the picker are compressed with Luban and kept as local paths in
 * mPhotoList, which drives the grid adapter; choosing a video swaps the grid for a thumbnail.
 * Pressing release first uploads files in UploadPhoto or UploadTask, which store the server's JSON
 * in mImageData or mVideoData. sendShuoshuo or sendAudio then posts the message on the main
 * thread. A video path containing "http" skips the upload, and both send methods refuse to post
 * until a goods-type tag loaded by getType is selected.
 */
package com.branebex.chatpet.ui.circle.range;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.branebex.chatpet.R;
import com.branebex.chatpet.Reporter;
import com.branebex.chatpet.bean.Area;
import com.branebex.chatpet.bean.MsgTypeBean;
import com.branebex.chatpet.bean.UploadFileResult;
import com.branebex.chatpet.bean.VideoFile;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.db.InternationalizationHelper;
import com.branebex.chatpet.helper.AvatarHelper;
import com.branebex.chatpet.helper.DialogHelper;
import com.branebex.chatpet.helper.LoginHelper;
import com.branebex.chatpet.helper.UploadService;
import com.branebex.chatpet.newadd.utils.CameraSelectDialog;
import com.branebex.chatpet.newadd.utils.DensityUtil;
import com.branebex.chatpet.newadd.utils.ToImg3;
import com.branebex.chatpet.newadd.utils.ToImg4;
import com.branebex.chatpet.ui.account.LoginActivity;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.ui.map.MapPickerActivity;
import com.branebex.chatpet.ui.me.LocalVideoActivity;
import com.branebex.chatpet.ui.tool.MultiImagePreviewActivity;
import com.branebex.chatpet.util.BitmapUtil;
import com.branebex.chatpet.util.CameraUtil;
import com.branebex.chatpet.util.DeviceInfoUtil;
import com.branebex.chatpet.util.SkinUtils;
import com.branebex.chatpet.util.ToastUtil;
import com.branebex.chatpet.util.UploadCacheUtils;
import com.branebex.chatpet.video.EasyCameraActivity;
import com.branebex.chatpet.video.MessageEventGpu;
import com.branebex.chatpet.view.MyGridView;
import com.branebex.chatpet.view.SquareCenterImageView;
import com.branebex.chatpet.view.TipDialog;
import com.branebex.chatpet.view.photopicker.SelectModel;
import com.branebex.chatpet.view.photopicker.intent.PhotoPickerIntent;
import com.branebex.chatpet.volley.Result;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SendShuoshuoSPActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult dispatches on. takePhoto starts the camera without a
     * request code, so camera photos reach this screen through helloEventBus instead of a result.
     */
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 0x01;
    private static final int REQUEST_CODE_PICK_PHOTO = 0x02;
    private static final int REQUEST_CODE_SELECT_LOCATE = 0x03;
    private static final int REQUEST_CODE_SELECT_TYPE = 0x04;
    private static final int REQUEST_CODE_SELECT_REMIND = 0x05;
    private static final int REQUEST_CODE_SEND_MSG = 0x06;

    private final int mType = 1;

    /**
     * Video preview widgets: rl_video wraps the thumbnail img_view and the iv_delete button, and
     * is shown in place of the photo grid whenever a video is chosen.
     */
    ImageView img_view;
    ImageView iv_delete;
    RelativeLayout rl_video;
    /**
     * Price and freight inputs; both send methods read them trimmed and refuse to post while
     * either is empty.
     */
    EditText et_good_price;
    EditText et_yunfei;
    /**
     * Holds one tag per goods type returned by getType; tapping a tag sets selectedLabel.
     */
    TagFlowLayout tag_flow_layout_selected;
    private CheckBox checkBox;
    private EditText mTextEdit;
    private GridViewAdapter mAdapter;
    private TextView mTVLocation;
    private TextView mTVSee;
    private TextView mTVAt;
    private MyGridView mGridView;
    private LinearLayout mSelectImgLayout;
    private Button mReleaseBtn;
    /**
     * Local file paths of the chosen photos, in grid order; GridViewAdapter sizes itself from this
     * list and UploadPhoto uploads all of it in one request. The picker limit and the adapter keep
     * at most nine visible.
     */
    private ArrayList<String> mPhotoList;
    private Uri mNewPhotoUri;

    // 位置信息
    private double latitude;
    /**
     * Filled from the map picker result; the coordinates and location are sent only while address
     * is non-empty.
     */
    private double longitude;
    private String address;

    // 谁可以看(可见范围)
    private String lookPeople;
    // 提醒谁看
    private String atlookPeople;

    // 0：公开，2：私密，3：部分可见，4：不给谁看
    private int visible = 0;
    // 对应isAllowComment参数
    private boolean isBoolBan;

    /**
     * The post being edited, set only when the intent carries a "bean" extra; when non-null, both
     * send methods add its messageId to the request.
     */
    PublicMessage bean;

    /**
     * Text taken from the "browser_share_moments_content" extra and put into the editor; in edit
     * mode onCreate overwrites it with the post's text, because initView runs before the bean is
     * read.
     */
    private String mShareContent;
    /**
     * Written by UploadPhoto or UploadTask on their background threads and read afterwards on the
     * main thread; sendShuoshuo sends type "1" when it is empty and "2" otherwise.
     */
    private String mImageData;//返回的图片数组
    /**
     * Serialized from the edited post's videos in onCreate, or from the upload result in
     * UploadTask; sendAudio always sends it as "videos".
     */
    private String mVideoData;//返回的视频数组
    /**
     * Built anew on each tap of the add cell; every listener callback dismisses it.
     */
    private CameraSelectDialog nearSeachDialog;
    /**
     * Values returned by SeeCircleActivity, stored after each visibility choice and handed back to
     * it unchanged the next time the row is opened.
     */
    private String recoverUserIds;
    private String recoverUserNames;
    private String recoverType;
    /**
     * Index into listType of the chosen goods type. It stays -1 until a tag is tapped or getType
     * finds selectType, and both send methods stop with a toast while it is negative.
     */
    private int selectedLabel = -1;
    /**
     * Goods type value of the edited post; it stays empty for a new post, so getType preselects
     * nothing.
     */
    private String selectType = "";
    /**
     * Original URLs of the edited post's images, read by the download thread.
     */
    List<String> imageUrls = new ArrayList<>();
    private List<PublicMessage.Resource> videos = new ArrayList<>();
    /**
     * Local path or URL of the single video. An empty or null value puts the release button in
     * photo mode, and iv_delete sets it to "".
     */
    private String mVideoFilePath;
    /**
     * Thumbnail bitmap of the chosen video; UploadTask writes it to a file and uploads it together
     * with the video.
     */
    Bitmap mThumbBmp;
    /**
     * Set from the picked video and written as the uploaded video's length in UploadTask.
     */
    private long mTimeLen;
    /**
     * Message what 0 is the only message used here. It is the download thread's signal to add the
     * downloaded files (obj) to the photos and redraw the photo grid; arg1 counts failed downloads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The cast matches the ArrayList of paths the download thread puts in obj; the new
                // files are appended after any photos already in the list.
                mPhotoList.addAll((List<String>) msg.obj);
                // Makes the grid rebuild every cell, so its count follows the grown list, for
                // example 3 downloaded images give 3 photo cells plus the add cell.
                mAdapter.notifyDataSetInvalidated();
                if (msg.arg1 > 0) {
                    ToastUtil.showToast(SendShuoshuoSPActivity.this, "部分图片加载失败");
                }
            }
        }
    };

    /**
     * Editing flow only: downloads each image URL of the bean into a local PNG named by the
     * current time, so the existing images can be re-uploaded like freshly picked ones. The
     * files are handed to the main thread with the refresh, because mPhotoList and the grid may
     * only be touched there. A failed download is skipped and counted.
     */
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            ArrayList<String> files = new ArrayList<>();
            int failed = 0;
            for (int i = 0; i < imageUrls.size(); i++) {
                try {
                    // Each URL is saved under a name built from the current millisecond; only an
                    // IOException counts as a failure, and files keeps the URLs' order.
                    File pictureFile = ToImg4.saveFile(ToImg3.returnBitMap(imageUrls.get(i)),
                            System.currentTimeMillis() + ".png");
                    files.add(pictureFile.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    failed++;
                }
            }
            // One message is sent after the loop, so the grid is refreshed once with all
            // downloaded files, and arg1 carries the failure count, for example 1 failure out of 4
            // URLs adds 3 files and shows the toast.
            Message ms = new Message();
            ms.what = 0;
            ms.obj = files;
            ms.arg1 = failed;
            handler.sendMessage(ms);
        }
    });

    /**
     * Reset to false when the sendShuoshuo request finishes, whether it succeeds or fails.
     */
    Boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_shuoshuosp);
        // mPhotoList and mAdapter must exist before initView, because initView attaches the
        // adapter to the grid and the adapter reads the list at once.
        mPhotoList = new ArrayList<>();
        mAdapter = new GridViewAdapter();
        initActionBar();
        initView();
        initEvent();
        // Registers helloEventBus to receive camera photos; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Edit mode: every field is filled from the passed post before the goods types are loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("bean")) {
            bean = (PublicMessage) bundle.getSerializable("bean");
            mTextEdit.setText(bean.getBody().getText());
            // Price and freight come back as strings and go straight into the inputs, so an
            // unchanged post passes the send methods' empty checks.
            et_good_price.setText(bean.getMoneyNew());
            et_yunfei.setText(bean.getFreight());
            // getType matches the post's goods type against each MsgTypeBean value and
            // preselects that tag.
            selectType = bean.getCommodityType();
            // A post without an image list leaves imageUrls empty; the thread then posts an empty
            // list and the grid shows only the add cell.
            if (bean.getBody().getImages() != null) {
                for (int i = 0; i < bean.getBody().getImages().size(); i++) {
                    imageUrls.add(bean.getBody().getImages().get(i).getoUrl());
                }
            }
            // Only the first video is used; it switches the screen into video mode by showing the
            // preview and hiding the grid.
            if (bean.getBody().getVideos() != null && bean.getBody().getVideos().size() > 0) {
                mVideoFilePath = bean.getBody().getVideos().get(0).getoUrl();
                rl_video.setVisibility(View.VISIBLE);
                mGridView.setVisibility(View.GONE);
                // 处理本地视频文件缩略图
                mThumbBmp = AvatarHelper.getInstance().displayVideoThumb(mVideoFilePath, img_view);

                // The post's videos are reused as is, and their path holds a URL, so the release
                // handler sends them with sendAudio without uploading again.
                videos = bean.getBody().getVideos();
                mVideoData = JSON.toJSONString(videos, UploadFileResult.sAudioVideosFilter);
                //当不是本地视频文件时
                String firstImageOriginal = bean.getFirstImageOriginal();
                // The thumbnail is loaded from the server-given first image when there is one, and
                // otherwise from the video URL itself.
                img_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (TextUtils.isEmpty(firstImageOriginal)) {
                    AvatarHelper.getInstance().asyncDisplayOnlineVideoThumb(mVideoFilePath, img_view);
                } else {
                    // 如果服务端返回了视频文件的缩略图
                    Glide.with(mContext).load(firstImageOriginal)
                            .skipMemoryCache(true) // 禁止Glide内存缓存
                            .placeholder(R.mipmap.icon)
                            .error(R.mipmap.icon)
                            .into(img_view);
                }
            }
            // The download thread starts only in edit mode, and it starts even when imageUrls is
            // empty.
            thread.start();
        }
        // Runs after selectType is set, so the response handler can preselect the edited post's
        // goods type.
        getType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any download result already queued so it does not reach this finished screen.
        handler.removeCallbacksAndMessages(null);
        thread = null;
        EventBus.getDefault().unregister(this);
    }

    private void initActionBar() {
        // The system action bar is hidden; the layout's own title bar supplies the back icon,
        // which finishes without setting a result.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitleCenter = findViewById(R.id.tv_title_center);
        tvTitleCenter.setText("发布商品");
    }

    private void initView() {
        rl_video = findViewById(R.id.rl_video);
        img_view = findViewById(R.id.img_view);
        iv_delete = findViewById(R.id.iv_delete);
        et_good_price = findViewById(R.id.et_good_price);
        et_yunfei = findViewById(R.id.et_yunfei);
        tag_flow_layout_selected = findViewById(R.id.tag_flow_layout_selected);
        checkBox = findViewById(R.id.cb_ban);

        // The box's state is mirrored into isBoolBan, which both send methods send as
        // isAllowComment 1 or 0.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("zx", "onCheckedChanged: " + isChecked);
                isBoolBan = isChecked;
            }
        });

        mTextEdit = findViewById(R.id.text_edit);
        // Only the browser share extra is read here; edit mode fills the editor later in onCreate.
        if (getIntent() != null) {
            mShareContent = getIntent().getStringExtra("browser_share_moments_content");
            if (!TextUtils.isEmpty(mShareContent)) {
                mTextEdit.setText(mShareContent);
            }
        }
        mTVLocation = findViewById(R.id.tv_location);
        mTVSee = findViewById(R.id.tv_see);
        mTVAt = findViewById(R.id.tv_at);

        mSelectImgLayout = findViewById(R.id.select_img_layout);
        mGridView = findViewById(R.id.grid_view);
        mGridView.setAdapter(mAdapter);
        mSelectImgLayout.setVisibility(View.VISIBLE);

        mReleaseBtn = findViewById(R.id.release_btn);
        mReleaseBtn.setText(InternationalizationHelper.getString("JX_Publish"));
        // The publish button takes the current skin's accent color.
        mReleaseBtn.setBackgroundColor(SkinUtils.getSkin(this).getAccentColor());

        // Only the path is cleared and the grid is shown again; the release handler then treats
        // the post as a photo post, since it checks nothing but the path.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVideoFilePath = "";
                rl_video.setVisibility(View.GONE);
                mGridView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initEvent() {
        // When the config disables location, the row is hidden, so address stays null and no
        // coordinates are ever sent.
        if (coreManager.getConfig().disableLocationServer) {
            findViewById(R.id.rl_location).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_location).setOnClickListener(this);
        }
        findViewById(R.id.rl_see).setOnClickListener(this);
        findViewById(R.id.rl_at).setOnClickListener(this);

        // Item type 1 is the trailing add cell and opens the source chooser; any other cell is a
        // photo at the same index in mPhotoList.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (mAdapter.getItemViewType(position) == 1) {
                    nearSeachDialog = new CameraSelectDialog(SendShuoshuoSPActivity.this, onNearSeachDialogClickListener);
                    nearSeachDialog.show();
                } else {
                    showPictureActionDialog(position);
                }
            }
        });

        mReleaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断可以发送
                if (mPhotoList.size() <= 0 && TextUtils.isEmpty(mTextEdit.getText().toString())
                        && TextUtils.isEmpty(mVideoFilePath)) {
                    return;
                }

                // Taps that come less than one second after the previous tap are dropped, so a
                // double tap cannot start two uploads.
                if (isFastClick()) {
                    return;
                }

                // A path containing "http" comes from an edited post and is posted directly; a
                // local path is uploaded first by UploadTask.
                if (!TextUtils.isEmpty(mVideoFilePath)) {
                    if (mVideoFilePath.indexOf("http") != -1) {
                        sendAudio();
                    } else {
                        new UploadTask().execute();
                    }
                } else {
                    // Photo mode needs at least one photo, so text alone cannot be published from
                    // this screen.
                    if (mPhotoList.size() > 0) {
                        new UploadPhoto().execute();
                    } else {
                        ToastUtil.showToast(SendShuoshuoSPActivity.this, "请至少上传一张图片");
                    }
                }


            }
        });

    }

    private static final int MIN_DELAY_TIME = 1000;  // 两次点击间隔不能少于1000ms
    /**
     * Static, so every instance of this screen shares it; it starts at 0, so the first tap always
     * passes.
     */
    private static long lastClickTime;

    /**
     * Records the time of every tap, including those it rejects. Taps at 0, 600 and 1300 ms give
     * false, true and true: 600 minus 0 and 1300 minus 600 are both under 1000.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * Goods types in server order; each index matches the tag at the same position and is what
     * selectedLabel points to.
     */
    List<MsgTypeBean> listType = new ArrayList<>();

    /**
     * Fetches the goods types with the access token, replaces listType, marks the one whose value
     * equals selectType, then builds the tag adapter and a single-choice click handler. The match
     * loop does not stop early, so if two entries share the value, the later index ends up in
     * selectedLabel.
     */
    public void getType() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);

        HttpUtils.get().url(coreManager.getConfig().GetMsgTyp).params(params).build().execute(new ListCallback<MsgTypeBean>(MsgTypeBean.class) {
            @Override
            public void onResponse(ArrayResult<MsgTypeBean> result) {

                listType.clear();
                listType.addAll(result.getData());
                if (!TextUtils.isEmpty(selectType)) {

                    for (int i = 0; i < listType.size(); i++) {
                        if (selectType.equals(listType.get(i).getValue())) {
                            listType.get(i).setSelected(true);
                            selectedLabel = i;

                        }
                    }

                }
                AdapterUnSelected adapterUnSelected = new AdapterUnSelected(listType);
                tag_flow_layout_selected.setAdapter(adapterUnSelected);

                // Marks only the tapped position as selected and clears the rest, then redraws;
                // tapping the third of five tags sets selectedLabel to 2.
                tag_flow_layout_selected.setOnTagClickListener((view, position, parent) -> {
                    for (int i = 0, lengh = listType.size(); i < lengh; i++) {
                        if (i == position) {
                            listType.get(i).setSelected(true);
                            selectedLabel = i;
                            continue;
                        }
                        listType.get(i).setSelected(false);
                    }
                    adapterUnSelected.notifyDataChanged();
                    return false;
                });

            }

            @Override
            public void onError(Call call, Exception e) {
                // On failure, listType and the tag layout stay empty and selectedLabel keeps its
                // value, normally -1, so a later send stops at the goods-type check.
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(SendShuoshuoSPActivity.this);
            }
        });
    }


    /**
     * Draws each goods type as a centered black-text TextView, with a blue background when its
     * selected flag is set; notifyDataChanged after a tap redraws all tags with their new flags.
     */
    public class AdapterUnSelected extends TagAdapter<MsgTypeBean> {
        public AdapterUnSelected(List<MsgTypeBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, MsgTypeBean type) {
            TextView tv = new TextView(mContext);
            if (!type.getSelected()) {
                tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_item_text));
            } else {
                tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_item_text_blue));
            }
            tv.setTextColor(Color.BLACK);
            // Padding is given in raw pixels, while the height is converted from 35 dp through
            // DensityUtil.
            tv.setPadding(16, 8, 16, 8);
            tv.setGravity(Gravity.CENTER);
            tv.setHeight(DensityUtil.dip2px(mContext, 35f));
            tv.setText(type.getName());
            return tv;
        }
    }

    /**
     * Source chooser callbacks: tv1 takes a photo, tv2 picks from the album, tv3 picks one local
     * video and tv4 only closes the dialog.
     */
    CameraSelectDialog.OnNearSeachDialogClickListener onNearSeachDialogClickListener = new CameraSelectDialog.OnNearSeachDialogClickListener() {
        @Override
        public void tv1Click() {
            takePhoto();
            nearSeachDialog.dismiss();
        }

        @Override
        public void tv2Click() {
            selectPhoto();
            nearSeachDialog.dismiss();
        }

        @Override
        public void tv3Click() {
            //选择视频
            Intent intent = new Intent(SendShuoshuoSPActivity.this, LocalVideoActivity.class);
            // Asks the video list for a single selection; the choice comes back under
            // REQUEST_CODE_SEND_MSG as a JSON "video_list".
            intent.putExtra("action", 1);
            intent.putExtra("multi_select", false);
            startActivityForResult(intent, REQUEST_CODE_SEND_MSG);
            nearSeachDialog.dismiss();
        }

        @Override
        public void tv4Click() {
            nearSeachDialog.dismiss();

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_location:// 位置
                Intent intent = new Intent(this, MapPickerActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATE);
                break;
            case R.id.rl_see:// 谁可以看
                Intent seeIntent = new Intent(this, SeeCircleActivity.class);
                // Passes visible - 1, so the stored values 0, 2, 3 and 4 are sent as -1, 1, 2 and
                // 3.
                seeIntent.putExtra("THIS_CIRCLE_TYPE", visible - 1);
                seeIntent.putExtra("THIS_CIRCLE_PERSON_RECOVER1", recoverUserIds);
                seeIntent.putExtra("THIS_CIRCLE_PERSON_RECOVER2", recoverUserNames);
                seeIntent.putExtra("THIS_CIRCLE_PERSON_RECOVER3", recoverType);
                startActivityForResult(seeIntent, REQUEST_CODE_SELECT_TYPE);
                break;
            case R.id.rl_at:// 提醒谁看
                // Visibility 2 cannot be combined with reminders, so the remind picker is not
                // opened.
                if (visible == 2) {
                    ToastUtil.showToast(this, R.string.tip_private_cannot_use_this);
                } else {
                    Intent remindIntent = new Intent(this, AtSeeCircleActivity.class);
                    // The remind picker receives the current visibility and the chosen viewer ids.
                    remindIntent.putExtra("REMIND_TYPE", visible);
                    remindIntent.putExtra("REMIND_PERSON", lookPeople);
                    startActivityForResult(remindIntent, REQUEST_CODE_SELECT_REMIND);
                }
                break;

        }

    }

    /**
     * Two-choice dialog: index 0 takes a photo, any other choice opens the album, and the dialog
     * closes after either.
     */
    private void showSelectPictureDialog() {
        String[] cols = {InternationalizationHelper.getString("PHOTOGRAPH"),
                InternationalizationHelper.getString("ALBUM")};
        new AlertDialog.Builder(this).setSingleChoiceItems(cols, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    takePhoto();
                } else {
                    selectPhoto();
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Only photo cells reach this dialog, so position is a valid index into mPhotoList for both
     * preview and delete.
     */
    private void showPictureActionDialog(final int position) {
        String[] cols = {getString(R.string.look_over), InternationalizationHelper.getString("JX_Delete")};
        new AlertDialog.Builder(this).setTitle(InternationalizationHelper.getString("JX_Image"))
                .setSingleChoiceItems(cols, 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(SendShuoshuoSPActivity.this, MultiImagePreviewActivity.class);
                            intent.putExtra("images", mPhotoList);
                            intent.putExtra("position", position);
                            intent.putExtra("change_selected", false);
                            startActivity(intent);
                        } else {
                            deletePhoto(position);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Removing a photo shifts the later ones down one cell; below nine photos the add cell
     * reappears.
     */
    private void deletePhoto(int position) {
        mPhotoList.remove(position);
        mAdapter.notifyDataSetInvalidated();
    }

    /**
     * Started without a result; the captured file path comes back as a MessageEventGpu event
     * handled by helloEventBus.
     */
    private void takePhoto() {
        Intent intent = new Intent(SendShuoshuoSPActivity.this, EasyCameraActivity.class);
        startActivity(intent);
    }

    /**
     * Runs on the main thread and feeds the event's path through the same compression as album
     * photos.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventGpu messageEventGpu) {
        photograph(new File(messageEventGpu.event));
    }

    /**
     * The picker may add only as many photos as the grid has room for: with 4 already chosen, at
     * most 5 more. The preselected list is empty, so nothing is shown as chosen.
     */
    private void selectPhoto() {
        ArrayList<String> selectedPhotos = new ArrayList<>();
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(false); // 是否显示拍照
        intent.setMaxTotal(9 - mPhotoList.size()); // 最多选择照片数量
        intent.setSelectedPaths(selectedPhotos); // 已选中的照片地址， 用于回显选中状态
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    /**
     * Each result is routed by request code; photos and videos check RESULT_OK inside their
     * branches, and the other branches check it in the condition.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {// 相机返回
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {
                    File photoFile = new File(mNewPhotoUri.getPath());
                    photograph(photoFile);
                } else {
                    ToastUtil.showToast(this, R.string.c_take_picture_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {// 相册返回
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    boolean isOriginalPic = data.getBooleanExtra("select_result_Original", false);
                    ArrayList<String> selectedPaths = data.getStringArrayListExtra("select_result");
                    album(selectedPaths, isOriginalPic);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_LOCATE) {// 选择位置
            // The picker's coordinates and address are stored first; the label changes only when
            // both coordinates are non-zero and the address is non-empty, and otherwise a notice
            // is shown.
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            address = data.getStringExtra("address");// 位置
            if (latitude != 0 && longitude != 0 && !TextUtils.isEmpty(address)) {
                Log.e("zq", "纬度:" + latitude + "   经度：" + longitude + "   位置：" + address);
                mTVLocation.setText(address);
            } else {
                ToastUtil.showToast(mContext, InternationalizationHelper.getString("JXLoc_StartLocNotice"));
            }
        } else if (requestCode == REQUEST_CODE_SEND_MSG && resultCode == Activity.RESULT_OK && data != null) {//选择本地视频
            if (mPhotoList.size() > 0) {// 选择视频是不需要图片的,所以如果有图，则需将图片清空
                mPhotoList.clear();
                mAdapter.notifyDataSetInvalidated();
                String videoArray = data.getStringExtra("video_list");
                List<VideoFile> videoList = JSON.parseArray(videoArray, VideoFile.class);
                if (videoList == null || videoList.size() == 0) {// 随便留了一个接口,实际逻辑是不会走这里
                    Reporter.unreachable();
                    return;
                }
                String videoFilePath = videoList.get(0).getFilePath();
                mVideoFilePath = videoFilePath;// 视频文件的本地地址
                if (TextUtils.isEmpty(mVideoFilePath)) {
                    ToastUtil.showToast(this, R.string.select_failed);
                    return;
                }
                File videoFile = new File(videoFilePath);
                if (!videoFile.exists()) {
                    ToastUtil.showToast(this, R.string.select_failed);
                    return;
                }
                // mTimeLen is set to the video's duration in seconds, as the picker gives it.
                // UploadTask later sends it as the video's length.
                mTimeLen = videoList.get(0).getFileLength();
                rl_video.setVisibility(View.VISIBLE);
                mGridView.setVisibility(View.GONE);
                // 处理本地视频文件缩略图
                mThumbBmp = AvatarHelper.getInstance().displayVideoThumb(videoFilePath, img_view);
            } else {
                String videoArray = data.getStringExtra("video_list");
                List<VideoFile> videoList = JSON.parseArray(videoArray, VideoFile.class);
                if (videoList == null || videoList.size() == 0) {// 随便留了一个接口,实际逻辑是不会走这里
                    Reporter.unreachable();
                    return;
                }
                String videoFilePath = videoList.get(0).getFilePath();
                mVideoFilePath = videoFilePath;// 视频文件的本地地址
                if (TextUtils.isEmpty(mVideoFilePath)) {
                    ToastUtil.showToast(this, R.string.select_failed);
                    return;
                }
                File videoFile = new File(videoFilePath);
                if (!videoFile.exists()) {
                    ToastUtil.showToast(this, R.string.select_failed);
                    return;
                }
                mTimeLen = videoList.get(0).getFileLength();
                rl_video.setVisibility(View.VISIBLE);
                mGridView.setVisibility(View.GONE);
                // 处理本地视频文件缩略图
                mThumbBmp = AvatarHelper.getInstance().displayVideoThumb(videoFilePath, img_view);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_TYPE) {// 谁可以看
            // A missing extra reads as 1, and 1 is stored as 0 and shown as public.
            visible = data.getIntExtra("THIS_CIRCLE_TYPE", 1);
            if (visible == 1) {
                visible = 0;
                mTVSee.setText(R.string.publics);
            } else if (visible == 2) {
                mTVSee.setText(R.string.privates);
                // Choosing visibility 2 while reminders are set asks the user, and confirming
                // clears the remind list and its label.
                if (!TextUtils.isEmpty(atlookPeople)) {
                    TipDialog tipDialog = new TipDialog(SendShuoshuoSPActivity.this);
                    tipDialog.setmConfirmOnClickListener(
                            getString(R.string.tip_private_cannot_notify), new TipDialog.ConfirmOnClickListener() {
                                @Override
                                public void confirm() {
                                    tipDialog.dismiss();
                                    atlookPeople = "";
                                    mTVAt.setText("");
                                }
                            });
                    tipDialog.show();
                }
            } else if (visible == 3) {
                // For visibility 3 and 4, lookPeople holds the returned ids; sendShuoshuo and
                // sendAudio send them as userLook or userNotLook.
                lookPeople = data.getStringExtra("THIS_CIRCLE_PERSON");
                String lookPeopleName = data.getStringExtra("THIS_CIRCLE_PERSON_NAME");
                mTVSee.setText(lookPeopleName);
            } else if (visible == 4) {
                lookPeople = data.getStringExtra("THIS_CIRCLE_PERSON");
                String lookPeopleName = data.getStringExtra("THIS_CIRCLE_PERSON_NAME");
                mTVSee.setText("除去 " + lookPeopleName);
            }
            // The recover values are kept for every visibility type, so reopening the picker
            // restores the last choice.
            recoverUserIds = data.getStringExtra("THIS_CIRCLE_PERSON_RECOVER1");
            recoverUserNames = data.getStringExtra("THIS_CIRCLE_PERSON_RECOVER2");
            recoverType = data.getStringExtra("THIS_CIRCLE_PERSON_RECOVER3");
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_REMIND) {// 提醒谁看
            // The remind ids are sent as userRemindLook when non-empty; the names only fill the
            // label.
            atlookPeople = data.getStringExtra("THIS_CIRCLE_REMIND_PERSON");
            String lookPeopleName = data.getStringExtra("THIS_CIRCLE_REMIND_PERSON_NAME");
            mTVAt.setText(lookPeopleName);
        }
    }

    /**
     * Compresses one photo with Luban and appends the result to mPhotoList. ignoreBy(100) leaves
     * small files, up to about 100 KB, uncompressed. If compression fails, the original path is
     * added instead, so the photo is not lost.
     */
    private void photograph(File pictureFile) {
        Log.e("zq", "压缩前图片路径:" + pictureFile.getPath() + "压缩前图片大小:" + (pictureFile.length() /1024) +"KB");
        Luban.with(this).load(pictureFile).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                Log.e("zq", "开始压缩");
            }

            @Override
            public void onSuccess(File file) {
                Log.e("zq", "压缩成功，压缩后图片位置:" + file.getPath() + "压缩后图片大小:" + (file.length() /1024) + "KB");
                mPhotoList.add(file.getPath());

                mAdapter.notifyDataSetInvalidated();
            }

            @Override
            public void onError(Throwable e) {
                Log.e("zq", "压缩失败,原图上传");
                mPhotoList.add(pictureFile.getPath());
                mAdapter.notifyDataSetInvalidated();
            }
        }).launch();
    }

    /**
     * Paths whose suffix is not in the list skip compression and are added at once, so they come
     * before the compressed ones. The compressed results are appended one by one as Luban finishes
     * them. The caller's list is changed in place.
     */
    private void album(ArrayList<String> photoList, boolean isOriginalPic) {
        List<File> fileList = new ArrayList<>();
        // 对已选择的文件再检查一次,防止不可识别的文件被用户选择后进入压缩引擎
        for (int i = 0; i < photoList.size(); i++) {
            // The suffix match is case-sensitive and only checks the end, so "a.JPG" counts as
            // unsupported and is added uncompressed, while "a.png" is compressed.
            List<String> suffixs = Arrays.asList("jpg", "jpeg", "png", "webp", "gif");//支持的后缀
            boolean isSupport = false;
            for (int j = 0; j < suffixs.size(); j++) {
                if (photoList.get(i).endsWith(suffixs.get(j))) {
                    isSupport = true;
                    break;
                }
            }
            if (!isSupport) {// 如果不支持此文件的后缀，则不进入压缩工具进行压缩
                fileList.add(new File(photoList.get(i)));
                photoList.remove(i);
                // Stepping back after the removal keeps the loop on the element that moved into
                // this index.
                i--;
            }
        }
        if (fileList.size() > 0) { //将前面过滤出来的不可压缩的文件加入到上传列表中
            for (File file : fileList) {
                mPhotoList.add(file.getPath());
                mAdapter.notifyDataSetInvalidated();
            }
        }
        Luban.with(this).load(photoList).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                mPhotoList.add(file.getPath());
                mAdapter.notifyDataSetInvalidated();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(SendShuoshuoSPActivity.this, R.string.c_photo_album_failed);
            }
        }).launch();
    }

    /**
     * Builds the goods post for the photo path after UploadPhoto has filled mImageData. The goods
     * type, price and freight are checked in that order after most parameters are built; any
     * missing one stops with a toast before the progress dialog or request.
     */
    public void sendShuoshuo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        if (TextUtils.isEmpty(mImageData)) {
            params.put("type", "1");
        } else {
            params.put("type", "2");
        }
        // The post is marked as a goods post through isCommodity, and flag is sent with the same
        // value as in sendAudio.
        params.put("flag", "3");
        params.put("visible", String.valueOf(visible));
        if (visible == 3) {
            params.put("userLook", lookPeople);
        } else if (visible == 4) {
            params.put("userNotLook", lookPeople);
        }

        if (!TextUtils.isEmpty(atlookPeople)) {
            params.put("userRemindLook", atlookPeople);
        }
        params.put("text", mTextEdit.getText().toString());
        if (!TextUtils.isEmpty(mImageData)) {
            params.put("images", mImageData);
        }
        // isBoolBan true sends "1" and false sends "0".
        params.put("isAllowComment", isBoolBan ? String.valueOf(1) : String.valueOf(0));

        Log.e("zx", "sendShuoshuo: " + isBoolBan + " , " + String.valueOf(1));
        if (!TextUtils.isEmpty(address)) {
            params.put("latitude", String.valueOf(latitude));
            params.put("longitude", String.valueOf(longitude));
            params.put("location", address);
        }
        // The city id comes from the default city, or "0" when there is none.
        Area defaultCity = Area.getDefaultCity();
        if (defaultCity != null) {
            params.put("cityId", String.valueOf(defaultCity.getId()));
        } else {
            params.put("cityId", "0");
        }
        if (selectedLabel < 0) {
            ToastUtil.showToast(SendShuoshuoSPActivity.this, "请选择商品类型");
            return;
        }

        String priceStr = et_good_price.getText().toString().trim();
        if (TextUtils.isEmpty(priceStr)) {
            ToastUtil.showToast(SendShuoshuoSPActivity.this, "请输入商品金额");
            return;
        }
        String freightStr = et_yunfei.getText().toString().trim();
        if (TextUtils.isEmpty(freightStr)) {
            ToastUtil.showToast(SendShuoshuoSPActivity.this, "请输入运费金额");
            return;
        }


        params.put("money", priceStr);
        // Sends the server value of the chosen tag, not its display name.
        params.put("commodityType", listType.get(selectedLabel).getValue());
        params.put("freight", freightStr);
        params.put("isCommodity", "1");
        // In edit mode the existing post's messageId is added, which is the only field that
        // separates an edit from a new post.
        if (bean != null) {
            params.put("messageId", bean.getMessageId());
        }


        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        // The serial number is added only when a device id is available.
        if (!TextUtils.isEmpty(DeviceInfoUtil.getDeviceId(mContext))) {
            params.put("serialNumber", DeviceInfoUtil.getDeviceId(mContext));
        }

        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().MSG_ADD_URL).params(params).build().execute(new BaseCallback<String>(
                String.class) {

            @Override
            public void onResponse(ObjectResult<String> result) {
                isClick = false;
                DialogHelper.dismissProgressDialog();
                // On success the server's returned data goes back to the caller as "msg_id" with
                // RESULT_OK and the screen closes; any other result code only shows the server's
                // message.
                if (result.getResultCode() == Result.CODE_SUCCESS) {

                    Log.e("zx", "onResponse: " + result.toString());

                    Intent intent = new Intent();
                    intent.putExtra("msg_id", result.getData());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {

                    ToastUtil.showToast(SendShuoshuoSPActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                isClick = false;
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(SendShuoshuoSPActivity.this);

            }
        });

    }

    /**
     * Posts a video goods post with type "4", either after UploadTask or at once for an edited
     * post's URL video. Apart from always sending videos, it adds the same visibility, location,
     * device and goods fields as sendShuoshuo. The same three checks run after the parameters are
     * built.
     */
    public void sendAudio() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("type", "4");
        params.put("flag", "3");
        params.put("visible", String.valueOf(visible));
        if (visible == 3) {
            params.put("userLook", lookPeople);
        } else if (visible == 4) {
            params.put("userNotLook", lookPeople);
        }

        if (!TextUtils.isEmpty(atlookPeople)) {
            params.put("userRemindLook", atlookPeople);
        }

        params.put("text", mTextEdit.getText().toString());
        params.put("videos", mVideoData);
        // Images are skipped when mImageData is empty or equals the literal strings "{}" or
        // "[{}]".
        if (!TextUtils.isEmpty(mImageData) && !mImageData.equals("{}") && !mImageData.equals("[{}]")) {
            params.put("images", mImageData);
        }

        if (!TextUtils.isEmpty(address)) {
            params.put("latitude", String.valueOf(latitude));
            params.put("longitude", String.valueOf(longitude));
            params.put("location", address);
        }
        params.put("isAllowComment", isBoolBan ? String.valueOf(1) : String.valueOf(0));
        Area defaultCity = Area.getDefaultCity();
        if (defaultCity != null) {
            params.put("cityId", String.valueOf(defaultCity.getId()));
        } else {
            params.put("cityId", "0");
        }
        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        if (!TextUtils.isEmpty(DeviceInfoUtil.getDeviceId(mContext))) {
            params.put("serialNumber", DeviceInfoUtil.getDeviceId(mContext));
        }

        if (selectedLabel < 0) {
            ToastUtil.showToast(SendShuoshuoSPActivity.this, "请选择商品类型");
            return;
        }

        String priceStr = et_good_price.getText().toString().trim();
        if (TextUtils.isEmpty(priceStr)) {
            ToastUtil.showToast(SendShuoshuoSPActivity.this, "请输入商品金额");
            return;
        }
        String freightStr = et_yunfei.getText().toString().trim();
        if (TextUtils.isEmpty(freightStr)) {
            ToastUtil.showToast(SendShuoshuoSPActivity.this, "请输入运费金额");
            return;
        }


        params.put("money", priceStr);
        params.put("commodityType", listType.get(selectedLabel).getValue());
        params.put("freight", freightStr);
        params.put("isCommodity", "1");
        if (bean != null) {
            params.put("messageId", bean.getMessageId());
        }

        HttpUtils.get().url(coreManager.getConfig().MSG_ADD_URL).params(params).build().execute(new BaseCallback<String>(
                String.class) {

            @Override
            public void onResponse(ObjectResult<String> result) {
                DialogHelper.dismissProgressDialog();
                if (result.getResultCode() == Result.CODE_SUCCESS) {

                    Intent intent = new Intent();
                    intent.putExtra("msg_id", result.getData());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showToast(SendShuoshuoSPActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(SendShuoshuoSPActivity.this);
            }
        });
    }

    /**
     * Uploads every path in mPhotoList in one request and reports 1 when the token is no longer
     * valid, 2 for any upload or parsing failure, and 3 when every file succeeded and images came
     * back, after storing them in mImageData.
     */
    private class UploadPhoto extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (!LoginHelper.isTokenValidation()) {// 判断token是否仍有效
                return 1;
            }

            Map<String, String> postParams = new HashMap<>();
            postParams.put("access_token", coreManager.getSelfStatus().accessToken);
            postParams.put("userId", coreManager.getSelf().getUserId() + "");
            // validTime "-1" is sent with each upload, as in UploadTask.
            postParams.put("validTime", "-1");

            UploadService upload = new UploadService();
            String jsonUploadFileResult = upload.uploadFile(coreManager.getConfig().UPLOAD_URL, postParams,
                    mPhotoList);
            if (TextUtils.isEmpty(jsonUploadFileResult)) {
                return 2;
            }

            UploadFileResult uploadFileResult = JSON.parseObject(jsonUploadFileResult, UploadFileResult.class);
            if (Result.defaultParser(SendShuoshuoSPActivity.this, uploadFileResult, true)) {
                // Partial success counts as failure: 4 of 5 files uploaded returns 2 and nothing
                // is posted.
                if (uploadFileResult.getSuccess() == uploadFileResult.getTotal()) {
                    if (uploadFileResult.getData() != null) {
                        UploadFileResult.Data data = uploadFileResult.getData();
                        if (data.getImages() != null && data.getImages().size() > 0) {
                            mImageData = JSON.toJSONString(data.getImages(), UploadFileResult.sImagesFilter);
                        } else {
                            return 2;
                        }
                    } else {
                        return 2;
                    }
                } else {
                    return 2;
                }
            } else {
                return 2;
            }


            return 3;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1) {
                DialogHelper.dismissProgressDialog();
                // 重新登录
                startActivity(new Intent(SendShuoshuoSPActivity.this, LoginActivity.class));
            } else if (result == 2) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(SendShuoshuoSPActivity.this, getString(R.string.upload_failed));
            } else {
                sendShuoshuo();
            }
        }
    }

    /**
     * Saves the video thumbnail to a new media file and uploads the video and the thumbnail
     * together. It keeps the first returned video, fills in its size and length and caches its URL
     * against the local path. Result codes: 1 for an invalid token, 2 for no video path, 3 for any
     * failure and 4 for success.
     */
    private class UploadTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (!LoginHelper.isTokenValidation()) {// 判断token是否仍有效
                return 1;
            }
            if (TextUtils.isEmpty(mVideoFilePath)) {
                return 2;
            }
            // 保存缩略图
            Uri uri = CameraUtil.getOutputMediaFileUri(SendShuoshuoSPActivity.this, 1);
            // The thumbnail must be written to a file before the upload; if saving fails, 3 is
            // returned and nothing is sent.
            String path = uri.getPath();
            boolean saveThumb = BitmapUtil.saveBitmapToSDCard(mThumbBmp, path);
            if (!saveThumb) {
                return 3;
            }
            Map<String, String> postParams = new HashMap<>();
            postParams.put("access_token", coreManager.getSelfStatus().accessToken);
            postParams.put("userId", coreManager.getSelf().getUserId() + "");
            postParams.put("validTime", "-1");
            List<String> fileList = new ArrayList<>();
            fileList.add(mVideoFilePath);
            // File order is video first, then thumbnail, and the thumbnail is included only when
            // the path is non-empty.
            if (!TextUtils.isEmpty(path)) {
                fileList.add(path);
            }
            UploadService upload = new UploadService();
            String jsonUploadFileResult = upload.uploadFile(coreManager.getConfig().UPLOAD_URL, postParams, fileList);
            if (TextUtils.isEmpty(jsonUploadFileResult)) {
                return 3;
            }

            UploadFileResult uploadFileResult = JSON.parseObject(jsonUploadFileResult, UploadFileResult.class);
            if (Result.defaultParser(SendShuoshuoSPActivity.this, uploadFileResult, true)) {
                if (uploadFileResult.getSuccess() == uploadFileResult.getTotal()) {
                    if (uploadFileResult.getData() != null) {
                        UploadFileResult.Data data = uploadFileResult.getData();
                        if (data.getVideos() != null && data.getVideos().size() > 0) {
                            // If the server returns several videos, the last ones are removed
                            // until only the first is left.
                            while (data.getVideos().size() > 1) { // 只保留第一个视频
                                data.getVideos().remove(data.getVideos().size() - 1); // 移除最后一个
                            }
                            // 设置文件大小和长度

                            data.getVideos().get(0).setSize(new File(mVideoFilePath).length());
                            // Size is the local file's byte length and length is mTimeLen from the
                            // picker, so both describe the local file rather than the server's
                            // copy.
                            data.getVideos().get(0).setLength(mTimeLen);
                            // 存入缓存
                            UploadCacheUtils.save(SendShuoshuoSPActivity.this, data.getVideos().get(0).getOriginalUrl(), mVideoFilePath);
                            // mImageData changes only when the response has images; otherwise it
                            // keeps its earlier value for sendAudio.
                            mVideoData = JSON.toJSONString(data.getVideos(), UploadFileResult.sAudioVideosFilter);
                            if (data.getImages() != null && data.getImages().size() > 0) {
                                mImageData = JSON.toJSONString(data.getImages(), UploadFileResult.sImagesFilter);
                            }
                        } else {
                            return 3;
                        }
                    } else {
                        return 3;
                    }
                } else {
                    return 3;
                }
            } else {
                return 3;
            }
            return 4;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1) {
                DialogHelper.dismissProgressDialog();
                // 重新登录
                startActivity(new Intent(SendShuoshuoSPActivity.this, LoginActivity.class));
            } else if (result == 2) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(SendShuoshuoSPActivity.this,
                        InternationalizationHelper.getString("JXAlert_NotHaveFile"));
            } else if (result == 3) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(SendShuoshuoSPActivity.this, R.string.upload_failed);
            } else {
                sendAudio();
            }
        }

    }

    /**
     * Shows the chosen photos plus a trailing add cell while fewer than nine are chosen, and
     * exactly nine cells once full. With 0 photos there is 1 add cell; with 3 there are 4 cells
     * and position 3 is the add cell; with 9 there are 9 photo cells and no add cell.
     */
    private class GridViewAdapter extends BaseAdapter {
        // 自定义Adapter
        @Override
        public int getCount() {
            // 最多只显示9张
            if (mPhotoList.size() >= 9) {
                // Nine or more photos show only the first nine, so no add cell is left to tap.
                return 9;
            } else {
                return mPhotoList.size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {          // 返回界面种类：0 图片，1 添加按钮
            // Worked example: with 5 photos, positions 0 to 4 are type 0 and position 5 is type 1;
            // with 9 photos every position is type 0.
            if (mPhotoList.size() == 0) {
                return 1;
            } else if (mPhotoList.size() < 9) {
                if (position < mPhotoList.size()) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return 0;
            }
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated for every position instead of reusing convertView, which
            // the lint suppression above allows.
            convertView = LayoutInflater.from(SendShuoshuoSPActivity.this).inflate(R.layout.layout_circle_add_more_item_temp, parent, false);
            SquareCenterImageView circleImgHolder = convertView.findViewById(R.id.iv);
            switch (getItemViewType(position)) {
                case 1:
                    circleImgHolder.setImageResource(R.drawable.circle_image);
                    break;
                case 0:
                    // Photo cells load the local path scaled to 150 by 150, with an error image if
                    // loading fails.
                    Glide.with(SendShuoshuoSPActivity.this).load(mPhotoList.get(position))
                            .override(150, 150).error(R.drawable.pic_error).into(circleImgHolder);
                    break;
            }
            return convertView;
        }
    }

}
