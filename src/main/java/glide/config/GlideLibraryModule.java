package glide.config;

import android.content.Context;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.i_2;

/**
 * Deprecated; implementors must supply both registerComponents and applyOptions.
 */
@Deprecated
public interface GlideLibraryModule {

  void registerComponents(Context context, c_2 glide, i_2 registry);

  void applyOptions(Context context, d_2 builder);
}
