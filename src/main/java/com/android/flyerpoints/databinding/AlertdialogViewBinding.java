/*
 * Gives typed access to the alertdialog_view layout: inflate or bind finds the title and message
 * text views, the button row and its negative and positive button views, and holds them in final
 * fields. The dialog code then reads these fields to set text and listeners, without searching the
 * tree again.
 */
package com.android.flyerpoints.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.flyerpoints.R;

public final class AlertdialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView mdialogButtonNegative;

  @NonNull
  public final TextView mdialogButtonPositive;

  @NonNull
  public final TextView mtvMessageAlert;

  @NonNull
  public final TextView mtvTitlteAlert;

  /**
   * Private, so bind is the only way to obtain an instance, and it passes only views it has found.
   */
  private AlertdialogViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull TextView mdialogButtonNegative,
      @NonNull TextView mdialogButtonPositive, @NonNull TextView mtvMessageAlert,
      @NonNull TextView mtvTitlteAlert) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.mdialogButtonNegative = mdialogButtonNegative;
    this.mdialogButtonPositive = mdialogButtonPositive;
    this.mtvMessageAlert = mtvMessageAlert;
    this.mtvTitlteAlert = mtvTitlteAlert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertdialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertdialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so that bind gets the layout root; a given parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.alertdialog_view, parent, false);
    // If attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertdialogViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Any break leaves id at the ID that was not found, for example R.id.mtv_message_alert, and
    // skips to the exception after the block.
    missingId: {
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.mdialog_button_negative;
      TextView mdialogButtonNegative = ViewBindings.findChildViewById(rootView, id);
      if (mdialogButtonNegative == null) {
        break missingId;
      }

      id = R.id.mdialog_button_positive;
      TextView mdialogButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (mdialogButtonPositive == null) {
        break missingId;
      }

      id = R.id.mtv_message_alert;
      TextView mtvMessageAlert = ViewBindings.findChildViewById(rootView, id);
      if (mtvMessageAlert == null) {
        break missingId;
      }

      id = R.id.mtv_titlte_alert;
      TextView mtvTitlteAlert = ViewBindings.findChildViewById(rootView, id);
      if (mtvTitlteAlert == null) {
        break missingId;
      }

      // The root is not looked up by ID; the cast throws ClassCastException if it is not a
      // LinearLayout.
      return new AlertdialogViewBinding((LinearLayout) rootView, buttonLayout,
          mdialogButtonNegative, mdialogButtonPositive, mtvMessageAlert, mtvTitlteAlert);
    }
    // Reached only through a break; getResourceName turns the failing ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
