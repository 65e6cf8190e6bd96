/*
 * Binds layout R.layout.qmgy in the same way as the horizontal media binding, but requires 21
 * children instead of 23. It never looks up R.id.wnpg or R.id.l3, so it has no textView11, and its
 * later image fields shift by one: imageView2 and imageView3 here hold R.id.xej and R.id.wcd3.
 * inflate builds the tree and always ends in bind, and bind fails on the first id it cannot find.
 * The root must be a ConstraintLayout.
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

public final class ViewReaderMediaVerticalBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. Child views are public fields instead.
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
   * Holds R.id.xej, the view the horizontal binding names imageView3. Do not match the two classes
   * by field name.
   */
  @NonNull
  public final AppCompatImageView imageView2;

  /**
   * Holds R.id.wcd3, which the horizontal binding names imageView4.
   */
  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final AppCompatTextView textView8;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final AppCompatTextView textView9;

  @NonNull
  public final AppCompatTextView textView10;

  /**
   * The last required child. This class has no counterpart to the horizontal binding's textView11.
   */
  @NonNull
  public final FrameLayout frameLayout3;

  /**
   * Only bind calls this, so every field is non-null once an instance exists.
   */
  private ViewReaderMediaVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textView1, @NonNull AppCompatImageView imageView1,
      @NonNull FrameLayout frameLayout1, @NonNull ConstraintLayout constraintLayout1,
      @NonNull AppCompatTextView textView2, @NonNull AppCompatTextView textView3,
      @NonNull LinearLayoutCompat linearLayout1, @NonNull AppCompatTextView textView4,
      @NonNull AppCompatTextView textView5, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout constraintLayout3, @NonNull AppCompatTextView textView6,
      @NonNull LinearLayoutCompat linearLayout2, @NonNull AppCompatTextView textView7,
      @NonNull AppCompatImageView imageView2, @NonNull AppCompatImageView imageView3,
      @NonNull AppCompatTextView textView8, @NonNull FrameLayout frameLayout2,
      @NonNull AppCompatTextView textView9, @NonNull AppCompatTextView textView10,
      @NonNull FrameLayout frameLayout3) {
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
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.textView6 = textView6;
    this.linearLayout2 = linearLayout2;
    this.textView7 = textView7;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.textView8 = textView8;
    this.frameLayout2 = frameLayout2;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.frameLayout3 = frameLayout3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReaderMediaVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReaderMediaVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding the root to it is the job of the next
    // step.
    View root = inflater.inflate(R.layout.qmgy, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReaderMediaVerticalBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A break from this block skips the constructor call and falls through to the throw with the
    // current id.
    missingId: {
      // id is updated before every lookup, so a break leaves it holding the missing view's id. The
      // order below matches the horizontal binding, minus its R.id.wnpg and R.id.l3 steps.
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

      // Directly after R.id.u3ow, where the horizontal binding first checks R.id.wnpg. From here
      // on the image field numbering differs between the two classes.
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
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.wcd3;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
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

      // Reached only when all 21 lookups found their views. The cast requires the layout root to
      // be a ConstraintLayout.
      return new ViewReaderMediaVerticalBinding((ConstraintLayout) rootView, textView1,
          imageView1, frameLayout1, constraintLayout1, textView2, textView3, linearLayout1,
          textView4, textView5, constraintLayout2, constraintLayout3, textView6, linearLayout2,
          textView7, imageView2, imageView3, textView8, frameLayout2, textView9, textView10,
          frameLayout3);
    }
    // getResourceName gives the full resource name of the id that failed, for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails the whole bind at once. No partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
