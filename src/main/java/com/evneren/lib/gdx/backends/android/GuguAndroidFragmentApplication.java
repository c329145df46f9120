package com.evneren.lib.gdx.backends.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badlogic.gdx.graphics.m_2;

import i4.h_2;
import i4.i_2;

/**
 * Takes its game and config from a GameProvider instead of requiring a subclass.
 */
public class GuguAndroidFragmentApplication extends AndroidFragmentApplication {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lookup order is activity, then parent fragment, then target fragment; the first provider
        // found wins. With none, the superclass view is used.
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

        if (provider != null) {
            // getConfig() may return null and is passed on as is.
            return O(provider.getGame(), provider.getConfig());
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        log("AndroidApplication", "destroyed");
        log("AndroidApplication", m_2.e0());
        m_2.c0(this);
        // Fields and i_2 statics are cleared only while i_2.a still points at this fragment, so a
        // newer instance that replaced it keeps its state.
        if (i_2.a == this) {
            b = null;
            c = null;
            d = null;
            a = null;
            e = null;
            g = null;
            f = null;

            i_2.a = null;
            i_2.b = null;
            i_2.c = null;
            i_2.d = null;
            i_2.e = null;
            i_2.f = null;
            i_2.g = null;
            i_2.h = null;
            i_2.i = null;
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume(); o() is passed to A() only when non-null.
        if (this.a.c()) {
            this.a.B(this.a.p());
        } else {
            if (this.a.o() != null) {
                this.a.A(this.a.o());
            }
        }
        super.onResume();
    }

    public interface GameProvider extends AndroidFragmentApplication.Callbacks {

        @NonNull
        h_2 getGame();

        @Nullable
        com.badlogic.gdx.backends.android.b_2 getConfig();

    }
}
