/*
 * Shows a document on a whiteboard view with page arrows and a horizontal thumbnail strip. Page
 * state, downloading and uploading are handed to a presenter created in onCreateView. The
 * presenter reports progress back through the two callback interfaces this fragment implements,
 * and both success paths end in showDocument, which refills the shared thumbnail list and reveals
 * the board after a delay. One text view serves as the progress and error display and also as the
 * page indicator; tapping it swaps it for the thumbnail strip, and picking a thumbnail or calling
 * hideThumbList swaps it back. Whiteboard taps and the select-document button are forwarded as
 * EventBus events.
 */
package com.zalrerex.lecture.fragment;

import com.umeng.analytics.MobclickAgent;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalrerex.cloudlivepublish.contract.DocViewContract;
import com.zalrerex.cloudlivepublish.logging.DisplayUtils;
import com.zalrerex.cloudlivepublish.logging.FileUtils;
import com.zalrerex.cloudlivepublish.model.bean.DocDetailBean;
import com.zalrerex.cloudlivepublish.model.bean.DocumentInfoBean;
import com.zalrerex.cloudlivepublish.presenter.WhiteBoardPresenter;
import com.zalrerex.cloudlivepublish.view.WhiteBoardView;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.model.SelectDocEvent;
import com.zalrerex.lecture.model.WhiteBoardClickEvent;
import com.zalrerex.lecture.widget.HorizontalScrollListView;
import com.zalrerex.lecture.widget.adapter.BaseThumbAdapter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class WhiteBoardFragment extends Fragment implements DocViewContract.DocDownloadCallback, DocViewContract.PageUploadCallback {
    @BindView(R.id.iv_pre_page)
    ImageView ivPrePage;
    @BindView(R.id.iv_next_page)
    ImageView ivNextPage;
    @BindView(R.id.white_board)
    WhiteBoardView whiteBoardView;
    @BindView(R.id.layout_white_board)
    RelativeLayout whiteBoardLayout;
    @BindView(R.id.lv_thumbImage_list)
    HorizontalScrollListView lvThumbImage;
    @BindView(R.id.tv_load_tip)
    TextView tvLoadTip;
    @BindView(R.id.ll_thumbList_layout)
    LinearLayout llThumbListLayout;
    @BindView(R.id.rl_load_tip)
    RelativeLayout rlLoadTip;
    @BindView(R.id.ll_noDoc_layout)
    LinearLayout llNoDocLayout;

    /**
     * Created in onCreateView before the thumbnail adapter, whose item binding reads
     * getCurrentPage from it, so the public methods below assume the view has already been
     * created.
     */
    private DocViewContract.DocViewer presenter;
    private BaseThumbAdapter thumbAdapter;
    private boolean firstPage = false;
    private boolean docLoaded = false;
    /**
     * Pads page numbers to at least two digits: page 3 of 12 shows as 03/12, and page 100 as 100.
     */
    private DecimalFormat pageFormat;
    /**
     * Backing data for the thumbnail strip; the adapter's convert reads this field by position, so
     * showDocument refills it in place instead of assigning a new list.
     */
    private ArrayList<String> thumbUrls = new ArrayList<String>();
    private boolean thumbEnabled = true;

    public static WhiteBoardFragment newInstance() {
        Bundle args = new Bundle();
        WhiteBoardFragment fragment = new WhiteBoardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come first because initThumbList hands whiteBoardView to the presenter and
        // sets the adapter on lvThumbImage, and initPresenter must run before initThumbList so the
        // presenter exists.
        View view = View.inflate(getActivity(), R.layout.fragment_white_board, null);
        ButterKnife.bind(this, view);
        initPresenter();
        initThumbList();
        initListeners();
        return view;
    }

    private void initPresenter() {
        presenter = new WhiteBoardPresenter();
        pageFormat = new DecimalFormat("#00");
    }

    private void initThumbList() {
        presenter.bindWhiteBoard(whiteBoardView);
        thumbAdapter = createThumbAdapter();
        lvThumbImage.setAdapter(thumbAdapter);
    }

    private void initListeners() {
        lvThumbImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the page already shown only collapses the strip; any other thumbnail
                // makes the board jump to that page and then collapses the strip.
                if (presenter.getCurrentPage() == position) {
                    hideThumbList();
                    return;
                }
                gotoPage(position);
                hideThumbList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @OnClick({R.id.iv_pre_page, R.id.iv_next_page, R.id.btn_select_doc, R.id.white_board, R.id.tv_load_tip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pre_page:
                prevPage();
                break;
            case R.id.iv_next_page:
                nextPage();
                break;
            case R.id.white_board:
                EventBus.getDefault().post(new WhiteBoardClickEvent(true));
                break;
            case R.id.btn_select_doc:
                EventBus.getDefault().post(new SelectDocEvent());
                break;
            case R.id.tv_load_tip:
                // The tip text decides what a tap means: while it shows a progress message (every
                // one set in this class starts with 正在) or a text containing 失败, the tap is
                // ignored; otherwise it holds the page indicator, and the tap opens the thumbnail
                // strip in its place.
                String tipText = tvLoadTip.getText().toString();
                if(tipText.contains("正在")) {
                    break;
                }
                if(tipText.contains("失败")) {
                    break;
                }
                // Refreshed before the strip is shown so the highlighted thumbnail matches the
                // current page.
                thumbAdapter.notifyDataSetChanged();
                rlLoadTip.setVisibility(View.GONE);
                llThumbListLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void gotoPage(int position) {
        // The adapter refresh moves the highlight, because convert picks the highlighted item from
        // presenter.getCurrentPage.
        presenter.showPage(position);
        updatePageIndicator();
        thumbAdapter.notifyDataSetChanged();
    }

    public void setThumbEnabled(boolean enabled){
        this.thumbEnabled = enabled;
    }

    public void updatePageIndicator() {
        int current = presenter.getCurrentPage() + 1;
        // Converts the zero-based page to one-based for display and scrolls the strip by one
        // thumbnail per page: on a 1080 px screen thumbWidth is (1080-24)/4 = 264, so page index 2
        // shows as 03 and scrolls to 528. A current of 0 clamps the scroll to 0.
        int thumbWidth = (DisplayUtils.getScreenWidth(getActivity()) - 24) / 4;
        lvThumbImage.scrollToX((current > 0 ? current - 1 : 0) * thumbWidth);
        tvLoadTip.setText(pageFormat.format(current) + "/" + pageFormat.format(presenter.getPageCount()));
    }

    /**
     * Returns true only when the strip was visible and has just been swapped back for the tip, so
     * callers can tell whether there was anything to close.
     */
    public boolean hideThumbList() {
        if (llThumbListLayout.getVisibility() == View.VISIBLE) {
            llThumbListLayout.setVisibility(View.INVISIBLE);
            rlLoadTip.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    public void prevPage() {
        // The indicator is refreshed only when the presenter reports that the page moved.
        if (presenter.previousPage()){
            updatePageIndicator();
        }
    }

    public void nextPage() {
        if (presenter.nextPage()){
            updatePageIndicator();
        }
    }

    public void loadDocuments() {
        presenter.attach(getActivity());
    }

    public void showDocDetail(DocDetailBean docDetail){
        // A null detail shows the load_error string as a temporary tip and never reaches the
        // presenter; otherwise this fragment receives the download callbacks below.
        if(docDetail == null) {
            showLoadTip(getActivity().getString(R.string.load_error));
            return;
        }
        presenter.showDoc(docDetail, this);
    }

    /**
     * 显示提示信息
     * @param message
     */
    private void showLoadTip(String message) {
        // Shows the message in place of the indicator and hides both arrows. After 2000 ms, the
        // tip is hidden if the no-document layout is showing; otherwise the indicator text and the
        // arrows return.
        tvLoadTip.setText(message);
        tvLoadTip.setVisibility(View.VISIBLE);
        ivPrePage.setVisibility(View.GONE);
        ivNextPage.setVisibility(View.GONE);
        DisplayUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(llNoDocLayout.getVisibility() == View.VISIBLE) {
                    tvLoadTip.setVisibility(View.GONE);
                } else {
                    updatePageIndicator();
                    ivPrePage.setVisibility(View.VISIBLE);
                    ivNextPage.setVisibility(View.VISIBLE);
                }
            }
        }, 2000);
    }

    @Override
    public void onDownloadProgress(String percent) {
        tvLoadTip.setText("正在加载..." + percent + "%");
    }

    @Override
    public void onDownloaded(DocumentInfoBean documentInfo) {
        showDocument(documentInfo);
    }

    @Override
    public void onDownloadError(int errorType, String info) {
        // Download and upload errors both go through showLoadTip, so the page indicator comes back
        // by itself after two seconds.
        showLoadTip(info);
    }

    /**
     * Shared end point of downloading and uploading: it refills the thumbnail list from
     * documentInfo, then after one second refreshes the thumbnails and indicator, shows the board
     * and arrows, and hides the no-document layout.
     */
    public void showDocument(DocumentInfoBean documentInfo){
        thumbUrls.clear();
        thumbUrls.addAll(documentInfo.getThumbUrlList());
        firstPage = documentInfo.getPosition() == 0;
        // Notified at once so the adapter sees the new item count immediately; the delayed pass
        // below repeats the refresh together with the indicator.
        thumbAdapter.notifyDataSetChanged();

        //延迟一秒后再刷新缩略图并显示白板
        DisplayUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                thumbAdapter.notifyDataSetChanged();
                updatePageIndicator();

                whiteBoardView.setVisibility(View.VISIBLE);
                llNoDocLayout.setVisibility(View.GONE);
                ivPrePage.setVisibility(View.VISIBLE);
                ivNextPage.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    public void syncDocument(ArrayList<String> filePaths){
        // Switches the bottom area from the strip to the tip before uploading so onUploadProgress
        // text is visible; on success, onUploaded shows the returned document just like a finished
        // download.
        rlLoadTip.setVisibility(View.VISIBLE);
        llThumbListLayout.setVisibility(View.INVISIBLE);

        tvLoadTip.setVisibility(View.VISIBLE);
        tvLoadTip.setText("正在同步到服务器...");
        presenter.uploadPages(filePaths, this);
    }

    public void showTip(String tip) {
        // The strip is collapsed first because the tip container is only visible while the strip
        // is hidden.
        hideThumbList();
        tvLoadTip.setVisibility(View.VISIBLE);
        tvLoadTip.setText(tip);
    }

    @Override
    public void onUploadProgress(String percent) {
        tvLoadTip.setText("正在同步到服务器..." + percent + "%");
    }

    @Override
    public void onUploadError(int errorType, String message) {
        showLoadTip(message);
    }

    @Override
    public void onUploaded(DocumentInfoBean documentInfo) {
        showDocument(documentInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Clears the presenter's document while the whiteboard view it was bound to still exists.
        presenter.clearDoc();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs onPageEnd here with onPageStart in onResume under the same simple class name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    public BaseThumbAdapter createThumbAdapter() {
        // Each item sizes its thumbnail to a quarter of the screen width minus 24 dp: on a 1080 px
        // screen at density 3 that is (1080-72)/4 = 252 px wide and 1008/5 = 201 px tall.
        return new BaseThumbAdapter(getActivity(), thumbUrls, R.layout.item_thumb) {
            @Override
            protected void convert(ViewHolder helper, Object item, int position) {
                String thumbUrl = thumbUrls.get(position);
                ImageView ivFirstPage = helper.getView(R.id.iv_thumb);
                TextView tvPageNum = helper.getView(R.id.tv_pager_num);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivFirstPage.getLayoutParams();
                params.width = (DisplayUtils.getScreenWidth(context) - (int) DisplayUtils.dip2px(context, 24)) / 4;
                params.height = (DisplayUtils.getScreenWidth(context) - (int) DisplayUtils.dip2px(context, 24)) / 5;
                params.rightMargin = (int) DisplayUtils.dip2px(context, 5);

                // The image height grows by 16 dp (201+48 = 249 px in the example), and the whole
                // strip layout gets that same height so it fits one row of thumbnails.
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) llThumbListLayout.getLayoutParams();
                params.height += (int) DisplayUtils.dip2px(context, 16);
                params2.height = params.height;

                File thumbFile = FileUtils.getFile(thumbUrl);
                Glide.with(getActivity()).load(thumbFile).fitCenter().dontAnimate().into(ivFirstPage);
                // Three-digit page numbers (position 99 onward) get a wrap-content badge with 5 dp
                // side padding; shorter numbers use a fixed 25 dp width with no padding.
                if (position + 1 > 99) {
                    tvPageNum.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvPageNum.setPadding((int) DisplayUtils.dip2px(context, 5), 0, (int) DisplayUtils.dip2px(context, 5), 0);
                } else {
                    tvPageNum.setWidth((int) DisplayUtils.dip2px(context, 25));
                    tvPageNum.setPadding(0, 0, 0, 0);
                }

                tvPageNum.setText((position + 1) + "");
                // Highlights the thumbnail of the presenter's current page with the indicator
                // colour and leaves every other one transparent, which is why page changes call
                // notifyDataSetChanged.
                if (presenter.getCurrentPage() == position) {
                    ivFirstPage.setBackgroundColor(context.getResources().getColor(R.color.tab_Indicator_color));
                } else {
                    ivFirstPage.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        };
    }
}
