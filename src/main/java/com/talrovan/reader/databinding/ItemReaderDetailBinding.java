/*
 * Gives typed access to the views of layout R.layout.pm, whose root must be a ReaderTouchView.
 * inflate builds the tree and passes its root to bind, which looks up each required child in a
 * fixed order, wraps the subtree at R.id.y8 in a nested ViewReaderDetailCoveringBinding, and
 * passes everything positionally to the private constructor. The first missing child stops bind
 * with a NullPointerException naming that id, so a returned binding has every field set. The root
 * object is held twice, as the private root returned by getRoot() and as the public touchView.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbebex.reader.widget.DescriptionTextView;
import com.torbebex.reader.widget.reader.ReaderTouchView;
import com.calmeno.novel.widget.roundview.RoundLinearLayout;
import com.calmeno.novel.widget.roundview.RoundTextView;
import com.talrovan.reader.R;

/**
 * View binding for R.layout.pm, rooted at a ReaderTouchView.
 */
public final class ItemReaderDetailBinding implements ViewBinding {

    /**
     * Same instance as touchView; both come from casting the root in bind.
     */
    @NonNull
    private final ReaderTouchView root;

    /**
     * authorView and author are two separate text views, found under the ids avsa and foqw
     * respectively.
     */
    @NonNull
    public final AppCompatTextView authorView;
    @NonNull
    public final AppCompatImageView commentAvatar;
    @NonNull
    public final AppCompatImageView bookmarkIcon;
    @NonNull
    public final ConstraintLayout actionLayout;
    @NonNull
    public final AppCompatTextView commentView;
    @NonNull
    public final ConstraintLayout comment;
    @NonNull
    public final ConstraintLayout chapterLayout;
    @NonNull
    public final AppCompatImageView cover;
    @NonNull
    public final AppCompatTextView extraView;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final RoundTextView followButton;
    @NonNull
    public final AppCompatTextView followCountView;
    @NonNull
    public final AppCompatImageView favoriteImage;
    @NonNull
    public final AppCompatImageView avatar;
    @NonNull
    public final RoundLinearLayout infoLayout;
    @NonNull
    public final AppCompatTextView likeCountView;
    @NonNull
    public final AppCompatTextView commentMore;
    @NonNull
    public final AppCompatTextView genreView;
    @NonNull
    public final AppCompatTextView lastReadView;
    @NonNull
    public final AppCompatTextView priceView;
    @NonNull
    public final AppCompatTextView scorePrompt;
    @NonNull
    public final AppCompatImageView shareIcon;
    @NonNull
    public final AppCompatTextView shareView;
    @NonNull
    public final AppCompatTextView statusView;
    @NonNull
    public final Flow tagFlow;
    @NonNull
    public final AppCompatRatingBar ratingBar;
    @NonNull
    public final AppCompatTextView rewardView;
    @NonNull
    public final ConstraintLayout rewardLayout;
    @NonNull
    public final AppCompatTextView tipView;
    @NonNull
    public final AppCompatTextView tipCountView;
    /**
     * Typed as plain View, so any kind of view at that id satisfies the lookup.
     */
    @NonNull
    public final View dividerView;
    /**
     * A nested binding for the subtree found at R.id.y8 rather than a view; the subtree's own
     * children are reached through it.
     */
    @NonNull
    public final ViewReaderDetailCoveringBinding coveringBinding;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatTextView author;
    @NonNull
    public final DescriptionTextView description;
    @NonNull
    public final AppCompatImageView addBookShelf;
    /**
     * Declared as TextView rather than AppCompatTextView, so the lookup accepts any TextView at
     * that id.
     */
    @NonNull
    public final TextView timeView;
    @NonNull
    public final AppCompatTextView updateView;
    /**
     * Same instance as root, exposed publicly under its own name.
     */
    @NonNull
    public final ReaderTouchView touchView;
    @NonNull
    public final AppCompatTextView wordCountView;

