/*
 * After every edit, rewrites the field so its characters come in groups of four separated by
 * single spaces. It then puts the cursor back after the same number of non-space characters it
 * followed before the rewrite.
 */
package com.zalrerex.lecture.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 银行卡号输入框：每四位数字之间插入一个空格
 */
public class BankCardEditText extends EditText {

    public BankCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            // 本次输入结束的位置：光标之前的数字个数由它算出
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is where the changed text ends in the new string; afterTextChanged uses it
                // to place the cursor.
                editEnd = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digits = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                if (!grouped.toString().equals(s.toString())) {
                    // Counts the non-space characters before the edit's end. For example, typing a
                    // fifth digit after "1234" gives 5.
                    int digitsBefore = s.subSequence(0, Math.min(editEnd, s.length())).toString().replace(" ", "").length();
                    // Detached during setText, because setText would otherwise call
                    // afterTextChanged again on the grouped text.
                    removeTextChangedListener(this);
                    setText(grouped);
                    // Each complete group of four before the cursor adds one space. So 5
                    // characters give 5 + 4/4 = 6, just past "1234 5"; 4 give 4 + 3/4 = 4; and 8
                    // give 8 + 7/4 = 9.
                    setSelection(Math.min(grouped.length(), digitsBefore + Math.max(0, digitsBefore - 1) / 4));
                    addTextChangedListener(this);
                }
            }
        });
    }
}
