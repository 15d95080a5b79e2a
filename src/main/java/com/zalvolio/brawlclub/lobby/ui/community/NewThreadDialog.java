/*
 * Collects a title and content for a new thread and, on submit, checks them in order: title of at
 * least 5 characters, non-empty content, then a title under 32 characters. The first rule that
 * fails shows its toast and keeps the dialog open; if all pass, a CommunityThread is built with
 * the author given at construction, handed to the listener, and the dialog closes. The minimum
 * checks rely on flags kept up to date by text watchers, while the maximum is checked on the
 * current title only at submit.
 */
package com.zalvolio.brawlclub.lobby.ui.community;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.community.CommunityThread;

public class NewThreadDialog extends Dialog {
  private Listener listener;
  private String author;

  /**
   * Example: "Hi" (2 characters) fails this minimum and "Hello" (5) passes.
   */
  private static final int MIN_TITLE_LENGTH = 5;
  private static final int MIN_CONTENT_LENGTH = 1;

  @BindView(R.id.dialog_new_thread_title) TextView titleText;
  @BindView(R.id.dialog_new_thread_content) TextView contentText;

  /**
   * Both flags start false and change only through the watchers, so an untouched dialog fails at
   * the title check.
   */
  private boolean titleOk;
  private boolean contentOk;

  public NewThreadDialog(Context context, String author, @NonNull Listener listener) {
    super(context, R.style.DialogTheme);
    setContentView(R.layout.dialog_new_thread);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.listener = listener;
    this.author = author;
    ButterKnife.bind(this);
    init();
  }

  private void init() {
    titleText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole title after the edit, so the flag follows every insertion and deletion.
        titleOk = s.length() >= MIN_TITLE_LENGTH;
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    contentText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        contentOk = s.length() >= MIN_CONTENT_LENGTH;
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @OnClick(R.id.dialog_new_thread_submit_button)
  void onSubmitButtonClick() {
    // Because of this order, a short title is reported even when the content is also empty.
    if (!titleOk) {
      Toast.makeText(getContext(), R.string.invalid_title_short, Toast.LENGTH_SHORT).show();
    } else if (!contentOk) {
      Toast.makeText(getContext(), R.string.invalid_description_empty, Toast.LENGTH_SHORT).show();
    } else {
      String title = titleText.getText().toString();
      String content = contentText.getText().toString();

      // Example: a title of 31 characters passes and one of 32 is rejected, so accepted titles are
      // 5 to 31 characters long.
      if (title.length() >= 32) {
        Toast.makeText(getContext(), R.string.invalid_title_long, Toast.LENGTH_SHORT).show();

      } else {

        // The constructor takes title, author, content in that order, unlike Comment, which takes
        // author first.
        listener.onCommunityThreadAvailable(new CommunityThread(title, author, content));
        dismiss();
      }
    }
  }

  public interface Listener {
    void onCommunityThreadAvailable(CommunityThread communityThread);
  }
}
