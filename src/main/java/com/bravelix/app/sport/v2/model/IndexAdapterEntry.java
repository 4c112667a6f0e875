/*
 * Wraps one row of a multi-type list so a BaseRecyclerViewAdapterHelper adapter can choose a
 * layout from getItemType. The static factories pair each payload with its type constant. The
 * payload is a banner list, a hot list, or a single activity. The list overload turns each
 * activity into its own row. The list factories return null when given null, so callers must
 * handle a missing row.
 */
package com.bravelix.app.sport.v2.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bravelix.app.sport.model.ActivitySport;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class IndexAdapterEntry implements MultiItemEntity {
    public static final short TYPE_BANNER_LIST = 0;
    public static final short TYPE_HOT_LIST = 1;
    public static final short TYPE_ACTIVITY_ITEM = 2;
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    private int mType;
    private Object data;

    public IndexAdapterEntry(Object data, @ItemType int type) {
        this.data = data;
        this.mType = type;
    }

    /**
     * The cast is unchecked: a wrong T fails with ClassCastException only where the caller uses
     * the result.
     */
    public <T> T getData() {
        return (T) data;
    }


    @Override
    public int getItemType() {
        return mType;
    }

    public static IndexAdapterEntry createBannerEntry(List<ActivityNews> banners) {
        if (banners != null) {
            return new IndexAdapterEntry(banners, TYPE_BANNER_LIST);
        }
        return null;
    }

    public static IndexAdapterEntry createHotEntry(List<ActivitySport> hots) {
        if (hots != null) {
            return new IndexAdapterEntry(hots, TYPE_HOT_LIST);
        }
        return null;
    }

    public static IndexAdapterEntry createActivityEntry(ActivitySport act) {
        return new IndexAdapterEntry(act, TYPE_ACTIVITY_ITEM);
    }

    /**
     * Keeps the input order: an empty list gives an empty list, and null gives null.
     */
    public static List<IndexAdapterEntry> createActivityEntry(List<ActivitySport> acts) {
        if (acts != null) {
            List<IndexAdapterEntry> list = new ArrayList<>();
            for (ActivitySport act : acts) {
                list.add(createActivityEntry(act));
            }
            return list;
        }
        return null;
    }


}
