/*
 * Gives typed access to the views of the activity_main layout: the inflate overloads build the
 * view tree and hand it to bind, which finds each required child by ID once and stores it in a
 * final field. Callers then read the action-bar views, the mask view, the progress bar and the web
 * container from those fields instead of searching the tree again.
 */
package com.android.flyerpoints.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.flyerpoints.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionbarBack;

  @NonNull
  public final TextView actionbarCenter;

  @NonNull
  public final ImageView actionbarFinish;

  @NonNull
  public final RelativeLayout actionbarLayout;

  @NonNull
  public final View maskView;

  @NonNull
  public final ProgressBar tbsWebPb;

  @NonNull
  public final FrameLayout webLayout;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView actionbarBack,
      @NonNull TextView actionbarCenter, @NonNull ImageView actionbarFinish,
      @NonNull RelativeLayout actionbarLayout, @NonNull View maskView,
      @NonNull ProgressBar tbsWebPb, @NonNull FrameLayout webLayout) {
    this.rootView = rootView;
    this.actionbarBack = actionbarBack;
    this.actionbarCenter = actionbarCenter;
    this.actionbarFinish = actionbarFinish;
    this.actionbarLayout = actionbarLayout;
    this.maskView = maskView;
    this.tbsWebPb = tbsWebPb;
    this.webLayout = webLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller adds getRoot() to its window or view.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching so that the returned view is the layout root that bind
    // expects; a given parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A break from this labeled block skips the constructor and falls through to the error below,
    // with id still holding the ID that failed; for example, a missing maskView leaves id equal to
    // R.id.maskView.
    missingId: {
      id = R.id.actionbar_back;
      ImageView actionbarBack = ViewBindings.findChildViewById(rootView, id);
      if (actionbarBack == null) {
        break missingId;
      }

      id = R.id.actionbar_center;
      TextView actionbarCenter = ViewBindings.findChildViewById(rootView, id);
      if (actionbarCenter == null) {
        break missingId;
      }

      id = R.id.actionbar_finish;
      ImageView actionbarFinish = ViewBindings.findChildViewById(rootView, id);
      if (actionbarFinish == null) {
        break missingId;
      }

      id = R.id.actionbar_layout;
      RelativeLayout actionbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayout == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.tbs_web_pb;
      ProgressBar tbsWebPb = ViewBindings.findChildViewById(rootView, id);
      if (tbsWebPb == null) {
        break missingId;
      }

      id = R.id.webLayout;
      FrameLayout webLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLayout == null) {
        break missingId;
      }

      // The root itself is never looked up; this cast throws ClassCastException if the layout root
      // is not a RelativeLayout.
      return new ActivityMainBinding((RelativeLayout) rootView, actionbarBack, actionbarCenter,
          actionbarFinish, actionbarLayout, maskView, tbsWebPb, webLayout);
    }
    // Reached only through a break above; getResourceName turns the numeric ID into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
