/*
 * Collects a real-name verification request. The user enters a name and an ID number, requests an
 * SMS code for a phone number passed in by the caller, and supplies two ID-card images. Each
 * image, whether it comes from the camera screen or from the album picker, is previewed in its
 * slot and uploaded at once by UploadPhoto, which stores the returned URL in imgZheng or imgFan.
 * updateData checks every field locally and refuses to submit until both URLs exist, then sends
 * everything, including the SMS code, to USER_UPDATE. The isZheng flag, set by whichever slot was
 * tapped, decides which preview and which URL field an image belongs to, and mPhotoList carries
 * the paths to the uploader.
 */
package com.branebex.chatpet.ui.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.Code;
import com.branebex.chatpet.bean.ShiMingBean;
import com.branebex.chatpet.bean.UploadFileResult;
import com.branebex.chatpet.db.InternationalizationHelper;
import com.branebex.chatpet.helper.AvatarHelper;
import com.branebex.chatpet.helper.DialogHelper;
import com.branebex.chatpet.helper.LoginHelper;
import com.branebex.chatpet.helper.UploadService;
import com.branebex.chatpet.sp.UserSp;
import com.branebex.chatpet.ui.account.LoginActivity;
import com.branebex.chatpet.ui.circle.range.SendShuoshuoSPActivity;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.util.ChineseLimitEditText;
import com.branebex.chatpet.util.IDCard;
import com.branebex.chatpet.util.ToastUtil;
import com.branebex.chatpet.video.EasyCameraActivity;
import com.branebex.chatpet.video.MessageEventGpu;
import com.branebex.chatpet.view.photopicker.SelectModel;
import com.branebex.chatpet.view.photopicker.intent.PhotoPickerIntent;
import com.branebex.chatpet.volley.Result;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * Expects the starting intent to carry the string extras quhao (a numeric area code) and phone.
 * The phone number is only displayed, so the SMS code always goes to the number the caller
 * supplied.
 */
public class ShiMingRenZhengActivity extends BaseActivity {
    private Uri mNewPhotoUri;

