/*
 * Wraps the fragment_play_store_tester_access layout, exposing a password input and a loading
 * overlay as typed fields next to the root. inflate builds the tree from the layout and hands it
 * to bind, and only bind calls the private constructor. A missing view makes bind throw a
 * NullPointerException naming its id rather than return a partial binding.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendEditText;

public final class FragmentPlayStoreTesterAccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final EvendEditText passwordEdt;

  private FragmentPlayStoreTesterAccessBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loadingView, @NonNull EvendEditText passwordEdt) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.passwordEdt = passwordEdt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayStoreTesterAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayStoreTesterAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_play_store_tester_access, parent, false);
    // If attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayStoreTesterAccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Checked first, so when both views are missing the error names loading_view. id always
      // holds the id of the last lookup tried.
      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.password_edt;
      EvendEditText passwordEdt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdt == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A root that is not a RelativeLayout
      // therefore passes the id checks and then fails here with ClassCastException.
      return new FragmentPlayStoreTesterAccessBinding((RelativeLayout) rootView, loadingView,
          passwordEdt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
