/*
 * Fragment pager adapter whose pages and titles come from SparseArrays keyed by position. It also
 * inflates two custom tab views, a question-count badge and a chat title with a red dot, and keeps
 * references to their inner views. The show, hide and count methods use those references to update
 * the views later. Each of those methods needs its matching create method to have run first,
 * because that is the only place the referenced views are assigned.
 */
package com.zalrerex.lecture.widget.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.utils.DensityUtils;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private SparseArray<Fragment> fragments;
    private SparseArray<String> titles;
    private ImageView redPoint;
    private TextView qaNumView;

    public TabPagerAdapter(FragmentManager fm, @NonNull SparseArray<Fragment> fragments, @NonNull SparseArray<String> titles) {
        super(fm);

        this.fragments = fragments;
        this.titles = titles;
    }


    @Override
    public Fragment getItem(int i) {
        // Keys must run from 0 to getCount()-1, since a missing key gives a null fragment.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only position 2 returns a title from titles; positions 0 and 1, and any other position,
        // return null.
        switch (position) {
        case 0:
            break;
        case 1:
            break;
        case 2:
            return titles.get(position);
        }

        return null;
    }

    public View createQaNumView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qa_num, null);

        qaNumView = (TextView) view.findViewById(R.id.tv_qa_num);
        return view;
    }

    public View createChatTitleView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_title, null);

        redPoint = (ImageView) view.findViewById(R.id.iv_red_point);
        return view;
    }

    public void hideRedPoint() {
        redPoint.setVisibility(View.GONE);
    }

    public void showRedPoint() {
        redPoint.setVisibility(View.VISIBLE);
    }

    public void hideQaNum() {
        qaNumView.setVisibility(View.GONE);
    }

    public void setQaNum(int num) {
        // Two or more digits let the badge grow with 5dp of side padding. For example, 7 gets a
        // fixed 15dp width with no padding, while 12 wraps its text.
        if (num > 9) {
            qaNumView.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            qaNumView.setPadding((int) DensityUtils.dp2px(5f), 0, (int) DensityUtils.dp2px(5f), 0);
        } else {
            qaNumView.setWidth((int) DensityUtils.dp2px(15f));
            qaNumView.setPadding(0, 0, 0, 0);
        }

        qaNumView.setVisibility(View.VISIBLE);
        // Concatenation turns the int into text, since setText(int) would look up a string
        // resource.
        qaNumView.setText(num + "");
    }
}
