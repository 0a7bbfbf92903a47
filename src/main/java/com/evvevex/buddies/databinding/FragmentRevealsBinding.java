/*
 * Gives typed access to the views of the fragment_reveals layout, holding the root and seven
 * descendants, three of them LinearLayout instances with the ids offer_10, offer_25 and offer_100.
 * inflate produces the tree from the layout resource and delegates to bind, which performs the id
 * lookups and builds the holder only when all seven are present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentRevealsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final EvendTextView desc;

  @NonNull
  public final LinearLayout offer10;

  @NonNull
  public final LinearLayout offer100;

  @NonNull
  public final LinearLayout offer25;

  @NonNull
  public final ImageView revealCoin;

  @NonNull
  public final EvendTextView revealCounter;

  /**
   * Private: instances come only from bind, which passes a non-null value for every argument.
   */
  private FragmentRevealsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeBtn,
      @NonNull EvendTextView desc, @NonNull LinearLayout offer10,
      @NonNull LinearLayout offer100, @NonNull LinearLayout offer25,
      @NonNull ImageView revealCoin, @NonNull EvendTextView revealCounter) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.desc = desc;
    this.offer10 = offer10;
    this.offer100 = offer100;
    this.offer25 = offer25;
    this.revealCoin = revealCoin;
    this.revealCounter = revealCounter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRevealsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRevealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reveals, parent, false);
    if (attachToParent) {
      // addView uses the layout params the parent generated during inflation, because inflate was
      // given the parent even though it did not attach the root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRevealsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.desc;
      EvendTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.offer_10;
      LinearLayout offer10 = ViewBindings.findChildViewById(rootView, id);
      if (offer10 == null) {
        break missingId;
      }

      id = R.id.offer_100;
      LinearLayout offer100 = ViewBindings.findChildViewById(rootView, id);
      if (offer100 == null) {
        break missingId;
      }

      id = R.id.offer_25;
      LinearLayout offer25 = ViewBindings.findChildViewById(rootView, id);
      if (offer25 == null) {
        break missingId;
      }

      id = R.id.reveal_coin;
      ImageView revealCoin = ViewBindings.findChildViewById(rootView, id);
      if (revealCoin == null) {
        break missingId;
      }

      id = R.id.reveal_counter;
      EvendTextView revealCounter = ViewBindings.findChildViewById(rootView, id);
      if (revealCounter == null) {
        break missingId;
      }

      // The constructor takes the offers as 10, 100, 25, the lexicographic order of their names,
      // and this call passes them by position in that same order; since all three share one type,
      // swapping two arguments would still compile and mix the offers up.
      return new FragmentRevealsBinding((RelativeLayout) rootView, closeBtn, desc, offer10,
          offer100, offer25, revealCoin, revealCounter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing id in package:type/entry form,
    // ending in id/close_btn when close_btn is the one absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
