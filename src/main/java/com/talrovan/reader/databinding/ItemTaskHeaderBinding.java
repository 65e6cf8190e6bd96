/*
 * Binds the R.layout.g8 header view, exposing twenty view references. They are typed to custom
 * widgets such as the bubble views, TickerView counters, a LottieAnimationView, a
 * WithdrawTooltipView and rounded containers, alongside AppCompat and plain views. Callers get an
 * instance through inflate or inflateWithParent, which always finish in bind, or by calling bind
 * on a root that is already inflated. bind looks up nineteen children by ID in a fixed order and
 * stops at the first absent one, so a constructed binding never holds a null view. All fields are
 * final, so rebinding a different root means calling bind again.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.torbebex.reader.widget.WithdrawTooltipView;
import com.torbebex.reader.widget.task.TaskCenterBubbleOpenRedView;
import com.torbebex.reader.widget.task.TaskHeaderBubbleView;
import com.calmeno.novel.widget.roundview.RoundLinearLayout;
import com.calmeno.novel.widget.roundview.RoundTextView;
import com.renrezo.base.view.ticker.TickerView;
import com.talrovan.reader.R;

import net.ralterio.kit.view.FakeBoldTextView;

/**
 * View Binding for g8.xml
 * 任务头部视图的绑定类
 */
