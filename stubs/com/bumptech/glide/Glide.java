package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Stand-in for the Glide image library: a bitmap request fetches the address and decodes it in the background. */
public final class Glide {
    private Glide() {
    }

    public static Requests with(Context context) {
        return new Requests();
    }

    public static final class Requests {
        public Requests asBitmap() {
            return this;
        }

        public Request load(String url) {
            return new Request(url);
        }
    }

    public static final class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        public Future<Bitmap> submit() {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Future<Bitmap> bitmap = executor.submit(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    try (InputStream in = new URL(url).openStream()) {
                        return BitmapFactory.decodeStream(in);
                    }
                }
            });
            executor.shutdown();
            return bitmap;
        }
    }
}