    /**
     * Parameter order differs from field declaration order and must match the positional call at
     * the end of bind; many parameters share the type AppCompatTextView, so swapping two of them
     * would still compile but wire the wrong views into the fields.
     */
    private ItemReaderDetailBinding(@NonNull ReaderTouchView root, @NonNull AppCompatTextView author, @NonNull RoundLinearLayout infoLayout, @NonNull AppCompatTextView titleView, @NonNull AppCompatImageView cover, @NonNull AppCompatImageView favoriteImage, @NonNull Flow tagFlow, @NonNull ConstraintLayout headerLayout, @NonNull AppCompatImageView bookmarkIcon, @NonNull AppCompatTextView authorView, @NonNull AppCompatImageView addBookShelf, @NonNull AppCompatTextView wordCountView, @NonNull AppCompatTextView scorePrompt, @NonNull AppCompatRatingBar ratingBar, @NonNull AppCompatTextView genreView, @NonNull AppCompatTextView statusView, @NonNull ReaderTouchView touchView, @NonNull ConstraintLayout chapterLayout, @NonNull AppCompatImageView avatar, @NonNull ViewReaderDetailCoveringBinding coveringBinding, @NonNull DescriptionTextView description, @NonNull View dividerView, @NonNull AppCompatTextView updateView, @NonNull TextView timeView, @NonNull AppCompatImageView commentAvatar, @NonNull RoundTextView followButton, @NonNull AppCompatTextView followCountView, @NonNull ConstraintLayout actionLayout, @NonNull AppCompatTextView priceView, @NonNull AppCompatTextView lastReadView, @NonNull AppCompatTextView commentView, @NonNull ConstraintLayout comment, @NonNull AppCompatImageView shareIcon, @NonNull AppCompatTextView shareView, @NonNull AppCompatTextView commentMore, @NonNull AppCompatTextView likeCountView, @NonNull AppCompatTextView rewardView, @NonNull ConstraintLayout rewardLayout, @NonNull AppCompatTextView tipView, @NonNull AppCompatTextView tipCountView, @NonNull AppCompatTextView extraView) {
        this.root = root;
        this.author = author;
        this.infoLayout = infoLayout;
        this.titleView = titleView;
        this.cover = cover;
        this.favoriteImage = favoriteImage;
        this.tagFlow = tagFlow;
        this.headerLayout = headerLayout;
        this.bookmarkIcon = bookmarkIcon;
        this.authorView = authorView;
        this.addBookShelf = addBookShelf;
        this.wordCountView = wordCountView;
        this.scorePrompt = scorePrompt;
        this.ratingBar = ratingBar;
        this.genreView = genreView;
        this.statusView = statusView;
        this.touchView = touchView;
        this.chapterLayout = chapterLayout;
        this.avatar = avatar;
        this.coveringBinding = coveringBinding;
        this.description = description;
        this.dividerView = dividerView;
        this.updateView = updateView;
        this.timeView = timeView;
        this.commentAvatar = commentAvatar;
        this.followButton = followButton;
        this.followCountView = followCountView;
        this.actionLayout = actionLayout;
        this.priceView = priceView;
        this.lastReadView = lastReadView;
        this.commentView = commentView;
        this.comment = comment;
        this.shareIcon = shareIcon;
        this.shareView = shareView;
        this.commentMore = commentMore;
        this.likeCountView = likeCountView;
        this.rewardView = rewardView;
        this.rewardLayout = rewardLayout;
        this.tipView = tipView;
        this.tipCountView = tipCountView;
        this.extraView = extraView;
    }

    /**
     * Returns the ReaderTouchView itself, narrowing the return type declared by ViewBinding.
     */
    @Override
    @NonNull
    public ReaderTouchView getRoot() {
        return root;
    }

