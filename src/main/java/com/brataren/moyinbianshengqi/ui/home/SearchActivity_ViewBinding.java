/*
 * Binds the four views that SearchActivity uses. The constructor looks up each view by id in the
 * source view and assigns it to the matching field, and unbind clears those fields again.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.widget.SearchLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root in which the ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with this field name in its message if the id is absent or the
    // view has another type.
    target.searchListLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchListLayout'", SearchLayout.class);
    target.sList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'sList'", RecyclerView.class);
    target.nc = Utils.findRequiredViewAsType(source, R.id.n_c, "field 'nc'", ImageView.class);
    target.nt = Utils.findRequiredViewAsType(source, R.id.n_t, "field 'nt'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second call to unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchListLayout = null;
    target.sList = null;
    target.nc = null;
    target.nt = null;
  }
}
