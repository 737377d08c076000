/*
 * Builds and updates the drawables that give a MaterialCardView its shaped background, foreground,
 * ripple and checked icon, and works out the insets and padding that keep them clear of shadows
 * and rounded corners. The constructor reads the style, fixes the corner sizes and reads the check
 * animation timing. setShapeAppearanceModel pushes one shape to the background, foreground and
 * ripple drawables so they stay in step. createCheckedLayer builds the ripple, foreground and icon
 * stack once; updateLayerInsets places the icon layer, and setChecked and setCheckedIcon control
 * its visibility. getMaxCornerInset and shouldRoundCorners feed createInsetDrawable,
 * updateLayerInsets and updateContentPadding.
 */
package app.ui;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.google.android.material.card.MaterialCardView;

import java.util.WeakHashMap;

import ru.telviren.android.R;

public final class CardViewHelper {
    /**
     * Used as (1 - COS_45), about 0.293, which is how far the 45° point of a rounded corner sits
     * inside each edge as a share of its radius; an 8 px radius gives about 2.34 px.
     */
    public static final double COS_45 = Math.cos(Math.toRadians(45.0));
    /**
     * An empty ColorDrawable when the SDK level is 28 or lower, otherwise null; setCheckedIcon
     * puts it in place of a null icon.
     */
    public static final ColorDrawable PRE_L_COLOR_REPLACEMENT = Build.VERSION.SDK_INT <= 28 ? new ColorDrawable() : null;
    /**
     * paddingStart, paddingEnd and gravity are read only by updateLayerInsets to place the checked
     * icon layer.
     */
    public int paddingStart;
    public int paddingEnd;
    public int gravity;
    public int paddingTop;
    public Drawable foregroundDrawable;
    public Drawable checkedIconDrawable;
    public ColorStateList rippleColor;
    public ColorStateList checkedIconTint;
    public ShapeHolder shapeAppearanceModel;
    public ColorStateList strokeColor;
    public RippleDrawable rippleDrawable;
    public LayerDrawable checkedLayer;
    public CardShapeDrawable rippleShape;
    public boolean checkedState;
    public ValueAnimator checkAnimator;
    /**
     * Content padding before updateContentPadding adds the corner inset; the rect itself is never
     * changed there, so repeated updates don't add the inset twice.
     */
    public final Rect contentPaddingRect = new Rect();
    /**
     * When true, updateBackground leaves the card's background alone and only replaces the
     * foreground.
     */
    public boolean backgroundSet = false;
    /**
     * Check progress from 0 (unchecked) to 1 (checked); setChecked starts animations from it and
     * scales their length by the distance left.
     */
    public float checkProgress = 0.0F;
    public final MaterialCardView cardView;
    public final CardShapeDrawable backgroundCard;
    /**
     * Shares the card's shape model and is the middle layer of the checked layer.
     */
    public final CardShapeDrawable foregroundCard;
    public final TimeInterpolator checkInterpolator;
    public final int checkInDuration;
    public final int checkOutDuration;

    public CardViewHelper(MaterialCardView cardView, AttributeSet set) {
        this.cardView = cardView;
        // Background shape drawable styled from the card's attributes, with elevation overlay and
        // default shadow applied before its corners are adjusted.
        backgroundCard = new CardShapeDrawable(cardView.getContext(), set, R.attr.materialCardViewStyle, R.style.Widget_MaterialComponents_CardView);
        backgroundCard.initializeElevationOverlay(cardView.getContext());
        backgroundCard.applyDefaultShadow();
        // Starts from the background's current shape so only the corner sizes set below change.
        ShapeHolderBuilder builder = backgroundCard.drawableState.shapeAppearanceModel.toBuilder();
        TypedArray array = cardView.getContext()
                .obtainStyledAttributes(set, Styleables.CARD_VIEW, R.attr.materialCardViewStyle, R.style.CardView);
        // When index 3 of CARD_VIEW is set, its dimension becomes one fixed size for all four
        // corners; otherwise the styled corners stay as they are.
        if (array.hasValue(3)) {
            float dimension = array.getDimension(3, 0.0F);
            builder.topLeftCornerSize = new FixedCornerSize(dimension);
            builder.topRightCornerSize = new FixedCornerSize(dimension);
            builder.bottomRightCornerSize = new FixedCornerSize(dimension);
            builder.bottomLeftCornerSize = new FixedCornerSize(dimension);
        }
        // Must exist before setShapeAppearanceModel runs so the foreground gets the same shape as
        // the background.
        this.foregroundCard = new CardShapeDrawable();
        setShapeAppearanceModel(builder.build());
        // Easing and durations for the check animation come from theme attributes, with linear
        // easing and 300 ms as fallbacks.
        checkInterpolator = ViewModelScopes.resolveThemeInterpolator(cardView.getContext(), R.attr.motionEasingLinearInterpolator, LinearEasing.INSTANCE);
        checkInDuration = ViewModelScopes.resolveThemeDuration(cardView.getContext(), R.attr.motionDurationShort2, 300);
        checkOutDuration = ViewModelScopes.resolveThemeDuration(cardView.getContext(), R.attr.motionDurationShort1, 300);
        // Recycled only after the constructor's last read from it.
        array.recycle();
    }

