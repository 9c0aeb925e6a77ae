/*
 * Shows a fixed list of withdrawal questions and answers read from a JSON file in the app assets.
 * initViews reads the file as text, lets Gson turn it into a list of FQAItem, and gives the list
 * to a RecyclerView adapter that fills one row per question. The back view only triggers the
 * normal back navigation.
 */
package com.zalrerex.lecture.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.utils.DensityUtils;
import com.zalrerex.lecture.model.bean.FQAItem;
import com.zalrerex.lecture.widget.SpaceItemDecoration;
import com.zalrerex.lecture.widget.adapter.BaseRecyclerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class WithdrawalsFQAActivity extends StatusBarActivity {
    @BindView(R.id.rv_fqa)
    RecyclerView rvFQA;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_fqa);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tvTitle.setText(getString(R.string.fqa_title));
        String json = loadFqaJson();
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<FQAItem> element type, which a plain
        // List.class would lose at runtime, so Gson can build FQAItem objects.
        TypeToken<List<FQAItem>> typeToken = new TypeToken<List<FQAItem>>() {};
        // A null or empty string skips parsing, so a missing or unreadable asset gives a null list
        // instead of a parse error.
        List<FQAItem> list = TextUtils.isEmpty(json) ? null : gson.fromJson(json, typeToken.getType());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        FqaAdapter fqaAdapter = new FqaAdapter(this, list);
        rvFQA.setLayoutManager(linearLayoutManager);
        // The 1dp value is converted to pixels before it is passed, so the decoration gets device
        // pixels rather than dp.
        rvFQA.addItemDecoration(new SpaceItemDecoration(0, getResources().getDimensionPixelOffset(R.dimen.fqa_item_vertical_margin), (int) DensityUtils.dp2px(1f), 1));
        rvFQA.setAdapter(fqaAdapter);
    }

    /**
     * Returns the whole asset as one string, or null when opening or reading throws IOException;
     * the stream is closed in finally on both paths.
     */
    private String loadFqaJson() {
        String result = null;
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("withdrawals_fqa.json");
            // The buffer is sized from available() and filled by one read call; the bytes become
            // text with the platform default charset.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Static nested class, so it holds no reference to the activity; each row uses the item_fqa
     * layout.
     */
    static class FqaAdapter extends BaseRecyclerAdapter<FQAItem> {

        public FqaAdapter(@NonNull Context context, List<FQAItem> fqaList) {
            super(context, R.layout.item_fqa, fqaList, false);
        }

        @Override
        public void convert(ViewHolder vh, int i) {
            TextView titleTv = (TextView) vh.getView(R.id.tv_fqa_title);
            TextView contentTv = (TextView) vh.getView(R.id.tv_fqa_content);
            // Position i indexes the adapter's items list directly, so the row order follows the
            // order in the JSON array.
            FQAItem item = items.get(i);
            titleTv.setText(item.question);
            contentTv.setText(item.answer);
        }
    }

    @OnClick(R.id.tv_back)
    void onClick(View view){
        switch (view.getId()) {
            case R.id.tv_back:
                // Back goes through onBackPressed, so it behaves the same as the system back key.
                onBackPressed();
                break;
        }
    }
}
