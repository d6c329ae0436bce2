/*
 * Drives the "mine" page of MrUserCenterDialog: it shows the user name, user id and app
 * versionName, and routes taps on its entry items to the dialog's screens. initView inflates the
 * page and decides which account items are visible. initPresenter then fills the header. If the
 * stored username is empty it does so locally as a guest; otherwise it queries the user's details,
 * and the results arrive in onPresentSuccess. The phone field holds the bound phone number from
 * that query and decides whether the modify-password and account-safety taps proceed or only show
 * a toast. Any presenter error closes the whole dialog.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.BindPhoneResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UserDetailResponse;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.bindphone.GetBindPhonePresenter;
import com.callaren.sdk.present.userinfo.QueryUserDetailInfoPresenter;
import com.callaren.sdk.present.realname.RealNamePresenter;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;

/**
 * 管理个人中心，针对个人中心，实现控件初始化、界面跳转、个人信息管理以及用户登出等功能
 *
 */
public class UserCenterMineLayout extends MrBaseLayout implements View.OnClickListener{

    /**
     * Host dialog that receives the page content and provides every screen switch and the
     * dismissal.
     */
    private MrUserCenterDialog mrUserCenterDialog;

    View mLayoutView;
    private int mLayoutId;
    //关闭按钮的id
    private int close_id;
    View mClose;
    //账号信息入口
    private int account_info_id;
    View mAccountInfoItem;
    //修改密码入口
    private int modify_password_item_id;
    View mModifyPasswordItem;
    //账号安全入口
    private int account_safe_item_id;
    View mAccountSafeItem;
    //实名认证功能模块按钮
    private int real_name_item_id;
    View mRealNameItem;
    //礼包入口
    private int gift_id;
    View mGiftItem;
    //登出功能模块按钮
    private int logout_item_id;
    View mLogoutItem;
    private int contact_us_item_id;
    //绑定手机号入口
    private int bind_phone_id;
    View mBindPhoneItem;
    //显示用户名信息
    private int user_name_id;
    TextView mUserName;
    //显示用户ID号
    private int user_id;
    TextView mUserId;
    //显示当前应用的版本号
    private int version_code_id;
    TextView mVersionCode;

    private QueryUserDetailInfoPresenter mrQueryUserDetailInfoPresent;

    /**
     * Filled either from preferences (guest path) or from the detail response; onClick reads
     * username, uid and phone as last stored.
     */
    private String username;
    private String uid;
    private String phone;
    private String versionCode;
    /**
     * Kept as an Activity for the package manager, the presenters and the toasts.
     */
    private Activity act;
    private GetBindPhonePresenter mrGetBindPhonePresent;

    public UserCenterMineLayout(Activity context, MrUserCenterDialog dialog) {

        super(context);
        act = context;
        mrUserCenterDialog = dialog;
    }

