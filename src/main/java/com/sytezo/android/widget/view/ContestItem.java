/*
 * Displays one contest leaderboard row. On construction it inflates view_contest_item into itself
 * and binds its three text views through ButterKnife, and setData then fills them from a
 * ContestProgressData.
 */
package com.sytezo.android.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sytezo.android.R;
import com.sytezo.api.ContestProgressData;

public class ContestItem extends FrameLayout {
    @BindView(R.id.nickname_text_view)
    TextView nickTextView;
    @BindView(R.id.number_text_view)
    TextView numberTextView;
    @BindView(R.id.coins_count_text_view)
    TextView coinsCountTextView;

    public ContestItem(Context context) {
        super(context);
        initView();
    }

    public ContestItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ContestItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors call this, so the views are bound whichever one the layout inflater
     * uses.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_contest_item, this);
        ButterKnife.bind(this);
    }

    public void setData(ContestProgressData data) {
        // The position shown is one more than rank: rank 0 shows "1.", rank 4 shows "5.".
        numberTextView.setText((data.rank + 1) + ".");
        nickTextView.setText(data.refCode);
        // This is integer division on a long, so the shown amount is truncated: 2500 shows "2" and
        // 999 shows "0".
        coinsCountTextView.setText(String.valueOf(data.amountMc / 1000));
    }
}