    /**
     * Returns how far a corner's curve pulls in from the card's edges: (1 - cos 45°) times the
     * size for RoundedArcShape (8 gives about 2.34), half the size for CircleShape (8 gives 4),
     * and 0 for any other treatment.
     */
    public static float getEdgeCornerInset(CornerShape cornerTreatment, float cornerSize) {
        if (cornerTreatment instanceof RoundedArcShape) {
            return (float) ((1.0 - COS_45) * cornerSize);
        }
        if (cornerTreatment instanceof CircleShape) {
            return cornerSize / 2.0F;
        }
        return 0.0F;
    }

    /**
     * Largest edge inset over the four corners, pairing each corner treatment from
     * shapeAppearanceModel with that corner's size as backgroundCard resolves it against its
     * current bounds.
     */
    public final float getMaxCornerInset() {
        CornerShape cornerTreatment = this.shapeAppearanceModel.topLeftCorner;
        CardShapeDrawable cardShapeDrawable = this.backgroundCard;
        return Math.max(Math.max(getEdgeCornerInset(cornerTreatment, cardShapeDrawable.getTopLeftCornerSize()),
                        getEdgeCornerInset(this.shapeAppearanceModel.topRightCorner,
                                cardShapeDrawable.drawableState.shapeAppearanceModel.topRightCornerSize.getCornerSize(cardShapeDrawable.getRect()))),
                Math.max(getEdgeCornerInset(this.shapeAppearanceModel.bottomRightCorner,
                                cardShapeDrawable.drawableState.shapeAppearanceModel.bottomRightCornerSize.getCornerSize(cardShapeDrawable.getRect())),
                        getEdgeCornerInset(this.shapeAppearanceModel.bottomLeftCorner,
                                cardShapeDrawable.drawableState.shapeAppearanceModel.bottomLeftCornerSize.getCornerSize(cardShapeDrawable.getRect()))));
    }

