/*
 * Declares a contract to check whether fragment state is saved and to commit transactions with a
 * boolean result.
 */
package com.evneren.lib.app.component.fragment;

import androidx.fragment.app.FragmentTransaction;

/**
 * Provide commit safety methods
 */
public interface SafeFragmentCommitter {

    boolean isFragmentStateSaved();

    boolean safeCommit(FragmentTransaction transaction);

    boolean safeCommitNow(FragmentTransaction transaction);

}
