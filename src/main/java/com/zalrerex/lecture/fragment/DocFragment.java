/*
 * Lets the user pick either one document or several device pictures and passes the choice to the
 * rest of the app through EventBus. Two tab buttons switch between a document grid and a picture
 * grid. Selections are held in the adapters and copied into selectedDocIndex or checkedPicIndexes,
 * and refreshViews derives the tab state, list visibility and load button from that state. Data
 * comes back through the presenter callbacks: onResume requests the document list and picture
 * buckets once per view, and the load button either requests document detail or posts the picked
 * picture paths. An album chosen in SelectPictureAlbumActivity replaces the picture grid with that
 * album's pictures.
 */
package com.zalrerex.lecture.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalrerex.cloudlivepublish.contract.DocContract;
import com.zalrerex.cloudlivepublish.logging.Logger;
import com.zalrerex.cloudlivepublish.model.bean.DevicePictureBucket;
import com.zalrerex.cloudlivepublish.model.bean.DocDataBean;
import com.zalrerex.cloudlivepublish.model.bean.DocDetailBean;
import com.zalrerex.cloudlivepublish.presenter.DocumentPresenter;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.activity.SelectPictureAlbumActivity;
import com.zalrerex.lecture.model.DocDetailEvent;
import com.zalrerex.lecture.model.PicturesSelectedEvent;
import com.zalrerex.lecture.model.TipEvent;
import com.zalrerex.lecture.utils.DensityUtils;
import com.zalrerex.lecture.widget.SpaceItemDecoration;
import com.zalrerex.lecture.widget.adapter.SelectableRecyclerAdapter;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：载入课件数据
 */
