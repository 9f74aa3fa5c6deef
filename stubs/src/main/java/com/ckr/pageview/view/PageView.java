// Stand-in for the ckr PageView library (not served): a pager of grid pages. Its child 0 is a
// FrameLayout holding the PageRecyclerView; a fling or a let-go turns to a whole page.
package com.ckr.pageview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PageRecyclerView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ckr.pageview.adapter.BasePageAdapter;

public class PageView extends FrameLayout {

    private static final int ROW = 2;
    private static final int COLUMN = 4;

    private final PageRecyclerView recyclerView;
    private final GridLayoutManager layoutManager;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new PageRecyclerView(context);
        layoutManager = new GridLayoutManager(context, ROW, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                // A column is a COLUMN-th of the page, the page is this view's width.
                lp.width = getWidth() / COLUMN;
                return super.checkLayoutParams(lp);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                turnPage(velocityX);
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    turnPage(0);
                }
            }
        });
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setAdapter(BasePageAdapter<?, ?> adapter) {
        adapter.setPageSize(ROW, COLUMN);
        recyclerView.setAdapter(adapter);
    }

    /** Lets go of the adapter when the activity holding this view is destroyed. */
    public void registerLifeCycleObserver() {
        ((LifecycleOwner) getContext()).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                recyclerView.setAdapter(null);
            }
        });
    }

    /**
     * Scrolls to the start of a page: the next one for a fling to the left (velocity > 0), the
     * one before for a fling to the right, the nearest one when the finger let go (0).
     */
    private void turnPage(int velocityX) {
        int first = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(first);
        if (firstView == null || firstView.getWidth() == 0) {
            return;
        }
        int cellWidth = firstView.getWidth();
        int pageWidth = cellWidth * COLUMN;
        int x = first / ROW * cellWidth - firstView.getLeft();
        int page;
        if (velocityX > 0) {
            page = x / pageWidth + 1;
        } else if (velocityX < 0) {
            page = (x + pageWidth - 1) / pageWidth - 1;
        } else {
            page = (x + pageWidth / 2) / pageWidth;
        }
        int maxX = layoutManager.getItemCount() / ROW * cellWidth - recyclerView.getWidth();
        int target = Math.max(0, Math.min(page * pageWidth, maxX));
        if (target != x) {
            recyclerView.smoothScrollBy(target - x, 0);
        }
    }
}
