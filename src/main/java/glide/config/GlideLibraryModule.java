/*
 * Declares two Glide setup hooks, one given the Registry for components and one given the
 * GlideBuilder for options; marked deprecated.
 */
package glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

@Deprecated
public interface GlideLibraryModule {

  void registerComponents(Context context, Glide glide, Registry registry);

  void applyOptions(Context context, GlideBuilder builder);
}
