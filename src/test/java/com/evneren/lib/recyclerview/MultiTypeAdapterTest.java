package com.evneren.lib.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Type dispatch: a row goes to the first registered delegate whose model class it is an instance
 * of (headers, then items, then footers); a DelegatePool picks by the item's own type and makes one
 * delegate per type.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTypeAdapterTest {
    public static class Post {
        final boolean video;

        Post(boolean video) {
            this.video = video;
        }
    }

    public static class Ad extends Post {
        Ad() {
            super(false);
        }
    }

    public static class AdDelegate extends ItemViewDelegate<Ad> {
        @Override
        public int getItemViewType(@NonNull Ad item) {
            return 1;
        }

        @Override
        public void bind(@NonNull ViewHelper helper, @NonNull Ad item, int position) {
        }
    }

    public static class KindDelegate extends ItemViewDelegate<Post> {
        final int type;

        KindDelegate(int type) {
            this.type = type;
        }

        @Override
        public int getItemViewType(@NonNull Post item) {
            return type;
        }

        @Override
        public void bind(@NonNull ViewHelper helper, @NonNull Post item, int position) {
        }
    }

    public static class PostPool extends DelegatePool<Post> {
        int created;

        @Override
        public int getItemType(@NonNull Post item) {
            return item.video ? 3 : 2;
        }

        @Override
        public ItemViewDelegate<Post> createDelegate(int viewType) {
            created++;
            return new KindDelegate(viewType);
        }
    }

    @Test
    public void rowsGoToTheFirstMatchingDelegate() {
        PostPool pool = new PostPool();
        MultiTypeAdapter adapter = MultiTypeAdapter.create(RuntimeEnvironment.getApplication())
                .register(new AdDelegate())
                .register(pool);
        adapter.getHeaders().add(new Ad());
        adapter.getItems().addAll(Arrays.asList(new Post(false), new Post(true), new Post(true)));
        adapter.getFooters().add(new Post(false));

        assertEquals(5, adapter.getItemCount());
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            types.add(adapter.getItemViewType(i));
        }
        // each (delegate, layout) pair is one view type, numbered as first seen
        assertEquals(Arrays.asList(0, 1, 2, 2, 1), types);
        assertEquals(2, pool.created);
        assertSame(pool.getDelegate(new Post(true)), pool.getDelegate(new Post(true)));
    }
}
