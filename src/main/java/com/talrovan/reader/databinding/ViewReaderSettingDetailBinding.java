/*
 * Binds one inflated R.layout.rpiy tree to typed fields, so callers reach each widget without
 * repeated lookups. A caller either uses an inflate overload, which inflates and then calls bind,
 * or passes an already inflated root straight to bind. bind looks up each required view in a fixed
 * order and throws on the first one it cannot find. Only after every lookup succeeds does it hand
 * the views to the private constructor, so a built binding never holds a null view. Some fields
 * are aliases: contentLayout and panel hold the root itself, and divider holds the same view as
 * separator.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Summarizes the binding objects in the {@code rpiy.xml} layout.
 */
public final class ViewReaderSettingDetailBinding implements ViewBinding {
    /**
     * The root of the bound tree, returned by getRoot. bind stores this same object in
     * contentLayout and in panel as well, so all three fields refer to one view.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * labelOne through labelSix are six required text views. bind checks them before any other
     * view, so a tree lacking R.id.lbkg fails before anything else is looked up.
     */
    @NonNull
    public final AppCompatTextView labelOne;

    @NonNull
    public final AppCompatTextView labelTwo;

    @NonNull
    public final AppCompatTextView labelThree;

    @NonNull
    public final AppCompatTextView labelFour;

    @NonNull
    public final AppCompatTextView labelFive;

    @NonNull
    public final AppCompatTextView labelSix;

    /**
     * rowOne through rowSix are looked up alternately with iconOne through iconSix, each container
     * directly before the image view declared after it.
     */
    @NonNull
    public final ConstraintLayout rowOne;

    @NonNull
    public final AppCompatImageView iconOne;

    @NonNull
    public final ConstraintLayout rowTwo;

    @NonNull
    public final AppCompatImageView iconTwo;

    @NonNull
    public final ConstraintLayout rowThree;

    @NonNull
    public final AppCompatImageView iconThree;

    @NonNull
    public final ConstraintLayout rowFour;

    @NonNull
    public final AppCompatImageView iconFour;

    @NonNull
    public final ConstraintLayout rowFive;

    @NonNull
    public final AppCompatImageView iconFive;

    @NonNull
    public final ConstraintLayout rowSix;

    @NonNull
    public final AppCompatImageView iconSix;

    /**
     * Not found by id: bind casts the root itself to LinearLayoutCompat and stores it here. This
     * is therefore the same object that getRoot returns.
     */
    @NonNull
    public final LinearLayoutCompat contentLayout;

    /**
     * Found under R.id.p5j. bind stores this very object in divider too, so a change made through
     * either field affects one view.
     */
    @NonNull
    public final View separator;

    /**
     * valueOne through valueEight are eight text views, looked up one after another between
     * separator and rowSeven.
     */
    @NonNull
    public final AppCompatTextView valueOne;

    @NonNull
    public final AppCompatTextView valueTwo;

    @NonNull
    public final AppCompatTextView valueThree;

    @NonNull
    public final AppCompatTextView valueFour;

    @NonNull
    public final AppCompatTextView valueFive;

    @NonNull
    public final AppCompatTextView valueSix;

    @NonNull
    public final AppCompatTextView valueSeven;

    @NonNull
    public final AppCompatTextView valueEight;

    /**
     * rowSeven through rowEleven continue the alternating container and image lookups. The last
     * pair uses R.id.D2 and R.id.E2.
     */
    @NonNull
    public final ConstraintLayout rowSeven;

    @NonNull
    public final AppCompatImageView iconSeven;

    @NonNull
    public final ConstraintLayout rowEight;

    @NonNull
    public final AppCompatImageView iconEight;

    @NonNull
    public final ConstraintLayout rowNine;

    @NonNull
    public final AppCompatImageView iconNine;

    @NonNull
    public final ConstraintLayout rowTen;

    @NonNull
    public final AppCompatImageView iconTen;

    @NonNull
    public final ConstraintLayout rowEleven;

