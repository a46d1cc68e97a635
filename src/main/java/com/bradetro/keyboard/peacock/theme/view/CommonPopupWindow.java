package com.bradetro.keyboard.peacock.theme.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * @desc: 通用弹窗, built from a layout whose inflated view is handed to a {@link ViewInterface}
 * so the caller can wire its children.
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * Private, so popups come only from Builder.create.
     */
    private CommonPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * Receives the inflated popup view and the layout id it came from.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {

        private final Context context;
        private int layoutResId;
        /**
         * Width and height stay zero unless set, and the popup is then built with zero size.
         */
        private int width;
        private int height;
        /**
         * Left at zero, the popup opens and closes with no animation. A value of -1 would give the
         * platform default.
         */
        private int animationStyle;
        private ViewInterface listener;
        private boolean outsideTouchable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CommonPopupWindow create() {
            // Inflated with no parent, so the layout root's own size parameters are dropped. The
            // popup's size comes only from the builder.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            CommonPopupWindow popupWindow = new CommonPopupWindow(view, width, height);
            popupWindow.setAnimationStyle(animationStyle);
            // A tap outside the popup dismisses it when this is set.
            popupWindow.setOutsideTouchable(outsideTouchable);
            // Children are wired only here, after inflation; without a listener the popup's views
            // get no handlers.
            if (listener != null) {
                listener.getChildView(view, layoutResId);
            }
            return popupWindow;
        }
    }
}
