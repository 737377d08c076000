/*
 * Holds the views of one RecyclerView row and caches child lookups by id, so repeated lookups skip
 * the view tree. The constructor fills the cache with the title, summary, icon and two icon-frame
 * ids. It also keeps the row's starting background and title colors for later use.
 */
package a;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.telviren.android.R;

public final class aV extends RecyclerView.ViewHolder {
    public final SparseArray viewCache;
    public final Drawable background;
    public ColorStateList titleColors;
    public boolean isEnabled;
    public boolean isChecked;

    public aV(View view) {
        super(view);
        this.viewCache = new SparseArray(4);
        TextView textView = (TextView) view.findViewById(android.R.id.title);
        this.viewCache.put(android.R.id.title, textView);
        this.viewCache.put(android.R.id.summary, view.findViewById(android.R.id.summary));
        this.viewCache.put(android.R.id.icon, view.findViewById(android.R.id.icon));
        this.viewCache.put(R.id.icon_frame, view.findViewById(R.id.icon_frame));
        this.viewCache.put(android.R.id.icon_frame, view.findViewById(android.R.id.icon_frame));
        this.background = view.getBackground();
        // A row without a title view leaves titleColors null.
        if (textView != null) {
            this.titleColors = textView.getTextColors();
        }
    }

    /**
     * Returns the cached view, otherwise searches itemView and caches only a non-null result, so
     * an id missing from the row is searched again on every call.
     */
    public final View findViewById(int i) {
        View view = (View) this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        View foundView = this.itemView.findViewById(i);
        if (foundView != null) {
            this.viewCache.put(i, foundView);
        }
        return foundView;
    }
}
