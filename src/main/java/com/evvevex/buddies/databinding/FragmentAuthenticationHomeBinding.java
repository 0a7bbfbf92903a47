/*
 * Turns the authentication home layout into a set of typed view references. Either inflate method
 * builds the view tree from the layout resource and passes its root to bind. bind looks up each
 * required child by id and either builds the binding or throws, naming the first view it could not
 * find. The constructor is private, so every instance comes from bind, and each field is set once
 * there and never reassigned.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendTextView;

import me.relex.circleindicator.CircleIndicator;

public final class FragmentAuthenticationHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, because it is the tree's top view rather than
   * one of the looked-up children.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field below is non-null in a constructed binding, because bind returns
   * before construction as soon as any lookup yields null.
   */
  @NonNull
  public final RelativeLayout appleBtn;

  @NonNull
  public final EvendTextView fragmentAuthenticationAgreeCfdBtn;

  @NonNull
  public final EvendTextView fragmentAuthenticationAgreeCguBtn;

  @NonNull
  public final LinearLayout fragmentAuthenticationAgreeCguMsg;

  @NonNull
  public final RelativeLayout fragmentAuthenticationHomeAct;

  @NonNull
  public final CircleIndicator fragmentAuthenticationHomeActIndicator;

  @NonNull
  public final RelativeLayout fragmentAuthenticationHomeActNextBtn;

  @NonNull
  public final ViewPager fragmentAuthenticationHomeActViewpager;

  @NonNull
  public final LinearLayout fragmentAuthenticationHomeLoginBtnContainer;

  @NonNull
  public final RelativeLayout googleBtn;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final RelativeLayout playStoreTesterAccessBtn;

  /**
   * Arguments are positional, and several share a type such as RelativeLayout, so reordering them
   * here or at the call in bind would compile but silently swap views.
   */
  private FragmentAuthenticationHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout appleBtn,
      @NonNull EvendTextView fragmentAuthenticationAgreeCfdBtn,
      @NonNull EvendTextView fragmentAuthenticationAgreeCguBtn,
      @NonNull LinearLayout fragmentAuthenticationAgreeCguMsg,
      @NonNull RelativeLayout fragmentAuthenticationHomeAct,
      @NonNull CircleIndicator fragmentAuthenticationHomeActIndicator,
      @NonNull RelativeLayout fragmentAuthenticationHomeActNextBtn,
      @NonNull ViewPager fragmentAuthenticationHomeActViewpager,
      @NonNull LinearLayout fragmentAuthenticationHomeLoginBtnContainer,
      @NonNull RelativeLayout googleBtn, @NonNull RelativeLayout loadingView,
      @NonNull RelativeLayout playStoreTesterAccessBtn) {
    this.rootView = rootView;
    this.appleBtn = appleBtn;
    this.fragmentAuthenticationAgreeCfdBtn = fragmentAuthenticationAgreeCfdBtn;
    this.fragmentAuthenticationAgreeCguBtn = fragmentAuthenticationAgreeCguBtn;
    this.fragmentAuthenticationAgreeCguMsg = fragmentAuthenticationAgreeCguMsg;
    this.fragmentAuthenticationHomeAct = fragmentAuthenticationHomeAct;
    this.fragmentAuthenticationHomeActIndicator = fragmentAuthenticationHomeActIndicator;
    this.fragmentAuthenticationHomeActNextBtn = fragmentAuthenticationHomeActNextBtn;
    this.fragmentAuthenticationHomeActViewpager = fragmentAuthenticationHomeActViewpager;
    this.fragmentAuthenticationHomeLoginBtnContainer = fragmentAuthenticationHomeLoginBtnContainer;
    this.googleBtn = googleBtn;
    this.loadingView = loadingView;
    this.playStoreTesterAccessBtn = playStoreTesterAccessBtn;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers get the layout
   * class without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from any container
   * until a caller adds it somewhere.
   */
  @NonNull
  public static FragmentAuthenticationHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params suited to
    // that parent without adding the view; attaching, if requested, happens just below.
    View root = inflater.inflate(R.layout.fragment_authentication_home, parent, false);
    // A true flag needs a non-null parent, since the view is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a view tree that was already inflated, for example one handed to a fragment, and is also
   * the final step of both inflate methods.
   */
  @NonNull
  public static FragmentAuthenticationHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight past the return to the error path
    // below, where id still holds the id that failed.
    missingId: {
      // Lookups run in this order, so only the first absent view is reported: if apple_btn is
      // found but the cfd button is not, id holds the cfd button's id when the block is left.
      id = R.id.apple_btn;
      RelativeLayout appleBtn = ViewBindings.findChildViewById(rootView, id);
      if (appleBtn == null) {
        break missingId;
      }

      id = R.id.fragment_authentication_agree_cfd_btn;
      EvendTextView fragmentAuthenticationAgreeCfdBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAuthenticationAgreeCfdBtn == null) {
        break missingId;
      }

      id = R.id.fragment_authentication_agree_cgu_btn;
      EvendTextView fragmentAuthenticationAgreeCguBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAuthenticationAgreeCguBtn == null) {
        break missingId;
      }

      id = R.id.fragment_authentication_agree_cgu_msg;
      LinearLayout fragmentAuthenticationAgreeCguMsg = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAuthenticationAgreeCguMsg == null) {
        break missingId;
      }

      id = R.id.fragment_authentication_home_act;
      RelativeLayout fragmentAuthenticationHomeAct = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAuthenticationHomeAct == null) {
        break missingId;
      }

      id = R.id.fragment_authentication_home_act_indicator;
      CircleIndicator fragmentAuthenticationHomeActIndicator = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAuthenticationHomeActIndicator == null) {
        break missingId;
      }

      id = R.id.fragment_authentication_home_act_nextBtn;
      RelativeLayout fragmentAuthenticationHomeActNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAuthenticationHomeActNextBtn == null) {
        break missingId;
      }

      id = R.id.fragment_authentication_home_act_viewpager;
      ViewPager fragmentAuthenticationHomeActViewpager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAuthenticationHomeActViewpager == null) {
        break missingId;
      }

      id = R.id.fragment_authentication_home_login_btn_container;
      LinearLayout fragmentAuthenticationHomeLoginBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAuthenticationHomeLoginBtnContainer == null) {
        break missingId;
      }

      id = R.id.google_btn;
      RelativeLayout googleBtn = ViewBindings.findChildViewById(rootView, id);
      if (googleBtn == null) {
        break missingId;
      }

      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.playStoreTesterAccessBtn;
      RelativeLayout playStoreTesterAccessBtn = ViewBindings.findChildViewById(rootView, id);
      if (playStoreTesterAccessBtn == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout; any other root type fails
      // here with a ClassCastException rather than with the missing-view message.
      return new FragmentAuthenticationHomeBinding((RelativeLayout) rootView, appleBtn,
          fragmentAuthenticationAgreeCfdBtn, fragmentAuthenticationAgreeCguBtn,
          fragmentAuthenticationAgreeCguMsg, fragmentAuthenticationHomeAct,
          fragmentAuthenticationHomeActIndicator, fragmentAuthenticationHomeActNextBtn,
          fragmentAuthenticationHomeActViewpager, fragmentAuthenticationHomeLoginBtnContainer,
          googleBtn, loadingView, playStoreTesterAccessBtn);
    }
    // Reached only by a break, so id names the view that was not found, and getResourceName turns
    // it into a readable package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