    @Override
    protected void initPresenter() {

        if (mrQueryUserDetailInfoPresent == null) {
            mrQueryUserDetailInfoPresent = new QueryUserDetailInfoPresenter(act);
        }

        // Attached on every call so query results come back to this layout.
        mrQueryUserDetailInfoPresent.attachView(this);

        username = SharedPreferenceUtil.getUsername(act);

        // This writes into mUserName, mUserId and mVersionCode, so initView must already have run
        // or those fields are still null.
        if (username.equals("")) {

            mUserName.setText("游客");
            uid = SharedPreferenceUtil.getUid(act);
            mUserId.setText(uid);
            phone = "";

            // If the package lookup fails the exception is only printed, and the version text
            // keeps whatever the layout supplies.
            try {
                PackageManager pm = act.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(act.getPackageName(), 0);
                mVersionCode.setText(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }else{
            // For a registered user, name, id, phone and version appear only after the requestId
            // 100 branch of onPresentSuccess runs.
            mrQueryUserDetailInfoPresent.queryUserDetailInfo(username);
        }
    }

    @Override
    public void initView() {

        mLayoutId = ResourceUtil.getLayoutIdentifier(act, "mr_user_center_mine");

        // Inflated only once; each initView call places the same tree into the dialog's container
        // again.
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(act).inflate(mLayoutId, null);
        }
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        close_id = ResourceUtil.getIdIdentifier(act, "user_center_close");
        mClose = mLayoutView.findViewById(close_id);

        account_info_id = ResourceUtil.getIdIdentifier(act, "user_center_account_info_item");
        mAccountInfoItem = mLayoutView.findViewById(account_info_id);

        modify_password_item_id = ResourceUtil.getIdIdentifier(act, "user_center_modify_password_item");
        mModifyPasswordItem = mLayoutView.findViewById(modify_password_item_id);

        account_safe_item_id = ResourceUtil.getIdIdentifier(act, "user_center_account_safe_item");
        mAccountSafeItem = mLayoutView.findViewById(account_safe_item_id);

        real_name_item_id = ResourceUtil.getIdIdentifier(act, "user_center_real_name_item");
        mRealNameItem = mLayoutView.findViewById(real_name_item_id);

        gift_id = ResourceUtil.getIdIdentifier(act, "user_center_gift_item");
        mGiftItem = mLayoutView.findViewById(gift_id);

        logout_item_id = ResourceUtil.getIdIdentifier(act, "user_center_logout_item");
        mLogoutItem = mLayoutView.findViewById(logout_item_id);

        bind_phone_id = ResourceUtil.getIdIdentifier(act, "user_center_bind_phone_item");
        mBindPhoneItem = mLayoutView.findViewById(bind_phone_id);

        user_name_id = ResourceUtil.getIdIdentifier(act, "user_center_username");
        user_id = ResourceUtil.getIdIdentifier(act, "user_center_userId");
        version_code_id = ResourceUtil.getIdIdentifier(act, "user_center_versionCode");
        mUserName = mLayoutView.findViewById(user_name_id);
        mUserId = mLayoutView.findViewById(user_id);
        mVersionCode = mLayoutView.findViewById(version_code_id);


        // onClick tells views apart by reference, so only these six views reach it.
        mClose.setOnClickListener(this);
        mModifyPasswordItem.setOnClickListener(this);
        mAccountSafeItem.setOnClickListener(this);
        mLogoutItem.setOnClickListener(this);
        mRealNameItem.setOnClickListener(this);
        mBindPhoneItem.setOnClickListener(this);

        // 不显示礼包入口
        mGiftItem.setVisibility(View.GONE);

        /**
         * mrgame 平台或开启登录时显示 账号信息 修改密码 账号安全 实名认证，
         * 否则只显示 绑定手机号
         * */
        if (MetadataHelper.getMrPlatform(mCtx).equals("mrgame") || DataCacheHandler.isLoginOpen()){

            mAccountInfoItem.setVisibility(View.VISIBLE);
            mModifyPasswordItem.setVisibility(View.VISIBLE);
            mAccountSafeItem.setVisibility(View.VISIBLE);
            mRealNameItem.setVisibility(View.VISIBLE);
            mBindPhoneItem.setVisibility(View.GONE);
        }else{
            mAccountInfoItem.setVisibility(View.GONE);
            mModifyPasswordItem.setVisibility(View.GONE);
            mAccountSafeItem.setVisibility(View.GONE);
            mRealNameItem.setVisibility(View.GONE);
            mBindPhoneItem.setVisibility(View.VISIBLE);
        }




    }

    @Override
    public void onClick(View v) {

        if (v == mClose) {

            mrUserCenterDialog.dismiss();
        } else if (v == mModifyPasswordItem){

            // phone is null before any detail response and "" for a guest; both count as no bound
            // phone.
            if(phone != null && !phone.equals("")){
                mrUserCenterDialog.showModifyPassword(phone);
            }else{
                ToastUtil.show(act, "mr_user_center_bind_phone_warm");
            }

        } else if (v == mAccountSafeItem){

            // The reverse of the password check: with a phone already bound only a toast appears;
            // otherwise the bind screen opens.
            if(phone != null && !phone.equals("")){
                ToastUtil.show(act, "mr_user_center_binded_phone");
            }else{
                mrUserCenterDialog.showBind();
            }

        } else if (v == mRealNameItem) {

            // A new presenter is built on every tap and given the dialog directly; uid and
            // username are whatever initPresenter or the detail response last stored, possibly
            // null before that response.
            RealNamePresenter realNamePresenter = new RealNamePresenter(act);
            realNamePresenter.setUserCenterDialog(mrUserCenterDialog);
            realNamePresenter.requestRealName(3001,uid,username);

        } else if (v == mLogoutItem) {

            // For a guest, username is the empty string read from preferences.
            mrUserCenterDialog.showLogout(username);

        } else if (v == mBindPhoneItem){

            doGetBindPhone();
        }
    }

    @Override
    public void showLoading() {


    }

    @Override
    public void dismissLoading() {

    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentError(int requestId, MrError error) {

        // Failures from both presenters, whatever the requestId, end the same way: the dialog
        // closes and the raw code and message are shown.
        mrUserCenterDialog.dismiss();
        ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
    }

    @Override
    public void onPresentSuccess(int requestId, ResponseData data) {

        // The branch casts data to UserDetailResponse, so the presenter that reports id 100 must
        // send that type.
        if (requestId == 100) {

            MrLogger.d("QUERY USER DETAILINFO PRESENT SUCCESS");

            UserDetailResponse userDetailResponse = (UserDetailResponse) data;

            username = userDetailResponse.getUsername();
            uid = userDetailResponse.getUid();
            // A null or empty phone here makes later modify-password and account-safety taps
            // behave as if no phone is bound.
            phone = userDetailResponse.getPhone();

            mUserName.setText(username);
            mUserId.setText(uid);


            try {
                PackageManager pm = act.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(act.getPackageName(), 0);
                mVersionCode.setText(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestId == 4002){

            MrLogger.d("GET BIND PHONE PRESENT SUCCESS");

            // Reply to doGetBindPhone; the cast requires that id 4002 carries a BindPhoneResponse.
            BindPhoneResponse bindPhoneResponse = (BindPhoneResponse) data;
            String bindPhone = bindPhoneResponse.getPhone();

            // TextUtils.isEmpty treats null and "" alike, so both open the bind-phone screen.
            if(TextUtils.isEmpty(bindPhone)) {
                mrUserCenterDialog.showBindPhone();
            }else{
                mrUserCenterDialog.showBindPhoneSuccess(bindPhone);
            }
        }
    }

    /**
     * 获取绑定的手机号
     */
    public void doGetBindPhone(){

        // The presenter is created lazily on the first tap and re-attached every time. The uid is
        // read from preferences rather than the field, so this works even before any detail
        // response has arrived.
        if(mrGetBindPhonePresent == null){
            mrGetBindPhonePresent = new GetBindPhonePresenter(act);
        }

        mrGetBindPhonePresent.attachView(this);

        String userId = SharedPreferenceUtil.getUid(act);
        mrGetBindPhonePresent.getBindPhone(userId);
    }

}
