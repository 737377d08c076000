/*
 * BaseView subclass adding no behaviour; its integer argument goes unchanged to the BaseView
 * constructor.
 */
package app.ui;

public final class SlotView extends BaseView {
    public SlotView(int i) {
        super(i);
    }
}
