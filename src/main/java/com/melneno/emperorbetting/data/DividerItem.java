/*
 * Adds nothing to RecyclerView's divider decoration; the orientation goes straight to the parent
 * constructor.
 */
package com.melneno.emperorbetting.data;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

public class DividerItem extends DividerItemDecoration {
    public DividerItem(Context context, int orientation) {
        super(context, orientation);
    }
}
