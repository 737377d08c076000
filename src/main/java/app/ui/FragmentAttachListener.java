package app.ui;

/**
 * Single-method callback that receives an attached fragment.
 */
public interface FragmentAttachListener {
    void onFragmentAttached(androidx.fragment.app.m fragment);
}
