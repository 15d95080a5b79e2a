/*
 * Collects the text of a comment and, on submit, either shows a toast when it is empty or builds a
 * Comment with the author given at construction, hands it to the listener and closes. The
 * constructor order matters: setContentView comes before ButterKnife.bind so the views exist, and
 * bind comes before init because init attaches a watcher to contentText.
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
import com.zalvolio.brawlclub.model.community.Comment;

public class NewCommentDialog extends Dialog {
  private Listener listener;
  private String author;

  private static final int MIN_CONTENT_LENGTH = 1;

  @BindView(R.id.dialog_new_thread_content) TextView contentText;

  /**
   * Starts false and changes only through the text watcher, so submitting before typing anything
   * shows the toast.
   */
  private boolean contentOk;

  public NewCommentDialog(Context context, String author, @NonNull Listener listener) {
    super(context, R.style.DialogTheme);
    setContentView(R.layout.dialog_new_comment);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.listener = listener;
    this.author = author;
    ButterKnife.bind(this);
    init();
  }

  private void init() {
    contentText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole text after the edit, so typing "a" sets the flag true and deleting back
        // to "" sets it false; a single space also passes.
        contentOk = s.length() >= MIN_CONTENT_LENGTH;
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @OnClick(R.id.dialog_new_thread_submit_button)
  void onSubmitButtonClick() {
    if (!contentOk) {
      Toast.makeText(getContext(), R.string.invalid_description_empty, Toast.LENGTH_SHORT).show();
    } else {
      String content = contentText.getText().toString();

      listener.onCommentAvailable(new Comment(author, content));
      // The dialog closes only on success; on an empty comment it stays open with the text kept.
      dismiss();
    }
  }

  public interface Listener {
    void onCommentAvailable(Comment comment);
  }
}
