/*
 * Shows each Uri of a list as one pager page: GIF files go to a plain ImageView loaded through
 * Glide, and every other file type goes to a zoomable LargeImageView. bindView first resets the
 * page to a spinner, then asks loadImage for a local File. Uris with the file scheme resolve at
 * once, and other Uris are downloaded into the preview directory, with the result delivered on the
 * main thread. The download's Disposable is kept as the container view's tag, where destroyItem
 * finds it and cancels the work. Taps and long presses go to the three public listeners, and any
 * of them may be null.
 */
package cn.sydelia.lib.photo.preview;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.sydelia.lib.photo.R;

import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;
import app.file.CacheConfig;
import app.pager.DataPagerAdapter;
import app.recyclerview.state.SparseViewHolder;

import com.evneren.gugu.common.imageloader.glide.GlideWith;
import com.evneren.lib.app.utils.FileUtils;
import com.evneren.lib.core.common.ImageSize;
import com.evneren.lib.core.common.ImageUtils;
import com.evneren.lib.core.filetype.FileType;
import com.evneren.lib.core.filetype.FileTypes;
import com.evneren.lib.core.security.HashUtils;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.BlockImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlbumPreviewAdapter extends DataPagerAdapter<Uri> implements View.OnClickListener {

    public com.evneren.lib.recyclerview.OnItemClickListener itemClickListener;
    public OnImageClickListener clickListener;
    public OnImageSizeListener imageSizeListener;

    public interface OnImageClickListener {
        void onImageClick();
    }

    public interface ImageLoadCallback<T> {

        void onSuccess(T data);

        void onError(Throwable e);
    }

    public interface OnImageSizeListener {
        void onImageSize(int position, Uri uri, int width, int height);
    }

    /**
     * Uri.fromFile gives every item the file scheme, so pages built from Files never trigger a
     * download in loadImage.
     */
    public AlbumPreviewAdapter(Collection<File> data) {
        this(toUriList(data));
    }

    /**
     * The list keeps the collection's iteration order, and an empty collection yields an empty
     * list.
     */
    public static List<Uri> toUriList(Collection<File> data) {
        List<Uri> list = new ArrayList<>();
        for (File d : data) {
            list.add(Uri.fromFile(d));
        }
        return list;
    }

    public AlbumPreviewAdapter(List<Uri> data) {
        super(R.layout.item_image_selector_preview_album, data);
    }

    /**
     * Nothing happens while itemClickListener is null.
     */
    private void onItemClick(Uri uri, SparseViewHolder holder, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(uri, holder.getPosition());
        }
    }

    /**
     * This is a hook for subclasses to shrink an image on display, and here it returns 1. Both
     * callers clamp the result to the range (0, 1]: 0.5 is applied as given, while 0, a negative
     * value or 1.5 becomes 1.
     */
    public float computeScale(View view, int imageWidth, int imageHeight) {
        return 1f;
    }

    @Override
    public void bindView(final SparseViewHolder holder, final Uri uri) {
        final LargeImageView largeImageView = (LargeImageView) holder.findView(R.id.large_image_view);
        final ImageView imageView = (ImageView) holder.findView(R.id.sdv_image);
        final ProgressBar progressBar = (ProgressBar) holder.findView(R.id.progress_bar);
        // Both image views are hidden and the spinner is shown, so the page shows only progress
        // until one of the callbacks below reveals exactly one image view.
        largeImageView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        holder.getItemView().setOnClickListener(v -> onItemClick(uri, holder, v));
        // This reference lets the anonymous classes below register the adapter itself as the click
        // listener, because inside them `this` is the callback.
        final AlbumPreviewAdapter adapter = AlbumPreviewAdapter.this;
        loadImage(holder.getItemView(), uri, new ImageLoadCallback<File>() {

            // For GIFs this reports the size measured at load time, and returning false leaves the
            // long press unconsumed.
            private boolean onLongClickImage(SparseViewHolder holder, Uri uri, ImageSize size, View v) {
                if (imageSizeListener != null) {
                    imageSizeListener.onImageSize(holder.getPosition(), uri, size.getWidth(), size.getHeight());
                }
                return false;
            }

            // Here the size is measured from the file only when a size listener is present at the
            // moment of the long press.
            private boolean onLongClickFile(File file, SparseViewHolder holder, Uri uri, View v) {
                if (imageSizeListener != null) {
                    ImageSize size = ImageUtils.getSize(file);
                    imageSizeListener.onImageSize(holder.getPosition(), uri, size.getWidth(), size.getHeight());
                }
                return false;
            }

            @Override
            public void onSuccess(File data) {
                // A GIF is sent to the ImageView for Glide to play, and any other type takes the
                // LargeImageView branch with a file decoder.
                if (FileTypes.getType(data) == FileType.GIF) {
                    imageView.setImageResource(R.drawable.gugu_transparent);
                    ImageSize size = ImageUtils.getSize(data);
                    // The scale is derived from the file's own dimensions before Glide starts,
                    // using the same clamp as the large-image path.
                    float scale = computeScale(imageView, size.getWidth(), size.getHeight());
                    if (scale <= 0 || scale > 1) {
                        scale = 1f;
                    }
                    imageView.setScaleX(scale);
                    imageView.setScaleY(scale);
                    imageView.setVisibility(View.VISIBLE);
                    // The spinner is hidden at once on this path, and Glide's placeholder covers
                    // the view until the GIF is ready.
                    progressBar.setVisibility(View.GONE);
                    GlideWith.with(imageView.getContext()).asGif().load(data).placeholder(R.drawable.default_pic_1_1)
                            .error(R.drawable.default_pic_1_1).fitCenter().into(imageView);
                    imageView.setOnLongClickListener(v -> onLongClickImage(holder, uri, size, v));
                    imageView.setOnClickListener(adapter);
                } else {
                    largeImageView.setImage(R.drawable.gugu_transparent);
                    largeImageView.setOnClickListener(adapter);
                    largeImageView.setOnLongClickListener(v -> onLongClickFile(data, holder, uri, v));
                    largeImageView.setVisibility(View.VISIBLE);
                    // The listener is attached before the file decoder is set below, so it is in
                    // place when that load reports back.
                    largeImageView.setOnImageLoadListener(new BlockImageLoader.OnImageLoadListener() {

                        @Override
                        public void onBlockImageLoadFinished() {
                            // The spinner stays visible until the first decoded blocks are ready.
                            largeImageView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadImageSize(int imageWidth, int imageHeight) {
                            // The scale is applied once the image's real dimensions are known,
                            // clamped to (0, 1] as in the GIF path.
                            float scale = computeScale(largeImageView, imageWidth, imageHeight);
                            if (scale <= 0 || scale > 1) {
                                scale = 1f;
                            }
                            largeImageView.setScale(scale);
                        }

                        @Override
                        public void onLoadFail(Exception e) {
                            // On a failed decode the same view shows the fallback album drawable,
                            // so the page never stays on the spinner.
                            largeImageView.setVisibility(View.VISIBLE);
                            largeImageView.setImage(R.drawable.default_image_album);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    largeImageView.setImage(new FileBitmapDecoderFactory(data));
                }
            }

            // This runs for a file Uri with an empty path or a failed download, and it shows the
            // fallback drawable in the plain ImageView, whose taps still reach clickListener.
            @Override
            public void onError(Throwable e) {
                imageView.setImageResource(R.drawable.default_image_album);
                imageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                imageView.setOnClickListener(adapter);
            }
        });
    }

    /**
     * For file Uris the callback runs synchronously before this method returns and no tag is set.
     * Otherwise the subscription's Disposable becomes the container's tag for destroyItem.
     */
    public final void loadImage(View container, Uri uri, ImageLoadCallback<File> callback) {
        if (TextUtils.equals(uri.getScheme(), "file")) {
            if (!TextUtils.isEmpty(uri.getPath())) {
                callback.onSuccess(new File(uri.getPath()));
            } else {
                callback.onError(new NullPointerException("找不到图片路径"));
            }
            return;
        }
        // The file name is the hash of the whole Uri string, so one Uri always maps to the same
        // file in the preview directory. If the hash is empty, the current time in milliseconds is
        // used instead, which gives a new name on each call.
        String hash = HashUtils.hash(uri.toString());
        if (TextUtils.isEmpty(hash)) {
            hash = String.valueOf(System.currentTimeMillis());
        }
        container.setTag(CacheConfig.repository.download(uri.toString(), new File(FileUtils.getPreviewDir(), hash))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, callback::onError));
    }

    public void setItemClickListener(com.evneren.lib.recyclerview.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setImageSizeListener(OnImageSizeListener imageSizeListener) {
        this.imageSizeListener = imageSizeListener;
    }

    public void setClickListener(OnImageClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * After the base class removes the page, a download still running for it is disposed, so its
     * callback no longer touches a page that is gone. This only applies when the page object is a
     * View whose tag holds a Disposable.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (object instanceof View) {
            View itemView = (View) object;
            Object tag = itemView.getTag();
            if (tag instanceof Disposable) {
                Disposable disposable = (Disposable) tag;
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

    /**
     * The adapter is the click listener of both image views, so a tap on either image lands here,
     * separately from the item-level listener.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onImageClick();
        }
    }
}
