/*
 * Supplies an empty registerComponents so subclasses override it only when they need it.
 */
package glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class GlideModuleAdapter {
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }

}
