// Stand-in for the EasyFloat library (not served): puts a layout into a floating window of its
// own (a system overlay through WindowManager), drags it and keeps it by tag.
package com.lzf.easyfloat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lzf.easyfloat.anim.DefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

public class EasyFloat {

    private static final Map<String, Builder> FLOATS = new HashMap<>();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static boolean isShow(String tag) {
        return FLOATS.containsKey(tag);
    }

    public static void dismiss(String tag) {
        Builder b = FLOATS.remove(tag);
        if (b == null) {
            return;
        }
        Runnable remove = () -> {
            b.windowManager.removeView(b.root);
            if (b.callbacks != null) {
                b.callbacks.dismiss();
            }
        };
        if (b.animator != null) {
            b.animator.exitAnim(b.root, remove);
        } else {
            remove.run();
        }
    }

    public static void dragEnable(boolean dragEnable, String tag) {
        Builder b = FLOATS.get(tag);
        if (b != null) {
            b.dragEnable = dragEnable;
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private OnInvokeView invokeView;
        private ShowPattern showPattern = ShowPattern.ALL_TIME;
        private SidePattern sidePattern;
        private String tag = "default";
        private boolean dragEnable = true;
        private boolean widthMatch, heightMatch;
        private DefaultAnimator animator;
        private OnFloatCallbacks callbacks;

        private WindowManager windowManager;
        private WindowManager.LayoutParams params;
        private FloatLayout root;
        private float lastX, lastY;
        private boolean dragging;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        public Builder setMatchParent(boolean widthMatch, boolean heightMatch) {
            this.widthMatch = widthMatch;
            this.heightMatch = heightMatch;
            return this;
        }

        public Builder setAnimator(DefaultAnimator animator) {
            this.animator = animator;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public void show() {
            if (FLOATS.containsKey(tag)) {
                if (callbacks != null) {
                    callbacks.createdResult(false, "a floating window with tag " + tag + " is already shown", null);
                }
                return;
            }
            // ALL_TIME: a system overlay from the application, so it outlives this activity.
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            params = new WindowManager.LayoutParams();
            params.type = showPattern == ShowPattern.ALL_TIME && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = widthMatch ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = heightMatch ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            params.y = context.getResources().getDisplayMetrics().heightPixels / 4;

            root = new FloatLayout(context, this);
            LayoutInflater.from(context).inflate(layoutId, root, true);
            if (invokeView != null) {
                invokeView.invoke(root);
            }
            // The overlay permission is neither checked nor asked for before the window is added.
            // EasyFloat's show asks for it first when the window is to appear over other apps.
            // Here a refused addView only ends in createdResult(false, message, null), and nothing
            // is kept under the tag.
            try {
                windowManager.addView(root, params);
            } catch (RuntimeException e) {
                if (callbacks != null) {
                    callbacks.createdResult(false, e.getMessage(), null);
                }
                return;
            }
            FLOATS.put(tag, this);
            if (animator != null) {
                animator.enterAnim(root);
            }
            if (callbacks != null) {
                callbacks.createdResult(true, null, root);
            }
        }

        /** Drags the window when dragging is on; a move past the touch slop starts a drag. */
        private void onTouch(MotionEvent event) {
            if (callbacks != null) {
                callbacks.touchEvent(root, event);
            }
            if (!dragEnable) {
                dragging = false;
                return;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    int slop = ViewConfiguration.get(context).getScaledTouchSlop();
                    if (!dragging && dx * dx + dy * dy < slop * slop) {
                        break;
                    }
                    dragging = true;
                    params.x += (int) dx;
                    params.y += (int) dy;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    windowManager.updateViewLayout(root, params);
                    if (callbacks != null) {
                        callbacks.drag(root, event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        // The window jumps to the left edge at once, whereas EasyFloat slides it
                        // there with an animation after the drag.
                        if (sidePattern == SidePattern.RESULT_LEFT) {
                            params.x = 0;
                            windowManager.updateViewLayout(root, params);
                        }
                        if (callbacks != null) {
                            callbacks.dragEnd(root);
                        }
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }
    }

    /** The window's root: sees every touch first and takes the gesture over once it drags. */
    @SuppressLint("ViewConstructor")
    private static class FloatLayout extends FrameLayout {
        private final Builder builder;

        FloatLayout(Context context, Builder builder) {
            super(context);
            this.builder = builder;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            builder.onTouch(ev);
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return builder.dragging;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }
}
