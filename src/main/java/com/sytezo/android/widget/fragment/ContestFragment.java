/*
 * Shows a contest screen that first fetches contest info, then either offers a start button with
 * the prize list or shows the ranking with a countdown. Responses to ApiClient.fetchContestInfo
 * and ApiClient.startContest arrive as event-bus events at the two @Subscribe methods, and both go
 * through bindContest; the fragment registers for them in onResume and unregisters in onPause.
 * bindContest stores contestId for the start button, renderTopList sets userInContest before
 * bindContest reads it, and the prizes list saved from each response is what the ranking rows'
 * click listener indexes. The countdown is a Runnable on the fragment's Handler that reposts
 * itself every second until endTimeMillis has passed.
 */
package com.sytezo.android.widget.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.android.R;
import com.sytezo.android.util.api.ApiClient;
import com.sytezo.android.util.api.ContestInfoResponse;
import com.sytezo.android.util.api.StartContestResponse;
import com.sytezo.android.widget.view.ContestItem;
import com.sytezo.api.ContestPrize;
import com.sytezo.api.ContestProgressData;
import com.sytezo.api.ContestUserData;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class ContestFragment extends BaseFragment {


    @BindView(R.id.timer_text_view)
    TextView timerTextView;

    @BindView(R.id.timer_bottom_text)
    TextView timerBottomText;

    @BindView(R.id.scroll_view)
    View topScrollView;

    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.timer_layout) View timerLayout;
    @BindView(R.id.contest_progress_bar) View contestProgressBar;
    @BindView(R.id.start_layout) View startLayout;

    @BindView(R.id.contest_title_text_view)
    TextView contestTitleTextView;
    @BindView(R.id.prizes_title_text_view)
    TextView prizesTitleTextView;
    @BindView(R.id.contest_description_text_view)
    TextView contestDescriptionTextView;

    @BindView(R.id.empty_layout)
    View emptyLayout;

    @BindView(R.id.divider_text_view)
    View divider;

    @BindView(R.id.my_contest_item)
    ContestItem myContestItem;

    @BindView(R.id.prizes_layout)
    LinearLayout prizesLayout;

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the fragment,
     * and CountdownTask runs on that thread.
     */
    private Handler handler = new Handler();
    private CountdownTask countdownTask = new CountdownTask();
    private long contestId;
    /**
     * Deadline in epoch milliseconds, taken from the contest's expireTime; with the zero default
     * the countdown shows all zeros if it runs before a deadline is set.
     */
    private long endTimeMillis = 0;
    /**
     * Set by renderTopList when a top row's refCode matches the user's, then read by bindContest
     * and by renderTopList itself to decide whether the separate own-row is shown.
     */
    private boolean userInContest = false;

    /**
     * Prize list from the last successful response; ranking row i maps to prizes.get(i).
     */
    private List<ContestPrize> prizes;

    /**
     * Starts the request before switching views; the scroll view stays hidden until bindContest
     * shows it for a user who already has progress.
     */
    private void showLoading() {
        ApiClient.fetchContestInfo();
        contestProgressBar.setVisibility(View.VISIBLE);
        topScrollView.setVisibility(View.GONE);
    }

    /**
     * Queues one tick a second from now; CountdownTask calls this again after each update, which
     * keeps the loop going.
     */
    private void scheduleCountdown() {
        handler.postDelayed(countdownTask, 1000);
    }

    @Override
    protected void setupViews() {
        showLoading();
    }

    @Subscribe
    public void onContestInfo(ContestInfoResponse event) {
        // The spinner hides on every response; an error shows the empty layout and leaves the
        // other views as they were.
        contestProgressBar.setVisibility(View.GONE);
        if (event.isError()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            prizes = event.result.prizes;
            bindContest(event.result);
        }
    }

    @Subscribe
    public void onContestStart(StartContestResponse event) {
        // Handled like onContestInfo, so the start response rebinds the whole screen; when it
        // carries user progress the ranking replaces the start layout.
        contestProgressBar.setVisibility(View.GONE);
        if (event.isError()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            prizes = event.result.prizes;
            bindContest(event.result);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register call in onResume.
        ApiClient.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ApiClient.register(this);
    }

    @Override
    protected void cancelTasks() {

    }

    @OnClick(R.id.contest_button)
    void onStartClick() {
        // The spinner shows until onContestStart arrives; contestId is the value bindContest
        // stored when it showed the start layout.
        startLayout.setVisibility(View.GONE);
        contestProgressBar.setVisibility(View.VISIBLE);
        ApiClient.startContest(contestId);
    }

    /**
     * A null userProgress means the user has not joined, so the start layout and prizes are shown.
     * Otherwise the ranking is shown and the timer depends on the contest: available with an
     * expiry starts the countdown, available without one hides the timer, and unavailable shows
     * the finished text plus a note only when the user's row was in the top list.
     */
    private void bindContest(ContestUserData data) {
        if (data.userProgress == null) {
            startLayout.setVisibility(View.VISIBLE);
            contestId = data.id;
            renderPrizes(data);
        } else {
            topScrollView.setVisibility(View.VISIBLE);
            // Has to run before the availability branch, because it sets the userInContest flag
            // that the finished case reads.
            renderTopList(data.topProgress, data.userProgress);
            if (data.available) {
                if (data.expireTime != null) {
                    endTimeMillis = data.expireTime.getMillis();
                    // Draws the remaining time at once instead of waiting a second for the first
                    // tick.
                    handler.post(countdownTask);
                    scheduleCountdown();
                } else {
                    timerLayout.setVisibility(View.GONE);
                }
            } else {
                timerTextView.setText(R.string.contest_finished);
                if (userInContest) {
                    timerBottomText.setText(R.string.you_in_contest_top);
                    timerBottomText.setVisibility(View.VISIBLE);
                } else {
                    timerBottomText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Pads values below 10 with one leading zero: 7 gives "07" and 12 gives "12"; values of 100 or
     * more keep all their digits, so 120 days prints "120".
     */
    private String formatTwoDigits(int val) {
        if (val < 10) {
            return "0" + val;
        } else {
            return String.valueOf(val);
        }
    }

    /**
     * Title and description are set only when present, leaving the layout's own text otherwise.
     * Each prize adds two rows to prizesLayout: a black place label from R.string.place with the
     * 1-based position, and the prize title in bold orange, both 18 dip. A null list hides the
     * prizes heading; an empty list keeps it with no rows.
     */
    private void renderPrizes(ContestUserData data) {
        if (data.title != null) {
            contestTitleTextView.setText(data.title);
        }
        if (data.html != null) {
            contestDescriptionTextView.setText(Html.fromHtml(data.html));
        }
        if (data.prizes != null) {
            int i = 0;
            while (i < data.prizes.size()) {
                ContestPrize prize = data.prizes.get(i);
                TextView prizePlaceTextView = new TextView(getContext());
                prizePlaceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                prizePlaceTextView.setTextColor(getResources().getColor(R.color.black));
                prizePlaceTextView.setText(getString(R.string.place, i + 1));
                // The first place label gets no top padding; later ones get 8 dp to separate one
                // prize pair from the next.
                if (i != 0) {
                    prizePlaceTextView.setPadding(0, (int) Utils.convertDpToPixel(8f), 0, 0);
                }
                TextView prizeTextView = new TextView(getContext());
                prizeTextView.setTextColor(getResources().getColor(R.color.orange));
                prizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                prizeTextView.setTypeface(null, Typeface.BOLD);
                prizeTextView.setText(prize.title);
                prizesLayout.addView(prizePlaceTextView);
                prizesLayout.addView(prizeTextView);
                i += 1;
            }
        } else {
            prizesTitleTextView.setVisibility(View.GONE);
        }
    }

    private void renderTopList(List<ContestProgressData> topProgress, ContestProgressData userProgress) {
        // Clearing first keeps a second bind from adding the rows again.
        topLayout.removeAllViews();
        // rows alternate their background; the user's own row continues the pattern
        int currentChild = 0;
        for (int i = 0; i < topProgress.size(); i++) {
            ContestProgressData data = topProgress.get(i);
            // A match marks the user as in the top list and appends a space and R.string.you to
            // that row's refCode; the ContestProgressData object itself is changed, so the row
            // shows the suffix.
            if (data.refCode.equals(userProgress.refCode)) {
                userInContest = true;
                data.refCode = data.refCode + " " + getString(R.string.you);
            }
            FrameLayout rankItem = createRankItem(topProgress.get(i));
            // The tag is the row's position, which prizeClickListener reads back as the prize
            // index.
            rankItem.setTag(i);
            rankItem.setOnClickListener(prizeClickListener);
            topLayout.addView(rankItem);
            if (currentChild % 2 != 0) {
                rankItem.setBackgroundColor(Color.WHITE);
            }
            currentChild++;
        }
        // The divider and the user's own item take the next two positions in the alternation: with
        // three rows, row 1 is white and the counter is 3, so the divider turns white and then 4
        // leaves myContestItem uncolored.
        if (!userInContest) {
            divider.setVisibility(View.VISIBLE);
            if (currentChild % 2 != 0) {
                divider.setBackgroundColor(Color.WHITE);
            }
            currentChild++;
            userProgress.refCode = userProgress.refCode + " " + getString(R.string.you);
            myContestItem.setData(userProgress);
            myContestItem.setVisibility(View.VISIBLE);
            if (currentChild % 2 != 0) {
                myContestItem.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Assigning the result to a FrameLayout in renderTopList compiles only because ContestItem is
     * a FrameLayout subclass.
     */
    private ContestItem createRankItem(ContestProgressData data) {
        ContestItem userItem = new ContestItem(getContext());
        userItem.setData(data);
        return userItem;
    }

    private View.OnClickListener prizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Rows below the number of prizes carry no prize, so taps on them are ignored, as are
            // all taps when the contest has no prize list.
            int prizeIndex = (int) view.getTag();
            if (prizes == null || prizeIndex >= prizes.size()) {
                return;
            }
            PrizeDialogFragment dialogFragment = new PrizeDialogFragment();
            // The dialog gets the 1-based place and the prize at the row's index.
            dialogFragment.setPrize(prizeIndex + 1, prizes.get(prizeIndex));
            FragmentUtils.addFragment(getFragmentManager(), dialogFragment);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contest;
    }

    /**
     * Extends TimerTask, but the shown code only posts it to the Handler as a Runnable, so run
     * executes on the Handler's thread.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            // Once the views are unbound timerTextView is null, so the task returns without
            // rescheduling and the loop ends.
            if (timerTextView == null)
                return;
            if (endTimeMillis > System.currentTimeMillis()) {
                // Remaining time is cut to whole seconds and split into days, hours, minutes and
                // seconds: 93,784,000 ms gives 93784 s, which is 1563 min 4 s, then 26 h 3 min,
                // then 1 day 2 h, shown as "01:02:03:04".
                int seconds = (int) ((endTimeMillis - System.currentTimeMillis()) / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                int hours = minutes / 60;
                minutes = minutes % 60;

                int days = hours / 24;
                hours = hours % 24;

                timerTextView.setText(String.format("%s:%s:%s:%s",
                        formatTwoDigits(days),
                        formatTwoDigits(hours),
                        formatTwoDigits(minutes),
                        formatTwoDigits(seconds)));
                scheduleCountdown();
            } else {
                // After the deadline zeros are shown and no further tick is queued.
                timerTextView.setText(String.format("00:00:00:00"));
            }
        }
    }

}
