/*
 * Holds one view's constraint settings in four mutable parts: layout parameters, motion, a
 * dimension part (visibility, alpha, progress) and transform data, each created with defaults in
 * the constructor. applyTo writes the layout-parameter part into a ConstraintLayoutParams target
 * and then validates it. clone builds a fresh instance and copies values over from this one. The
 * part fields are final, so settings change by editing the part objects in place, and clone copies
 * field by field rather than sharing parts. A setting is carried over only where a matching
 * assignment exists.
 */
package app.ui;

import java.util.Arrays;
import java.util.HashMap;

public final class ViewConstraint {
    /**
     * Raw map that the constructor, applyTo and clone never touch; a clone starts with its own
     * empty map rather than sharing this one.
     */
    public HashMap constraints = new HashMap();
    /**
     * Carried over by clone but not written by applyTo.
     */
    public int constraintId;

    /**
     * Each part is built and given its defaults before it is assigned to its final field, so every
     * instance starts from the same state, and clone can rely on uncopied fields holding these
     * values.
     */
    public ViewConstraint() {
        ConstraintDimension dimension = new ConstraintDimension();
        dimension.visibility = 0;
        dimension.visibilityMode = 0;
        dimension.alpha = 1.0F;
        // progress starts as NaN; any code testing for this default must use Float.isNaN, since
        // NaN never compares equal, even to itself.
        dimension.progress = Float.NaN;
        layout = dimension;
        ConstraintTransform transformData = new ConstraintTransform();
        // Transform defaults set most int settings to -1 (animateCircleAngleTo is 0), the float
        // settings to NaN and the interpolator string to null.
        transformData.animateRelativeTo = -1;
        transformData.animateCircleAngleTo = 0;
        transformData.pathMotionArc = -1;
        transformData.motionStagger = Float.NaN;
        transformData.pathRotate = Float.NaN;
        transformData.quantizeMotionPhase = Float.NaN;
        transformData.quantizeMotionSteps = -1;
        transformData.quantizeInterpolatorString = null;
        transformData.quantizeInterpolatorId = -1;
        transform = transformData;
        LayoutParamsData params = new LayoutParamsData();
        params.isGuideline = false;
        params.guideBegin = -1;
        params.guideEnd = -1;
        params.guidePercent = -1.0F;
        params.guidelineUseRtl = true;
        // Every connection target from leftToLeft through endToEnd starts at -1, and applyTo
        // passes that value to the target unchanged unless it has been edited.
        params.leftToLeft = -1;
        params.leftToRight = -1;
        params.rightToLeft = -1;
        params.rightToRight = -1;
        params.topToTop = -1;
        params.topToBottom = -1;
        params.bottomToTop = -1;
        params.bottomToBottom = -1;
        params.baselineToBaseline = -1;
        params.baselineToTop = -1;
        params.baselineToBottom = -1;
        params.startToEnd = -1;
        params.startToStart = -1;
        params.endToStart = -1;
        params.endToEnd = -1;
        params.horizontalBias = 0.5F;
        params.verticalBias = 0.5F;
        params.dimensionRatio = null;
        params.circleConstraint = -1;
        params.circleRadius = 0;
        params.circleAngle = 0.0F;
        params.editorAbsoluteX = -1;
        params.editorAbsoluteY = -1;
        params.orientation = -1;
        // Plain margins default to 0, while the gone margins below use Integer.MIN_VALUE, so a
        // gone margin set explicitly to 0 still differs from its default.
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.topMargin = 0;
        params.bottomMargin = 0;
        params.endMargin = 0;
        params.startMargin = 0;
        params.baselineMargin = 0;
        params.goneLeftMargin = Integer.MIN_VALUE;
        params.goneTopMargin = Integer.MIN_VALUE;
        params.goneRightMargin = Integer.MIN_VALUE;
        params.goneBottomMargin = Integer.MIN_VALUE;
        params.goneEndMargin = Integer.MIN_VALUE;
        params.goneStartMargin = Integer.MIN_VALUE;
        params.goneBaselineMargin = Integer.MIN_VALUE;
        // Weights start at -1.0 and chain styles at 0; applyTo passes both through unchanged.
        params.verticalWeight = -1.0F;
        params.horizontalWeight = -1.0F;
        params.horizontalChainStyle = 0;
        params.verticalChainStyle = 0;
        // In applyTo, widthDefault through heightMin feed the target's matchConstraint fields; the
        // two percents start at 1.0 and the rest at 0.
        params.widthDefault = 0;
        params.heightDefault = 0;
        params.widthMax = 0;
        params.heightMax = 0;
        params.widthMin = 0;
        params.heightMin = 0;
        params.widthPercent = 1.0F;
        params.heightPercent = 1.0F;
        // Barrier and helper settings get defaults here and are copied by clone, but applyTo does
        // not write them to the target.
        params.barrierDirection = -1;
        params.barrierMargin = 0;
        params.helperType = -1;
        params.constrainedWidth = false;
        params.constrainedHeight = false;
        params.barrierAllowsGoneWidgets = true;
        params.wrapBehavior = 0;
        layoutParams = params;
        MotionData motionData = new MotionData();
        // Motion defaults form an identity transform (no rotation or translation, scale 1,
        // elevation not applied); pivots stay NaN and pivotTarget -1.
        motionData.rotation = 0.0F;
        motionData.rotationX = 0.0F;
        motionData.rotationY = 0.0F;
        motionData.scaleX = 1.0F;
        motionData.scaleY = 1.0F;
        motionData.pivotX = Float.NaN;
        motionData.pivotY = Float.NaN;
        motionData.pivotTarget = -1;
        motionData.translationX = 0.0F;
        motionData.translationY = 0.0F;
        motionData.translationZ = 0.0F;
        motionData.applyElevation = false;
        motionData.elevation = 0.0F;
        motion = motionData;
    }