    public  ShiMingRenZhengActivity(){
        noLoginRequired();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Requests a location only when the location helper reports that no update has arrived
        // yet, so later resumes after an update trigger no request.
        if (!MyApplication.getInstance().getBdLocationHelper().isLocationUpdate()) {
            MyApplication.getInstance().getBdLocationHelper().requestLocation();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shiming_renzheng);
        getSupportActionBar().hide();

        View iv_title_left = findViewById(R.id.iv_title_left);
        iv_title_left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_title_center = findViewById(R.id.tv_title_center);
        tv_title_center.setText(getResources().getText(R.string.hint143));
        // This registration pairs with the unregister in onDestroy. Until then helloEventBus can
        // receive image paths.
        EventBus.getDefault().register(this);

        quhao = getIntent().getStringExtra("quhao");
        phone = getIntent().getStringExtra("phone");

        // Integer.parseInt throws NumberFormatException when the quhao extra is missing or not
        // numeric, so the caller must pass a digit string such as "86". The parsed value replaces
        // the field default and is what requestAuthCode sends as areaCode.
        mobilePrefix = Integer.parseInt(quhao);

        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // The flag must be set before the dialog opens, because the image that eventually
                 // comes back is routed to a preview and a URL field by this value.
                 isZheng = true;
                showSelectPictureDialog();
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second slot clears the flag, so its image previews in img2 and its upload
                // fills imgFan.
                isZheng = false;
                showSelectPictureDialog();
            }
        });

        et_shenfenzheng = findViewById(R.id.et_shenfenzheng);
        et_xingming = findViewById(R.id.et_xingming);
        et_phone = findViewById(R.id.et_phone);
        et_yanzhengma = findViewById(R.id.et_yanzhengma);
        tv_prefix = findViewById(R.id.tv_prefix);
        mSendAgainBtn = findViewById(R.id.send_again_btn);
        login_btn = findViewById(R.id.login_btn);


        tv_prefix.setText("+"+quhao);
        et_phone.setText(phone);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                updateData();
            }
        });

        mSendAgainBtn.setOnClickListener(new View.OnClickListener() {


            // Checks run in order: empty phone, then a name containing a digit (see
            // isLetterDigit), then the shared fast-click throttle, and only then the network
            // request. The empty second argument is not read by requestAuthCode.
            public void onClick(View v) {
                String phoneNumber = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.showToast(ShiMingRenZhengActivity.this, getString(R.string.please_input_phone_number));
                    return;
                }


                if (isLetterDigit(et_xingming.getText().toString()) ){

                    ToastUtil.showToast(ShiMingRenZhengActivity.this, "姓名格式错误");
                    return;
                }



                if (SendShuoshuoSPActivity.isFastClick()) {
                    return;
                }

                requestAuthCode(phoneNumber,"");
            }
        });


        // Tapping the background hides the soft keyboard. getSystemService can return null, so the
        // manager is checked first.
        findViewById(R.id.main_content).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongViewCast")
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(findViewById(R.id.main_content).getWindowToken(), 0);
                }
            }
        });
    }

    LinearLayout ll1,ll2;
    ImageView img1,img2;
    EditText et_shenfenzheng;
    ChineseLimitEditText et_xingming;
    TextView et_phone;
    EditText et_yanzhengma;
    TextView tv_prefix;
    Button login_btn;
    private Button mSendAgainBtn;
    /**
     * Holds 86 only until onCreate replaces it with the parsed quhao. A result code of 110 in
     * onActivityResult can replace it again.
     */
    private int mobilePrefix = 86; //记录区号
    /**
     * Seconds left in the resend countdown. mReckonHandler decrements it and resets it to 60 when
     * the countdown ends.
     */
    private int reckonTime = 60;
    private String quhao; //国家区号
    private String phone;
    /**
     * Remote URL of the uploaded first-slot image. It stays empty until an UploadPhoto for that
     * slot succeeds, and updateData will not submit while it is empty.
     */
    private String imgZheng = "";
    private  String imgFan = "";
    /**
     * True when the first slot (ll1/img1) was tapped last, false for the second. photograph and
     * album read it, and each UploadPhoto captures it when constructed.
     */
    private boolean isZheng = true;
    /**
     * takePhoto uses startActivity, so no activity result comes back from it. The file path
     * arriving here goes through photograph just like a capture would. Main-thread delivery
     * matters because photograph updates ImageViews and starts an AsyncTask.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventGpu message) {

        File file = new File(message.event);
        photograph(file);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mReckonHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Choosing index 0 (photograph) opens the camera screen and any other index opens the album
     * picker. The dialog is dismissed after either choice.
     */
    private void showSelectPictureDialog() {
        final String[] items = {InternationalizationHelper.getString("PHOTOGRAPH"),
                InternationalizationHelper.getString("ALBUM")};
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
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

    private void takePhoto(){
        Intent intent = new Intent(this, EasyCameraActivity.class);
        startActivity(intent);
    }
    private void selectPhoto(){
        ArrayList<String> mSelectPath = new ArrayList<>();
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        // The picker runs in multi-select mode but is capped at one image with the camera tile
        // hidden. The empty preselected list means nothing starts checked, and the result returns
        // to onActivityResult under REQUEST_CODE_PICK_PHOTO.
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(false); // 是否显示拍照
        intent.setMaxTotal(1); // 最多选择照片数量
        intent.setSelectedPaths(mSelectPath); // 已选中的照片地址， 用于回显选中状态
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }
    /**
     * The returned value is simply whether any character satisfies Character.isDigit. For example,
     * "Li2" gives true while "Tom" or "李明" give false. Both callers treat true as an invalid name.
     */
    public static boolean isLetterDigit(String str)
    {
        boolean isDigit=false;//定义一个boolean值，用来表示是否包含数字


        boolean isLetter=false;//定义一个boolean值，用来表示是否包含字母
        for(int i=0;i<str.length();i++)
        {
            if(Character.isDigit(str.charAt(i)))
            {
                isDigit=true;
            }
            if(Character.isLetter(str.charAt(i)))
            {
                isLetter=true;
            }
        }
        if(isDigit&&isLetter)//同时包含数字和字母
        {
            String regex="^[a-zA-Z0-9]+$";
            str.matches(regex);
        }
        return isDigit;
    }
    /**
     * Sends a GET to SEND_AUTH_CODE with the current area code and phone and isRegister set to 0.
     * A progress dialog covers the request, and both callbacks dismiss it. A failure shows the
     * server's message, or a generic error when that is empty, and leaves the send button usable.
     */
    private void requestAuthCode(String    phoneNumber,String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("language", Locale.getDefault().getLanguage());
        params.put("areaCode",
                String.valueOf(mobilePrefix));
        params.put("telephone", phoneNumber);
        params.put("imgCode", "123456789");
        params.put("isRegister", String.valueOf(0));
        params.put("version", String.valueOf(1));
        DialogHelper.showDefaulteMessageProgressDialog(ShiMingRenZhengActivity.this);

        HttpUtils.get().url(coreManager.getConfig().SEND_AUTH_CODE)
                .params(params)
                .build()
                .execute(new BaseCallback<Code>(Code.class) {

                    @Override
                    public void onResponse(ObjectResult<Code> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == Result.CODE_SUCCESS) {
                            // 正确返回数据后倒计时
                            Log.e(TAG, "onResponse: auth code received");
                            mSendAgainBtn.setEnabled(false);
                            // Disabling the button before message 1 starts the countdown prevents
                            // a second request until mReckonHandler handles message 2.
                            mReckonHandler.sendEmptyMessage(1);
                        } else {
                            if (!TextUtils.isEmpty(result.getResultMsg())) {
                                ToastUtil.showToast(ShiMingRenZhengActivity.this, result.getResultMsg());
                            } else {
                                ToastUtil.showToast(ShiMingRenZhengActivity.this, getString(R.string.tip_server_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showNetError(mContext);
                    }
                });
    }

    /**
     *修改
     *
     */
    private void updateData(){

        // The name is read untrimmed, so the two-character minimum counts every character as
        // typed. The checks then reject a name containing a digit before the ID number is
        // examined.
        String    xingming = et_xingming.getText().toString();
        String    shenfenzheng = et_shenfenzheng.getText().toString();
        if (TextUtils.isEmpty(xingming)) {
            ToastUtil.showToast(ShiMingRenZhengActivity.this, getString(R.string.hint141));
            return;
        }

        if (xingming.length() < 2 ){
            ToastUtil.showToast(ShiMingRenZhengActivity.this, getString(R.string.hint141_0));
            return;
        }


        if (isLetterDigit(et_xingming.getText().toString()) ){

            ToastUtil.showToast(ShiMingRenZhengActivity.this, "姓名格式错误");
            return;
        }

        if (TextUtils.isEmpty(shenfenzheng)) {
            ToastUtil.showToast(ShiMingRenZhengActivity.this, getString(R.string.hint139));
            return;
        }


        // A ParseException from IDCard.IDCardValidate is handled the same way as an invalid
        // number: a toast, and nothing is sent.
        try {
            if (!IDCard.IDCardValidate(shenfenzheng)){
                ToastUtil.showToast(ShiMingRenZhengActivity.this, "请输入正确的身份证号码");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            ToastUtil.showToast(ShiMingRenZhengActivity.this, "请输入正确的身份证号码");
            return;
        }
        String authCode = et_yanzhengma.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.showToast(mContext, getString(R.string.please_input_auth_code));
            return;
        }
        // These URLs are filled only by a successful UploadPhoto. A previewed image whose upload
        // failed, or is still running, therefore blocks submission.
        if(TextUtils.isEmpty(imgZheng)){
            Toast.makeText(this, "请选择身份证正面图片", Toast.LENGTH_SHORT).show();
            return;
        }

        if(TextUtils.isEmpty(imgFan)){
            Toast.makeText(this, "请选择身份证反面图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // The fast-click check comes after all local checks, so only a tap that would actually
        // send is throttled. A true result drops the tap silently.
        if (SendShuoshuoSPActivity.isFastClick()) {
            return;
        }
        // The request carries the token, the name and ID number, both uploaded image URLs, source
        // "1", idCardisAuth 1 and the SMS code, all as strings.
        final   Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("name",xingming);
        params.put("idcard",shenfenzheng);
        params.put("source","1");
        params.put("idcardUrl",imgZheng);
        params.put("idcardUrl2",imgFan);
        params.put("idCardisAuth", String.valueOf(1));
        params.put("randcode", authCode); // 服务端校验短信验证码
        DialogHelper.showDefaulteMessageProgressDialog(ShiMingRenZhengActivity.this);



        HttpUtils.get().url(coreManager.getConfig().USER_UPDATE)
                .params(params)
                .build()
                .execute(new BaseCallback<ShiMingBean>(ShiMingBean.class) {

                    @Override
                    public void onResponse(ObjectResult<ShiMingBean> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == Result.CODE_SUCCESS) {
                        // On success the idCardisAuth value returned by the server is stored as a
                        // string in UserSp, a confirmation toast is shown and the screen closes.
                        UserSp.getInstance(ShiMingRenZhengActivity.this).setSHIMING(result.getData().getIdCardisAuth()+"");
                        ToastUtil.showToast(ShiMingRenZhengActivity.this,getString(R.string.hint158));
finish();
                        } else if (!TextUtils.isEmpty(result.getResultMsg())) {
                            ToastUtil.showToast(ShiMingRenZhengActivity.this, result.getResultMsg());
                        } else {
                            ToastUtil.showToast(ShiMingRenZhengActivity.this, getString(R.string.tip_server_error));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(ShiMingRenZhengActivity.this);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 110 is checked regardless of requestCode and falls back to 86 when the extra
        // is absent. The request-code branches below then run independently.
        if (resultCode == 110) {
            // 代表区号 需要更改
            mobilePrefix = data.getIntExtra("MOBILE_PREFIX", 86);
            tv_prefix.setText("+" + mobilePrefix);
        }

        // Results that are not RESULT_OK, such as a cancel, are ignored without a message. A
        // capture reads mNewPhotoUri and shows a failure toast when it is null.
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {

                    File file = new File(mNewPhotoUri.getPath());
                    photograph(file);
                } else {
                    ToastUtil.showToast(ShiMingRenZhengActivity.this, R.string.c_take_picture_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) { // 图片选择
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picker returns its paths under "select_result" and an original-size flag
                    // under "select_result_Original". A null intent produces a failure toast
                    // instead.
                    boolean isOriginal = data.getBooleanExtra("select_result_Original", false);
                    ArrayList<String> selectedPhotos = data
                            .getStringArrayListExtra("select_result");
                    album(selectedPhotos, isOriginal);

                } else {
                    ToastUtil.showToast(ShiMingRenZhengActivity.this, R.string.c_photo_album_failed);
                }
            }
        }
    }

    private void photograph(File file){

        // The size is logged in whole kilobytes through integer division. For example, 2,560,000
        // bytes logs as 2500KB.
        Log.e("zq", "压缩前图片路径:" + file.getPath()
                + "压缩前图片大小:" + file.length() / 1024 + "KB");
        // mPhotoList is replaced with this single path before the upload starts. The preview is
        // drawn right after execute and does not wait for the upload.
        mPhotoList.clear();
        mPhotoList.add(file.getPath());

        new UploadPhoto().execute();
        if(isZheng){
            AvatarHelper.getInstance().displayUrl(file.getPath(), img1);
        }else {
            AvatarHelper.getInstance().displayUrl(file.getPath(), img2);
        }


    }

    private void album(ArrayList<String> selectedPhotos,boolean isOriginal){
        Log.e("zq", "原图上传，不压缩，选择原文件路径");
        // The list is reset, then every selected path is added and previewed in the slot chosen by
        // isZheng. With the picker capped at one image, exactly one path is uploaded. If several
        // arrived, each would overwrite the previous preview while all of them went into a single
        // upload.
        mPhotoList.clear();

        for (int i = 0; i < selectedPhotos.size(); i++) {
            mPhotoList.add(selectedPhotos.get(i));
            if(isZheng){
                AvatarHelper.getInstance().displayUrl(selectedPhotos.get(i), img1);
            }else {
                AvatarHelper.getInstance().displayUrl(selectedPhotos.get(i), img2);
            }
        }
        new UploadPhoto().execute();
    }

    /**
     * 图片上传
     *
     */
    private class UploadPhoto extends AsyncTask<Void, Integer, Integer> {

        /**
         * These result codes pass from doInBackground to onPostExecute. Only TOKEN_OUT_OF_DAY and
         * ERROR trigger UI, because the preview is already shown on SUCCESS.
         */
        private static final int SUCCESS = 3;
        private static final int ERROR = 2;
        private static final int TOKEN_OUT_OF_DAY = 1;
        /**
         * Captured when the task is constructed on the UI thread, so tapping the other slot while
         * this upload runs does not redirect the returned URL.
         */
        private final boolean zheng = isZheng; // 上传开始时选的是哪一面

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // An expired token short-circuits before any network work, and onPostExecute then
            // opens LoginActivity.
            if (!LoginHelper.isTokenValidation()) {
                return TOKEN_OUT_OF_DAY;
            }
            Map<String, String> params = new HashMap<>();
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            params.put("userId", "" + coreManager.getSelf().getUserId());
            params.put("validTime", "-1");
            // Uploads every path in mPhotoList together with the token, the user id and a
            // validTime of -1.
            String result = new UploadService()
                    .uploadFile(coreManager.getConfig().UPLOAD_URL, params,
                            mPhotoList);
            // An empty response, a rejection by Result.defaultParser, or a success count that
            // differs from the total (for example 0 of 1) all map to ERROR. In each case the
            // slot's stored URL is left unchanged.
            if (TextUtils.isEmpty(result)) {
                return ERROR;
            }
            UploadFileResult ret = JSON.parseObject(result, UploadFileResult.class);
            if (Result.defaultParser(ShiMingRenZhengActivity.this, ret, true)) {
                if (ret.getSuccess() != ret.getTotal()) {
                    return ERROR;
                }
            } else {
                return ERROR;
            }

            // Only the first image's originalUrl is kept, written to imgZheng or imgFan according
            // to zheng. Missing data or an empty image list also counts as ERROR.
            if (ret.getData() != null) {
                UploadFileResult.Data data = ret.getData();
                if (data.getImages() != null && data.getImages().size() > 0) {
                    if(zheng){
                        imgZheng = data.getImages().get(0).getOriginalUrl();
                    }else{
                        imgFan = data.getImages().get(0).getOriginalUrl();
                    }



                    Log.e("图片地址",imgZheng+"----------"+imgFan);

                    return SUCCESS;
                } else {
                    return ERROR;
                }
            } else {
                return ERROR;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On an expired token the user is sent to the login screen, which leaves this screen
            // in the back stack. On ERROR only a toast appears, so the user can pick the image
            // again.
            if (result == TOKEN_OUT_OF_DAY) {
                DialogHelper.dismissProgressDialog();
                startActivity(new Intent(ShiMingRenZhengActivity.this, LoginActivity.class));
            } else if (result == ERROR) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(ShiMingRenZhengActivity.this, getString(R.string.upload_failed));
            }
        }
    }

    List<String> mPhotoList = new ArrayList<>();
    private final static int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private final static int REQUEST_CODE_PICK_PHOTO = 2;

    /**
     * Message 1 shows the current value, then decrements it and reposts itself after 1000 ms while
     * the value is not negative. Starting at 60, the label runs from "60 S" down to "0 S" over 61
     * ticks, about 60 seconds. After "0 S" the value becomes -1 and message 2 is posted at once:
     * it restores the label, re-enables the button and resets the count to 60 for the next
     * request.
     */
    private Handler mReckonHandler = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mSendAgainBtn.setText(reckonTime + " S");
                reckonTime--;
                if (reckonTime < 0) {
                    mReckonHandler.sendEmptyMessage(2);
                } else {
                    mReckonHandler.sendEmptyMessageDelayed(1, 1000);
                }
            } else if (msg.what == 2) {
                mSendAgainBtn.setText(InternationalizationHelper.getString("JX_Send"));
                mSendAgainBtn.setEnabled(true);
                reckonTime = 60;
            }
        }
    };

}