    @NonNull
    public static ItemReaderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout parameters and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReaderDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The parent only supplies layout parameters during inflation; attaching happens
        // separately below, so passing attachToParent true with a null parent throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.pm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReaderDetailBinding bind(@NonNull View rootView) {
        // Set before every lookup so that, when one fails, it still holds the id of the child that
        // was missing.
        int id;
        // The label shares its name with the String declared after the block; Java keeps label
        // names apart from variable names, so both are legal.
        missingId:
        {
            id = R.id.foqw;
            // findChildViewById casts its result to the declared type, so a view of another class
            // at this id throws ClassCastException instead of breaking out.
            AppCompatTextView author = ViewBindings.findChildViewById(rootView, id);
            if (author == null) {
                break missingId;
            }
            id = R.id.jcv;
            // RoundLinearLayout is a custom view class, so the layout must declare exactly that
            // class, or a subclass, at this id.
            RoundLinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }
            // R.id.csj is also the title id in ItemReaderCoverBinding; the search only covers this
            // root's subtree, so the shared id does not clash.
            id = R.id.csj;
            AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.pxpzr;
            AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }
            id = R.id.t1;
            AppCompatImageView favoriteImage = ViewBindings.findChildViewById(rootView, id);
            if (favoriteImage == null) {
                break missingId;
            }
            id = R.id.nufu;
            // Flow is a ConstraintLayout helper, but it is still a view in the tree and must be
            // present under this id like any other child.
            Flow tagFlow = ViewBindings.findChildViewById(rootView, id);
            if (tagFlow == null) {
                break missingId;
            }
            id = R.id.g8;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            id = R.id.kth8;
            AppCompatImageView bookmarkIcon = ViewBindings.findChildViewById(rootView, id);
            if (bookmarkIcon == null) {
                break missingId;
            }
            id = R.id.avsa;
            AppCompatTextView authorView = ViewBindings.findChildViewById(rootView, id);
            if (authorView == null) {
                break missingId;
            }
            id = R.id.nup;
            AppCompatImageView addBookShelf = ViewBindings.findChildViewById(rootView, id);
            if (addBookShelf == null) {
                break missingId;
            }
            id = R.id.gan;
            AppCompatTextView wordCountView = ViewBindings.findChildViewById(rootView, id);
            if (wordCountView == null) {
                break missingId;
            }
            id = R.id.am6u;
            AppCompatTextView scorePrompt = ViewBindings.findChildViewById(rootView, id);
            if (scorePrompt == null) {
                break missingId;
            }
            id = R.id.nor;
            AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }
            id = R.id.y2b;
            AppCompatTextView genreView = ViewBindings.findChildViewById(rootView, id);
            if (genreView == null) {
                break missingId;
            }
            id = R.id.xi;
            AppCompatTextView statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }
            // This cast sits mid-sequence, so a root of the wrong type is only detected after the
            // fifteen lookups above succeed; if one of those fails first, the NullPointerException
            // is thrown instead.
            ReaderTouchView touchView = (ReaderTouchView) rootView;
            id = R.id.t9pc;
            ConstraintLayout chapterLayout = ViewBindings.findChildViewById(rootView, id);
            if (chapterLayout == null) {
                break missingId;
            }
            id = R.id.dw;
            AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.y8;
            // Fetched as a plain View because only its presence is checked here; its inner views
            // are resolved by the nested bind on the next step.
            View coveringView = ViewBindings.findChildViewById(rootView, id);
            if (coveringView == null) {
                break missingId;
            }
            // Built before the remaining lookups run, so if any later child is missing this nested
            // binding is dropped with everything else; no try/catch surrounds this call, so any
            // exception it throws leaves this method unchanged.
            ViewReaderDetailCoveringBinding coveringBinding = ViewReaderDetailCoveringBinding.bind(coveringView);
            id = R.id.qa22;
            DescriptionTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }
            id = R.id.p5j;
            // Typed only as View, so this lookup cannot fail on a class mismatch, only on absence.
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }
            id = R.id.i635;
            AppCompatTextView updateView = ViewBindings.findChildViewById(rootView, id);
            if (updateView == null) {
                break missingId;
            }
            id = R.id.v8jq;
            // Accepts any TextView, including AppCompatTextView, because the declared type is the
            // base class.
            TextView timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }
            id = R.id.jjkci;
            AppCompatImageView commentAvatar = ViewBindings.findChildViewById(rootView, id);
            if (commentAvatar == null) {
                break missingId;
            }
            id = R.id.rz1b;
            // RoundTextView must match the class declared at this id in the layout, or the
            // implicit cast throws ClassCastException.
            RoundTextView followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }
            id = R.id.u2s;
            AppCompatTextView followCountView = ViewBindings.findChildViewById(rootView, id);
            if (followCountView == null) {
                break missingId;
            }
            id = R.id.yn;
            ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }
            id = R.id.xlv;
            AppCompatTextView priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }
            id = R.id.ux;
            AppCompatTextView lastReadView = ViewBindings.findChildViewById(rootView, id);
            if (lastReadView == null) {
                break missingId;
            }
            id = R.id.xn1s;
            AppCompatTextView commentView = ViewBindings.findChildViewById(rootView, id);
            if (commentView == null) {
                break missingId;
            }
            id = R.id.jt7;
            // comment is a ConstraintLayout, distinct from the text view commentView; each has its
            // own id and is checked separately.
            ConstraintLayout comment = ViewBindings.findChildViewById(rootView, id);
            if (comment == null) {
                break missingId;
            }
            id = R.id.z63;
            AppCompatImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
            if (shareIcon == null) {
                break missingId;
            }
            id = R.id.r7uf;
            AppCompatTextView shareView = ViewBindings.findChildViewById(rootView, id);
            if (shareView == null) {
                break missingId;
            }
            id = R.id.fqw;
            AppCompatTextView commentMore = ViewBindings.findChildViewById(rootView, id);
            if (commentMore == null) {
                break missingId;
            }
            id = R.id.drnp;
            AppCompatTextView likeCountView = ViewBindings.findChildViewById(rootView, id);
            if (likeCountView == null) {
                break missingId;
            }
            // Each remaining lookup keeps the same rule: one absent view aborts the whole bind,
            // even though all earlier children were found.
            id = R.id.D0;
            AppCompatTextView rewardView = ViewBindings.findChildViewById(rootView, id);
            if (rewardView == null) {
                break missingId;
            }
            id = R.id.c4;
            ConstraintLayout rewardLayout = ViewBindings.findChildViewById(rootView, id);
            if (rewardLayout == null) {
                break missingId;
            }
            id = R.id.d4;
            AppCompatTextView tipView = ViewBindings.findChildViewById(rootView, id);
            if (tipView == null) {
                break missingId;
            }
            id = R.id.e4;
            AppCompatTextView tipCountView = ViewBindings.findChildViewById(rootView, id);
            if (tipCountView == null) {
                break missingId;
            }
            // Last required child; getting past this check means every lookup in the block
            // succeeded.
            id = R.id.f4;
            AppCompatTextView extraView = ViewBindings.findChildViewById(rootView, id);
            if (extraView == null) {
                break missingId;
            }
            // Arguments follow the constructor's parameter order, not the field order; rootView is
            // passed twice, once cast as root and once as touchView.
            return new ItemReaderDetailBinding((ReaderTouchView) rootView, author, infoLayout, titleView, cover, favoriteImage, tagFlow, headerLayout, bookmarkIcon, authorView, addBookShelf, wordCountView, scorePrompt, ratingBar, genreView, statusView, touchView, chapterLayout, avatar, coveringBinding, description, dividerView, updateView, timeView, commentAvatar, followButton, followCountView, actionLayout, priceView, lastReadView, commentView, comment, shareIcon, shareView, commentMore, likeCountView, rewardView, rewardLayout, tipView, tipCountView, extraView);
        }
        // For example, if the view with R.id.xlv is absent, the break leaves id equal to R.id.xlv,
        // and the message ends with that id's full resource name as getResourceName reports it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
