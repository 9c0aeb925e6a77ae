/*
 * Pages through the income detail list. refresh() starts again from page 1, and loadMore() asks
 * for the page after the last one that loaded. The page counter and the hasMore flag change only
 * when a page arrives. Each page also updates the shown balance.
 */
package com.zalrerex.lecture.presenter;

import com.zalrerex.lecture.callback.IncomeCallbacks.IncomeListener;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.IncomeModel;
import com.zalrerex.lecture.model.bean.IncomeInfo;
import com.zalrerex.lecture.model.bean.IncomeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益明细：余额与分页的收支条目
 */
public class IncomePresenter {
    private final IncomeListener view;
    private final IncomeModel incomeModel = new IncomeModel();
    private int page = 0;
    private boolean hasMore = true;

    public IncomePresenter(IncomeListener view) {
        this.view = view;
    }

    public void refresh() {
        page = 0;
        hasMore = true;
        load(true);
    }

    public void loadMore() {
        load(false);
    }

    public boolean hasMore() {
        return hasMore;
    }

    private void load(final boolean reset) {
        // The page advances only on success, so a failed load retries the same page. For example,
        // after page 2 has loaded, a failed loadMore asks for page 3 again next time.
        final int nextPage = page + 1;
        incomeModel.getIncomeDetail(nextPage, new ResultCallback<IncomeInfo>() {
            @Override
            public void onSuccess(IncomeInfo info) {
                page = nextPage;
                List<IncomeItem> items = info.list == null ? new ArrayList<IncomeItem>() : info.list;
                // A null list counts as empty. Paging stops only on the first empty page; any
                // non-empty page leaves hasMore true.
                hasMore = !items.isEmpty();
                view.showTotalIncome(info.balance);
                view.onLoaded(items, reset);
            }

            @Override
            public void onError(int code, String msg) {
                view.onError(msg);
            }
        });
    }
}
