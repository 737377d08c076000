/*
 * Runnable that carries out one of two SearchView actions, chosen by kind: updating its focused
 * state, or clearing the suggestions cursor.
 */
package app.ui;

import androidx.appcompat.widget.SearchView;

public final class SearchViewTask implements Runnable {
    public final int kind;
    public final SearchView searchView;

    public SearchViewTask(SearchView searchView, int i) {
        this.kind = i;
        this.searchView = searchView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.searchView.updateFocusedState();
                break;
            default:
                CursorListAdapter adapter = this.searchView.mSuggestionsAdapter;
                // The cursor is cleared only when the adapter is a SuggestionsListAdapter. A null
                // adapter fails the instanceof check, so nothing happens.
                if (adapter instanceof SuggestionsListAdapter) {
                    adapter.changeCursor(null);
                    break;
                }
                break;
        }
    }
}
