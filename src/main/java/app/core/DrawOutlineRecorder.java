/*
 * Recording callback that paints one outline onto the DrawScope canvas with the shadow node's
 * paint. It then paints the same outline shifted by offsetX and offsetY with the CUTOUT paint.
 * Both paints are clipped to the outline.
 */
package app.core;

import kotlin.jvm.internal.Lambda;

import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.OutlineKt;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class DrawOutlineRecorder extends Lambda implements AnimationEndAction {
    public final float offsetX;
    public final float offsetY;
    public final Path clipPath;
    public final InnerShadowNode shadow;
    public final Outline outline;

    public DrawOutlineRecorder(Outline outline, Path path, InnerShadowNode shadow, float f, float f2) {
        super(1);
        this.outline = outline;
        this.clipPath = path;
        this.shadow = shadow;
        this.offsetX = f;
        this.offsetY = f2;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScope scope = (DrawScope) obj;
        Intrinsics.checkNotNullParameter(scope, "$this$record");
        Canvas canvas = scope.getDrawContext().getCanvas();
        // save and restore bracket the clip and both translations, so the canvas returns to its
        // previous state for later drawing.
        canvas.save();
        // Clipping comes before either draw, so the shifted copy can never reach outside the
        // original outline.
        OutlineClip.clipToOutline(canvas, this.outline, this.clipPath);
        OutlineKt.drawOutline(canvas, this.outline, this.shadow.shadowPaint);
        canvas.translate(this.offsetX, this.offsetY);
        OutlineKt.drawOutline(canvas, this.outline, ShadowPaints.CUTOUT);
        // The shift is undone before restore, so nothing between the two draws and restore sees
        // the offset.
        canvas.translate(-this.offsetX, -this.offsetY);
        canvas.restore();
        return Unit.INSTANCE;
    }
}
