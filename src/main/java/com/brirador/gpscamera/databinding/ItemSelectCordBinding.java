/*
 * Binds the coordinate-choice item layout, whose root is a BounceRelativeLayout that shrinks while
 * pressed, to typed fields for a dot image, a coordinate text and a title text. Both inflate
 * overloads end in bind, which finds each required child by id once. The first missing child stops
 * the lookup, and its resource name is reported in a NullPointerException.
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

public final class ItemSelectCordBinding implements ViewBinding {
  @NonNull
  private final BounceRelativeLayout rootView;

  @NonNull
  public final ImageView imgDot;

  @NonNull
  public final TextView txtCoord;

  @NonNull
  public final TextView txtTitle;

  private ItemSelectCordBinding(@NonNull BounceRelativeLayout rootView, @NonNull ImageView imgDot,
      @NonNull TextView txtCoord, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgDot = imgDot;
    this.txtCoord = txtCoord;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public BounceRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectCordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectCordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately, so the inflated
    // item root, not the parent, is passed to bind.
    View root = inflater.inflate(R.layout.item_select_cord, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectCordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Labeled block: each lookup sets id before searching, so a break carries the failing id to
    // the throw below. Success returns before reaching it.
    missingId: {
      id = R.id.imgDot;
      ImageView imgDot = ViewBindings.findChildViewById(rootView, id);
      if (imgDot == null) {
        break missingId;
      }

      id = R.id.txtCoord;
      TextView txtCoord = ViewBindings.findChildViewById(rootView, id);
      if (txtCoord == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a BounceRelativeLayout, otherwise a
      // ClassCastException is thrown.
      return new ItemSelectCordBinding((BounceRelativeLayout) rootView, imgDot, txtCoord, txtTitle);
    }
    // The numeric id is turned into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
