package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class FragmentNovelRank1TopCateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout genderPrefContainer;

  @NonNull
  public final AppCompatTextView maleTab;

  @NonNull
  public final AppCompatTextView femaleTab;

  @NonNull
  public final LinearLayout leftCateLinear;

  private FragmentNovelRank1TopCateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout genderPrefContainer, @NonNull AppCompatTextView maleTab,
      @NonNull AppCompatTextView femaleTab, @NonNull LinearLayout leftCateLinear) {
    this.rootView = rootView;
    this.genderPrefContainer = genderPrefContainer;
    this.maleTab = maleTab;
    this.femaleTab = femaleTab;
    this.leftCateLinear = leftCateLinear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNovelRank1TopCateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNovelRank1TopCateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_novel_rank1_top_cate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNovelRank1TopCateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gender_pref_container;
      LinearLayout genderPrefContainer = ViewBindings.findChildViewById(rootView, id);
      if (genderPrefContainer == null) {
        break missingId;
      }

      id = R.id.male_tab;
      AppCompatTextView maleTab = ViewBindings.findChildViewById(rootView, id);
      if (maleTab == null) {
        break missingId;
      }

      id = R.id.female_tab;
      AppCompatTextView femaleTab = ViewBindings.findChildViewById(rootView, id);
      if (femaleTab == null) {
        break missingId;
      }

      id = R.id.left_cate_linear;
      LinearLayout leftCateLinear = ViewBindings.findChildViewById(rootView, id);
      if (leftCateLinear == null) {
        break missingId;
      }

      return new FragmentNovelRank1TopCateBinding((LinearLayout) rootView, genderPrefContainer,
          maleTab, femaleTab, leftCateLinear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
