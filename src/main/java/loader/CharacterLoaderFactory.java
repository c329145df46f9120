package loader;

import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import cn.sydelia.android.character.spdiy.drawable.PartBitmapTarget;

/**
 * Builds part loaders on a Glide request manager: create() loads each part at its target's size,
 * createWithSize(size) at the given size (Target.SIZE_ORIGINAL for the file's own size).
 */
public class CharacterLoaderFactory {
    private final RequestManager requestManager;

    public CharacterLoaderFactory(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public Loader create() {
        return new GlideLoader(requestManager, null);
    }

    public Loader createWithSize(float size) {
        return new GlideLoader(requestManager, (int) size);
    }

    private static final class GlideLoader implements Loader {
        private final RequestManager requestManager;
        private final Integer size;

        GlideLoader(RequestManager requestManager, Integer size) {
            this.requestManager = requestManager;
            this.size = size;
        }

        @Override
        public void load(PartBitmapTarget target, String url, int width, int height) {
            RequestBuilder<Bitmap> request = requestManager.asBitmap().load(url);
            if (size != null) {
                request = request.override(size);
            } else {
                request = request.override(width, height);
            }
            request.into(target);
        }

        @Override
        public void clear(PartBitmapTarget target) {
            requestManager.clear(target);
        }
    }
}
