/*
 * Shows the player's gift codes as a list inside an MrGameGiftsDialog, with a close button and a
 * tap-to-open detail screen. initPresenter picks the path. If DataCacheHandler reports unread
 * gifts, it first makes the read call, and that call's success or failure both continue with the
 * obtain call; otherwise it goes straight to the obtain call. The obtain result is reordered so
 * entries with status "0" come first, then handed to CdkListAdapter. CdkListAdapter renders each
 * CdkInfo through a recycled ViewHolder, and the row click listener reads back from the same list.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrGameGiftsDialog;
import com.callaren.sdk.entity.CdkInfo;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.GameGiftsResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.gifts.GameGiftsPresenter;
import com.callaren.sdk.present.gifts.GameGiftsReadPresenter;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserCenterCdkListLayout extends MrBaseLayout {

    /**
     * onPresentSuccess and onPresentError compare requestId against these values to tell the read
     * call from the list fetch; a result carrying any other id is ignored by both.
     */
    public static final int DO_GAME_GIFTS_READ = 2000;
    public static final int DO_GAME_GIFTS_OBTAIN = 2001;
    private View mLayoutView;
    private int mLayoutId;

    private int close_id;
    private View mClose;

    private int cdk_list_lv;
    private ListView mCdkList;
    /**
     * Replaced with a fresh, empty adapter on every initView call; only this latest instance
     * receives the list in onPresentSuccess.
     */
    private CdkListAdapter mCdkListAdapter;
    GameGiftsPresenter mrGameGiftsPresent;
    GameGiftsReadPresenter mrGameGiftsReadPresent;

    MrGameGiftsDialog mrGameGiftsDialog;


    public UserCenterCdkListLayout(Activity context, MrGameGiftsDialog giftsDialog) {

        super(context);
        mrGameGiftsDialog = giftsDialog;
    }

    @Override
    protected void initPresenter() {

        // Presenters are created once and reused, but attachView runs on every call so their
        // callbacks keep reaching this layout.
        if (mrGameGiftsPresent == null) {
            mrGameGiftsPresent = new GameGiftsPresenter(mCtx);
        }

        mrGameGiftsPresent.attachView(this);

        if (mrGameGiftsReadPresent == null) {
            mrGameGiftsReadPresent = new GameGiftsReadPresenter(mCtx);
        }

        mrGameGiftsReadPresent.attachView(this);


        // With gifts unread, the list fetch is deferred until the read call answers;
        // onPresentSuccess and onPresentError both issue doGameGiftsObtain for DO_GAME_GIFTS_READ.
        if(DataCacheHandler.isGameGiftsUnread()) {
            String userId = SharedPreferenceUtil.getUid(mCtx);
            mrGameGiftsReadPresent.doGameGiftsRead(userId);
        }else {
            String userId = SharedPreferenceUtil.getUid(mCtx);
            mrGameGiftsPresent.doGameGiftsObtain(userId);
        }

    }

    @Override
    protected void initView() {

        mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_game_cdk_list");

        // The view tree is inflated only once; later initView calls reuse it and set it as the
        // dialog content again.
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }

        mrGameGiftsDialog.setContentView(mLayoutView);

        close_id = ResourceUtil.getIdIdentifier(mCtx, "mr_cdk_list_close");

        cdk_list_lv = ResourceUtil.getIdIdentifier(mCtx, "mr_cdk_list_lv");

        if (mClose == null) {
            mClose = mLayoutView.findViewById(close_id);
        }
        mClose.setOnClickListener(this);

        if (mCdkList == null) {
            mCdkList = mLayoutView.findViewById(cdk_list_lv);
        }

        // The list stays empty until a DO_GAME_GIFTS_OBTAIN success calls setDataSet.
        mCdkListAdapter = new CdkListAdapter(mCtx);

        mCdkList.setAdapter(mCdkListAdapter);
        mCdkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's live list, the same object passed to setDataSet,
                // so it matches the row shown; getItemId is 0 for every row, so position is the
                // only usable key.
                CdkListAdapter adapter = (CdkListAdapter) parent.getAdapter();
                List<CdkInfo> data = adapter.getDataSet();
                CdkInfo cdkInfo = data.get(position);
                mrGameGiftsDialog.showCdkDetail(cdkInfo);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // mClose is the only view registered with this listener.
        if (v == mClose) {

            mrGameGiftsDialog.dismiss();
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

        // A failed read call still loads the list; the unread flag stays set, so the next
        // initPresenter call tries the read call again.
        if(requestId == DO_GAME_GIFTS_READ){

            String userId = SharedPreferenceUtil.getUid(mCtx);
            mrGameGiftsPresent.doGameGiftsObtain(userId);
        }else if(requestId == DO_GAME_GIFTS_OBTAIN){
            // A failed fetch leaves whatever the adapter already holds on screen.
            ToastUtil.showRawMsg(mCtx, "请求礼包数据失败！");
        }
    }

    @Override
    public void onPresentSuccess(int requestId, ResponseData data) {

        if(requestId == DO_GAME_GIFTS_READ){


            // Cleared before fetching so later initPresenter calls skip the read call.
            DataCacheHandler.setGameGiftsUnread(false);

            String userId = SharedPreferenceUtil.getUid(mCtx);
            mrGameGiftsPresent.doGameGiftsObtain(userId);

        }else if(requestId == DO_GAME_GIFTS_OBTAIN) {

            GameGiftsResponse gameGiftsResponse = (GameGiftsResponse) data;
            List<CdkInfo> cdk_data_list = gameGiftsResponse.getCdkList();
            // Next front slot to receive a status "0" entry; everything before it already has
            // status "0".
            int first_unobtained_index = 0;

            // 将状态为 "0" 的礼包移到列表前面
            for(int i = 0; i < cdk_data_list.size();i++){
                CdkInfo cdkInfo = cdk_data_list.get(i);

                // Example with statuses [A:1, B:0, C:1, D:0]: i=1 swaps B into slot 0 giving [B,
                // A, C, D]; i=3 swaps D with A in slot 1 giving [B, D, C, A]. The "0" entries keep
                // their relative order, but the others can be reshuffled (A moved after C).
                if(cdkInfo.getStatus().equals("0")){

                    CdkInfo temp = cdk_data_list.get(first_unobtained_index);
                    cdk_data_list.set(first_unobtained_index, cdkInfo);
                    cdk_data_list.set(i, temp);
                    first_unobtained_index++;
                }
            }

            // The list is reordered in place and then stored by reference in the adapter, without
            // a copy.
            mCdkListAdapter.setDataSet(cdk_data_list);
        }
    }

    /**
     * Binds a List<CdkInfo> to rows of the mr_game_cdk_item layout; getCount, getItem and getView
     * all read the same dataSet.
     */
    static class CdkListAdapter extends BaseAdapter {

        private Context context;
        private List<CdkInfo> dataSet;

        /**
         * Keeps the caller's list as is, so later changes to that list show up after the next
         * notifyDataSetChanged.
         */
        public CdkListAdapter(Context context, List<CdkInfo> dataSet) {
            this.context = context;
            this.dataSet = dataSet;
        }

        public CdkListAdapter(Context context) {
            this.context = context;
            this.dataSet = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return dataSet.size();
        }

        public List<CdkInfo> getDataSet() {

            return dataSet;
        }

        @Override
        public Object getItem(int position) {
            return dataSet.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so callers must rely on position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A new row inflates the item layout and caches its ViewHolder in the tag; a recycled
            // row reuses that holder and only has its text and colour overwritten.
            if (convertView == null) {

                int layoutId = ResourceUtil.getLayoutIdentifier(context, "mr_game_cdk_item");

                convertView = LayoutInflater.from(context).inflate(layoutId, null);

                holder = new ViewHolder(context, convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CdkInfo cdkInfo = dataSet.get(position);


            holder.cdkNameTv.setText(cdkInfo.getName());
            holder.cdkTv.setText(cdkInfo.getCdk());

            // Start and end times are treated as seconds and scaled to milliseconds for Date, for
            // example 90 becomes 90000.
            long start_time = cdkInfo.getStartTime()*1000L;
            long end_time = cdkInfo.getEndTime()*1000L;
            // A new formatter per row, using the device's default time zone and locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String start_time_str = simpleDateFormat.format(new Date(start_time));
            String end_time_str = simpleDateFormat.format(new Date(end_time));

            holder.startTimeTv.setText(start_time_str);
            holder.endTimeTv.setText(end_time_str);


            // Only the text colour of the action label depends on status: opaque orange for "0",
            // opaque grey otherwise. It must be set in both branches, because a recycled row would
            // otherwise keep the previous row's colour.
            if (cdkInfo.getStatus().equals("0")) {

                holder.cdkCopyTv.setTextColor(0xffff8800);

            } else {

                holder.cdkCopyTv.setTextColor(0xff888888);
            }

            return convertView;
        }

        /**
         * Swaps in the new list reference and redraws the ListView.
         */
        public void setDataSet(List<CdkInfo> dataSet) {
            this.dataSet = dataSet;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the five views of one row so getView looks them up only when a row is first inflated.
     */
    static class ViewHolder {

        public View layoutView;
        //礼包名称
        public TextView cdkNameTv;
        //cdk号
        public TextView cdkTv;
        //开始时间
        public TextView startTimeTv;
        //结束时间
        public TextView endTimeTv;
        //复制或者领取操作
        public TextView cdkCopyTv;

        public ViewHolder(Context context, View layoutView) {
            this.layoutView = layoutView;
            // Resource ids are resolved by name at runtime through ResourceUtil rather than
            // through generated R constants.
            int mr_game_cdk_name_tv = ResourceUtil.getIdIdentifier(context, "mr_game_cdk_name_tv");
            int mr_cdk_tv = ResourceUtil.getIdIdentifier(context, "mr_cdk_tv");
            int mr_cdk_start_time_tv = ResourceUtil.getIdIdentifier(context, "mr_cdk_start_time_tv");
            int mr_cdk_end_time_tv = ResourceUtil.getIdIdentifier(context, "mr_cdk_end_time_tv");
            int mr_cdk_copy_tv = ResourceUtil.getIdIdentifier(context, "mr_cdk_copy_tv");

            cdkNameTv = layoutView.findViewById(mr_game_cdk_name_tv);
            cdkTv = layoutView.findViewById(mr_cdk_tv);
            startTimeTv = layoutView.findViewById(mr_cdk_start_time_tv);
            endTimeTv = layoutView.findViewById(mr_cdk_end_time_tv);
            cdkCopyTv = layoutView.findViewById(mr_cdk_copy_tv);
        }
    }
}
