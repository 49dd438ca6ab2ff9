/*
 * Registers a handler per file and hands Picasso one cached target per file. When the load ends,
 * the target writes the bitmap, drops both map entries and notifies the handler. putTarget must be
 * called before the load ends, or finish finds no handler and no message goes out.
 */
package pl.ralririo.smokorder.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Picasso keeps only weak references to targets, so the targets are held here until their load
 * ends. A target writes the loaded (already resized) bitmap back to its file as JPEG and sends
 * the file's handler what == 0 on success or what == 1 on failure.
 */
public class PicassoTargetFactory {

    public static final int MSG_SAVED = 0;
    public static final int MSG_FAILED = 1;

    private static final int JPEG_QUALITY = 90;

    private static PicassoTargetFactory instance;

    /**
     * Both maps are keyed by File, and File equality compares paths, so two File objects with the
     * same path share an entry.
     */
    private final Map<File, Handler> handlers = new HashMap<>();
    private final Map<File, Target> targets = new HashMap<>();

    public static synchronized PicassoTargetFactory getInstance() {
        if (instance == null)
            instance = new PicassoTargetFactory();
        return instance;
    }

    public synchronized void putTarget(File file, Handler handler) {
        handlers.put(file, handler);
    }

    public synchronized Target getTarget(final File file) {
        // Repeated requests for a file while its load is pending return the same target.
        Target target = targets.get(file);
        if (target == null) {
            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    boolean saved = false;
                    // The file is overwritten; a compress that returns false or throws leaves
                    // saved false and reports failure.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    finish(file, saved ? MSG_SAVED : MSG_FAILED);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    finish(file, MSG_FAILED);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            targets.put(file, target);
        }
        return target;
    }

    private void finish(File file, int what) {
        Handler handler;
        synchronized (this) {
            // Removing both entries under the lock lets a later getTarget build a new target, and
            // the message is sent only after the lock is released.
            handler = handlers.remove(file);
            targets.remove(file);
        }
        if (handler != null)
            handler.sendEmptyMessage(what);
    }
}
