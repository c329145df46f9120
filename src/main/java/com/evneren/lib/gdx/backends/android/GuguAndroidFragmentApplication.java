/*
 * Hosts a libGDX application inside an Android fragment. It looks for a Game and its configuration
 * on the activity, then the parent fragment, then the target fragment, and takes the first
 * GameProvider it finds. On destroy it frees the fragment's managed textures, and only while it is
 * still the active Gdx application it also clears its backend fields and the Gdx statics. On
 * resume it hands the current GL interface back to graphics before the base resume runs.
 */
package com.evneren.lib.gdx.backends.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badlogic.gdx.graphics.Texture;

public class GuguAndroidFragmentApplication extends AndroidFragmentApplication {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GameProvider provider = null;
        if (getActivity() != null && getActivity() instanceof GameProvider) {
            provider = (GameProvider) getActivity();
        }
        if (provider == null && getParentFragment() != null && getParentFragment() instanceof GameProvider) {
            provider = (GameProvider) getParentFragment();
        }
        if (provider == null && getTargetFragment() != null && getTargetFragment() instanceof GameProvider) {
            provider = (GameProvider) getTargetFragment();
        }

        // With no provider the base fragment's own view is returned; getConfig() may be null and
        // is passed through unchanged.
        if (provider != null) {
            return initializeForView(provider.getGame(), provider.getConfig());
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The managed texture status is logged before clearAllTextures drops this fragment's
        // managed textures.
        log("AndroidApplication", "destroyed");
        log("AndroidApplication", Texture.getManagedStatus());
        Texture.clearAllTextures(this);
        // Fields and Gdx statics are cleared only while Gdx.app still points at this fragment, so a
        // newer instance that replaced it keeps its state.
        if (Gdx.app == this) {
            input = null;
            audio = null;
            files = null;
            graphics = null;
            net = null;
            listener = null;
            clipboard = null;

            Gdx.app = null;
            Gdx.graphics = null;
            Gdx.audio = null;
            Gdx.input = null;
            Gdx.files = null;
            Gdx.net = null;
            Gdx.gl = null;
            Gdx.gl20 = null;
            Gdx.gl30 = null;
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume(); getGL20() is passed to setGL20() only when non-null.
        if (this.graphics != null && this.graphics.isGL30Available()) {
            this.graphics.setGL30(this.graphics.getGL30());
        } else {
            if (this.graphics != null && this.graphics.getGL20() != null) {
                this.graphics.setGL20(this.graphics.getGL20());
            }
        }
        super.onResume();
    }

    public interface GameProvider extends AndroidFragmentApplication.Callbacks {

        /**
         * Passed straight to initializeForView, so it must not be null.
         */
        @NonNull
        Game getGame();

        @Nullable
        AndroidApplicationConfiguration getConfig();

        /**
         * Empty default, so providers need not implement exit().
         */
        @Override
        default void exit() {
        }

    }
}
