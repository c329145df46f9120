package glide.config;

import android.content.Context;

import com.bumptech.glide.c_2;
import com.bumptech.glide.i_2;

/**
 * registerComponents does nothing here; subclasses override it only when needed.
 */
public abstract class GlideModuleAdapter {
    public void registerComponents(Context context, c_2 glide, i_2 registry) {
    }

}
