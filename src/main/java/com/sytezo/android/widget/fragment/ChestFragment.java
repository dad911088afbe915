/*
 * Drives a daily chest-opening screen. setupViews wires the animations and requests lottery info,
 * and onInfoResult fills the jackpot panel. A chest tap sends an attempt request while an open
 * animation plays. Whichever of onPrizeResult and the open-animation listener finishes second
 * reveals the prize, and the two are coordinated through the animationDone and resultPending
 * flags; a failed attempt instead plays a close animation and makes the chest clickable again.
 * After the prize text animation ends, the info switcher flips so the user can reset the chest
 * through onOpenNewChestClick, or the panel is hidden when no further attempt is allowed. A
 * successful info response must set info before any tap, because onChestClick and getChestDrawable
 * read it.
 */
package com.sytezo.android.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.android.R;
import com.sytezo.android.util.AppSettings;
import com.sytezo.android.util.SytezoUtils;
import com.sytezo.android.util.api.ApiClient;
import com.sytezo.android.util.api.LotteryInfoResponse;
import com.sytezo.android.util.api.LotteryResultResponse;
import com.sytezo.android.widget.BaseActivity;
import com.sytezo.api.SytezoResponse;
import com.sytezo.api.web.lottery.LotteryInfoData;
import com.sytezo.api.web.lottery.LotteryPrizeData;
import com.sytezo.api.web.lottery.LotteryResultData;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class ChestFragment extends BaseFragment {

    /**
     * Drawable for each prize name; getChestDrawable picks this set or the low-win set from
     * info.highWinRate. The three money prizes share one image, and CLOSED covers the unopened
     * chest.
     */
    private static HashMap<String, Integer> chestImagesHighWin = new HashMap<>();
    private static HashMap<String, Integer> chestImagesLowWin;
    private static HashMap<String, Integer> prizeTitles;
    static {
        chestImagesHighWin.put("CLOSED", R.drawable.chest_closed);
        chestImagesHighWin.put("NO_PRIZE", R.drawable.chest_empty);
        chestImagesHighWin.put("SMALL_PRIZE", R.drawable.chest_some_money);
        chestImagesHighWin.put("MEDIUM_PRIZE", R.drawable.chest_some_money);
        chestImagesHighWin.put("BIG_PRIZE", R.drawable.chest_some_money);
        chestImagesHighWin.put("JACKPOT", R.drawable.chest_jack_pot);

        chestImagesLowWin = new HashMap<>();
        chestImagesLowWin.put("CLOSED", R.drawable.bad_chest_closed);
        chestImagesLowWin.put("NO_PRIZE", R.drawable.bad_chest_empty);
        chestImagesLowWin.put("SMALL_PRIZE", R.drawable.bad_chest_some_money);
        chestImagesLowWin.put("MEDIUM_PRIZE", R.drawable.bad_chest_some_money);
        chestImagesLowWin.put("BIG_PRIZE", R.drawable.bad_chest_some_money);
        chestImagesLowWin.put("JACKPOT", R.drawable.bad_chest_jack_pot);

        // Title string for each prize name. There is no CLOSED entry, and the NO_PRIZE title is
        // used unformatted while the others are formatted with the amount divided by 1000.
        prizeTitles = new HashMap<>();
        prizeTitles.put("NO_PRIZE", R.string.dont_be_sad);
        prizeTitles.put("SMALL_PRIZE", R.string.congratulations);
        prizeTitles.put("MEDIUM_PRIZE", R.string.congratulations);
        prizeTitles.put("BIG_PRIZE", R.string.congratulations);
        prizeTitles.put("JACKPOT", R.string.congratulations);
    }


    @BindView(R.id.info_switcher)
    ViewSwitcher infoSwitcher;
    @BindView(R.id.chest_with_prize_view)
    ImageView chestImageView;
    @BindView(R.id.chest_empty_view)
    ImageView chestClosedView;
    @BindView(R.id.jackpot_chance_text_view)
    TextView jackpotChanceTextView;
    @BindView(R.id.jackpot_sum_text_view)
    TextView jackpotSumTextView;
    @BindView(R.id.chest_switcher)
    ViewSwitcher chestSwitcher;
    @BindView(R.id.prize_text_view)
    TextView prizeTextView;
    @BindView(R.id.open_price_text_view)
    TextView openPriceTextView;
    @BindView(R.id.cant_open_today_text)
    TextView cantOpenTodayTextView;
    @BindView(R.id.cant_open_today_text_below_chest)
    TextView cantOpenTodayTextViewBelowChest;
    @BindView(R.id.open_new_chest_button)
    View openNewChestButton;
    @BindView(R.id.chest_progress_bar)
    View chestProgressBar;
    @BindView(R.id.progress_bar)
    View progressBar;
    @BindView(R.id.main_title)
    TextSwitcher mainTitle;
    @BindView(R.id.main_container)
    View mainContainer;

    private Animation chestFadeIn, chestFadeOut;
    private Animation titleFadeIn, titleFadeOut;
    private Animation infoFadeIn;
    private Animation chestHideAnimation;
    private ScaleAnimation chestOpenAnimation, chestCloseAnimation;
    private AnimationSet prizeTitleAnimation;

    /**
     * Each successful info or attempt response replaces info; only an attempt response sets prize,
     * which the prize text listener then reads.
     */
    private LotteryInfoData info;
    private LotteryPrizeData prize;

    // The prize is revealed only once both the open animation has ended and the result has arrived
    private boolean animationDone = false;
    private boolean resultPending  = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chest;
    }

    /**
     * TextSwitcher needs a factory to build its child views; each one is inflated from chest_title
     * without a parent.
     */
    private ViewSwitcher.ViewFactory titleViewFactory = new ViewSwitcher.ViewFactory() {
        @Override public View makeView() {
            return LayoutInflater.from(getContext()).inflate(R.layout.chest_title, null);
        }
    };

    /**
     * Loads each animation on every setupViews call, and every one is set to run 300 ms.
     */
    private void initAnimations() {
        chestFadeIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        chestFadeIn.setDuration(300);
        chestFadeOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        chestFadeOut.setDuration(300);

        titleFadeIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        titleFadeIn.setDuration(300);
        titleFadeOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        titleFadeOut.setDuration(300);

        infoFadeIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        infoFadeIn.setDuration(300);
        AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        titleFadeOut.setDuration(300);

        chestHideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_hide);
        chestHideAnimation.setDuration(300);
        chestHideAnimation.setFillAfter(true);
        // With the ping-pong interpolator the scale goes out and back within one run, and
        // fillAfter keeps the final transform on the switcher.
        chestHideAnimation.setInterpolator(new PingPongInterpolator());

        // The casts require scale_up and scale_down to define a single scale element and
        // prize_title_anim a set; any other root throws ClassCastException here.
        chestOpenAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
        chestOpenAnimation.setDuration(300);
        chestOpenAnimation.setInterpolator(new PingPongInterpolator());
        chestOpenAnimation.setAnimationListener(animationEndListener);

        chestCloseAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.scale_down);
        chestCloseAnimation.setDuration(300);
        chestCloseAnimation.setFillAfter(true);

        // When the prize text animation ends, the main title and the info panel are updated for
        // the revealed prize.
        prizeTitleAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.prize_title_anim);
        prizeTitleAnimation.setDuration(300);
        prizeTitleAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The NO_PRIZE title takes no amount argument, so it is set without formatting; a
                // null name takes it too.
                if(prize.name == null || prize.name.equals("NO_PRIZE"))
                    mainTitle.setText(getString(prizeTitles.get("NO_PRIZE")));
                else {
                    // An unknown name takes the SMALL_PRIZE title, as its image falls back to
                    // SMALL_PRIZE's.
                    Integer titleId = prizeTitles.get(prize.name);
                    if (titleId == null)
                        titleId = prizeTitles.get("SMALL_PRIZE");
                    // Example: amountMc 25000 formats the title with 25. Integer division drops
                    // the remainder, so 999 gives 0.
                    String title = String.format(getResources().getString(titleId), prize.amountMc / 1000);
                    mainTitle.setText(title);
                }

                // If another attempt is allowed, the info switcher flips to its other child and
                // the new-chest button becomes clickable; otherwise the notice below the chest
                // replaces the whole info panel.
                if(info.canAttempt) {
                    infoSwitcher.showNext();
                    openNewChestButton.setClickable(true);
                }
                else {
                    cantOpenTodayTextViewBelowChest.setVisibility(View.VISIBLE);
                    infoSwitcher.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fills the price, jackpot chance and jackpot sum from info, so info must be set first.
     */
    private void showJackpotInfo() {
        openPriceTextView.setText(formatAmount(info.lotteryFee));

        // Turns a rate fraction into a percent truncated to two decimals: 0.012345 gives 123.45,
        // which is cast to 123 and then becomes 1.23.
        float winPercent = ((int)(info.jackpotWinRate * 10000)) / (float)100;
        jackpotChanceTextView.setText(winPercent + "%");

        jackpotSumTextView.setText(formatAmount(info.jackpotAmountMc));
    }

    /**
     * Switches from the closed chest to the prize image, then starts the text animation whose
     * listener sets the final title.
     */
    private void revealPrize() {
        chestSwitcher.showNext();
        prizeTextView.startAnimation(prizeTitleAnimation);
        prizeTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void cancelTasks() {

    }

    @Override
    protected void setupViews() {
        initAnimations();

        chestSwitcher.setInAnimation(chestFadeIn);
        chestSwitcher.setOutAnimation(chestFadeOut);

        mainTitle.setInAnimation(titleFadeIn);
        mainTitle.setOutAnimation(titleFadeOut);
        mainTitle.setFactory(titleViewFactory);

        // The result arrives through onInfoResult, and until then a tap fails because onChestClick
        // reads info.
        ApiClient.fetchLotteryInfo();
    }

    @OnClick(R.id.help_button)
    void onHelpClick() {
        SytezoUtils.showToast(getContext(), getString(R.string.every_day_open));
    }

    @OnClick(R.id.chest_switcher)
    public void onChestClick() {
        // The stored balance is checked against the fee before the network, so an offline user
        // with too little balance sees the balance message.
        if(AppSettings.userBalance.readLong(prefs) < info.lotteryFee) {
            SytezoUtils.showSnackbar(getView(), R.string.no_balance_for_open);
            return;
        }

        if(!ApiClient.isNetworkAvailable()) {
            SytezoUtils.showSnackbar(getView(), R.string.error_no_connection);
            return;
        }
        // Disabling the chest blocks a second attempt while one is in flight; onOpenNewChestClick
        // or the error branch of onPrizeResult makes it clickable again.
        chestSwitcher.setClickable(false);
        ApiClient.fetchLotteryAttempt();
        // The error branch of onPrizeResult detaches this listener before cancelling, so it is
        // attached again here before each open.
        chestOpenAnimation.setAnimationListener(animationEndListener);
        chestSwitcher.startAnimation(chestOpenAnimation);
    }

    @OnClick(R.id.open_new_chest_button)
    void onOpenNewChestClick() {
        openNewChestButton.setClickable(false);
        // The hide animation shrinks and restores the chest, while showNext flips the two-child
        // switcher back to the closed chest view.
        chestSwitcher.startAnimation(chestHideAnimation);
        chestSwitcher.showNext();
        // Refreshes the jackpot panel from the info delivered with the last attempt and flips the
        // info switcher back.
        showJackpotInfo();
        infoSwitcher.showNext();

        mainTitle.setText("");

        prizeTextView.setVisibility(View.INVISIBLE);
        chestSwitcher.setClickable(true);
    }

    @Subscribe
    public void onInfoResult(LotteryInfoResponse response) {
        // The full-screen progress bar is hidden whether or not the request failed.
        progressBar.setVisibility(View.GONE);
        if(!handleError(response)) {
            info = response.result;
            // The closed image depends on info.highWinRate, so it is set only after info is
            // stored.
            chestClosedView.setImageResource(getChestDrawable("CLOSED"));

            if(!info.canAttempt) {
                cantOpenTodayTextView.setVisibility(View.VISIBLE);
            }
            else {
                showJackpotInfo();

                // Example: jackpotAmountMc 500000 puts 500 into the title.
                String title = String.format(getResources().getString(R.string.open_chest_and_get_money),
                        response.result.jackpotAmountMc / 1000);
                mainTitle.setText(title);

                mainContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onPrizeResult(LotteryResultResponse response) {
        // Hides the spinner that the open-animation listener shows when the animation finished
        // before the response arrived.
        chestProgressBar.setVisibility(View.GONE);
        if(!handleError(response)) {
            info = response.result.lotteryInfoData;
            prize = response.result.prizeData;
            // The attempt returns fresh info whose highWinRate may differ, so the closed image is
            // refreshed too.
            chestClosedView.setImageResource(getChestDrawable("CLOSED"));
            if(getActivity() != null)
                ((BaseActivity)getActivity()).updateBalance(response.result.userBalanceMc);

            // An unknown prize name gets null from the map and falls back to the SMALL_PRIZE
            // image.
            Integer prizeImage = getChestDrawable(prize.name);

            if (prizeImage == null)
                prizeImage = getChestDrawable("SMALL_PRIZE");

            chestImageView.setImageResource(prizeImage);

            // A zero amount shows a braced icon token instead of a plus sign and amount; for
            // example, 2000 shows +2 followed by the token.
            if(prize.amountMc == 0)
                prizeTextView.setText("{entypo-emoji-sad}    ");
            else
                prizeTextView.setText("+" + formatAmount(prize.amountMc));

            resultPending = true;

            // A zero fee stores true for hasFreeChest, and any positive fee stores false.
            if (info.lotteryFee > 0) {
                AppSettings.hasFreeChest.writeBoolean(prefs, false);
            }
            else
                AppSettings.hasFreeChest.writeBoolean(prefs, true);

            // resultPending is set before this check, so if the animation has not ended yet its
            // listener reveals the prize. Both flags are cleared before revealing, so the next
            // attempt starts fresh.
            if(animationDone) {
                resultPending = false;
                animationDone = false;
                revealPrize();
            }
         } else {
            chestSwitcher.setClickable(true);
            // An open animation that ended before the error must not count for the next attempt.
            animationDone = false;
            // Detaching first stops cancel from reaching animationEndListener, which could
            // otherwise set animationDone or show the spinner; the close animation then plays.
            chestOpenAnimation.setAnimationListener(null);
            chestOpenAnimation.cancel();
            chestSwitcher.startAnimation(chestCloseAnimation);
        }
    }

    /**
     * Runs when the open animation ends. It reveals the prize if the response has already come;
     * otherwise it marks the animation done and shows the chest spinner until onPrizeResult
     * arrives.
     */
    private AnimationListenerAdapter animationEndListener = new AnimationListenerAdapter() {
        @Override
        public void onAnimationEnd(Animation animation) {
            animationDone = true;
            if(resultPending) {
                resultPending = false;
                animationDone = false;
                revealPrize();
            }
            else {
               chestProgressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart is paired with unregistering in onStop; this registration is how
        // the @Subscribe handlers receive API responses.
        ApiClient.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApiClient.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads info.highWinRate, so it must not run before info is set; an unknown key gives null.
     */
    private Integer getChestDrawable(String prize){
        if(info.highWinRate)
            return chestImagesHighWin.get(prize);
        return chestImagesLowWin.get(prize);
    }

    private String formatAmount(long amount) {
        // Divides by 1000 and appends a braced icon token: 25000 gives 25 followed by the token.
        return (amount / 1000) + " {entypo-database 110%}";
    }

    // Rises to 1 over the first half and falls back to 0 over the second half
    public class PingPongInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // Example: 0.25 gives 0.5, 0.5 gives 1, 0.75 gives 0.5 and 1 gives 0, so animations
            // using it end where they started.
            if(input > 0.5)
                return (1 - input) * 2;
            else
                return input * 2;
        }
    }

    /**
     * Returns true for an error response, showing its snackbar only while the fragment is attached
     * to an activity.
     */
    private boolean handleError(SytezoResponse apiResponse) {
        if(apiResponse.isError()) {
            if(getActivity() != null) {
                SytezoUtils.showErrorSnackbar(getView(), apiResponse);
            }
            return true;
        }
        return false;
    }

    /**
     * Empty start and repeat callbacks let the listeners here override only onAnimationEnd.
     */
    abstract public class AnimationListenerAdapter implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) { }

        @Override
        public void onAnimationRepeat(Animation animation) { }
    }

}
