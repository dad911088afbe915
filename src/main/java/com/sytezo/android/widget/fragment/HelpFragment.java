/*
 * A help screen with a text field whose contents are sent by email, and a tutorial button whose
 * visibility follows tutorialEnabled. EmailSender.send receives the text and this fragment as its
 * IntentHandler, and handleIntent starts a chooser for the intent it is given.
 */
package com.sytezo.android.widget.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.android.R;
import com.sytezo.android.TutorialActivity;
import com.sytezo.android.event.IntentHandler;
import com.sytezo.android.util.SytezoUtils;
import com.sytezo.android.util.EmailSender;
import com.google.android.material.snackbar.Snackbar;

public class HelpFragment extends BaseFragment implements IntentHandler {

    @BindView(R.id.logcatText)
    EditText logcatText;

    @BindView(R.id.tutButton)
    Button  tutorialButton;

    /**
     * May be set before the view exists; setupViews applies it once the view is created.
     */
    boolean tutorialEnabled = false;

    public void setTutorialEnabled(boolean val) {
        tutorialEnabled = val;
        updateTutorialButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_help;
    }

    @Override
    protected void setupViews() {
        updateTutorialButton();
    }

    void updateTutorialButton() {
        // Without a view the button field is unbound, so nothing changes until setupViews calls
        // this again.
        if (getView() == null) return;
        tutorialButton.setVisibility(tutorialEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void cancelTasks() {
    }

    @OnClick(R.id.helpButton)
    void onSendEmailClick() {
        EmailSender.send(logcatText.getText().toString(), this);
    }

    @OnClick(R.id.tutButton)
    void onTutorialClick() {
        Intent intent = new Intent(getContext(), TutorialActivity.class);
        // The tutorial activity is started with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        try {
            // The event is logged only if the chooser started; when no activity can take the
            // intent, a short snackbar shows instead.
            startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
            SytezoUtils.logEvent("Support Send Email");
        } catch (ActivityNotFoundException e) {
            Snackbar.make(getView(), R.string.email_no_client, Snackbar.LENGTH_SHORT).show();
        }
    }
}
