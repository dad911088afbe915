/*
 * Shows the user's referral code, read from preferences through AppSettings.userRefCode, with an
 * invitation tip, and offers copy, email and SMS actions. Each action reads the code from
 * preferences again when clicked, not from the text field.
 */
package com.sytezo.android.widget.fragment;

import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.android.Constants;
import com.sytezo.android.R;
import com.sytezo.android.util.AppSettings;
import com.sytezo.android.util.SytezoUtils;
import com.google.android.material.snackbar.Snackbar;

public class InviteFragment extends BaseFragment {

    @BindView(R.id.inviteRefCode)
    EditText inviteRefCode;

    @BindView(R.id.tipLabel)
    TextView inviteTip;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite;
    }

    @Override
    protected void setupViews() {
        // TYPE_NULL stops the soft keyboard from editing the code, while setFocusable(true) still
        // lets the field take focus.
        inviteRefCode.setInputType(InputType.TYPE_NULL);
        inviteRefCode.setFocusable(true);
        inviteRefCode.setText(AppSettings.userRefCode.readString(prefs));
        // The tip string is formatted with Constants.referralPercent.
        inviteTip.setText(getResources().getString(R.string.invitation_tip, Constants.referralPercent));
    }

    @Override
    protected void cancelTasks() {

    }

    @OnClick(R.id.copyBtn)
    void onCopy() {
        SytezoUtils.copyToClipboard(getContext(), AppSettings.userRefCode.readString(prefs));
        // Confirms the copy with a short snackbar on the fragment's view.
        Snackbar.make(getView(), getString(R.string.refcode_copied), Snackbar.LENGTH_SHORT).show();
    }

    @OnClick(R.id.sendEmailBtn)
    void onSendEmail() {
        SytezoUtils.sendInvitationEmail(getContext(), AppSettings.userRefCode.readString(prefs));
    }

    @OnClick(R.id.sendSMSBtn)
    void onSendSms() {
        SytezoUtils.sendInvitationSms(getContext(), AppSettings.userRefCode.readString(prefs));
    }
}