    @NonNull
    public final AppCompatImageView iconEleven;

    /**
     * Found under R.id.F2. This is the last view whose id bind keeps in its local id variable.
     */
    @NonNull
    public final AppCompatTextView footerText;

    /**
     * Alias of contentLayout, and so of the root. It is never looked up on its own.
     */
    @NonNull
    public final LinearLayoutCompat panel;

    /**
     * Alias of separator, so R.id.p5j is searched only once per bind.
     */
    @NonNull
    public final View divider;

    /**
     * fontSizeTitle, fontReduce, fontSizeText and fontIncrease are four text views, which bind
     * looks up in that order right after the aliases are set.
     */
    @NonNull
    public final AppCompatTextView fontSizeTitle;

    @NonNull
    public final AppCompatTextView fontReduce;

    @NonNull
    public final AppCompatTextView fontSizeText;

    @NonNull
    public final AppCompatTextView fontIncrease;

    /**
     * ConstraintLayout found under R.id.typeface. bind looks up typefaceName and typefaceArrow
     * immediately after it.
     */
    @NonNull
    public final ConstraintLayout typeface;

    @NonNull
    public final AppCompatTextView typefaceName;

    @NonNull
    public final AppCompatImageView typefaceArrow;

    /**
     * backdropTitle comes before six container and image view pairs, backdropFirst through
     * backdropSixth. In each pair the container is checked first, then its image view.
     */
    @NonNull
    public final AppCompatTextView backdropTitle;

    @NonNull
    public final ConstraintLayout backdropFirst;

    @NonNull
    public final AppCompatImageView backdropFirstIcon;

    @NonNull
    public final ConstraintLayout backdropSecond;

    @NonNull
    public final AppCompatImageView backdropSecondIcon;

    @NonNull
    public final ConstraintLayout backdropThird;

    @NonNull
    public final AppCompatImageView backdropThirdIcon;

    @NonNull
    public final ConstraintLayout backdropFourth;

    @NonNull
    public final AppCompatImageView backdropFourthIcon;

    @NonNull
    public final ConstraintLayout backdropFifth;

    @NonNull
    public final AppCompatImageView backdropFifthIcon;

    @NonNull
    public final ConstraintLayout backdropSixth;

    @NonNull
    public final AppCompatImageView backdropSixthIcon;

    /**
     * spacingTitle comes before four container and image pairs, which keep the same
     * container-then-image order as the backdrop pairs.
     */
    @NonNull
    public final AppCompatTextView spacingTitle;

    @NonNull
    public final ConstraintLayout spacingFirst;

    @NonNull
    public final AppCompatImageView spacingFirstIcon;

    @NonNull
    public final ConstraintLayout spacingSecond;

    @NonNull
    public final AppCompatImageView spacingSecondIcon;

    @NonNull
    public final ConstraintLayout spacingThird;

    @NonNull
    public final AppCompatImageView spacingThirdIcon;

    @NonNull
    public final ConstraintLayout spacingFourth;

    @NonNull
    public final AppCompatImageView spacingFourthIcon;

    /**
     * Five text views, animationTitle through animationTranslation, are looked up one after
     * another.
     */
    @NonNull
    public final AppCompatTextView animationTitle;

    @NonNull
    public final AppCompatTextView animationList;

    @NonNull
    public final AppCompatTextView animationNone;

    @NonNull
    public final AppCompatTextView animationOverlap;

    @NonNull
    public final AppCompatTextView animationTranslation;

    /**
     * These are the last three views bind checks. A missing singleHandOff is reported only after
     * every earlier lookup has succeeded.
     */
    @NonNull
    public final AppCompatTextView singleHandTitle;

    @NonNull
    public final AppCompatTextView singleHandOn;

    @NonNull
    public final AppCompatTextView singleHandOff;

