/*
 * Binds the layout for a chat message row on the left side, handing its date, image, text and user
 * image views to callers as typed fields. inflate creates the layout and passes the root to bind.
 * bind resolves each child by id in a fixed order and either returns a fully filled instance or
 * throws, naming the first id that is absent. Unlike the home layouts, the row's container is the
 * root view itself rather than a child that has to be found.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentChatItemLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, because bind assigns the cast root to both, so container and
   * getRoot refer to one view.
   */
  @NonNull
  public final LinearLayout container;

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

  @NonNull
  public final ImageView userImageView;

  private FragmentChatItemLeftBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull EvendTextView dateTextView,
      @NonNull CardView imageCardView, @NonNull ImageView imageView,
      @NonNull LinearLayout messageContainer, @NonNull EvendTextView textView,
      @NonNull ImageView userImageView) {
    this.rootView = rootView;
    this.container = container;
    this.dateTextView = dateTextView;
    this.imageCardView = imageCardView;
    this.imageView = imageView;
    this.messageContainer = messageContainer;
    this.textView = textView;
    this.userImageView = userImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatItemLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout params are not resolved against
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatItemLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is used only for layout params. attachToParent true with a null parent throws
    // a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_chat_item_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatItemLeftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container needs no id lookup, and this cast runs first. So a root that is not a
      // LinearLayout fails with ClassCastException before any missing child is reported.
      LinearLayout container = (LinearLayout) rootView;

      // id is set before each lookup so that a break leaves it naming the absent view.
      // date_text_view, image_card_view, image_view, message_container and text_view are id names
      // the right-side row also uses, and R ids with one name share one int value across layouts.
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

      id = R.id.user_image_view;
      ImageView userImageView = ViewBindings.findChildViewById(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      // The root is cast a second time for the constructor; the cast at the top has already proved
      // it is a LinearLayout.
      return new FragmentChatItemLeftBinding((LinearLayout) rootView, container, dateTextView,
          imageCardView, imageView, messageContainer, textView, userImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