    /**
     * Builds the ripple once, with no content and a mask sharing the card's shape, then the
     * three-layer stack of ripple, foreground and checked icon, and returns the cached stack
     * afterwards; the icon layer at index 2 gets an id so setCheckedIcon can swap it later.
     */
    public final LayerDrawable createCheckedLayer() {
        if (this.rippleDrawable == null) {
            this.rippleShape = new CardShapeDrawable(this.shapeAppearanceModel);
            this.rippleDrawable = new RippleDrawable(this.rippleColor, null, this.rippleShape);
        }
        if (this.checkedLayer == null) {
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{this.rippleDrawable, this.foregroundCard, this.checkedIconDrawable});
            this.checkedLayer = layerDrawable;
            layerDrawable.setId(2, R.id.mtrl_card_checked_layer_id);
        }
        return this.checkedLayer;
    }

    /**
     * With compat padding, the vertical inset is ceil(1.5 × max elevation + corner inset) and the
     * horizontal inset is ceil(max elevation + corner inset), where the corner inset counts only
     * if shouldRoundCorners holds; a max elevation of 4 with no corner inset gives 6 and 4.
     * Without compat padding every inset is 0.
     */
    public final PaddedInsetDrawable createInsetDrawable(Drawable drawable) {
        int horizontalInset;
        int verticalInset;
        MaterialCardView materialCardView = this.cardView;
        if (materialCardView.getUseCompatPadding()) {
            verticalInset = (int) Math.ceil((materialCardView.getMaxCardElevation() * 1.5f) + (shouldRoundCorners() ? getMaxCornerInset() : 0.0f));
            horizontalInset = (int) Math.ceil(materialCardView.getMaxCardElevation() + (shouldRoundCorners() ? getMaxCornerInset() : 0.0f));
        } else {
            horizontalInset = 0;
            verticalInset = 0;
        }
        return new PaddedInsetDrawable(drawable, horizontalInset, verticalInset, horizontalInset, verticalInset);
    }

    /**
     * Positions the checked icon layer inside a card of the given size; does nothing until
     * createCheckedLayer has built the layer.
     */
    public final void updateLayerInsets(int width, int height) {
        if (this.checkedLayer != null) {
            MaterialCardView materialCardView = this.cardView;
            int verticalInset;
            int horizontalInset;
            if (materialCardView.getUseCompatPadding()) {
                // Twice the per-side insets of createInsetDrawable, since the space is taken on
                // both sides; a max elevation of 4 with no corner inset gives 12 vertical and 8
                // horizontal.
                verticalInset = (int) Math.ceil((materialCardView.getMaxCardElevation() * 1.5F + (shouldRoundCorners() ? getMaxCornerInset() : 0.0F)) * 2.0F);
                horizontalInset = (int) Math.ceil((materialCardView.getMaxCardElevation() + (shouldRoundCorners() ? getMaxCornerInset() : 0.0F)) * 2.0F);
            } else {
                verticalInset = 0;
                horizontalInset = 0;
            }
            int gravity = this.gravity;
            // 0x800005 and 0x50 are the Gravity END and BOTTOM masks. With END gravity, width 200,
            // paddingStart 16, paddingEnd 24 and horizontal inset 8, the start inset is 200 - 16 -
            // 24 - 8 = 152 and the end inset is 16, which pushes the icon to the end edge.
            int start = (gravity & 0x800005) == 8388613 ? width - this.paddingStart - this.paddingEnd - horizontalInset : this.paddingStart;
            int bottom = (gravity & 0x50) == 80 ? this.paddingStart : height - this.paddingStart - this.paddingEnd - verticalInset;
            int end = (gravity & 0x800005) == 8388613 ? this.paddingStart : width - this.paddingStart - this.paddingEnd - horizontalInset;
            int top = (gravity & 0x50) == 80 ? height - this.paddingStart - this.paddingEnd - verticalInset : this.paddingStart;
            WeakHashMap viewStates = ViewStateCache.viewStates;
            int left;
            int right;
            // Layout direction 1 is right-to-left, where start maps to right and end to left.
            if (materialCardView.getLayoutDirection() == 1) {
                left = end;
                right = start;
            } else {
                left = start;
                right = end;
            }
            // Index 2 is the checked icon layer added by createCheckedLayer.
            this.checkedLayer.setLayerInset(2, left, top, right, bottom);
        }
    }

    /**
     * Shows or hides the checked icon and does nothing while there is no icon. Without animation
     * it sets alpha and progress at once; with animation it runs checkProgress toward 1 or 0.
     */
    public final void setChecked(boolean checked, boolean animate) {
        Drawable drawable = this.checkedIconDrawable;
        if (drawable != null) {
            float f = 0.0f;
            if (animate) {
                if (checked) {
                    f = 1.0f;
                }
                // Share of the full move still left: checking from progress 0.4 leaves 0.6, so a
                // 300 ms check-in lasts 180 ms.
                float f2 = checked ? 1.0f - this.checkProgress : this.checkProgress;
                ValueAnimator valueAnimator = this.checkAnimator;
                // Cancels a running animation so only one animator changes the progress; the new
                // one starts from wherever the old one stopped.
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                    this.checkAnimator = null;
                }
                this.checkAnimator = ValueAnimator.ofFloat(this.checkProgress, f);
                this.checkAnimator.addUpdateListener(new CheckAnimationUpdater(this, 1));
                this.checkAnimator.setInterpolator(this.checkInterpolator);
                this.checkAnimator.setDuration((long) ((checked ? this.checkInDuration : this.checkOutDuration) * f2));
                this.checkAnimator.start();
            } else {
                // Fully opaque when checked and transparent otherwise, with progress set to match.
                drawable.setAlpha(checked ? 255 : 0);
                this.checkProgress = checked ? 1.0f : f;
            }
        }
    }

    /**
     * Replaces the checked icon with a tinted copy of its own and swaps it into the checked layer
     * if that layer already exists.
     */
    public final void setCheckedIcon(Drawable checkedIcon) {
        if (checkedIcon != null) {
            // mutate gives this drawable its own state, so the tint doesn't change other users of
            // the same resource.
            this.checkedIconDrawable = checkedIcon.mutate();
            DrawableTint.setTint(this.checkedIconDrawable, this.checkedIconTint);
            // Brings the new icon's alpha and checkProgress in line with the card's current
            // checked state, without animating.
            setChecked(this.cardView.checked, false);
        } else {
            this.checkedIconDrawable = PRE_L_COLOR_REPLACEMENT;
        }
        LayerDrawable layerDrawable = this.checkedLayer;
        if (layerDrawable != null) {
            layerDrawable.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, this.checkedIconDrawable);
        }
    }

    /**
     * Stores the shape and applies it to each shape drawable that exists: the background, the
     * foreground and, once created, the ripple mask.
     */
    public final void setShapeAppearanceModel(ShapeHolder shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        CardShapeDrawable backgroundCard = this.backgroundCard;
        backgroundCard.setShapeAppearanceModel(shapeAppearanceModel);
        // edgeRoundCorners is set exactly when the new shape is not a plain round rect.
        backgroundCard.edgeRoundCorners = !backgroundCard.isRoundRect();
        CardShapeDrawable cardShapeDrawable = this.foregroundCard;
        if (cardShapeDrawable != null) {
            cardShapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
        }
        // rippleShape stays null until createCheckedLayer builds it.
        CardShapeDrawable cardShapeDrawable2 = this.rippleShape;
        if (cardShapeDrawable2 != null) {
            cardShapeDrawable2.setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * True only when corner overlap prevention and compat padding are both on and the background
     * is a round rect; in that case the corner inset is added to the shadow insets.
     */
    public final boolean shouldRoundCorners() {
        MaterialCardView materialCardView = this.cardView;
        return materialCardView.getPreventCornerOverlap() && this.backgroundCard.isRoundRect() && materialCardView.getUseCompatPadding();
    }

    /**
     * Sets the card's content padding to contentPaddingRect plus one inset on each side. The inset
     * is the corner inset (when overlap prevention is on and the shape is not a round rect, or
     * when shouldRoundCorners holds) minus (1 - cos 45°) × card radius (when overlap prevention
     * and compat padding are both on), truncated to int. For a round rect with compat padding and
     * both radii at 8, the two terms cancel to 0.
     */
    public final void updateContentPadding() {
        MaterialCardView materialCardView = this.cardView;
        int inset = (int) ((materialCardView.getPreventCornerOverlap() && !this.backgroundCard.isRoundRect() || shouldRoundCorners() ? getMaxCornerInset() : 0.0F)
                - (materialCardView.getPreventCornerOverlap() && materialCardView.getUseCompatPadding()
                ? (float) ((1.0 - COS_45) * materialCardView.getCardViewRadius()) : 0.0F));
        Rect rect = this.contentPaddingRect;
        int i = rect.left + inset;
        int i2 = rect.top + inset;
        int i3 = rect.right + inset;
        int i4 = rect.bottom + inset;
        materialCardView.mContentPadding.set(i, i2, i3, i4);
        AuthStore authStore = materialCardView.mCardViewDelegate;
        // Without compat padding the delegate gets no padding. With it, the padding is the ceiling
        // of CornerMath's insets for the background's corner radius and elevation, with the same
        // value on opposite sides.
        if (!((CardView) authStore.cardView).getUseCompatPadding()) {
            authStore.setPadding(0, 0, 0, 0);
        } else {
            RoundedCornerDrawable roundedCornerDrawable = (RoundedCornerDrawable) (Drawable) authStore.cardBackground;
            float f = roundedCornerDrawable.cornerRadius;
            float f2 = roundedCornerDrawable.elevation;
            CardView hostCard = (CardView) authStore.cardView;
            int iCeil = (int) Math.ceil(CornerMath.horizontalInset(f, f2, hostCard.getPreventCornerOverlap()));
            int iCeil2 = (int) Math.ceil(CornerMath.verticalInset(f, f2, hostCard.getPreventCornerOverlap()));
            authStore.setPadding(iCeil, iCeil2, iCeil, iCeil2);
        }
    }

    /**
     * Wraps the background and foreground in fresh inset drawables so they match the current
     * compat padding and corner settings.
     */
    public final void updateBackground() {
        if (!this.backgroundSet) {
            this.cardView.setBackgroundInternal(createInsetDrawable(this.backgroundCard));
        }
        this.cardView.setForeground(createInsetDrawable(this.foregroundDrawable));
    }
}
