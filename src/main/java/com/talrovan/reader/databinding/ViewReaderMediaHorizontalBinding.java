/*
 * Ties the views of layout R.layout.l7c to typed final fields, so callers reach them without
 * repeated lookups. Both inflate methods build the view tree and end in bind, and bind can also
 * take a root that was inflated elsewhere. bind looks up 23 child ids in a fixed order, stops at
 * the first one that is absent, and throws with that id's resource name. The private constructor
 * runs only after every lookup has succeeded, so each public field of a built instance is
 * non-null. The root must be a ConstraintLayout, because bind casts it and getRoot returns it.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class ViewReaderMediaHorizontalBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and read through getRoot, unlike the child fields,
   * which are public.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textView1;

  @NonNull
  public final AppCompatImageView imageView1;

  @NonNull
  public final FrameLayout frameLayout1;

  @NonNull
  public final ConstraintLayout constraintLayout1;

  @NonNull
  public final AppCompatTextView textView2;

  @NonNull
  public final AppCompatTextView textView3;

  @NonNull
  public final LinearLayoutCompat linearLayout1;

  @NonNull
  public final AppCompatTextView textView4;

  @NonNull
  public final AppCompatTextView textView5;

  /**
   * Filled from R.id.wnpg, an id the vertical media binding never looks up. In that class the
   * field named imageView2 holds the R.id.xej view instead, so code shared between the two must
   * not assume the same names mean the same views.
   */
  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final AppCompatTextView textView6;

  @NonNull
  public final LinearLayoutCompat linearLayout2;

  @NonNull
  public final AppCompatTextView textView7;

  /**
   * Holds the R.id.xej view, which the vertical binding exposes as imageView2. imageView4
   * (R.id.wcd3) likewise appears there as imageView3.
   */
  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final AppCompatImageView imageView4;

  @NonNull
  public final AppCompatTextView textView8;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final AppCompatTextView textView9;

  @NonNull
  public final AppCompatTextView textView10;

  @NonNull
  public final FrameLayout frameLayout3;

  /**
   * Filled from R.id.l3, which only this binding requires. A layout without that id makes bind
   * throw here and not in the vertical variant.
   */
  @NonNull
  public final AppCompatTextView textView11;

  /**
   * Private, so bind is the only path that creates an instance. Arguments arrive in the order of
   * the lookups in bind, not in the order of the fields.
   */
  private ViewReaderMediaHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textView1, @NonNull AppCompatImageView imageView1,
      @NonNull FrameLayout frameLayout1, @NonNull ConstraintLayout constraintLayout1,
      @NonNull AppCompatTextView textView2, @NonNull AppCompatTextView textView3,
      @NonNull LinearLayoutCompat linearLayout1, @NonNull AppCompatTextView textView4,
      @NonNull AppCompatTextView textView5, @NonNull AppCompatImageView imageView2,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout constraintLayout3,
      @NonNull AppCompatTextView textView6, @NonNull LinearLayoutCompat linearLayout2,
      @NonNull AppCompatTextView textView7, @NonNull AppCompatImageView imageView3,
      @NonNull AppCompatImageView imageView4, @NonNull AppCompatTextView textView8,
      @NonNull FrameLayout frameLayout2, @NonNull AppCompatTextView textView9,
      @NonNull AppCompatTextView textView10, @NonNull FrameLayout frameLayout3,
      @NonNull AppCompatTextView textView11) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.imageView1 = imageView1;
    this.frameLayout1 = frameLayout1;
    this.constraintLayout1 = constraintLayout1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.linearLayout1 = linearLayout1;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.imageView2 = imageView2;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.textView6 = textView6;
    this.linearLayout2 = linearLayout2;
    this.textView7 = textView7;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.textView8 = textView8;
    this.frameLayout2 = frameLayout2;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.frameLayout3 = frameLayout3;
    this.textView11 = textView11;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout attributes then have no parent to resolve against,
   * so the caller must set layout params when adding the root later.
   */
  @NonNull
  public static ViewReaderMediaHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReaderMediaHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that it supplies layout params, but attachToRoot is false. Attaching
    // is done by the next step, which keeps the inflated root, rather than the parent, as the
    // value that reaches bind.
    View root = inflater.inflate(R.layout.l7c, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child id makes bind throw, after the root has already been added to the parent
    // when attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static ViewReaderMediaHorizontalBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A labeled block replaces 23 separate throws. Any null lookup breaks out to the shared error
    // code below, and the success path returns from inside the block.
    missingId: {
      // id is set before each lookup so that, after a break, it names the view that was not found.
      // ViewBindings.findChildViewById searches below the root's children, so the root itself is
      // never matched here.
      id = R.id.foqw;
      AppCompatTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.klug;
      AppCompatImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.bv0v3;
      FrameLayout frameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout1 == null) {
        break missingId;
      }

      id = R.id.t9pc;
      ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout1 == null) {
        break missingId;
      }

      id = R.id.ubs;
      AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.qa22;
      AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.cawu;
      LinearLayoutCompat linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.kkd7;
      AppCompatTextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.u3ow;
      AppCompatTextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.wnpg;
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.cu;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.fj;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.i0t9;
      AppCompatTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.yxc;
      LinearLayoutCompat linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.r4b;
      AppCompatTextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.xej;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.wcd3;
      AppCompatImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.zsv0;
      AppCompatTextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.L;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.D0;
      AppCompatTextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.W2;
      AppCompatTextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.Y2;
      FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.l3;
      AppCompatTextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned views. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ViewReaderMediaHorizontalBinding((ConstraintLayout) rootView, textView1,
          imageView1, frameLayout1, constraintLayout1, textView2, textView3, linearLayout1,
          textView4, textView5, imageView2, constraintLayout2, constraintLayout3, textView6,
          linearLayout2, textView7, imageView3, imageView4, textView8, frameLayout2, textView9,
          textView10, frameLayout3, textView11);
    }
    // Turns the failing int id into its full resource name, so the message names the view and not
    // a number. For example, if R.id.cu were absent, the first ten lookups would pass, id would
    // still hold R.id.cu, and its name would appear in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned. The caller gets an exception and no instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
