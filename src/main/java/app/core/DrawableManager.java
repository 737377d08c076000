/*
 * Loads drawables by resource id, builds a few composite ones itself, and tints them from theme
 * colors. Calls go through getDrawable and getDrawableInternal: a one-time vector-support check,
 * then loadDrawableForResource (a per-context ConstantState cache plus hook-built layers), then a
 * plain resource load as fallback, then tinting through getTintList, per-layer tints or
 * tintDrawableWithFilter. Both caches are WeakHashMaps keyed by Context, so an entry goes away
 * once its context is collected. Almost all special handling needs hooks to be non-null; without
 * hooks only plain resource loads and the vector check remain.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import ru.telviren.android.R;

public final class DrawableManager {
    /**
     * Created on the first getInstance call while the class lock is held; later calls return the
     * same object.
     */
    public static DrawableManager INSTANCE;
    public static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;
    /**
     * Shared by every instance; the static initializer builds it with 6, and
     * getPorterDuffColorFilter fills it.
     */
    public static final ColorFilterLruCache COLOR_FILTER_CACHE;

    /**
     * Maps each Context to an IntSparseArray of resource id to ColorStateList; it stays null until
     * a hook lookup first returns a list.
     */
    public WeakHashMap tintLists;
    /**
     * Supplies tint lists, composite drawables and id sets; while it is null, nothing is tinted or
     * custom-built.
     */
    public ColorTintHooks hooks;
    /**
     * Scratch TypedValue reused for every resource lookup, created on first use.
     */
    public TypedValue tmpValue;
    /**
     * Maps each Context to a DrawableCache of packed resource key to a WeakReference holding a
     * ConstantState.
     */
    public final WeakHashMap drawableCaches = new WeakHashMap<>(0);
    /**
     * Stays false until the vector test drawable loads successfully once, so the check repeats
     * after a failure.
     */
    public boolean hasCheckedVector;

    static {
        COLOR_FILTER_CACHE = new ColorFilterLruCache(6);
    }

    public static synchronized DrawableManager getInstance() {
        DrawableManager instance;
        synchronized (DrawableManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new DrawableManager();
            }
            instance = INSTANCE;
        }
        return instance;
    }

    /**
     * Returns one shared filter per hash key and builds and stores a new one only on a miss.
     */
    public static synchronized PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        PorterDuffColorFilter filter;
        synchronized (DrawableManager.class) {
            ColorFilterCache cache = COLOR_FILTER_CACHE;
            // Example: color 1 gives (31 + 1) * 31 = 992, plus mode.hashCode(), as the cache key.
            int hash = ((31 + color) * 31) + mode.hashCode();

            filter = (PorterDuffColorFilter) cache.get(hash);
            if (filter == null) {
                filter = new PorterDuffColorFilter(color, mode);
                cache.put(hash, filter);
            }
        }
        return filter;
    }

    public final synchronized void addDrawableToCache(Context context, long key, Drawable drawable) {
        // Only drawables with a ConstantState are cached, because getCachedDrawable rebuilds
        // copies from that state; any other drawable is skipped without notice.
        Drawable.ConstantState state = drawable.getConstantState();

        if (state != null) {
            DrawableCache cache = (DrawableCache) this.drawableCaches.get(context);

            if (cache == null) {
                cache = new DrawableCache(null);
                this.drawableCaches.put(context, cache);
            }

            // The state is held weakly so it can be collected; getCachedDrawable then finds a
            // cleared reference and removes the entry.
            cache.put(key, new WeakReference<>(state));
        }
    }

    /**
     * Checks the context's cached lists first; on a miss it asks hooks and stores only non-null
     * answers, so an id with no list is asked again on every call.
     */
    public final synchronized ColorStateList getTintList(Context context, int resId) {
        WeakHashMap tintLists = this.tintLists;
        ColorStateList tintList = null;
        IntSparseArray lists;
        ColorStateList cached;
        if (tintLists != null && (lists = (IntSparseArray) tintLists.get(context)) != null) {
            cached = (ColorStateList) lists.get(resId);
        } else {
            cached = null;
        }
        if (cached == null) {
            ColorTintHooks hooks = this.hooks;
            if (hooks != null) {
                tintList = hooks.getTintList(context, resId);
            }
            if (tintList != null) {
                if (this.tintLists == null) {
                    this.tintLists = new WeakHashMap<>();
                }
                IntSparseArray contextLists = (IntSparseArray) this.tintLists.get(context);
                if (contextLists == null) {
                    contextLists = new IntSparseArray();
                    this.tintLists.put(context, contextLists);
                }
                contextLists.put(resId, tintList);
            }
            cached = tintList;
        }
        return cached;
    }

    /**
     * When called through getDrawableInternal, that method's lock also covers the shared tmpValue
     * used here.
     */
    public final Drawable loadDrawableForResource(Context context, int resId) {
        if (this.tmpValue == null) {
            this.tmpValue = new TypedValue();
        }
        TypedValue tv = this.tmpValue;
        // Passing true resolves references to the final resource, so the key is built from the
        // resolved asset cookie and data.
        context.getResources().getValue(resId, tv, true);
        // Puts assetCookie in the high 32 bits and data in the low 32; for example cookie 2 with
        // data 0x1A gives 0x20000001A.
        long key = (((long) tv.assetCookie) << 32) | ((long) tv.data);
        int changingConfigurations = tv.changingConfigurations;
        Drawable dr = getCachedDrawable(context, key);
        if (dr != null) {
            return dr;
        }
        Drawable drawable = null;
        // Only these four ids are built here, and only when hooks exist; any other id returns
        // null, and the caller falls back to a normal resource load.
        if (this.hooks != null) {
            if (resId == R.drawable.abc_cab_background_top_material) {
                drawable = new LayerDrawable(new Drawable[]{getDrawable(context, R.drawable.abc_cab_background_internal_bg), getDrawable(context, R.drawable.abc_cab_background_top_mtrl_alpha)});
            } else if (resId == R.drawable.abc_ratingbar_material) {
                drawable = ColorTintHooks.createRatingDrawable(this, context, R.dimen.abc_star_big);
            } else if (resId == R.drawable.abc_ratingbar_indicator_material) {
                drawable = ColorTintHooks.createRatingDrawable(this, context, R.dimen.abc_star_medium);
            } else if (resId == R.drawable.abc_ratingbar_small_material) {
                drawable = ColorTintHooks.createRatingDrawable(this, context, R.dimen.abc_star_small);
            }
        }
        if (drawable != null) {
            // Copies the resource's changing-configurations mask so the built drawable reports the
            // same configuration dependence before it is cached.
            drawable.setChangingConfigurations(changingConfigurations);
            addDrawableToCache(context, key, drawable);
        }
        return drawable;
    }

    /**
     * Each hit returns a new Drawable from the stored ConstantState, so callers never share an
     * instance; a cleared reference is removed and counts as a miss.
     */
    public final synchronized Drawable getCachedDrawable(Context context, long key) {
        Drawable drawable;
        DrawableCache cache = (DrawableCache) this.drawableCaches.get(context);

        if (cache == null) {
            drawable = null;
        } else {
            WeakReference wr = (WeakReference) cache.get(key);
            if (wr != null) {
                Drawable.ConstantState cs = (Drawable.ConstantState) wr.get();
                if (cs != null) {
                    drawable = cs.newDrawable(context.getResources());
                } else {
                    cache.remove(key);
                    drawable = null;
                }
            } else {
                drawable = null;
            }
        }

        return drawable;
    }

    /**
     * Lenient entry point: an id that no tint rule covers still returns its untinted drawable
     * instead of null.
     */
    public final synchronized Drawable getDrawable(Context context, int drawableId) {
        return getDrawableInternal(context, drawableId, false);
    }

    /**
     * With failIfNotKnown true, a drawable that no tint path handles is returned as null.
     */
    public final synchronized Drawable getDrawableInternal(Context context, int resId, boolean failIfNotKnown) {
        if (!this.hasCheckedVector) {
            // The flag is set before the test load because that load calls back into this method;
            // the early flag stops the check from running again inside it.
            this.hasCheckedVector = true;
            Drawable testDrawable = getDrawable(context, R.drawable.abc_vector_test);
            if (testDrawable == null || !(testDrawable instanceof VectorDrawableCompat) && !"android.graphics.drawable.VectorDrawable".equals(testDrawable.getClass().getName())) {
                // Cleared before throwing so a later call runs the check again.
                this.hasCheckedVector = false;
                throw new IllegalStateException("This app has been built with an incorrect configuration. Please configure your build for VectorDrawableCompat.");
            }
        }
        Drawable drawable = loadDrawableForResource(context, resId);
        if (drawable == null) {
            // Fallback for ids that loadDrawableForResource neither found in the cache nor built.
            drawable = ResourcesCompat.getDrawable(context, resId);
        }
        if (drawable != null) {
            ColorStateList tintList = getTintList(context, resId);
            if (tintList != null) {
                int[] stateSet = TintHelper.STATE_SET;
                // mutate() gives this drawable its own state, so the tint does not reach other
                // drawables that share the ConstantState.
                drawable = drawable.mutate();
                DrawableTintCompat.setTintList(drawable, tintList);
                // Only the switch thumb gets MULTIPLY here; every other tint list keeps the
                // drawable's default tint mode.
                PorterDuff.Mode tintMode = this.hooks != null && resId == R.drawable.abc_switch_thumb_material ? PorterDuff.Mode.MULTIPLY : null;
                if (tintMode != null) {
                    DrawableTintCompat.setTintMode(drawable, tintMode);
                }
            } else if (this.hooks != null && resId == R.drawable.abc_seekbar_track_material) {
                // The track resource must load as a LayerDrawable or this cast throws
                // ClassCastException; each layer, found by id, gets its own theme color.
                LayerDrawable ld = (LayerDrawable) drawable;
                PorterDuff.Mode defaultMode = TintFilters.DEFAULT_MODE;
                ColorTintHooks.applyTint(ld.findDrawableByLayerId(16908288), ThemeColors.resolveColor(context, R.attr.colorControlNormal));
                ColorTintHooks.applyTint(ld.findDrawableByLayerId(16908303), ThemeColors.resolveColor(context, R.attr.colorControlNormal));
                ColorTintHooks.applyTint(ld.findDrawableByLayerId(16908301), ThemeColors.resolveColor(context, R.attr.colorControlActivated));
            } else if (this.hooks != null && (resId == R.drawable.abc_ratingbar_material || resId == R.drawable.abc_ratingbar_indicator_material || resId == R.drawable.abc_ratingbar_small_material)) {
                LayerDrawable ld2 = (LayerDrawable) drawable;
                PorterDuff.Mode defaultMode = TintFilters.DEFAULT_MODE;
                // The first layer's color comes from resolveThemeColor, while the other two come
                // from resolveColor.
                ColorTintHooks.applyTint(ld2.findDrawableByLayerId(16908288), ThemeColors.resolveThemeColor(context, R.attr.colorControlNormal));
                ColorTintHooks.applyTint(ld2.findDrawableByLayerId(16908303), ThemeColors.resolveColor(context, R.attr.colorControlActivated));
                ColorTintHooks.applyTint(ld2.findDrawableByLayerId(16908301), ThemeColors.resolveColor(context, R.attr.colorControlActivated));
            } else if (tintDrawableWithFilter(context, resId, drawable) || !failIfNotKnown) {
            } else {
                // Reached only when no tint path matched and failIfNotKnown is true.
                drawable = null;
            }
        }
        if (drawable != null) {
            // Runs on every non-null result, including cached, built and untinted drawables.
            TintHelper.applyTintSafe(drawable);
        }
        return drawable;
    }

    /**
     * Applies one color filter chosen by resource id and returns true if any rule matched; the
     * checks run in order, so an id found in more than one set takes the first match.
     */
    public final boolean tintDrawableWithFilter(Context context, int resId, Drawable drawable) {
        if (this.hooks != null) {
            PorterDuff.Mode tintMode = TintFilters.DEFAULT_MODE;
            boolean colorAttrSet = false;
            int colorAttr = 0;
            int alpha = -1;
            if (ColorTintHooks.containsId((int[]) this.hooks.normalIds, resId)) {
                colorAttr = R.attr.colorControlNormal;
                colorAttrSet = true;
            } else if (ColorTintHooks.containsId((int[]) this.hooks.activatedIds, resId)) {
                colorAttr = R.attr.colorControlActivated;
                colorAttrSet = true;
            } else if (ColorTintHooks.containsId((int[]) this.hooks.multiplyIds, resId)) {
                colorAttr = 16842801;
                colorAttrSet = true;
                tintMode = PorterDuff.Mode.MULTIPLY;
            } else if (resId == R.drawable.abc_list_divider_mtrl_alpha) {
                colorAttr = 16842800;
                colorAttrSet = true;
                // Math.round(40.8f) is 41; it is applied as the divider's alpha after the filter
                // is set.
                alpha = Math.round(40.8f);
            } else if (resId == R.drawable.abc_dialog_material_background) {
                colorAttr = 16842801;
                colorAttrSet = true;
            }
            if (colorAttrSet) {
                int[] stateSet = TintHelper.STATE_SET;
                // Mutating first keeps the filter and the alpha on this instance only.
                drawable = drawable.mutate();
                drawable.setColorFilter(TintFilters.getColorFilter(ThemeColors.resolveColor(context, colorAttr), tintMode));
                if (alpha != -1) {
                    drawable.setAlpha(alpha);
                }
                return true;
            }
        }
        return false;
    }
}
