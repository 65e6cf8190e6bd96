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
import androidx.viewpager2.widget.ViewPager2;

import com.talrovan.reader.R;

import com.torbebex.basic.widget.NavigationStrip;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final LinearLayout normalBar;

  @NonNull
  public final NavigationStrip navigation;

  @NonNull
  public final AppCompatTextView search;

  @NonNull
  public final AppCompatTextView history;

  @NonNull
  public final AppCompatTextView more;

  @NonNull
  public final AppCompatTextView arrange;

  @NonNull
  public final LinearLayout editBar;

  @NonNull
  public final AppCompatTextView selectedCount;

  @NonNull
  public final AppCompatTextView complete;

  @NonNull
  public final ViewPager2 content;

  private FragmentMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout topBar,
      @NonNull LinearLayout normalBar, @NonNull NavigationStrip navigation,
      @NonNull AppCompatTextView search, @NonNull AppCompatTextView history,
      @NonNull AppCompatTextView more, @NonNull AppCompatTextView arrange,
      @NonNull LinearLayout editBar, @NonNull AppCompatTextView selectedCount,
      @NonNull AppCompatTextView complete, @NonNull ViewPager2 content) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.normalBar = normalBar;
    this.navigation = navigation;
    this.search = search;
    this.history = history;
    this.more = more;
    this.arrange = arrange;
    this.editBar = editBar;
    this.selectedCount = selectedCount;
    this.complete = complete;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.normal_bar;
      LinearLayout normalBar = ViewBindings.findChildViewById(rootView, id);
      if (normalBar == null) {
        break missingId;
      }

      id = R.id.navigation;
      NavigationStrip navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.search;
      AppCompatTextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.history;
      AppCompatTextView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.more;
      AppCompatTextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.arrange;
      AppCompatTextView arrange = ViewBindings.findChildViewById(rootView, id);
      if (arrange == null) {
        break missingId;
      }

      id = R.id.edit_bar;
      LinearLayout editBar = ViewBindings.findChildViewById(rootView, id);
      if (editBar == null) {
        break missingId;
      }

      id = R.id.selected_count;
      AppCompatTextView selectedCount = ViewBindings.findChildViewById(rootView, id);
      if (selectedCount == null) {
        break missingId;
      }

      id = R.id.complete;
      AppCompatTextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.content;
      ViewPager2 content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new FragmentMainBinding((LinearLayout) rootView, topBar, normalBar, navigation,
          search, history, more, arrange, editBar, selectedCount, complete, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
