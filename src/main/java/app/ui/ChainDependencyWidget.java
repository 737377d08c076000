/*
 * Dependency-graph node for a barrier element. In addToGraph its start node gains an edge from
 * each counted referenced element's matching edge, and the barrier's own run start and end are
 * then made to depend on that node. resolve takes the minimum or maximum of those edge values plus
 * the margin. applyToWidget then copies the result into the widget's x or y.
 */
package app.ui;

import java.util.ArrayList;

public final class ChainDependencyWidget extends ViewHolderRef {
    public ChainDependencyWidget(LayoutElement layoutElement) {
        super(layoutElement);
    }

    @Override
    public final boolean canResolve() {
        return false;
    }

    @Override
    public final void clearDependencies() {
        // Drops the group reference and clears the start node's state.
        this.group = null;
        this.start.clear();
    }

    /**
     * Links both ways: the given node joins start's dependents, and start joins that node's
     * targets.
     */
    public final void addTarget(ValueSetterContainer valueSetterContainer) {
        ValueSetterContainer node = this.start;
        node.dependents.add(valueSetterContainer);
        valueSetterContainer.targets.add(node);
    }

    @Override
    public final void addToGraph() {
        LayoutElement layoutElement = this.widget;
        if (layoutElement instanceof BarrierElement) {
            ValueSetterContainer node = this.start;
            // Set before the type check, so an unknown barrier type returns with this flag set but
            // with no edges added.
            node.delegated = true;
            BarrierElement barrier = (BarrierElement) layoutElement;
            int type = barrier.barrierType;
            boolean includeGone = barrier.includeGone;
            int i = 0;
            ViewHolderRef run;
            // barrierType 0 to 3 selects horizontal start, horizontal end, vertical start or
            // vertical end edges, stored as node types 4 to 7; any other value links nothing.
            if (type != 0) {
                if (type != 1) {
                    if (type != 2) {
                        if (type != 3) {
                            return;
                        }
                        node.type = 7;
                        while (i < barrier.elementCount) {
                            LayoutElement element = barrier.elements[i];
                            // Elements with visibility 8 are skipped unless includeGone is set.
                            if (includeGone || element.visibility != 8) {
                                ValueSetterContainer end = element.verticalRun.end;
                                end.dependents.add(node);
                                node.targets.add(end);
                            }
                            i++;
                        }
                    } else {
                        node.type = 6;
                        while (i < barrier.elementCount) {
                            LayoutElement element = barrier.elements[i];
                            if (includeGone || element.visibility != 8) {
                                ValueSetterContainer start = element.verticalRun.start;
                                start.dependents.add(node);
                                node.targets.add(start);
                            }
                            i++;
                        }
                    }
                    // Both vertical types then make the barrier's own vertical run depend on this
                    // node.
                    addTarget(this.widget.verticalRun.start);
                    run = this.widget.verticalRun;
                } else {
                    node.type = 5;
                    while (i < barrier.elementCount) {
                        LayoutElement element = barrier.elements[i];
                        if (includeGone || element.visibility != 8) {
                            ValueSetterContainer end = element.horizontalRun.end;
                            end.dependents.add(node);
                            node.targets.add(end);
                        }
                        i++;
                    }
                    addTarget(this.widget.horizontalRun.start);
                    run = this.widget.horizontalRun;
                }
            } else {
                node.type = 4;
                while (i < barrier.elementCount) {
                    LayoutElement element = barrier.elements[i];
                    if (includeGone || element.visibility != 8) {
                        ValueSetterContainer start = element.horizontalRun.start;
                        start.dependents.add(node);
                        node.targets.add(start);
                    }
                    i++;
                }
                addTarget(this.widget.horizontalRun.start);
                run = this.widget.horizontalRun;
            }
            // The run end is linked here for all four types, after the run start linked in each
            // branch.
            addTarget(run.end);
        }
    }

    @Override
    public final void applyToWidget() {
        LayoutElement layoutElement = this.widget;
        if (layoutElement instanceof BarrierElement) {
            int i = ((BarrierElement) layoutElement).barrierType;
            // Types 0 and 1 are horizontal edges, so the value is an x position; types 2 and 3
            // give y.
            if (i == 0 || i == 1) {
                layoutElement.x = this.start.value;
            } else {
                layoutElement.y = this.start.value;
            }
        }
    }

    @Override
    public final void resolve(ValueListener dependency) {
        BarrierElement barrier = (BarrierElement) this.widget;
        int i = barrier.barrierType;
        ValueSetterContainer node = this.start;
        // i2 tracks the smallest target value, with -1 meaning none seen yet. i3 tracks the
        // largest but starts at 0, so targets that are all negative still give 0.
        int i2 = -1;
        int i3 = 0;
        for (ValueSetterContainer target : (ArrayList<ValueSetterContainer>) node.targets) {
            int i4 = target.value;
            if (i2 == -1 || i4 < i2) {
                i2 = i4;
            }
            if (i3 < i4) {
                i3 = i4;
            }
        }
        // Types linked to start edges (0, 2) take the minimum, types linked to end edges (1, 3)
        // the maximum. Example: targets 40, 10 and 25 with margin 8 give 18 for type 0 and 48 for
        // type 1. With no targets, type 0 gives margin minus 1 and type 1 gives the margin.
        if (i == 0 || i == 2) {
            node.resolveTo(i2 + barrier.margin);
        } else {
            node.resolveTo(i3 + barrier.margin);
        }
    }
}
