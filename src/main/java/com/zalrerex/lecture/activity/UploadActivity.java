/*
 * Lists the playback uploads held by the shared PlaybackServiceManager, with a state, a progress
 * bar and a pause or resume button for each course. The list is read again from the manager in
 * every onResume, and an empty-state view shows when there are no uploads. Each bound row
 * registers its view holder as an observer under its course id, and the observers are cleared in
 * onDestroy. Rows are filled by bindUploadInfo, which turns the numeric state into a label and
 * works out a percentage.
 */
package com.zalrerex.lecture.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrerex.cloudlivepublish.model.bean.UploadInfoBean;
import com.zalrerex.cloudlivepublish.service.PlaybackServiceManager;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.widget.adapter.UploadRecyclerAdapter;

import java.util.List;

/**
 * 回放上传列表：每节课的上传状态与进度，可暂停与继续
 */
public class UploadActivity extends StatusBarActivity {
    /**
     * A shared instance from getInstance; bound rows register their observers with it.
     */
    private PlaybackServiceManager manager;
    private UploadAdapter adapter;
    private View llNoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.upload_title);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
        llNoList = findViewById(R.id.ll_noList);
        manager = PlaybackServiceManager.getInstance(this);
        RecyclerView rcvUpload = (RecyclerView) findViewById(R.id.rcv_upload);
        rcvUpload.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UploadAdapter(this);
        rcvUpload.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here and not in onCreate, so coming back to this page shows uploads added or
        // changed in the meantime.
        List<UploadInfoBean> uploads = manager.getUploadInfos();
        adapter.setItems(uploads);
        // A null or empty list shows the empty-state view; otherwise that view is hidden.
        llNoList.setVisibility(uploads == null || uploads.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart to the addObserver calls made when rows are bound.
        manager.clearObservers();
    }

    class UploadAdapter extends UploadRecyclerAdapter<UploadInfoBean> {
        UploadAdapter(@NonNull Context context) {
            super(context, R.layout.item_upload, null);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Relies on UploadRecyclerAdapter creating BaseViewHolder instances. The course id and
            // position are set on the holder before it is registered as an observer.
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            UploadInfoBean info = items.get(position);
            holder.setCourseId(info.courseId);
            holder.setPosition(position);
            // Runs on every bind, so a recycled holder is registered again under the course id of
            // its new row.
            manager.addObserver(info.courseId, holder);
            bindUploadInfo(holder, info);
        }

        @Override
        public void bindUploadInfo(BaseViewHolder holder, final UploadInfoBean info) {
            ((TextView) holder.findViewById(R.id.tv_title)).setText(info.title);
            // The state value is used as a direct index into upload_states, so that array needs an
            // entry for each state value.
            String[] states = getResources().getStringArray(R.array.upload_states);
            ((TextView) holder.findViewById(R.id.tv_upload_state)).setText(states[info.state]);
            ProgressBar progress = holder.findViewById(R.id.pb_upload);
            // Percentage is finishSize * 100 / totalSize; for example, 30 of 120 gives 25. A
            // totalSize of zero or less shows 0, so no division takes place.
            progress.setProgress(info.totalSize <= 0 ? 0 : (int) (info.finishSize * 100 / info.totalSize));
            TextView action = holder.findViewById(R.id.tv_upload_action);
            // Both the uploading and the waiting states count as active, so either one shows the
            // pause label.
            final boolean uploading = info.state == UploadInfoBean.State.UPLOADING || info.state == UploadInfoBean.State.WAITING_UPLOAD;
            action.setText(uploading ? R.string.upload_pause : R.string.upload_start);
            // The button is disabled once the upload has succeeded or while it is compressing. In
            // all other states it starts or resumes the upload.
            action.setEnabled(info.state != UploadInfoBean.State.SUCCESS_UPLOAD && info.state != UploadInfoBean.State.COMPRESSING);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (uploading) {
                        // Pause calls pauseAll, not a pause for this row's course alone, while
                        // resume targets only this course id.
                        manager.pauseAll();
                    } else {
                        manager.resumeUpload(info.courseId);
                    }
                }
            });
        }
    }
}
