/*
 * Lets the user enter a referral code on an on-screen KeyboardView loaded from an XML layout. Each
 * key press reaches onKey(int, int[]), which rewrites the whole text: delete drops the last
 * character and any other code is appended as a character. The OK button passes non-blank text to
 * the inherited listener when it is a TextObserver. The cancel button passes null to the same
 * listener, and the other keyboard callbacks do nothing.
 */
package com.sytezo.android.widget.fragment;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.android.R;
import com.sytezo.android.event.Placeholder;
import com.sytezo.android.event.TextObserver;
import com.sytezo.android.util.SytezoUtils;

public class RefCodeFragment extends BaseFragment implements Placeholder, View.OnKeyListener, KeyboardView.OnKeyboardActionListener {

  @BindView(R.id.keyboardView)
  KeyboardView keyboardView;

  @BindView(R.id.refCode)
  TextView refCodeText;

  Keyboard keyboard;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_refcode;
  }

  @Override
  protected void setupViews() {
    // TYPE_NULL keeps the system keyboard from opening, so only the custom keyboard edits the
    // text.
    refCodeText.setInputType(InputType.TYPE_NULL);
    keyboard = new Keyboard( getContext(), R.xml.refcode_keyboard );
    keyboardView.setPreviewEnabled( false );
    keyboardView.setKeyboard( keyboard );
    // The fragment is both the view's key listener and its keyboard action listener, so taps
    // arrive as primary codes in onKey(int, int[]).
    keyboardView.setEnabled( true );
    keyboardView.setOnKeyListener( this );
    keyboardView.setOnKeyboardActionListener( this );
  }

  @Override
  protected void cancelTasks() {

  }

  public void clearInput() {
    // The null check lets this run safely when the view is not bound, before setup or after
    // unbind.
    if(refCodeText != null) {
      refCodeText.setText("");
    }
  }

  @OnClick(R.id.refCodeCancelBtn)
  void onCancelClick() {
    // Null is sent to mean the entry was cancelled, as opposed to a code being submitted.
    if(null != listener && listener instanceof TextObserver )  ((TextObserver)listener).onText( null );
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    // Returning false leaves every hardware key event unhandled here.
    return false;
  }

  @Override
  public void onPress(int primaryCode) {

  }

  @Override
  public void onKey(int primaryCode, int[] keyCodes) {
    final String inString = refCodeText.getEditableText().toString();
    if(primaryCode == Keyboard.KEYCODE_DELETE) {
      // Nothing is deleted when SytezoUtils.isBlank reports the text as blank.
      if(!SytezoUtils.isBlank(inString)) {
        // The last character is cut off; for example, "AB12" becomes "AB1".
        String newString = inString.substring(0, inString.length() - 1);
        refCodeText.setText(newString);
      }
    } else {
      // The key code is cast to a char and appended; for example, code 65 appends 'A'.
      refCodeText.setText(inString + (char) primaryCode);
    }
  }

  @Override
  public void onRelease(int primaryCode) {

  }

  @OnClick(R.id.refCodeBtn)
  void onOkClick() {
    if(null != listener && listener instanceof TextObserver) {
      String text = refCodeText.getText().toString();
      // Blank text is not sent, so the observer receives only a non-blank code from this button.
      if(!SytezoUtils.isBlank(text)) ((TextObserver)listener).onText( text );
    }
  }

  @Override
  public void onText(CharSequence text) {

  }

  @Override
  public void swipeDown() {

  }

  @Override
  public void swipeLeft() {

  }

  @Override
  public void swipeRight() {

  }

  @Override
  public void swipeUp() {
    
  }
}
