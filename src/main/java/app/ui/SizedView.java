/*
 * Concrete BaseView that only passes a content layout id on to its superclass.
 */
package app.ui;

public final class SizedView extends BaseView {

  public SizedView(int contentLayoutId) {
    super(contentLayoutId);
  }
}
