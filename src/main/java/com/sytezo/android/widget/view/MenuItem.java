/*
 * A menu row with an icon, text, a caption, an optional trailing arrow and a background view. The
 * constructor reads the mi_* styled attributes, inflates view_menu_item, and binds the child views
 * through either ButterKnife or findViewById. It then applies the text, icon and colors.
 * setItemCount turns the arrow into a count badge and back. setAnimatedBackground starts an
 * endless fade on the background view, and onDetachedFromWindow stops it.
 */
package com.sytezo.android.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sytezo.android.R;
import com.joanzapata.iconify.widget.IconTextView;

public class MenuItem extends RelativeLayout {
    /**
     * Set from mi_bindViews (default false) and used only in the constructor to pick how the child
     * fields are filled.
     */
    boolean bindWithButterKnife;

    @BindView(R.id.item_text)
    TextView itemText;

    @BindView(R.id.item_caption)
    TextView itemCaption;

    /**
     * The layout may lack this view. Every use below checks it for null first.
     */
    @Nullable
    @BindView(R.id.item_arrow)
    IconTextView itemArrow;

    @BindView(R.id.item_icon)
    IconTextView itemIcon;

    @BindView(R.id.background_view)
    View backgroundView;

    /**
     * Starts true because the constructor paints the icon with activeColor. A first
     * setActive(true) is therefore a no-op.
     */
    boolean active;

    private int activeColor;

    private int accentColor;

    private int inactiveColor;

    /**
     * Captured from the arrow's inflated size so setItemCount can restore it when the count drops
     * back to zero. It stays 0 without an arrow, but setItemCount returns early in that case.
     */
    private float arrowTextSize;

    private float smallTextSize;

    /**
     * Starts at 0, so an initial setItemCount(0) returns at once and leaves the inflated chevron
     * untouched.
     */
    private long itemCount;

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_menu_item, this);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MenuItem, 0, 0);

        bindWithButterKnife = a.getBoolean(R.styleable.MenuItem_mi_bindViews, false);

        boolean arrow = a.getBoolean(R.styleable.MenuItem_mi_arrow, true);
        int caption = a.getResourceId(R.styleable.MenuItem_mi_caption, 0);
        int text = a.getResourceId(R.styleable.MenuItem_mi_text, 0);
        int activeColorResId = a.getResourceId(R.styleable.MenuItem_mi_activeColor, 0);
        int iconBgRes = a.getResourceId(R.styleable.MenuItem_mi_iconBackground, 0);

        String iconText = a.getString(R.styleable.MenuItem_mi_icon);
        // Every attribute is read into locals before recycle, because the TypedArray must not be
        // used afterwards.
        a.recycle();

        activeColor = getResources().getColor(activeColorResId);
        accentColor = getResources().getColor(R.color.main);
        inactiveColor = getResources().getColor(R.color.gray);
        // Kept as a pixel size and later applied with COMPLEX_UNIT_PX, so it is not scaled a
        // second time.
        smallTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_small);

        // Both branches fill the same fields. With ButterKnife a missing required view throws,
        // while findViewById just leaves the field null.
        if (bindWithButterKnife) {
            ButterKnife.bind(this);
        } else {
            itemText = findViewById(R.id.item_text);
            itemCaption = findViewById(R.id.item_caption);
            itemArrow = findViewById(R.id.item_arrow);
            itemIcon = findViewById(R.id.item_icon);
            backgroundView = findViewById(R.id.background_view);
        }
        itemCaption.setText(caption);
        itemText.setText(text);
        if (iconText != null)
            itemIcon.setText(iconText);

        if (iconBgRes != 0) {
            itemIcon.setBackgroundResource(iconBgRes);
        }

        itemIcon.setTextColor(activeColor);
        itemText.setTextColor(activeColor);

        active = true;
        if (itemArrow != null) {
            itemArrow.setTextColor(activeColor);
            arrowTextSize = itemArrow.getTextSize();
            // mi_arrow defaults to true, so the arrow is hidden only when the attribute is
            // explicitly false.
            if (!arrow) {
                itemArrow.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The fade from setAnimatedBackground repeats forever, so it is cleared here when the view
        // leaves the window.
        backgroundView.clearAnimation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_POINTER_DOWN) {
            Toast.makeText(getContext(), "Pointer down!", Toast.LENGTH_SHORT).show();
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Only the icon color changes; the text keeps activeColor. Repeating the current state returns
     * early.
     */
    public void setActive(boolean active) {
        if (active == this.active)
            return;

        this.active = active;
        if (active)
            itemIcon.setTextColor(activeColor);
        else
            itemIcon.setTextColor(inactiveColor);
    }

    public void setAnimatedBackground(final int drawableId) {
        // The work runs 100 ms later and reads getWidth()/getHeight() at that point, so the
        // background takes the item's size as laid out then.
        postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    // The fade goes from transparent to opaque over 1500 ms, reverses, and repeats
                    // without end, so one full pulse takes 3000 ms.
                    Animation anm = new AlphaAnimation(0.0f, 1.0f);
                    anm.setRepeatMode(Animation.REVERSE);
                    anm.setRepeatCount(Animation.INFINITE);
                    anm.setDuration(1500);
                    backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(getWidth(), getHeight()));
                    backgroundView.setBackgroundResource(drawableId);
                    backgroundView.startAnimation(anm);
                    backgroundView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    backgroundView.setVisibility(View.GONE);
                }
            }
        }, 100);
    }

    /**
     * Does nothing without an arrow or when the count is unchanged.
     */
    public void setItemCount(long count) {
        if (itemArrow == null || itemCount == count) {
            return;
        }

        itemCount = count;

        StringBuilder sb = new StringBuilder();
        if (count != 0) {
            // Counts from 1 to 99 are shown as they are (for example 5 shows "5"), and 100 or more
            // show "99+". Negative counts also take this branch and are printed as they are.
            if (count < 100) {
                sb.append(count);
            } else {
                sb.append("99+");
            }

            itemArrow.setText(sb.toString());
            itemArrow.setTextColor(accentColor);
            itemArrow.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            itemArrow.setBackgroundResource(R.drawable.news_count);
        } else {
            // Zero turns the badge back into the chevron icon, with activeColor, no background and
            // the arrow's original size.
            itemArrow.setText("{entypo-chevron-right}");
            itemArrow.setTextColor(activeColor);
            itemArrow.setBackgroundResource(0);
            itemArrow.setTextSize(TypedValue.COMPLEX_UNIT_PX, arrowTextSize);
        }
    }
}
