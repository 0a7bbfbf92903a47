/*
 * Binds the layout for a chat message row on the right side, exposing its date, image, text and
 * text container views as typed fields. inflate creates the layout and passes the root to bind,
 * which also serves roots that already exist. bind checks each required child by id in a fixed
 * order. It either returns an instance with every field set or throws, naming the first id it
 * could not find. The container field is the root itself, not a looked-up child.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentChatItemRightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Assigned the cast root in bind, so it is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final EvendTextView dateTextView;

  @NonNull
  public final CardView imageCardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final EvendTextView textView;

  /**
   * Found by its own id, text_view_container, and separate from the root container.
   */
  @NonNull
  public final RelativeLayout textViewContainer;

  private FragmentChatItemRightBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull EvendTextView dateTextView,
      @NonNull CardView imageCardView, @NonNull ImageView imageView,
      @NonNull LinearLayout messageContainer, @NonNull EvendTextView textView,
      @NonNull RelativeLayout textViewContainer) {
    this.rootView = rootView;
    this.container = container;
    this.dateTextView = dateTextView;
    this.imageCardView = imageCardView;
    this.imageView = imageView;
    this.messageContainer = messageContainer;
    this.textView = textView;
    this.textViewContainer = textViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatItemRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatItemRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false regardless of the flag, so a given parent only supplies layout
    // params. If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_chat_item_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatItemRightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before any missing id is reported.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.date_text_view;
      EvendTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.image_card_view;
      CardView imageCardView = ViewBindings.findChildViewById(rootView, id);
      if (imageCardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.message_container;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.text_view;
      EvendTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // This is the last check. If every earlier view is present and this one is missing, id stays
      // R.id.text_view_container and the message names it.
      id = R.id.text_view_container;
      RelativeLayout textViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (textViewContainer == null) {
        break missingId;
      }

      // Every field passed to the constructor has passed its null check by this point.
      return new FragmentChatItemRightBinding((RelativeLayout) rootView, container, dateTextView,
          imageCardView, imageView, messageContainer, textView, textViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
