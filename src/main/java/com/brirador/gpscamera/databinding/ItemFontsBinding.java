/*
 * Binds an item layout whose root is a BounceRelativeLayout holding a dot image and two text
 * views. inflate builds the view tree and hands it to bind. bind looks up imgDot, txtDesc and
 * txtTitle in that order and throws for the first one missing. Otherwise it wraps the root and the
 * three views in a binding.
 */
package com.brirador.gpscamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirador.gpscamera.R;
import com.brirador.gpscamera.utils.BounceRelativeLayout;

public final class ItemFontsBinding implements ViewBinding {
  /**
   * Root of the item, returned by getRoot; bind casts the given view to BounceRelativeLayout only
   * after all three children were found.
   */
  @NonNull
  private final BounceRelativeLayout rootView;

  @NonNull
  public final ImageView imgDot;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtTitle;

  private ItemFontsBinding(@NonNull BounceRelativeLayout rootView, @NonNull ImageView imgDot,
      @NonNull TextView txtDesc, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgDot = imgDot;
    this.txtDesc = txtDesc;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public BounceRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFontsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFontsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attachToParent false, the root gets the parent's layout params
    // but is not added, leaving attachment to the caller; passing false to the inflater keeps root
    // the item's own view.
    View root = inflater.inflate(R.layout.item_fonts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFontsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.imgDot;
      ImageView imgDot = ViewBindings.findChildViewById(rootView, id);
      if (imgDot == null) {
        break missingId;
      }

      id = R.id.txtDesc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only if all three lookups succeeded; the root cast can still throw if the layout's
      // root is not a BounceRelativeLayout.
      return new ItemFontsBinding((BounceRelativeLayout) rootView, imgDot, txtDesc, txtTitle);
    }
    // For example, if txtDesc is absent, id holds R.id.txtDesc and the message names it, even when
    // txtTitle is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