public class DocFragment extends Fragment implements DocContract.PictureBucketCallback,
        DocContract.DocListCallback, DocContract.DocDetailCallback, SelectableRecyclerAdapter.OnItemClickListener {

    /**
     * Filled by ButterKnife.bind in onCreateView, so any method that touches these views must run
     * after that.
     */
    @BindView(R.id.btn_doc_select) Button btnDocSelect;
    @BindView(R.id.btn_pic_select) Button btnPicSelect;
    @BindView(R.id.btn_load) Button btnLoad;
    @BindView(R.id.rv_doc) RecyclerView rvDoc;
    @BindView(R.id.rv_image) RecyclerView rvPic;
    @BindView(R.id.tv_select_album) TextView tvPicAlbum;

    private static final int DOC_SPAN_COUNT = 3; //文档列表每行个数
    private static final int PIC_SPAN_COUNT = 4;//图片列表每行个数

    /**
     * Starts false so that the setDocTabSelected(true) call during setup counts as a change and
     * runs refreshViews.
     */
    private boolean isDocTabSelected = false; //文档按钮是否选择状态
    private DocAdapter docAdapter; //文档资源列表适配器
    private PictureAdapter picAdapter; //图片资源列表适配器

    private DocContract.DocPresenter presenter;
    /**
     * Positions match the document adapter's positions, so selectedDocIndex indexes into this
     * list.
     */
    private List<DocDataBean> docList; //文档列表数据
    /**
     * Handed to picAdapter and refilled in place; checkedPicIndexes hold positions in this list.
     */
    private List<String> picPaths = new ArrayList<>(); //图片路径列表数据
    private List<DevicePictureBucket> albumList;

    /**
     * -1 means no document is selected; on the document tab the load button is enabled only when
     * this is 0 or more.
     */
    private int selectedDocIndex = -1;//已选中文档的下标
    /**
     * Mirrors the picture adapter's selected positions in the order the adapter reports them;
     * cleared whenever the picture list changes.
     */
    private List<Integer> checkedPicIndexes = new ArrayList<>();//已选中图片的下标

    /**
     * Request code for the album picker, matched in onActivityResult.
     */
    private int REQUEST_SELECT_ALBUM = 1;
    /**
     * Limits the list requests to one per created view; onDestroyView resets it.
     */
    private boolean listenersRegistered = false;

    private int defaultAlbumIndex = 1;

    public DocFragment() {
    }

    /**
     * The arguments are an empty Bundle, and nothing here reads them.
     */
    public static DocFragment newInstance() {
        Bundle args = new Bundle();
        DocFragment fragment = new DocFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding has to come before initPresenter, because initRecyclerViews configures the bound
        // lists and refreshViews touches the bound buttons.
        View view = View.inflate(getActivity(), R.layout.fragment_doc, null);
        ButterKnife.bind(this, view);
        initPresenter();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        presenter.loadDocs();
        // With the flag reset, the next onResume after a new view is created requests the lists
        // again.
        listenersRegistered = false;
    }

    /**
     * The presenter is created after both adapters exist and is first used in onResume, so its
     * callbacks find the adapters ready.
     */
    private void initPresenter() {
        initRecyclerViews();
        presenter = new DocumentPresenter(getActivity());
    }

    /**
     * Requests the document list and the picture buckets; the results come back through
     * onDocsLoaded and onBucketsLoaded.
     */
    private void registerListeners() {
        if (!listenersRegistered) {
            presenter.loadDocList(this);
            presenter.loadPictureBuckets(this);
            listenersRegistered = true;
        }
    }

    /**
     * 初始化文档和图片列表
     */
    private void initRecyclerViews() {
        int columnSpaceDoc = getActivity().getResources().getDimensionPixelOffset(R.dimen.doc_item_horizontal_space);
        int rowSpaceDoc = getActivity().getResources().getDimensionPixelOffset(R.dimen.doc_item_vertical_space);
        int columnSpacePic = getActivity().getResources().getDimensionPixelOffset(R.dimen.pic_item_horizontal_space);
        int rowSpacePic = getActivity().getResources().getDimensionPixelOffset(R.dimen.pic_item_vertical_space);
        //计算item宽高
        int screenWidth = DensityUtils.getScreenWidth(getActivity());
        int margin = getActivity().getResources().getDimensionPixelOffset(R.dimen.doc_list_margin);
        // Each row splits the screen width, minus the gaps between the three columns and both side
        // margins, using integer division. Example: width 1080, gap 20 and margin 30 give (1080 -
        // 40 - 60) / 3 = 326 px per document.
        int widthDoc = (screenWidth - columnSpaceDoc * 2 - margin * 2) / DOC_SPAN_COUNT;
        // Four columns have three gaps. Example: width 1080, gap 10 and margin 30 give (1080 - 30
        // - 60) / 4 = 247 px per picture.
        int widthPic = (screenWidth - columnSpacePic * (PIC_SPAN_COUNT - 1) - margin * 2) / PIC_SPAN_COUNT;
        //文档列表适配器初始化
        docAdapter = new DocAdapter(getActivity(), R.layout.item_office_doc, null);
        docAdapter.setItemWidth(widthDoc);
        // The height is three quarters of the width, truncated: 326 * 0.75 = 244.5 becomes 244.
        docAdapter.setItemHeight((int) (widthDoc * 0.75F));
        docAdapter.setOnItemClickListener(this);
        rvDoc.setLayoutManager(new GridLayoutManager(getActivity(), DOC_SPAN_COUNT));
        rvDoc.setAdapter(docAdapter);
        // The decoration spaces items using the same column and row gaps that were subtracted from
        // the width.
        rvDoc.addItemDecoration(new SpaceItemDecoration(columnSpaceDoc, rowSpaceDoc, DOC_SPAN_COUNT));

        //图片列表适配器初始化
        picAdapter = new PictureAdapter(getActivity(), R.layout.item_picture, null);
        picAdapter.setItemWidth(widthPic);
        picAdapter.setItemHeight((int) (widthPic * 0.75F));
        picAdapter.setOnItemClickListener(this);
        rvPic.setLayoutManager(new GridLayoutManager(getActivity(), PIC_SPAN_COUNT));
        rvPic.setAdapter(picAdapter);
        rvPic.addItemDecoration(new SpaceItemDecoration(columnSpacePic, rowSpacePic, PIC_SPAN_COUNT));

        // Opens on the document tab; this first call also sets the initial list visibility and
        // button state.
        setDocTabSelected(true);
    }

    /**
     * 设置课件按钮选择状态
     *
     * @param selected 是否选择文档按钮
     */
    private void setDocTabSelected(boolean selected) {
        // Tapping the tab that is already active does nothing.
        if (isDocTabSelected != selected) {
            isDocTabSelected = selected;
            refreshViews();
        }
    }

    @OnClick({R.id.btn_doc_select, R.id.btn_pic_select, R.id.btn_load, R.id.tv_select_album})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_doc_select://点击文档按钮
                setDocTabSelected(true);
                break;
            case R.id.btn_pic_select://点击图片按钮
                setDocTabSelected(false);
                break;
            case R.id.tv_select_album://选择图片所在相册
                Intent intent = new Intent(getActivity(), SelectPictureAlbumActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_ALBUM);
                break;
            case R.id.btn_load://选择完成
                if (isDocTabSelected) {
                    // Disabled before the request so the same document is not requested twice.
                    // onDetailError enables it again, while onDetailLoaded clears the selection so
                    // the button stays disabled.
                    btnLoad.setEnabled(false);
                    //获取并提交课件
                    if (selectedDocIndex >= 0) {
                        // Posts the loading text as a TipEvent before the detail request starts.
                        EventBus.getDefault().post(new TipEvent(getString(R.string.loading)));
                        presenter.loadDocDetail(docList.get(selectedDocIndex), this);
                    }
                } else {
                    btnLoad.setEnabled(false);
                    // Checked positions become paths in the order of checkedPicIndexes; for
                    // example, [4, 1] gives picPaths[4] and then picPaths[1].
                    if (!checkedPicIndexes.isEmpty()) {
                        List<String> pics = new ArrayList<>();
                        int size = checkedPicIndexes.size();
                        for(int i = 0; i < size; i++) {
                            int index = checkedPicIndexes.get(i);
                            pics.add(picPaths.get(index));
                        }
                        submitPics(pics);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results and other request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_ALBUM) {
                // The old picks are dropped first because their positions refer to the picture
                // list that is about to be replaced.
                checkedPicIndexes.clear();
                picAdapter.clearSelection();
                refreshViews();
                // If the extra is missing, the index is -1 and showAlbum leaves the list
                // unchanged, though the selection has already been cleared.
                int mAlbumIndex = data.getIntExtra("select_album_index", -1);
                showAlbum(mAlbumIndex);
            }
        }
    }

    /**
     * albumIndex is a position in albumList as filled by onBucketsLoaded, and negative values are
     * ignored. The album's name goes into the label and its pictures replace picPaths.
     */
    private void showAlbum(int albumIndex) {
        if (albumIndex >= 0) {
            picPaths.clear();
            DevicePictureBucket bucket = albumList.get(albumIndex);
            tvPicAlbum.setText(bucket.bucketName);
            picPaths.addAll(bucket.picList);
            picAdapter.setItems(picPaths);
        }
    }

    /**
     * 根据现在选择的按钮和已选中的图片资源，刷新界面显示
     */
    private void refreshViews() {
        btnDocSelect.setSelected(isDocTabSelected);
        btnPicSelect.setSelected(!isDocTabSelected);
        // The label is reset on every refresh and gets a count only on the picture tab.
        btnLoad.setText("载入");
        if (isDocTabSelected) {//选择课件按钮状态
            rvDoc.setVisibility(View.VISIBLE);
            rvPic.setVisibility(View.GONE);
            btnLoad.setEnabled(selectedDocIndex >= 0);
            tvPicAlbum.setVisibility(View.GONE);
        } else {//选择图片按钮状态
            rvDoc.setVisibility(View.GONE);
            rvPic.setVisibility(View.VISIBLE);
            tvPicAlbum.setVisibility(View.VISIBLE);
            if (!checkedPicIndexes.isEmpty()) {
                btnLoad.setEnabled(true);
                // Example: three checked pictures give the label 载入（3）.
                btnLoad.setText(String.format("载入（%d）", checkedPicIndexes.size()));
            } else {
                btnLoad.setEnabled(false);
            }
        }
    }

    @Override
    public void onDocsLoaded(List<DocDataBean> docs) {
        // A null result empties docList, creating it if needed; otherwise the received list itself
        // becomes docList.
        if (docs == null) {
            if (docList == null) {
                docList = new ArrayList<>();
            } else {
                docList.clear();
            }
        }else {
            docList = docs;
        }
        docAdapter.setItems(docs);
    }

    @Override
    public void onBucketsLoaded(List<DevicePictureBucket> buckets) {
        // A null result empties albumList and leaves picPaths and the grid as they are. Otherwise
        // picPaths becomes every bucket's pictures joined in bucket order; for example, buckets of
        // 3 and 5 pictures give 8 paths.
        if(buckets == null){
            if(albumList == null){
                albumList = new ArrayList<>();
            } else {
                albumList.clear();
            }
        } else {
            albumList = buckets;
            picPaths.clear();
            int size = albumList.size();
            for(int i = 0; i < size; i++){
                DevicePictureBucket bucket = albumList.get(i);
                picPaths.addAll(bucket.picList);
            }
            picAdapter.setItems(picPaths);
        }
    }

    @Override
    public void onDetailLoaded(DocDetailBean bean) {
        Logger.log("加载文档数据成功");
        if (bean != null) {
            EventBus.getDefault().post(new DocDetailEvent(bean));
        }
        selectedDocIndex = -1;
        docAdapter.clearSelection();
    }

    @Override
    public void onDetailError(int errorCode, String errorMessage) {
        // Re-enables loading so the user can retry, and posts a DocDetailEvent with no detail to
        // report the failure.
        btnLoad.setEnabled(true);
        EventBus.getDefault().post(new DocDetailEvent(null));
    }

    /**
     * Posts the paths only when there is at least one, then clears both copies of the selection
     * and refreshes, which disables the load button and resets its label.
     */
    public void submitPics(List<String> pics) {
        if (pics != null && !pics.isEmpty()) {
            EventBus.getDefault().post(new PicturesSelectedEvent(pics));
        }
        picAdapter.clearSelection();
        checkedPicIndexes.clear();
        refreshViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking uses the class's simple name, started in onResume and ended here.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the list requests on the first resume after a view is created.
        registerListeners();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onItemClick(SelectableRecyclerAdapter adapter, View view, int position) {
        // Comparing the adapter instances tells which grid was tapped; the adapters hold the
        // selection, and this method copies it out.
        if(adapter == docAdapter) {
            List<Integer> clickedIndex = adapter.getSelectedPositions();
            // Only the first selected position counts; an empty selection means no document.
            selectedDocIndex = !clickedIndex.isEmpty() ? clickedIndex.get(0) : -1;
            btnLoad.setEnabled(selectedDocIndex >= 0);
        } else if(adapter == picAdapter) {
            List<Integer> checkedIndexes = adapter.getSelectedPositions();
            checkedPicIndexes.clear();
            if (!checkedIndexes.isEmpty()) {
                checkedPicIndexes.addAll(checkedIndexes);
                btnLoad.setEnabled(true);
                // Same label as in refreshViews; for example, two checked pictures give 载入（2）.
                btnLoad.setText(String.format("载入（%d）", checkedPicIndexes.size()));
            } else {
                btnLoad.setText("载入");
                btnLoad.setEnabled(false);
            }
        }
    }

    /**
     * Document grid adapter. Sizes are applied when each holder is created, so setItemWidth and
     * setItemHeight must be called before the first items are shown, as initRecyclerViews does.
     */
    static class DocAdapter extends SelectableRecyclerAdapter<DocDataBean> {
        private int itemWidth = -1;
        private int itemHeight = -1;

        public DocAdapter(@NonNull Context context, @LayoutRes int layoutResId, List<DocDataBean> data) {
            super(context, layoutResId, data, false);
            setSelectable(true);
        }

        @Override
        public BaseViewHolder createItemView(ViewGroup parent, int position) {
            View view = inflater.inflate(layoutId, null);
            BaseViewHolder holder = new BaseViewHolder(view, this);
            //在这里设置item图片的宽高
            ImageView ivImage = (ImageView) holder.getView(R.id.iv_office);
            ViewGroup.LayoutParams imageParams = ivImage.getLayoutParams();
            // The fallback parameters use full width and wrap-content height when the image has
            // none yet.
            if (imageParams == null) {
                imageParams = new RelativeLayout.LayoutParams(-1, -2);
            }
            // A value of -1 keeps the size from the layout.
            if (itemWidth != -1) {
                imageParams.width = itemWidth;
            }
            if (itemHeight != -1) {
                imageParams.height = itemHeight;
            }
            ivImage.setLayoutParams(imageParams);
            return holder;
        }

        public void setItemWidth(int itemWidth) {
            this.itemWidth = itemWidth;
        }

        public void setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            DocDataBean item = items.get(position);
            ImageView ivImage = (ImageView) holder.getView(R.id.iv_office);
            CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_office);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);

            tvName.setText(item.name);
            // The checkbox shows whether this position is in the adapter's selection.
            checkBox.setChecked(selectedPositions.contains(position));

            // The thumbnail is stored as the view's tag, so rebinding the same item does not start
            // another Glide load.
            if (!item.thumbnail.equals(holder.getConvertView().getTag())) {
                holder.getConvertView().setTag(item.thumbnail);
                Glide.with(context).load(item.thumbnail).centerCrop().error(R.mipmap.pic_no_file).dontAnimate().into(ivImage);
            }
        }
    }

    /**
     * Picture grid adapter. Unlike DocAdapter, it applies the item size on every bind and labels
     * each selected picture with its 1-based place in the selection list.
     */
    static class PictureAdapter extends SelectableRecyclerAdapter<String> {
        private int itemWidth;
        private int itemHeight;

        public PictureAdapter(@NonNull Context context, @LayoutRes int layoutResId, List<String> data) {
            super(context, layoutResId, data, true);
            setSelectable(true);
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            String path = items.get(position);
            ImageView ivImage = (ImageView) holder.getView(R.id.iv_doc_image);
            TextView tvIndex = (TextView) holder.getView(R.id.tv_selected_index);

            //设置图片宽高
            ViewGroup.LayoutParams imageParams = ivImage.getLayoutParams();
            if (imageParams == null) {
                imageParams = new RelativeLayout.LayoutParams(-1, -2);
            }
            if (itemWidth != -1) {
                imageParams.width = itemWidth;
            }
            if (itemHeight != -1) {
                imageParams.height = itemHeight;
            }
            ivImage.setLayoutParams(imageParams);

            // indexOf returns the 0-based place, or -1 when the picture is not selected. Example:
            // selection [5, 2] and position 2 give index 2, shown as "2"; an unselected position
            // gives 0 and an empty label.
            int index = selectedPositions.indexOf(position) + 1;
            if (index > 0) {
                tvIndex.setText(index + "");
                tvIndex.setSelected(true);
            } else {
                tvIndex.setText("");
                tvIndex.setSelected(false);
            }

            // Same tag check as in DocAdapter, keyed by the file path.
            if (!path.equals(holder.getConvertView().getTag())) {
                holder.getConvertView().setTag(path);
                Glide.with(context).load(path).centerCrop().error(R.mipmap.pic_no_file).dontAnimate().into(ivImage);
            }
        }

        public void setItemWidth(int itemWidth) {
            this.itemWidth = itemWidth;
        }

        public void setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
        }
    }
}
