/*
 * Loading dialog that shows an animated ProgressDrawable inside an ImageView. onCreateView builds
 * and configures the drawable. The animation starts in onResume and stops in onPause, and the
 * started flag makes repeated start or stop calls do nothing.
 */
package com.zalrerex.lecture.widget.dialog;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.widget.ProgressDrawable;

public class ProgressDialogFragment extends BaseDialogFragment {

    /**
     * The drawable's background colour, passed in onCreateView.
     */
    private final int color = 0xFAFAFA;

    /**
     * The single colour given to the drawable's setColors.
     */
    private int[] colors = {0xFF3AC9AC};
    private ImageView progressImage;
    private ProgressDrawable progressDrawable;
    private ValueAnimator animator;

    /**
     * Records whether the drawable is currently running. It guards startAnimation and
     * stopAnimation.
     */
    boolean started = false;
    boolean paused = false;

    public static ProgressDialogFragment newInstance() {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setStyle(STYLE_NORMAL, R.style.CustomDialog);
        dialog.setArguments(new Bundle());

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.progress_bar, container);
        progressImage = (ImageView) view.findViewById(R.id.progress_image);

        // The drawable is built only after inflation, because it needs the ImageView it draws
        // into.
        progressDrawable = new ProgressDrawable(getActivity(), progressImage);
        progressDrawable.setBackgroundColor(color);
        progressDrawable.setColors(colors);
        progressDrawable.setSize(0);
        progressImage.setImageDrawable(progressDrawable);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAnimation();
    }


    private void startAnimation() {
        if (!started) {
            // These settings are applied on every start before start(), so each resume begins from
            // the same scale, trim, rotation and full opacity (255).
            progressDrawable.setScale(0.5f);
            progressDrawable.setTrim(0.0f, 0.8f);
            progressDrawable.setProgressRotation(1.0f);
            progressDrawable.setAlpha(255);
            progressDrawable.start();

            started = true;
        }
    }

    private void stopAnimation() {
        if (started) {
            progressDrawable.stop();
            started = false;
        }
    }
}
