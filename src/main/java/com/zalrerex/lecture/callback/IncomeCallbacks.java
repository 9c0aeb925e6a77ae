/*
 * Listener for income details: the total as a string, pages of IncomeItem with a reset flag, or an
 * error message.
 */
package com.zalrerex.lecture.callback;

import com.zalrerex.lecture.model.bean.IncomeItem;

import java.util.List;

/**
 * 收益明细
 */
public interface IncomeCallbacks {
    interface IncomeListener {
        void showTotalIncome(String balance);

        void onLoaded(List<IncomeItem> items, boolean isReset);

        void onError(String msg);
    }
}
