// Stand-in for the PageRecyclerView of the ckr PageView library (not served; it is not part of
// appcompat): the RecyclerView inside PageView that shows the pages.
package androidx.appcompat.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class PageRecyclerView extends RecyclerView {

    public PageRecyclerView(Context context) {
        super(context);
    }
}