    /**
     * Copies the layout-parameter part onto the target's public fields, then sets margins through
     * the setters, then validates. Settings such as isGuideline, baselineMargin, barrier data and
     * referenceIds are left as they were on the target.
     */
    public final void applyTo(ConstraintLayoutParams constraintLayout) {
        LayoutParamsData layoutParamsData = layoutParams;
        constraintLayout.leftToLeft = layoutParamsData.leftToLeft;
        constraintLayout.leftToRight = layoutParamsData.leftToRight;
        constraintLayout.rightToLeft = layoutParamsData.rightToLeft;
        constraintLayout.rightToRight = layoutParamsData.rightToRight;
        constraintLayout.topToTop = layoutParamsData.topToTop;
        constraintLayout.topToBottom = layoutParamsData.topToBottom;
        constraintLayout.bottomToTop = layoutParamsData.bottomToTop;
        constraintLayout.bottomToBottom = layoutParamsData.bottomToBottom;
        constraintLayout.baselineToBaseline = layoutParamsData.baselineToBaseline;
        constraintLayout.baselineToTop = layoutParamsData.baselineToTop;
        constraintLayout.baselineToBottom = layoutParamsData.baselineToBottom;
        constraintLayout.startToEnd = layoutParamsData.startToEnd;
        constraintLayout.startToStart = layoutParamsData.startToStart;
        constraintLayout.endToStart = layoutParamsData.endToStart;
        constraintLayout.endToEnd = layoutParamsData.endToEnd;
        constraintLayout.leftMargin = layoutParamsData.leftMargin;
        constraintLayout.rightMargin = layoutParamsData.rightMargin;
        constraintLayout.topMargin = layoutParamsData.topMargin;
        constraintLayout.bottomMargin = layoutParamsData.bottomMargin;
        // Only the start, end, top and bottom gone margins are copied; the left, right and
        // baseline ones never reach the target.
        constraintLayout.goneStartMargin = layoutParamsData.goneStartMargin;
        constraintLayout.goneEndMargin = layoutParamsData.goneEndMargin;
        constraintLayout.goneTopMargin = layoutParamsData.goneTopMargin;
        constraintLayout.goneBottomMargin = layoutParamsData.goneBottomMargin;
        constraintLayout.horizontalBias = layoutParamsData.horizontalBias;
        constraintLayout.verticalBias = layoutParamsData.verticalBias;
        constraintLayout.circleConstraint = layoutParamsData.circleConstraint;
        constraintLayout.circleRadius = layoutParamsData.circleRadius;
        constraintLayout.circleAngle = layoutParamsData.circleAngle;
        constraintLayout.dimensionRatio = layoutParamsData.dimensionRatio;
        constraintLayout.editorAbsoluteX = layoutParamsData.editorAbsoluteX;
        constraintLayout.editorAbsoluteY = layoutParamsData.editorAbsoluteY;
        constraintLayout.verticalWeight = layoutParamsData.verticalWeight;
        constraintLayout.horizontalWeight = layoutParamsData.horizontalWeight;
        constraintLayout.verticalChainStyle = layoutParamsData.verticalChainStyle;
        constraintLayout.horizontalChainStyle = layoutParamsData.horizontalChainStyle;
        constraintLayout.constrainedWidth = layoutParamsData.constrainedWidth;
        constraintLayout.constrainedHeight = layoutParamsData.constrainedHeight;
        // The width settings widthDefault, widthMax, widthMin and widthPercent feed the target's
        // matchConstraint width fields, and the height settings feed the height fields the same
        // way.
        constraintLayout.matchConstraintDefaultWidth = layoutParamsData.widthDefault;
        constraintLayout.matchConstraintDefaultHeight = layoutParamsData.heightDefault;
        constraintLayout.matchConstraintMaxWidth = layoutParamsData.widthMax;
        constraintLayout.matchConstraintMaxHeight = layoutParamsData.heightMax;
        constraintLayout.matchConstraintMinWidth = layoutParamsData.widthMin;
        constraintLayout.matchConstraintMinHeight = layoutParamsData.heightMin;
        constraintLayout.matchConstraintPercentWidth = layoutParamsData.widthPercent;
        constraintLayout.matchConstraintPercentHeight = layoutParamsData.heightPercent;
        constraintLayout.orientation = layoutParamsData.orientation;
        constraintLayout.guidePercent = layoutParamsData.guidePercent;
        constraintLayout.guideBegin = layoutParamsData.guideBegin;
        constraintLayout.guideEnd = layoutParamsData.guideEnd;
        constraintLayout.width = layoutParamsData.width;
        constraintLayout.height = layoutParamsData.height;
        // A null tag leaves the target's existing constraintTag in place instead of clearing it.
        String str = layoutParamsData.constraintTag;
        if (str != null) {
            constraintLayout.constraintTag = str;
        }
        // wrapBehavior is stored in the target's wrapBehaviorInParent.
        constraintLayout.wrapBehaviorInParent = layoutParamsData.wrapBehavior;
        // Start and end margins go through the setters after the plain left and right margins have
        // been assigned.
        constraintLayout.setMarginStart(layoutParamsData.startMargin);
        constraintLayout.setMarginEnd(layoutParamsData.endMargin);
        // validate runs last so it sees every value copied above; calling it earlier would miss
        // the later assignments.
        constraintLayout.validate();
    }

