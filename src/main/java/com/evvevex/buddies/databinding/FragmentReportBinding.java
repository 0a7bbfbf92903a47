/*
 * Gives typed access to the views of the fragment_report layout: the root plus five descendants,
 * among them an EvendEditText and two EvendTextView instances, found by id in bind and held in
 * final fields. inflate turns the layout resource into a view tree and delegates to bind, so
 * inflating and binding an existing tree share one path and one failure mode.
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
import com.evvevex.buddies.customView.EvendEditText;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final EvendEditText editText;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final EvendTextView sendBtn;

  @NonNull
  public final EvendTextView title;

  private FragmentReportBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull EvendEditText editText, @NonNull RelativeLayout loadingView,
      @NonNull EvendTextView sendBtn, @NonNull EvendTextView title) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.editText = editText;
    this.loadingView = loadingView;
    this.sendBtn = sendBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, which leaves it to the caller to add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so if both back_btn and title
      // were absent the message would name back_btn only.
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.editText;
      // findChildViewById takes its result type from the variable, so a view with this id that is
      // not an EvendEditText fails with a ClassCastException here instead of the missing-view
      // error.
      EvendEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.send_btn;
      EvendTextView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.title;
      EvendTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after every child was found; a root of another class throws
      // ClassCastException at this point.
      return new FragmentReportBinding((RelativeLayout) rootView, backBtn, editText, loadingView,
          sendBtn, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