    /**
     * Only bind calls this constructor, after each argument has passed its null check, so the
     * constructor stores references without checking them. The argument order at the end of bind
     * must match this parameter list exactly: many neighbouring parameters share a type, so a swap
     * would still compile and silently bind the wrong widget.
     */
    private ViewReaderSettingDetailBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatTextView labelOne,
            @NonNull AppCompatTextView labelTwo,
            @NonNull AppCompatTextView labelThree,
            @NonNull AppCompatTextView labelFour,
            @NonNull AppCompatTextView labelFive,
            @NonNull AppCompatTextView labelSix,
            @NonNull ConstraintLayout rowOne,
            @NonNull AppCompatImageView iconOne,
            @NonNull ConstraintLayout rowTwo,
            @NonNull AppCompatImageView iconTwo,
            @NonNull ConstraintLayout rowThree,
            @NonNull AppCompatImageView iconThree,
            @NonNull ConstraintLayout rowFour,
            @NonNull AppCompatImageView iconFour,
            @NonNull ConstraintLayout rowFive,
            @NonNull AppCompatImageView iconFive,
            @NonNull ConstraintLayout rowSix,
            @NonNull AppCompatImageView iconSix,
            @NonNull LinearLayoutCompat contentLayout,
            @NonNull View separator,
            @NonNull AppCompatTextView valueOne,
            @NonNull AppCompatTextView valueTwo,
            @NonNull AppCompatTextView valueThree,
            @NonNull AppCompatTextView valueFour,
            @NonNull AppCompatTextView valueFive,
            @NonNull AppCompatTextView valueSix,
            @NonNull AppCompatTextView valueSeven,
            @NonNull AppCompatTextView valueEight,
            @NonNull ConstraintLayout rowSeven,
            @NonNull AppCompatImageView iconSeven,
            @NonNull ConstraintLayout rowEight,
            @NonNull AppCompatImageView iconEight,
            @NonNull ConstraintLayout rowNine,
            @NonNull AppCompatImageView iconNine,
            @NonNull ConstraintLayout rowTen,
            @NonNull AppCompatImageView iconTen,
            @NonNull ConstraintLayout rowEleven,
            @NonNull AppCompatImageView iconEleven,
            @NonNull AppCompatTextView footerText,
            @NonNull LinearLayoutCompat panel, @NonNull View divider,
            @NonNull AppCompatTextView fontSizeTitle, @NonNull AppCompatTextView fontReduce,
            @NonNull AppCompatTextView fontSizeText, @NonNull AppCompatTextView fontIncrease,
            @NonNull ConstraintLayout typeface, @NonNull AppCompatTextView typefaceName,
            @NonNull AppCompatImageView typefaceArrow, @NonNull AppCompatTextView backdropTitle,
            @NonNull ConstraintLayout backdropFirst, @NonNull AppCompatImageView backdropFirstIcon,
            @NonNull ConstraintLayout backdropSecond,
            @NonNull AppCompatImageView backdropSecondIcon, @NonNull ConstraintLayout backdropThird,
            @NonNull AppCompatImageView backdropThirdIcon, @NonNull ConstraintLayout backdropFourth,
            @NonNull AppCompatImageView backdropFourthIcon, @NonNull ConstraintLayout backdropFifth,
            @NonNull AppCompatImageView backdropFifthIcon, @NonNull ConstraintLayout backdropSixth,
            @NonNull AppCompatImageView backdropSixthIcon, @NonNull AppCompatTextView spacingTitle,
            @NonNull ConstraintLayout spacingFirst, @NonNull AppCompatImageView spacingFirstIcon,
            @NonNull ConstraintLayout spacingSecond, @NonNull AppCompatImageView spacingSecondIcon,
            @NonNull ConstraintLayout spacingThird, @NonNull AppCompatImageView spacingThirdIcon,
            @NonNull ConstraintLayout spacingFourth, @NonNull AppCompatImageView spacingFourthIcon,
            @NonNull AppCompatTextView animationTitle, @NonNull AppCompatTextView animationList,
            @NonNull AppCompatTextView animationNone, @NonNull AppCompatTextView animationOverlap,
            @NonNull AppCompatTextView animationTranslation,
            @NonNull AppCompatTextView singleHandTitle, @NonNull AppCompatTextView singleHandOn,
            @NonNull AppCompatTextView singleHandOff) {
        // These are plain reference assignments. contentLayout and panel receive the same object
        // as rootView, and divider receives the same object as separator.
        this.rootView = rootView;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.rowOne = rowOne;
        this.iconOne = iconOne;
        this.rowTwo = rowTwo;
        this.iconTwo = iconTwo;
        this.rowThree = rowThree;
        this.iconThree = iconThree;
        this.rowFour = rowFour;
        this.iconFour = iconFour;
        this.rowFive = rowFive;
        this.iconFive = iconFive;
        this.rowSix = rowSix;
        this.iconSix = iconSix;
        this.contentLayout = contentLayout;
        this.separator = separator;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
        this.valueSeven = valueSeven;
        this.valueEight = valueEight;
        this.rowSeven = rowSeven;
        this.iconSeven = iconSeven;
        this.rowEight = rowEight;
        this.iconEight = iconEight;
        this.rowNine = rowNine;
        this.iconNine = iconNine;
        this.rowTen = rowTen;
        this.iconTen = iconTen;
        this.rowEleven = rowEleven;
        this.iconEleven = iconEleven;
        this.footerText = footerText;
        this.panel = panel;
        this.divider = divider;
        this.fontSizeTitle = fontSizeTitle;
        this.fontReduce = fontReduce;
        this.fontSizeText = fontSizeText;
        this.fontIncrease = fontIncrease;
        this.typeface = typeface;
        this.typefaceName = typefaceName;
        this.typefaceArrow = typefaceArrow;
        this.backdropTitle = backdropTitle;
        this.backdropFirst = backdropFirst;
        this.backdropFirstIcon = backdropFirstIcon;
        this.backdropSecond = backdropSecond;
        this.backdropSecondIcon = backdropSecondIcon;
        this.backdropThird = backdropThird;
        this.backdropThirdIcon = backdropThirdIcon;
        this.backdropFourth = backdropFourth;
        this.backdropFourthIcon = backdropFourthIcon;
        this.backdropFifth = backdropFifth;
        this.backdropFifthIcon = backdropFifthIcon;
        this.backdropSixth = backdropSixth;
        this.backdropSixthIcon = backdropSixthIcon;
        this.spacingTitle = spacingTitle;
        this.spacingFirst = spacingFirst;
        this.spacingFirstIcon = spacingFirstIcon;
        this.spacingSecond = spacingSecond;
        this.spacingSecondIcon = spacingSecondIcon;
        this.spacingThird = spacingThird;
        this.spacingThirdIcon = spacingThirdIcon;
        this.spacingFourth = spacingFourth;
        this.spacingFourthIcon = spacingFourthIcon;
        this.animationTitle = animationTitle;
        this.animationList = animationList;
        this.animationNone = animationNone;
        this.animationOverlap = animationOverlap;
        this.animationTranslation = animationTranslation;
        this.singleHandTitle = singleHandTitle;
        this.singleHandOn = singleHandOn;
        this.singleHandOff = singleHandOff;
    }

    /**
     * Returns the stored root, which is the exact LinearLayoutCompat instance that bind received.
     */
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The root therefore gets no layout parameters from a container and
     * is not attached anywhere.
     */
    @NonNull
    public static ViewReaderSettingDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with null and false, which is the one combination where the missing parent
        // cannot cause the addView call to fail.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates R.layout.rpiy and binds it. Passing parent lets the inflater build the root's
     * layout parameters from it, even though inflation itself never attaches. When attachToParent
     * is true, parent must be non-null, otherwise the addView call throws NullPointerException.
     */
    @NonNull
    public static ViewReaderSettingDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the inflater from attaching, so the returned view is the layout root rather
        // than parent. bind needs that root, because it casts it to LinearLayoutCompat.
        View root = inflater.inflate(R.layout.rpiy, parent, false);
        if (attachToParent) {
            // Attaching happens before bind, so if bind then throws, the root stays added to
            // parent.
            parent.addView(root);
        }
        // The layout root goes to bind, so a tree that fails bind's checks surfaces as an
        // exception from inflate.
        return bind(root);
    }

    /**
     * Resolves every required view below rootView and builds the binding. findChildViewById
     * searches the children of rootView and their descendants, and returns null when none carries
     * the id. Each null becomes a NullPointerException naming the resource, so a layout that drops
     * an id fails here on first use. Lookups stop at the first failure: if both R.id.hlg and
     * R.id.xs are missing, only R.id.hlg is reported.
     */
    @NonNull
    public static ViewReaderSettingDetailBinding bind(@NonNull View rootView) {
        // The id is held in a local so that one value feeds both the lookup and the error message.
        // It is reassigned before each later lookup that uses it.
        int id = R.id.lbkg;
        // The found view is cast to the variable's declared type. If a view under this id has a
        // different class, the assignment throws ClassCastException instead of reaching the null
        // check.
        AppCompatTextView labelOne = ViewBindings.findChildViewById(rootView, id);
        if (labelOne == null) {
            // The message is built only on failure. getResourceName turns the integer id back into
            // its resource name, which for this lookup ends in id/lbkg.
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.hlg;
        AppCompatTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
        if (labelTwo == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.r6ic;
        AppCompatTextView labelThree = ViewBindings.findChildViewById(rootView, id);
        if (labelThree == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.uem;
        AppCompatTextView labelFour = ViewBindings.findChildViewById(rootView, id);
        if (labelFour == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.wj0;
        AppCompatTextView labelFive = ViewBindings.findChildViewById(rootView, id);
        if (labelFive == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.xs;
        AppCompatTextView labelSix = ViewBindings.findChildViewById(rootView, id);
        if (labelSix == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // First container lookup. From here each row container and its image view are checked as a
        // pair.
        id = R.id.hlem;
        ConstraintLayout rowOne = ViewBindings.findChildViewById(rootView, id);
        if (rowOne == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.lrc;
        AppCompatImageView iconOne = ViewBindings.findChildViewById(rootView, id);
        if (iconOne == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.aanm;
        ConstraintLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
        if (rowTwo == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.h3rf7;
        AppCompatImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
        if (iconTwo == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.vu3l;
        ConstraintLayout rowThree = ViewBindings.findChildViewById(rootView, id);
        if (rowThree == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.ai2;
        AppCompatImageView iconThree = ViewBindings.findChildViewById(rootView, id);
        if (iconThree == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.hzp;
        ConstraintLayout rowFour = ViewBindings.findChildViewById(rootView, id);
        if (rowFour == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.cbe;
        AppCompatImageView iconFour = ViewBindings.findChildViewById(rootView, id);
        if (iconFour == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.muf6v;
        ConstraintLayout rowFive = ViewBindings.findChildViewById(rootView, id);
        if (rowFive == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.yzv;
        AppCompatImageView iconFive = ViewBindings.findChildViewById(rootView, id);
        if (iconFive == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.bqu;
        ConstraintLayout rowSix = ViewBindings.findChildViewById(rootView, id);
        if (rowSix == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.vp;
        AppCompatImageView iconSix = ViewBindings.findChildViewById(rootView, id);
        if (iconSix == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // This is a cast, not a lookup, because findChildViewById never matches rootView itself.
        // Because the cast sits mid-sequence, a root of the wrong type throws ClassCastException
        // only after all earlier views were found.
        LinearLayoutCompat contentLayout = (LinearLayoutCompat) rootView;
        id = R.id.p5j;
        // Declared as plain View, so a widget of any class under R.id.p5j is accepted without a
        // type mismatch.
        View separator = ViewBindings.findChildViewById(rootView, id);
        if (separator == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // First of the eight value text views. Each one is required in the same way as the views
        // above.
        id = R.id.ib2p;
        AppCompatTextView valueOne = ViewBindings.findChildViewById(rootView, id);
        if (valueOne == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.dqps;
        AppCompatTextView valueTwo = ViewBindings.findChildViewById(rootView, id);
        if (valueTwo == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.u2ad6;
        AppCompatTextView valueThree = ViewBindings.findChildViewById(rootView, id);
        if (valueThree == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.t9x;
        AppCompatTextView valueFour = ViewBindings.findChildViewById(rootView, id);
        if (valueFour == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.i80j;
        AppCompatTextView valueFive = ViewBindings.findChildViewById(rootView, id);
        if (valueFive == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.jca;
        AppCompatTextView valueSix = ViewBindings.findChildViewById(rootView, id);
        if (valueSix == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.bpaq;
        AppCompatTextView valueSeven = ViewBindings.findChildViewById(rootView, id);
        if (valueSeven == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.ual9;
        AppCompatTextView valueEight = ViewBindings.findChildViewById(rootView, id);
        if (valueEight == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // Row lookups resume after the value views, with rowSeven checked just before iconSeven.
        id = R.id.u3;
        ConstraintLayout rowSeven = ViewBindings.findChildViewById(rootView, id);
        if (rowSeven == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.bgor;
        AppCompatImageView iconSeven = ViewBindings.findChildViewById(rootView, id);
        if (iconSeven == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.i5pz;
        ConstraintLayout rowEight = ViewBindings.findChildViewById(rootView, id);
        if (rowEight == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.yfoe;
        AppCompatImageView iconEight = ViewBindings.findChildViewById(rootView, id);
        if (iconEight == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.phu;
        ConstraintLayout rowNine = ViewBindings.findChildViewById(rootView, id);
        if (rowNine == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.bmwl;
        AppCompatImageView iconNine = ViewBindings.findChildViewById(rootView, id);
        if (iconNine == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.uul4;
        ConstraintLayout rowTen = ViewBindings.findChildViewById(rootView, id);
        if (rowTen == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.p03r8;
        AppCompatImageView iconTen = ViewBindings.findChildViewById(rootView, id);
        if (iconTen == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // R.id.D2, R.id.E2 and R.id.F2 are the last lookups that reuse the local id variable.
        id = R.id.D2;
        ConstraintLayout rowEleven = ViewBindings.findChildViewById(rootView, id);
        if (rowEleven == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.E2;
        AppCompatImageView iconEleven = ViewBindings.findChildViewById(rootView, id);
        if (iconEleven == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.F2;
        AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // panel and divider are not looked up. They reuse the objects already held in
        // contentLayout and separator, so the constructor receives each of those two views twice.
        LinearLayoutCompat panel = contentLayout;

        View divider = separator;

        // From here each lookup passes its R.id constant directly, and the message is built with
        // concat, which gives the same text as the string addition used above.
        AppCompatTextView fontSizeTitle = ViewBindings.findChildViewById(rootView, R.id.font_size_title);
        if (fontSizeTitle == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.font_size_title)));
        }

        AppCompatTextView fontReduce = ViewBindings.findChildViewById(rootView, R.id.fontReduce);
        if (fontReduce == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fontReduce)));
        }

        AppCompatTextView fontSizeText = ViewBindings.findChildViewById(rootView, R.id.font_size_text);
        if (fontSizeText == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.font_size_text)));
        }

        AppCompatTextView fontIncrease = ViewBindings.findChildViewById(rootView, R.id.fontIncrease);
        if (fontIncrease == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fontIncrease)));
        }

        // typeface is bound as a ConstraintLayout. A view of another class under R.id.typeface
        // therefore fails with ClassCastException rather than NullPointerException.
        ConstraintLayout typeface = ViewBindings.findChildViewById(rootView, R.id.typeface);
        if (typeface == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.typeface)));
        }

        AppCompatTextView typefaceName = ViewBindings.findChildViewById(rootView, R.id.typeface_name);
        if (typefaceName == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.typeface_name)));
        }

        AppCompatImageView typefaceArrow = ViewBindings.findChildViewById(rootView, R.id.typeface_arrow);
        if (typefaceArrow == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.typeface_arrow)));
        }

        AppCompatTextView backdropTitle = ViewBindings.findChildViewById(rootView, R.id.backdrop_title);
        if (backdropTitle == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.backdrop_title)));
        }

        // The six backdrop containers and their image views alternate, container first, matching
        // both the field order and the parameter order.
        ConstraintLayout backdropFirst = ViewBindings.findChildViewById(rootView, R.id.backdropFirst);
        if (backdropFirst == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.backdropFirst)));
        }

        AppCompatImageView backdropFirstIcon = ViewBindings.findChildViewById(rootView, R.id.backdrop_first_icon);
        if (backdropFirstIcon == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.backdrop_first_icon)));
        }

        ConstraintLayout backdropSecond = ViewBindings.findChildViewById(rootView, R.id.backdropSecond);
        if (backdropSecond == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.backdropSecond)));
        }

        AppCompatImageView backdropSecondIcon = ViewBindings.findChildViewById(rootView, R.id.backdrop_second_icon);
        if (backdropSecondIcon == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.backdrop_second_icon)));
        }

        ConstraintLayout backdropThird = ViewBindings.findChildViewById(rootView, R.id.backdropThird);
        if (backdropThird == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.backdropThird)));
        }

        AppCompatImageView backdropThirdIcon = ViewBindings.findChildViewById(rootView, R.id.backdrop_third_icon);
        if (backdropThirdIcon == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.backdrop_third_icon)));
        }

        ConstraintLayout backdropFourth = ViewBindings.findChildViewById(rootView, R.id.backdropFourth);
        if (backdropFourth == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.backdropFourth)));
        }

        AppCompatImageView backdropFourthIcon = ViewBindings.findChildViewById(rootView, R.id.backdrop_fourth_icon);
        if (backdropFourthIcon == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.backdrop_fourth_icon)));
        }

        ConstraintLayout backdropFifth = ViewBindings.findChildViewById(rootView, R.id.backdropFifth);
        if (backdropFifth == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.backdropFifth)));
        }

        AppCompatImageView backdropFifthIcon = ViewBindings.findChildViewById(rootView, R.id.backdrop_fifth_icon);
        if (backdropFifthIcon == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.backdrop_fifth_icon)));
        }

        ConstraintLayout backdropSixth = ViewBindings.findChildViewById(rootView, R.id.backdropSixth);
        if (backdropSixth == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.backdropSixth)));
        }

        AppCompatImageView backdropSixthIcon = ViewBindings.findChildViewById(rootView, R.id.backdrop_sixth_icon);
        if (backdropSixthIcon == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.backdrop_sixth_icon)));
        }

        AppCompatTextView spacingTitle = ViewBindings.findChildViewById(rootView, R.id.spacing_title);
        if (spacingTitle == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.spacing_title)));
        }

        // The four spacing pairs keep the same container-then-image order as the backdrop pairs.
        ConstraintLayout spacingFirst = ViewBindings.findChildViewById(rootView, R.id.spacingFirst);
        if (spacingFirst == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.spacingFirst)));
        }

        AppCompatImageView spacingFirstIcon = ViewBindings.findChildViewById(rootView, R.id.spacing_first_icon);
        if (spacingFirstIcon == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.spacing_first_icon)));
        }

        ConstraintLayout spacingSecond = ViewBindings.findChildViewById(rootView, R.id.spacingSecond);
        if (spacingSecond == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.spacingSecond)));
        }

        AppCompatImageView spacingSecondIcon = ViewBindings.findChildViewById(rootView, R.id.spacing_second_icon);
        if (spacingSecondIcon == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.spacing_second_icon)));
        }

        ConstraintLayout spacingThird = ViewBindings.findChildViewById(rootView, R.id.spacingThird);
        if (spacingThird == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.spacingThird)));
        }

        AppCompatImageView spacingThirdIcon = ViewBindings.findChildViewById(rootView, R.id.spacing_third_icon);
        if (spacingThirdIcon == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.spacing_third_icon)));
        }

        ConstraintLayout spacingFourth = ViewBindings.findChildViewById(rootView, R.id.spacingFourth);
        if (spacingFourth == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.spacingFourth)));
        }

        AppCompatImageView spacingFourthIcon = ViewBindings.findChildViewById(rootView, R.id.spacing_fourth_icon);
        if (spacingFourthIcon == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.spacing_fourth_icon)));
        }

        // Five animation text views, then three single-hand views, finish the lookups.
        AppCompatTextView animationTitle = ViewBindings.findChildViewById(rootView, R.id.animation_title);
        if (animationTitle == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.animation_title)));
        }

        AppCompatTextView animationList = ViewBindings.findChildViewById(rootView, R.id.animationList);
        if (animationList == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.animationList)));
        }

        AppCompatTextView animationNone = ViewBindings.findChildViewById(rootView, R.id.animationNone);
        if (animationNone == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.animationNone)));
        }

        AppCompatTextView animationOverlap = ViewBindings.findChildViewById(rootView, R.id.animationOverlap);
        if (animationOverlap == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.animationOverlap)));
        }

        AppCompatTextView animationTranslation = ViewBindings.findChildViewById(rootView, R.id.animationTranslation);
        if (animationTranslation == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.animationTranslation)));
        }

        AppCompatTextView singleHandTitle = ViewBindings.findChildViewById(rootView, R.id.single_hand_title);
        if (singleHandTitle == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.single_hand_title)));
        }

        AppCompatTextView singleHandOn = ViewBindings.findChildViewById(rootView, R.id.singleHandOn);
        if (singleHandOn == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.singleHandOn)));
        }

        // This is the final required view. Once it passes, every local handed to the constructor
        // is non-null.
        AppCompatTextView singleHandOff = ViewBindings.findChildViewById(rootView, R.id.singleHandOff);
        if (singleHandOff == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.singleHandOff)));
        }

        // The root is cast again here for the rootView parameter, and the earlier cast into
        // contentLayout has already shown it succeeds. This long argument list must stay in step
        // with the constructor's parameter order.
        return new ViewReaderSettingDetailBinding(
                (LinearLayoutCompat) rootView,
                labelOne,
                labelTwo,
                labelThree,
                labelFour,
                labelFive,
                labelSix,
                rowOne,
                iconOne,
                rowTwo,
                iconTwo,
                rowThree,
                iconThree,
                rowFour,
                iconFour,
                rowFive,
                iconFive,
                rowSix,
                iconSix,
                contentLayout,
                separator,
                valueOne,
                valueTwo,
                valueThree,
                valueFour,
                valueFive,
                valueSix,
                valueSeven,
                valueEight,
                rowSeven,
                iconSeven,
                rowEight,
                iconEight,
                rowNine,
                iconNine,
                rowTen,
                iconTen,
                rowEleven,
                iconEleven,
                footerText,
                panel, divider, fontSizeTitle, fontReduce, fontSizeText, fontIncrease, typeface,
                typefaceName, typefaceArrow, backdropTitle, backdropFirst, backdropFirstIcon,
                backdropSecond, backdropSecondIcon, backdropThird, backdropThirdIcon,
                backdropFourth, backdropFourthIcon, backdropFifth, backdropFifthIcon, backdropSixth,
                backdropSixthIcon, spacingTitle, spacingFirst, spacingFirstIcon, spacingSecond,
                spacingSecondIcon, spacingThird, spacingThirdIcon, spacingFourth, spacingFourthIcon,
                animationTitle, animationList, animationNone, animationOverlap,
                animationTranslation, singleHandTitle, singleHandOn, singleHandOff);
    }
}
