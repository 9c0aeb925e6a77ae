/*
 * Shows income and audience statistics for one course. The course id comes from the launching
 * Intent, and the presenter fetches a CourseStatsData. The success callback fills the header
 * texts, a donut chart of course income against reward income, and a table of reward rows. The
 * first load runs once from onResume behind a progress dialog; later loads come from
 * pull-to-refresh, so both callbacks close the dialog and the refresh spinner. The chart is
 * configured once in initViews, seeded with zero data, then refreshed through updateChart. A
 * missing id shows a toast and finishes the activity before any presenter is created.
 */
package com.zalrerex.lecture.activity;

import com.umeng.analytics.MobclickAgent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.CourseStatsCallbacks;
import com.zalrerex.lecture.presenter.CourseStatsPresenter;
import com.zalrerex.lecture.utils.DensityUtils;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.model.bean.CourseDataReward;
import com.zalrerex.lecture.model.bean.CourseStatsData;
import com.zalrerex.lecture.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class CourseDataStatsActivity extends StatusBarActivity implements CourseStatsCallbacks.StatsCallback {
    @BindView(R.id.tv_title)        TextView tvTitle;
    @BindView(R.id.iv_thumbnail)    ImageView ivThumbnail; //直播封面
    @BindView(R.id.tv_course_title) TextView tvCourseTitle; //直播标题
    @BindView(R.id.tv_member_num)   TextView tvMemberNum;
    @BindView(R.id.tv_live_play_num)    TextView tvLivePlayNum;
    @BindView(R.id.tv_playback_play_num)    TextView tvPlaybackPlayNum;
    @BindView(R.id.chart1)          PieChart pieChart;
    @BindView(R.id.table_reward_list) TableLayout rewardTable;
    @BindView(R.id.swipe_refresh_layout)    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in initData only after a valid id is parsed; both the first load and every
     * pull-to-refresh go through it.
     */
    private CourseStatsCallbacks.StatsLoader presenter;
    /**
     * Read by updateChart to decide between handing entries to setPieData and swapping them into
     * an existing data set.
     */
    private PieDataSet dataSet;
    /**
     * Lets onResume run the first load once per activity instance rather than on every return to
     * the foreground.
     */
    private boolean loaded = false;
    /**
     * Parsed from the string extra; -1 marks a missing value and ends the activity.
     */
    private int courseId;

    /**
     * Intent key whose value is read with getStringExtra, so the id must be passed as a decimal
     * string such as "42".
     */
    public static String EXTRA_COURSE_ID = "extra_course_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_data_stats);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        initViews();
        String customCourseId  = getIntent().getStringExtra(EXTRA_COURSE_ID);
        // An absent or empty extra becomes -1; any other string goes through Integer.parseInt, so
        // "42" gives 42.
        courseId = TextUtils.isEmpty(customCourseId) ? -1 : Integer.parseInt(customCourseId);

        if(courseId == -1) {
            ToastUtils.show(this, "课程id不合法");
            finish();
            return;
        }

        presenter = new CourseStatsPresenter(this);
    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.class_data_label));

        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        // Seed the hole with a zero total so it reads ¥0.0 before any data arrives.
        pieChart.setCenterText(buildCenterText(0f));

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        // The hole and the transparent circle share an 80% radius, leaving a thin ring on which
        // the two income slices are drawn.
        pieChart.setHoleRadius(80f);
        pieChart.setTransparentCircleRadius(80f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);

        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);

        // Draws the placeholder two-slice chart from zero data so the animation and legend have
        // entries to show.
        updateChart(null);
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setTextSize(13f);
        l.setTextColor(Color.parseColor("#333333"));
        l.setDrawInside(false);
        l.setXEntrySpace(0f);
        // Vertical gap between legend rows, converted from 5dp to pixels.
        l.setYEntrySpace(DensityUtils.dp2px(5));
        l.setYOffset(0f);
        pieChart.setEntryLabelTextSize(12f);
        // Slice labels are turned off; the entry labels still reach the user as legend text, each
        // with its income amount.
        pieChart.setDrawEntryLabels(false);

        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Moves the refresh spinner's resting position 24dp down, converted to pixels with the
        // display metrics.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics()));
        // Pull-to-refresh skips the progress dialog because the spinner already shows progress;
        // onSuccess or onError stops it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadStats(courseId); //刷新数据
            }
        });
    }

    /**
     * Builds the two-line hole text. Everything up to and including the newline is the amount, in
     * red at 15sp, and the last three characters are the label, in grey at 12sp. For 12.5f the
     * text is "¥12.5\n总收入", length 9, so the amount spans 0 to 6 and the label 6 to 9. The split
     * relies on the label being exactly three characters.
     */
    private SpannableString buildCenterText(float courseTotalIncome) {

        String showText = "¥" + courseTotalIncome + "\n" + "总收入";
        SpannableString spannableString = new SpannableString(showText);
        spannableString.setSpan(new ForegroundColorSpan(ColorTemplate.rgb("#f34747")), 0, spannableString.length() - 3, 0);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(15f)), 0, spannableString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ColorTemplate.rgb("#666666")), spannableString.length() - 3, spannableString.length(), 0);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(12f)), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 更新数据
     */
    private void updateChart(CourseStatsData courseStatsData) {

        // Null data, as in the call from initViews, keeps all three amounts at zero.
        float totalIncome = 0f;
        float courseIncome = 0f;
        float giftIncome = 0f;

        if(courseStatsData != null) {
            totalIncome = courseStatsData.incomeTotal;
            courseIncome = courseStatsData.courseIncome;
            giftIncome = courseStatsData.rewardIncome;
        }

        pieChart.setCenterText(buildCenterText(totalIncome));

        ArrayList<PieEntry> entries = new ArrayList<>();

        // The legend labels are built from the real amounts before the zero fallback below, so a
        // course with no income still reads ¥0.0.
        StringBuilder courseStringBuilder = new StringBuilder();
        courseStringBuilder.append("课程收入: ").append("¥").append(courseIncome);

        StringBuilder giftStringBuilder = new StringBuilder();
        giftStringBuilder.append("打赏收入: ").append("¥").append(giftIncome);

        // With both amounts zero the pie would have nothing to draw, so each slice gets a weight
        // of 1 and the chart shows two equal halves, while the labels keep ¥0.0.
        if(courseIncome == 0f && giftIncome == 0f) {
            courseIncome = 1f;
            giftIncome = courseIncome;
        }

        // Entry order fixes the colors: course income takes the first color set in setPieData and
        // reward income the second.
        entries.add(new PieEntry(courseIncome, courseStringBuilder.toString()));
        entries.add(new PieEntry(giftIncome, giftStringBuilder.toString()));

        // Without a data set, setPieData builds and attaches a new one; otherwise the new entries
        // are swapped in and the chart is redrawn.
        if(dataSet == null) {
            setPieData(entries);
        }else{
            dataSet.setValues(entries);

            pieChart.invalidate();
        }
    }

    /**
     * Wraps the entries in a data set with an empty legend title and gives it a color list. It
     * hides the value text, attaches the data to the chart and clears any highlight.
     */
    private void setPieData(List<PieEntry> entries) {

        PieDataSet pieDataSet = new PieDataSet(entries, "");


        ArrayList<Integer> colors = new ArrayList<>();

        // The two fixed colors go to the two entries; the library palettes appended after them
        // only matter if more entries are added.
        colors.add(ColorTemplate.rgb("#56acf5"));
        colors.add(ColorTemplate.rgb("ffd617"));
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(false);

        pieChart.setData(pieData);

        // undo all highlights
        pieChart.highlightValues((Highlight[]) null);
        // Redraws at once so the new data shows without waiting for another layout pass.
        pieChart.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!loaded) {
            loadData();
            loaded = true;
        }

        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @OnClick({R.id.tv_back})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;
        }
    }

    private void loadData() {
        // The progress dialog is shown only for this first load; onSuccess or onError dismisses
        // it.
        DialogManager.showProgress(getFragmentManager());
        presenter.loadStats(courseId); //加载数据
    }

    @Override
    public void onSuccess(CourseStatsData p) {
        // Both the dialog and the refresh spinner are cleared, because either the first load or a
        // pull-to-refresh may have started this request.
        DialogManager.dismissCurrent();
        swipeRefreshLayout.setRefreshing(false);
        bindCourseData(p);
    }

    @Override
    public void onError(String msg) {
        DialogManager.dismissCurrent();
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.show(this, msg);
    }

    /**
     * A null result leaves the screen unchanged.
     */
    private void bindCourseData(CourseStatsData p) {
        if(p != null) {
            Glide.with(this).load(p.image).centerCrop().crossFade().into(ivThumbnail);
            tvCourseTitle.setText(p.title);
            tvMemberNum.setText(String.valueOf(p.studentTotal));
            tvLivePlayNum.setText(String.valueOf(p.liveTotal));
            tvPlaybackPlayNum.setText(String.valueOf(p.playbackTotal));

            // Updates the chart's center text and slices from the income fields before the reward
            // table is rebuilt.
            updateChart(p);

            List<CourseDataReward> list = p.rewardList;
            fillRewardTable(list);
        }
    }

    /**
     * Rebuilds the reward table with one row per reward: name, time and ¥-prefixed price. A 1dp
     * divider inset 15dp on each side goes between rows but not after the last one, so three
     * rewards give row, divider, row, divider, row.
     */
    private void fillRewardTable(List<CourseDataReward> list) {
        // A null or empty list returns before removeAllViewsInLayout, so any rows already in the
        // table stay as they were.
        if(list == null || list.size() < 1 ) {
            return;
        }

        rewardTable.removeAllViewsInLayout();

        int size = list.size();
        for(int i = 0; i < size; i++) {
            CourseDataReward d = list.get(i);
            TableRow row = new TableRow(this);
            row.addView(createRewardCell(d.student, 0));
            row.addView(createRewardCell(d.rewardTime, 1));
            // The price is concatenated as it is, so its own string form decides the text shown
            // after ¥.
            row.addView(createRewardCell("¥" + d.price, 2));

            rewardTable.addView(row);

            if(i < size - 1) {
                View line = LayoutInflater.from(this).inflate(R.layout.horizontal_divider, null);
                int margin = (int)DensityUtils.dp2px(15);
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)DensityUtils.dp2px(1));
                params.setMargins(margin, 0, margin, 0);
                line.setLayoutParams(params);
                rewardTable.addView(line);
            }
        }
    }

    /**
     * Makes one 44dp-high cell with zero width, so the weights split the row. Columns 0 and 2
     * weigh 2 and column 1 weighs 3, giving 2/7, 3/7 and 2/7 of the width. Column 0 gets a 15dp
     * left margin; columns 1 and 2 get a 10dp left margin, and column 2 also gets a 15dp right
     * margin. Text stays on one line and is centered vertically.
     */
    private TextView createRewardCell(String text, int columnIndex) {
        TextView textView = new TextView(this);
        int margin = (int)DensityUtils.dp2px(10);
        int leftMargin = columnIndex == 0 ? (int)DensityUtils.dp2px(15) : margin;
        float weight = columnIndex == 1 ? 3 : 2;
        int rightMargin = columnIndex == 2 ? (int)DensityUtils.dp2px(15) : 0;
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, (int)DensityUtils.dp2px(44), weight);
        params.setMargins(leftMargin, 0, rightMargin, 0);
        textView.setLayoutParams(params);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText(text);

        return textView;
    }
}
