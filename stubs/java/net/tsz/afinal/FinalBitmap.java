// Stand-in for the afinal library (not available): fetches an image on a background thread and shows it.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class FinalBitmap {
    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public void display(final ImageView view, final String url) {
        view.setTag(url);
        FinalHttp.POOL.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection c = FinalHttp.open(url);
                if (c.getResponseCode() == 200) {
                    try (InputStream in = c.getInputStream()) {
                        byte[] data = FinalHttp.readAll(in);
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                }
                c.disconnect();
            } catch (Exception ignored) {
            }
            final Bitmap shown = bitmap;
            if (shown == null) return;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (url.equals(view.getTag())) view.setImageBitmap(shown);
            });
        });
    }
}