    @Override
    public final Object clone() {
        ViewConstraint copy = new ViewConstraint();
        LayoutParamsData layoutParamsData = copy.layoutParams;
        LayoutParamsData layoutParamsData2 = this.layoutParams;
        layoutParamsData.isGuideline = layoutParamsData2.isGuideline;
        layoutParamsData.width = layoutParamsData2.width;
        layoutParamsData.height = layoutParamsData2.height;
        layoutParamsData.guideBegin = layoutParamsData2.guideBegin;
        layoutParamsData.guideEnd = layoutParamsData2.guideEnd;
        layoutParamsData.guidePercent = layoutParamsData2.guidePercent;
        layoutParamsData.guidelineUseRtl = layoutParamsData2.guidelineUseRtl;
        layoutParamsData.leftToLeft = layoutParamsData2.leftToLeft;
        layoutParamsData.leftToRight = layoutParamsData2.leftToRight;
        layoutParamsData.rightToLeft = layoutParamsData2.rightToLeft;
        layoutParamsData.rightToRight = layoutParamsData2.rightToRight;
        layoutParamsData.topToTop = layoutParamsData2.topToTop;
        layoutParamsData.topToBottom = layoutParamsData2.topToBottom;
        layoutParamsData.bottomToTop = layoutParamsData2.bottomToTop;
        layoutParamsData.bottomToBottom = layoutParamsData2.bottomToBottom;
        layoutParamsData.baselineToBaseline = layoutParamsData2.baselineToBaseline;
        layoutParamsData.baselineToTop = layoutParamsData2.baselineToTop;
        layoutParamsData.baselineToBottom = layoutParamsData2.baselineToBottom;
        layoutParamsData.startToEnd = layoutParamsData2.startToEnd;
        layoutParamsData.startToStart = layoutParamsData2.startToStart;
        layoutParamsData.endToStart = layoutParamsData2.endToStart;
        layoutParamsData.endToEnd = layoutParamsData2.endToEnd;
        layoutParamsData.horizontalBias = layoutParamsData2.horizontalBias;
        layoutParamsData.verticalBias = layoutParamsData2.verticalBias;
        layoutParamsData.dimensionRatio = layoutParamsData2.dimensionRatio;
        layoutParamsData.circleConstraint = layoutParamsData2.circleConstraint;
        layoutParamsData.circleRadius = layoutParamsData2.circleRadius;
        layoutParamsData.circleAngle = layoutParamsData2.circleAngle;
        layoutParamsData.editorAbsoluteX = layoutParamsData2.editorAbsoluteX;
        layoutParamsData.editorAbsoluteY = layoutParamsData2.editorAbsoluteY;
        layoutParamsData.orientation = layoutParamsData2.orientation;
        layoutParamsData.leftMargin = layoutParamsData2.leftMargin;
        layoutParamsData.rightMargin = layoutParamsData2.rightMargin;
        layoutParamsData.topMargin = layoutParamsData2.topMargin;
        layoutParamsData.bottomMargin = layoutParamsData2.bottomMargin;
        layoutParamsData.endMargin = layoutParamsData2.endMargin;
        layoutParamsData.startMargin = layoutParamsData2.startMargin;
        layoutParamsData.baselineMargin = layoutParamsData2.baselineMargin;
        layoutParamsData.goneLeftMargin = layoutParamsData2.goneLeftMargin;
        layoutParamsData.goneTopMargin = layoutParamsData2.goneTopMargin;
        layoutParamsData.goneRightMargin = layoutParamsData2.goneRightMargin;
        layoutParamsData.goneBottomMargin = layoutParamsData2.goneBottomMargin;
        layoutParamsData.goneEndMargin = layoutParamsData2.goneEndMargin;
        layoutParamsData.goneStartMargin = layoutParamsData2.goneStartMargin;
        layoutParamsData.goneBaselineMargin = layoutParamsData2.goneBaselineMargin;
        layoutParamsData.verticalWeight = layoutParamsData2.verticalWeight;
        layoutParamsData.horizontalWeight = layoutParamsData2.horizontalWeight;
        layoutParamsData.horizontalChainStyle = layoutParamsData2.horizontalChainStyle;
        layoutParamsData.verticalChainStyle = layoutParamsData2.verticalChainStyle;
        layoutParamsData.widthDefault = layoutParamsData2.widthDefault;
        layoutParamsData.heightDefault = layoutParamsData2.heightDefault;
        layoutParamsData.widthMax = layoutParamsData2.widthMax;
        layoutParamsData.heightMax = layoutParamsData2.heightMax;
        layoutParamsData.widthMin = layoutParamsData2.widthMin;
        layoutParamsData.heightMin = layoutParamsData2.heightMin;
        layoutParamsData.widthPercent = layoutParamsData2.widthPercent;
        layoutParamsData.heightPercent = layoutParamsData2.heightPercent;
        layoutParamsData.barrierDirection = layoutParamsData2.barrierDirection;
        layoutParamsData.barrierMargin = layoutParamsData2.barrierMargin;
        layoutParamsData.helperType = layoutParamsData2.helperType;
        // Strings such as constraintTag and dimensionRatio are shared by reference; Java strings
        // cannot change, so both instances read the same text.
        layoutParamsData.constraintTag = layoutParamsData2.constraintTag;
        // referenceIds gets its own array copy only when it is non-null and referenceIdString is
        // null. For example, ids [3, 7] with no id string are copied, but the same ids with an id
        // string set leave the copy's referenceIds null.
        int[] referenceIds = layoutParamsData2.referenceIds;
        if (referenceIds == null || layoutParamsData2.referenceIdString != null) {
            layoutParamsData.referenceIds = null;
        } else {
            layoutParamsData.referenceIds = Arrays.copyOf(referenceIds, referenceIds.length);
        }
        layoutParamsData.referenceIdString = layoutParamsData2.referenceIdString;
        layoutParamsData.constrainedWidth = layoutParamsData2.constrainedWidth;
        layoutParamsData.constrainedHeight = layoutParamsData2.constrainedHeight;
        layoutParamsData.barrierAllowsGoneWidgets = layoutParamsData2.barrierAllowsGoneWidgets;
        layoutParamsData.wrapBehavior = layoutParamsData2.wrapBehavior;
        // Only four transform settings are copied; animateCircleAngleTo and the quantize settings
        // keep their constructor defaults in the copy.
        ConstraintTransform constraintTransform = copy.transform;
        ConstraintTransform constraintTransform2 = this.transform;
        constraintTransform.animateRelativeTo = constraintTransform2.animateRelativeTo;
        constraintTransform.pathMotionArc = constraintTransform2.pathMotionArc;
        constraintTransform.pathRotate = constraintTransform2.pathRotate;
        constraintTransform.motionStagger = constraintTransform2.motionStagger;
        // The dimension part here and the motion part below are copied in full.
        ConstraintDimension constraintDimension = copy.layout;
        ConstraintDimension constraintDimension2 = this.layout;
        constraintDimension.visibility = constraintDimension2.visibility;
        constraintDimension.alpha = constraintDimension2.alpha;
        constraintDimension.progress = constraintDimension2.progress;
        constraintDimension.visibilityMode = constraintDimension2.visibilityMode;
        MotionData motionData = copy.motion;
        MotionData motionData2 = this.motion;
        motionData.rotation = motionData2.rotation;
        motionData.rotationX = motionData2.rotationX;
        motionData.rotationY = motionData2.rotationY;
        motionData.scaleX = motionData2.scaleX;
        motionData.scaleY = motionData2.scaleY;
        motionData.pivotX = motionData2.pivotX;
        motionData.pivotY = motionData2.pivotY;
        motionData.pivotTarget = motionData2.pivotTarget;
        motionData.translationX = motionData2.translationX;
        motionData.translationY = motionData2.translationY;
        motionData.translationZ = motionData2.translationZ;
        motionData.applyElevation = motionData2.applyElevation;
        motionData.elevation = motionData2.elevation;
        // The id is copied last; the constraints map is not copied.
        copy.constraintId = this.constraintId;
        return copy;
    }

    /**
     * Final, so each part is assigned exactly once in the constructor; these fields are declared
     * after the methods but are set before any method can run.
     */
    public final LayoutParamsData layoutParams;
    public final MotionData motion;
    public final ConstraintDimension layout;
    public final ConstraintTransform transform;
}
