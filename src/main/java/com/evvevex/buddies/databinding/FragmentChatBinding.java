/*
 * Wraps the chat layout in a holder that exposes its RelativeLayout root and nine typed children:
 * three ImageViews, three RelativeLayouts, an EvendEditText, an EvendTextView and a RecyclerView.
 * inflate loads the layout and passes its root to bind. bind resolves the children in declaration
 * order and either returns a holder with every field non-null or throws naming the first missing
 * id. The holder only stores references and sets no listeners, adapters or text.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendEditText;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final EvendEditText editText;

  @NonNull
  public final RelativeLayout editTextContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView sendBtn;

  @NonNull
  public final EvendTextView textView;

  @NonNull
  public final RelativeLayout topBar;

  private FragmentChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull EvendEditText editText, @NonNull RelativeLayout editTextContainer,
      @NonNull ImageView imageView, @NonNull RelativeLayout loadingView,
      @NonNull RecyclerView recyclerView, @NonNull ImageView sendBtn,
      @NonNull EvendTextView textView, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.editText = editText;
    this.editTextContainer = editTextContainer;
    this.imageView = imageView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.sendBtn = sendBtn;
    this.textView = textView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the inflated root rather than parent. When attachToParent is
    // true, addView attaches it, and parent must not be null.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups search only the root's descendants, not the root, and return null if the root is
      // not a ViewGroup, which here makes back_btn the reported id.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, R.id.back_btn);
      if (backBtn == null) {
        id = R.id.back_btn;
        break missingId;
      }
      EvendEditText editText = ViewBindings.findChildViewById(rootView, R.id.editText);
      if (editText == null) {
        id = R.id.editText;
        break missingId;
      }
      RelativeLayout editTextContainer = ViewBindings.findChildViewById(rootView, R.id.editText_container);
      if (editTextContainer == null) {
        id = R.id.editText_container;
        break missingId;
      }
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.image_view);
      if (imageView == null) {
        id = R.id.image_view;
        break missingId;
      }
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, R.id.loading_view);
      if (loadingView == null) {
        id = R.id.loading_view;
        break missingId;
      }
      // The RecyclerView is returned as found, with no adapter or layout manager set here. Its
      // generic result is cast on assignment, so a different view class under recycler_view throws
      // ClassCastException.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        id = R.id.recycler_view;
        break missingId;
      }
      ImageView sendBtn = ViewBindings.findChildViewById(rootView, R.id.send_btn);
      if (sendBtn == null) {
        id = R.id.send_btn;
        break missingId;
      }
      EvendTextView textView = ViewBindings.findChildViewById(rootView, R.id.text_view);
      if (textView == null) {
        id = R.id.text_view;
        break missingId;
      }
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, R.id.top_bar);
      if (topBar == null) {
        id = R.id.top_bar;
        break missingId;
      }
      // Reached only once all nine lookups succeed; the root cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new FragmentChatBinding((RelativeLayout) rootView, backBtn, editText,
          editTextContainer, imageView, loadingView, recyclerView, sendBtn, textView, topBar);
    }
    // id holds the first failing id; with both send_btn and top_bar missing, the message names
    // send_btn because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
