/*
 * Shows a list of students, one row per StudentInfo, in a RecyclerView. The rows come from the
 * adapter's own copy of the caller's list. RecyclerView's create and bind callbacks hand off to
 * inflateViewHolder and bindViewHolder. bindViewHolder writes the nickname, course count, payment
 * total and avatar, and makes the whole row clickable. A click reports the bound position to the
 * listener set through setOnStudentClickListener. setItems swaps in a new list and redraws all
 * rows.
 */
package com.zalrerex.lecture.widget.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.model.bean.StudentInfo;
import com.zalrerex.lecture.widget.CircularImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员列表数据适配器
 */
public class StudentAdapter extends RecyclerView.Adapter {
    /**
     * Filled by copying in the constructor and in setItems. Outside code sees changes only after
     * setItems.
     */
    protected List<StudentInfo> students = new ArrayList<>();
    protected Context context;

    protected StudentItemListener listener;

    public StudentAdapter(@NonNull Context context, List<StudentInfo> students) {
        this.context = context;
        if (students != null) {
            this.students.addAll(students);
        }
    }

    public StudentViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final View item = LayoutInflater.from(context).inflate(R.layout.item_student, parent, false);
        return new StudentViewHolder(item);
    }

    /**
     * Rebinds every view and the click handler on each call, so recycled rows carry nothing over
     * from a previous student.
     */
    public void bindViewHolder(StudentViewHolder holder, final int position) {
        StudentInfo student = students.get(position);
        holder.nameView.setText(student.nickname);
        holder.courseCountView.setText(String.valueOf(student.courseTotal));
        // The amount is the ¥ sign joined to the string form of payTotal, with no formatting
        // applied.
        holder.payView.setText("¥" + student.payTotal);
        // The default avatar shows while the image loads or if it fails. dontAnimate turns off
        // Glide's fade for this view.
        Glide.with(context)
                .load(student.avatarUrl)
                .centerCrop()
                .placeholder(R.mipmap.default_avatar)
                .dontAnimate()
                .into(holder.avatarView);
        // The position is fixed when the row is bound. The listener field is read when the click
        // happens, so a listener registered later is still used.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * A null argument empties the list. Every visible row is then rebound.
     */
    public void setItems(List<StudentInfo> items) {
        this.students.clear();
        if (items != null) {
            this.students.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast relies on inflateViewHolder being the only creator of holders.
        bindViewHolder((StudentViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.students.size();
    }

    public void setOnStudentClickListener(StudentItemListener listener) {
        this.listener = listener;
    }

    public interface StudentItemListener {
        void onItemClick(int position);
    }

    /**
     * Finds the three text views and the circular avatar once for each inflated row.
     */
    static class StudentViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, courseCountView, payView;

        CircularImageView avatarView;

        public StudentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            courseCountView = (TextView) itemView.findViewById(R.id.tv_course_count);
            payView = (TextView) itemView.findViewById(R.id.tv_pay);
            avatarView = (CircularImageView) itemView.findViewById(R.id.civ_avatar);
        }
    }
}