public final class ItemTaskHeaderBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind passes the root view both here and as contentLayout, so both
     * always reference the same ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TaskHeaderBubbleView headerBubble;

    @NonNull
    public final TaskCenterBubbleOpenRedView openRedBubble;

    @NonNull
    public final AppCompatImageView badgeIcon;

    @NonNull
    public final TickerView coinTicker;

    @NonNull
    public final ConstraintLayout coinLayout;

    @NonNull
    public final AppCompatTextView coinLabelText;

    @NonNull
    public final AppCompatImageView rewardIcon;

    @NonNull
    public final TickerView rewardTicker;

    @NonNull
    public final ConstraintLayout rewardLayout;

    @NonNull
    public final AppCompatTextView rewardText;

    /**
     * 根布局
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RoundTextView actionButton;

    @NonNull
    public final FakeBoldTextView nameText;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final FakeBoldTextView descText;

    @NonNull
    public final WithdrawTooltipView tooltipView;

    @NonNull
    public final RoundLinearLayout bubbleContainer;

    /**
     * Kept as a plain View: bind applies no cast, so any view class carrying this ID is accepted
     * and only its absence fails.
     */
    @NonNull
    public final View dividerOne;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final View dividerTwo;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final WithdrawTooltipView withdrawTooltip;

    @NonNull
    public final RoundLinearLayout tooltipContainer;

    @NonNull
    public final LottieAnimationView lottie;

    @NonNull
    public final TaskHeaderBubbleView bubbleFirst;

    @NonNull
    public final TaskCenterBubbleOpenRedView bubbleSecond;

    @NonNull
    public final TickerView cashAmount;

    @NonNull
    public final TickerView coinAmount;

    @NonNull
    public final ConstraintLayout cashAction;

    @NonNull
    public final ConstraintLayout coinAction;

    @NonNull
    public final FakeBoldTextView dyShopTitle;

    @NonNull
    public final FakeBoldTextView dyShopSignLabel;

    @NonNull
    public final AppCompatImageView dyShopIcon;

    /**
     * Private, so instances come only from bind, which is where the guarantee that every argument
     * was found comes from.
     */
    private ItemTaskHeaderBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TaskHeaderBubbleView headerBubble,
            @NonNull TaskCenterBubbleOpenRedView openRedBubble,
            @NonNull AppCompatImageView badgeIcon,
            @NonNull TickerView coinTicker,
            @NonNull ConstraintLayout coinLayout,
            @NonNull AppCompatTextView coinLabelText,
            @NonNull AppCompatImageView rewardIcon,
            @NonNull TickerView rewardTicker,
            @NonNull ConstraintLayout rewardLayout,
            @NonNull AppCompatTextView rewardText,
            @NonNull ConstraintLayout contentLayout,
            @NonNull RoundTextView actionButton,
            @NonNull FakeBoldTextView nameText,
            @NonNull LottieAnimationView animationView,
            @NonNull FakeBoldTextView descText,
            @NonNull WithdrawTooltipView tooltipView,
            @NonNull RoundLinearLayout bubbleContainer,
            @NonNull View dividerOne,
            @NonNull ConstraintLayout footerLayout,
            @NonNull View dividerTwo,
            @NonNull ConstraintLayout container, @NonNull WithdrawTooltipView withdrawTooltip,
            @NonNull RoundLinearLayout tooltipContainer, @NonNull LottieAnimationView lottie,
            @NonNull TaskHeaderBubbleView bubbleFirst,
            @NonNull TaskCenterBubbleOpenRedView bubbleSecond, @NonNull TickerView cashAmount,
            @NonNull TickerView coinAmount, @NonNull ConstraintLayout cashAction,
            @NonNull ConstraintLayout coinAction, @NonNull FakeBoldTextView dyShopTitle,
            @NonNull FakeBoldTextView dyShopSignLabel, @NonNull AppCompatImageView dyShopIcon) {
        this.rootLayout = rootLayout;
        this.headerBubble = headerBubble;
        this.openRedBubble = openRedBubble;
        this.badgeIcon = badgeIcon;
        this.coinTicker = coinTicker;
        this.coinLayout = coinLayout;
        this.coinLabelText = coinLabelText;
        this.rewardIcon = rewardIcon;
        this.rewardTicker = rewardTicker;
        this.rewardLayout = rewardLayout;
        this.rewardText = rewardText;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        this.nameText = nameText;
        this.animationView = animationView;
        this.descText = descText;
        this.tooltipView = tooltipView;
        this.bubbleContainer = bubbleContainer;
        this.dividerOne = dividerOne;
        this.footerLayout = footerLayout;
        this.dividerTwo = dividerTwo;
        this.container = container;
        this.withdrawTooltip = withdrawTooltip;
        this.tooltipContainer = tooltipContainer;
        this.lottie = lottie;
        this.bubbleFirst = bubbleFirst;
        this.bubbleSecond = bubbleSecond;
        this.cashAmount = cashAmount;
        this.coinAmount = coinAmount;
        this.cashAction = cashAction;
        this.coinAction = coinAction;
        this.dyShopTitle = dyShopTitle;
        this.dyShopSignLabel = dyShopSignLabel;
        this.dyShopIcon = dyShopIcon;
    }

    @NonNull
    public static ItemTaskHeaderBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean addToParent) {
        // Passing parent lets the inflater derive layout params from that parent's type.
        // attachToRoot is false, so attachment happens only through the addView below.
        View root = inflater.inflate(R.layout.g8, parent, false);
        // addToParent true requires a non-null parent, since addView is called on it directly.
        if (addToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTaskHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ItemTaskHeaderBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup. A break out of this labeled block therefore leaves
        // id holding the first ID that was not found, which the throw after the block reports.
        // Reordering the steps changes which ID is named when several are missing.
        missingId: {
            id = R.id.ttl3;
            // findChildViewById searches the root's descendants rather than the root itself and
            // returns null when no descendant has the ID. That is why the root is obtained by a
            // cast further down instead of a lookup.
            TaskHeaderBubbleView headerBubble = (TaskHeaderBubbleView) ViewBindings.findChildViewById(rootView, id);
            if (headerBubble == null) {
                break missingId;
            }

            id = R.id.ga7l;
            // If a view with this ID exists but is not a TaskCenterBubbleOpenRedView, the cast
            // throws ClassCastException instead of the missing-view exception. The same holds for
            // every cast lookup in this method.
            TaskCenterBubbleOpenRedView openRedBubble =
                    (TaskCenterBubbleOpenRedView) ViewBindings.findChildViewById(rootView, id);
            if (openRedBubble == null) {
                break missingId;
            }

            id = R.id.ao;
            AppCompatImageView badgeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.gft;
            TickerView coinTicker = (TickerView) ViewBindings.findChildViewById(rootView, id);
            if (coinTicker == null) {
                break missingId;
            }

            id = R.id.h8eo8;
            ConstraintLayout coinLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (coinLayout == null) {
                break missingId;
            }

            id = R.id.xk5a;
            AppCompatTextView coinLabelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (coinLabelText == null) {
                break missingId;
            }

            id = R.id.aw8c;
            AppCompatImageView rewardIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (rewardIcon == null) {
                break missingId;
            }

            id = R.id.o9c;
            TickerView rewardTicker = (TickerView) ViewBindings.findChildViewById(rootView, id);
            if (rewardTicker == null) {
                break missingId;
            }

            id = R.id.ejg;
            ConstraintLayout rewardLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (rewardLayout == null) {
                break missingId;
            }

            id = R.id.aym9;
            AppCompatTextView rewardText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (rewardText == null) {
                break missingId;
            }

            // The root is cast rather than searched for. Because this sits mid-sequence, a root
            // that is not a ConstraintLayout throws ClassCastException only after the ten earlier
            // lookups have succeeded.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.p75p;
            RoundTextView actionButton = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.gn8;
            FakeBoldTextView nameText = (FakeBoldTextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.vf;
            LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.D;
            FakeBoldTextView descText = (FakeBoldTextView) ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            id = R.id.W0;
            WithdrawTooltipView tooltipView = (WithdrawTooltipView) ViewBindings.findChildViewById(rootView, id);
            if (tooltipView == null) {
                break missingId;
            }

            id = R.id.X0;
            RoundLinearLayout bubbleContainer = (RoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bubbleContainer == null) {
                break missingId;
            }

            id = R.id.f1;
            // No cast is applied, so only a missing view can fail this step.
            View dividerOne = ViewBindings.findChildViewById(rootView, id);
            if (dividerOne == null) {
                break missingId;
            }

            id = R.id.w3;
            ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.x3;
            View dividerTwo = ViewBindings.findChildViewById(rootView, id);
            if (dividerTwo == null) {
                break missingId;
            }

            // contentLayout is passed twice, first as rootLayout. Several parameters share a type:
            // two TickerViews, three ConstraintLayouts, two FakeBoldTextViews and two Views.
            // Swapping same-typed arguments still compiles, so this order must match the
            // constructor's parameter order exactly.
            ConstraintLayout container = contentLayout;

            WithdrawTooltipView withdrawTooltip = tooltipView;

            RoundLinearLayout tooltipContainer = bubbleContainer;

            LottieAnimationView lottie = animationView;

            TaskHeaderBubbleView bubbleFirst = headerBubble;

            TaskCenterBubbleOpenRedView bubbleSecond = openRedBubble;

            TickerView cashAmount = rewardTicker;

            TickerView coinAmount = coinTicker;

            ConstraintLayout cashAction = rewardLayout;

            ConstraintLayout coinAction = coinLayout;

            FakeBoldTextView dyShopTitle = nameText;

            FakeBoldTextView dyShopSignLabel = descText;

            AppCompatImageView dyShopIcon = badgeIcon;

            return new ItemTaskHeaderBinding(
                    contentLayout,
                    headerBubble,
                    openRedBubble,
                    badgeIcon,
                    coinTicker,
                    coinLayout,
                    coinLabelText,
                    rewardIcon,
                    rewardTicker,
                    rewardLayout,
                    rewardText,
                    contentLayout,
                    actionButton,
                    nameText,
                    animationView,
                    descText,
                    tooltipView,
                    bubbleContainer,
                    dividerOne,
                    footerLayout,
                    dividerTwo,
                    container, withdrawTooltip, tooltipContainer, lottie, bubbleFirst, bubbleSecond,
                    cashAmount, coinAmount, cashAction, coinAction, dyShopTitle, dyShopSignLabel,
                    dyShopIcon);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its resource
        // name so the message identifies the missing view.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same object as contentLayout.
        return rootLayout;
    }
}
