/*
 * Holds the views of one product card in the purchase list and fills them for the fixed offer
 * rows. Each show method dims the icon, hides the payment block and sets the same icon text and
 * description; only the title string differs. The adapter may then call setEmphasized to recolor
 * the icon.
 */
package com.sytezo.android.widget.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sytezo.android.R;

public class InAppPurchaseViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.product_icon)
    TextView productIcon;
    @BindView(R.id.product_title)
    TextView productTitle;
    @BindView(R.id.product_description)
    TextView productDescription;
    @BindView(R.id.product_price)
    TextView productPrice;
    @BindView(R.id.product_payment)
    TextView productPayment;
    @BindView(R.id.payment_block)
    View paymentBlock;

    public InAppPurchaseViewHolder(View itemView) {
        super(itemView);
        // Fills the annotated fields from itemView. It must run before any show method, or the
        // fields are still null.
        ButterKnife.bind(this, itemView);
    }

    public void showOffers() {
        setEmphasized(false);
        // GONE rather than INVISIBLE, so offer rows take no space for price and payment.
        paymentBlock.setVisibility(View.GONE);

        productIcon.setText("{entypo-trophy}");
        productTitle.setText(R.string.offers_button_text);
        productDescription.setText(R.string.offers_message_text);
    }

    public void showNewOffers() {
        setEmphasized(false);
        paymentBlock.setVisibility(View.GONE);

        productIcon.setText("{entypo-trophy}");
        productTitle.setText(R.string.new_offers_button_text);
        productDescription.setText(R.string.offers_message_text);
    }

    public void showAdgateOffers() {
        setEmphasized(false);
        paymentBlock.setVisibility(View.GONE);

        productIcon.setText("{entypo-trophy}");
        productTitle.setText(R.string.adgate_offers_button_text);
        productDescription.setText(R.string.offers_message_text);
    }

    public void showAdgemOffers() {
        setEmphasized(false);
        paymentBlock.setVisibility(View.GONE);

        productIcon.setText("{entypo-trophy}");
        productTitle.setText(R.string.adgem_offers_button_text);
        productDescription.setText(R.string.offers_message_text);
    }

    /**
     * Only the icon color changes: true uses the emphasis color and false uses gray. Every show
     * method resets it to gray, so this must be called after them to take effect.
     */
    public void setEmphasized(boolean value) {
        if (value) {
            productIcon.setTextColor(productIcon.getResources().getColor(R.color.emphasis));
        } else {
            productIcon.setTextColor(productIcon.getResources().getColor(R.color.gray));
        }
    }
}
