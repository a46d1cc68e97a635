package com.bradetro.keyboard.peacock.theme.service;

import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.bradetro.keyboard.peacock.theme.R;
import com.bradetro.keyboard.peacock.theme.util.ThreadUtils;

/**
 * @desc: 动态壁纸, drawing the raw GIF last given to {@link #setResource(int)} over the whole surface,
 * frame after frame while visible. The GIF animates where the platform decodes it as an animated
 * drawable; elsewhere its first frame is drawn.
 */
public class LiveWallpaperService extends WallpaperService {

    // Time between two redraws while visible.
    private static final long FRAME_DELAY = 40;

    /**
     * Static, so a choice made in the app reaches engines built later. It is read only when an
     * engine becomes visible, so a wallpaper already showing keeps its image until it is hidden
     * and shown again.
     */
    private static int resource = R.raw.gif1;

    public static void setResource(int resId) {
        resource = resId;
    }

    @Override
    public Engine onCreateEngine() {
        return new GifEngine();
    }

    private class GifEngine extends Engine implements Runnable {

        private SurfaceHolder holder;
        private Drawable drawable;
        private boolean visible;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Drops any pending frame first, so that showing the wallpaper twice never leaves two
            // redraw loops running.
            ThreadUtils.getUiThreadHandler().removeCallbacks(this);
            if (visible) {
                // Read at each show, so the image chosen last is the one drawn.
                drawable = getResources().getDrawable(resource);
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
                run();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            this.holder = null;
            ThreadUtils.getUiThreadHandler().removeCallbacks(this);
        }

        @Override
        public void onDestroy() {
            ThreadUtils.getUiThreadHandler().removeCallbacks(this);
        }

        @Override
        public void run() {
            // A frame that was already queued when the surface went away or the engine was hidden
            // ends the loop here.
            if (!visible || holder == null) {
                return;
            }
            Canvas canvas = holder.lockCanvas();
            // lockCanvas can give null when the surface is not ready; the frame is then skipped,
            // but the loop still reposts.
            if (canvas != null) {
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
            // Reposts every 40 ms, about 25 frames a second, on the main thread.
            ThreadUtils.getUiThreadHandler().postDelayed(this, FRAME_DELAY);
        }
    }
}
