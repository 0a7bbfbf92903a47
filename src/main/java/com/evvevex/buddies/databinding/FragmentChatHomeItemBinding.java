/*
 * Gives typed access to the views of one chat home list row. inflate creates the row layout and
 * hands its root to bind, or a caller calls bind on a root it already has. bind finds each
 * required child by id and stops at the first one that is missing, reporting it by resource name.
 * Otherwise it builds the instance through the private constructor with every field filled.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentChatHomeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final EvendTextView date;

  @NonNull
  public final EvendTextView firstname;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final EvendTextView lastMessage;

  /**
   * Declared as a plain View, so a view of any kind that carries the new_message id satisfies the
   * lookup.
   */
  @NonNull
  public final View newMessage;

  private FragmentChatHomeItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull EvendTextView date,
      @NonNull EvendTextView firstname, @NonNull ImageView imageView,
      @NonNull EvendTextView lastMessage, @NonNull View newMessage) {
    this.rootView = rootView;
    this.container = container;
    this.date = date;
    this.firstname = firstname;
    this.imageView = imageView;
    this.lastMessage = lastMessage;
    this.newMessage = newMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here, and attaching happens below. Calling with
    // attachToParent true and a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_chat_home_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatHomeItemBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which id gets reported. If both date and last_message are
    // missing, the check on date breaks first, so the message names date.
    missingId: {
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.date;
      EvendTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.firstname;
      EvendTextView firstname = ViewBindings.findChildViewById(rootView, id);
      if (firstname == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.last_message;
      EvendTextView lastMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastMessage == null) {
        break missingId;
      }

      id = R.id.new_message;
      View newMessage = ViewBindings.findChildViewById(rootView, id);
      if (newMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the row layout's root is not a RelativeLayout.
      return new FragmentChatHomeItemBinding((RelativeLayout) rootView, container, date, firstname,
          imageView, lastMessage, newMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
