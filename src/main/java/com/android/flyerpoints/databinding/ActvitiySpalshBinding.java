/*
 * Gives typed access to the actvitiy_spalsh layout: inflate or bind finds the agreement container,
 * the scroll view and the three text views once and keeps them in final fields. The layout root
 * also serves as llRoot, so getRoot() and llRoot return the same ConstraintLayout.
 */
package com.android.flyerpoints.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.flyerpoints.R;

public final class ActvitiySpalshBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flAgreement;

  @NonNull
  public final ConstraintLayout llRoot;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvDisagree;

  /**
   * Private, so only bind creates instances, after every child has been found.
   */
  private ActvitiySpalshBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAgreement, @NonNull ConstraintLayout llRoot,
      @NonNull ScrollView scroll, @NonNull TextView tvAgree, @NonNull TextView tvAgreement,
      @NonNull TextView tvDisagree) {
    this.rootView = rootView;
    this.flAgreement = flAgreement;
    this.llRoot = llRoot;
    this.scroll = scroll;
    this.tvAgree = tvAgree;
    this.tvAgreement = tvAgreement;
    this.tvDisagree = tvDisagree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActvitiySpalshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActvitiySpalshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that bind receives the layout root; a given parent only supplies layout
    // params, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.actvitiy_spalsh, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActvitiySpalshBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Breaking out leaves id at the failing ID, for example R.id.tv_agree when that view is
    // absent, and jumps to the exception below.
    missingId: {
      id = R.id.fl_agreement;
      FrameLayout flAgreement = ViewBindings.findChildViewById(rootView, id);
      if (flAgreement == null) {
        break missingId;
      }

      // ll_root is the ID of the layout root itself, so the root is cast and reused instead of
      // searched for among its children, and no null check is needed.
      ConstraintLayout llRoot = (ConstraintLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_disagree;
      TextView tvDisagree = ViewBindings.findChildViewById(rootView, id);
      if (tvDisagree == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActvitiySpalshBinding((ConstraintLayout) rootView, flAgreement, llRoot, scroll,
          tvAgree, tvAgreement, tvDisagree);
    }
    // Reached only through a break; the message carries the resource name of the first missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
