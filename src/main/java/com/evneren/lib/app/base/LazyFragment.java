/*
 * Fragment base that tracks whether it is really visible, from its user-visible hint, resumed and
 * visible state and every LazyFragment ancestor. It calls onVisible or onInvisible only when that
 * result flips. Hidden-state and hint changes push the new state down through child fragments via
 * dispatchVisibility, while resume, pause and view attach or detach re-check only this fragment.
 * Loading-dialog calls go to the host context when it implements DialogManager and are skipped
 * otherwise. Activity results and back presses reach it from AppBaseActivity.
 */
package com.evneren.lib.app.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evneren.lib.app.component.account.AccountWatcher;
import com.evneren.lib.app.component.fragment.SafeFragment;
import com.evneren.lib.app.component.ui.dialog.DialogConfig;
import com.evneren.lib.app.component.ui.dialog.DialogManager;
import com.trello.rxlifecycle3.android.FragmentEvent;
import app.permission.ContextProxy;

import java.util.List;

public abstract class LazyFragment extends SafeFragment implements DialogManager, AccountWatcher.OnUserChangedListener, LoadingLifecycleProvider<FragmentEvent> {
    /**
     * Taken from the context in onAttach when it implements DialogManager, so it is the host's
     * manager. It stays null before attach or with any other host.
     */
    public DialogManager loadingDialogManager;

    public boolean created;
    public boolean activityCreated;
    /**
     * The null check keeps the first watcher if onCreate runs again on the same instance.
     */
    public AccountWatcher accountUtil;
    @NonNull
    public ContextProxy createContextProxy() {
        return new ContextProxy(this);
    }

    /**
     * Re-checks this fragment when its root view joins or leaves a window. It is added in
     * onViewCreated and removed in onDestroyView, so a destroyed view stops calling back.
     */
    public final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            setVisibleState(isVisibleToUser());
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            setVisibleState(isVisibleToUser());
        }
    };

    @Override
    public void onUserChanged(boolean isLogin) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        if (accountUtil == null) {
            accountUtil = new AccountWatcher(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DialogManager) {
            loadingDialogManager = (DialogManager) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.addOnAttachStateChangeListener(attachStateListener);
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        if (view != null) {
            view.removeOnAttachStateChangeListener(attachStateListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        activityCreated = false;
        created = false;

        // The manager belongs to the host, so this dismisses the host's loading dialog, including
        // one started by another component of that host.
        if (loadingDialogManager != null) {
            loadingDialogManager.dismissLoadingDialog();
        }

        super.onDestroy();
    }

    /**
     * A visible LazyFragment updates itself before walking its children, and an invisible one
     * after. Children's onVisible thus follows the parent's, and their onInvisible comes first;
     * other fragment types are only walked through.
     */
    public final void dispatchVisibility(@Nullable Fragment fragment) {
        if (fragment instanceof LazyFragment) {
            LazyFragment host = (LazyFragment) fragment;
            if (host.isVisibleToUser()) {
                host.setVisibleState(true);
                dispatchChildVisibility(fragment);
            } else {
                dispatchChildVisibility(fragment);
                host.setVisibleState(false);
            }
        } else {
            dispatchChildVisibility(fragment);
        }
    }

    /**
     * Recursive up the parent chain; a parent that is not a LazyFragment counts as visible.
     * Example: a resumed, shown child with its hint set, under a hidden LazyFragment parent, gets
     * false because the parent's isVisible() is false.
     */
    public boolean isVisibleToUser() {
        boolean parentVisible = true;
        Fragment parent = getParentFragment();
        if (parent instanceof LazyFragment) {
            parentVisible = ((LazyFragment) parent).isVisibleToUser();
        }
        return (getUserVisibleHint() && isResumed() && parentVisible) && isVisible();
    }

    public final void dispatchChildVisibility(@Nullable Fragment fragment) {
        // A null host means the fragment is not attached, so its child manager is not touched;
        // empty child lists are skipped.
        if (fragment != null && fragment.getHost() != null) {
            List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
            if (childFragments != null && childFragments.size() > 0) {
                for (Fragment child : childFragments) {
                    dispatchVisibility(child);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Re-checks only this fragment, not its children.
        setVisibleState(isVisibleToUser());
        super.onPause();
    }

    @Override
    public void onResume() {
        setVisibleState(isVisibleToUser());
        super.onResume();
    }

    /**
     * Last state reported through the callbacks; it starts false, so the first true result fires
     * onVisible.
     */
    public boolean visibleState = false;

    /**
     * Edge-triggered: true twice calls onVisible once, and false when already false does nothing.
     */
    public void setVisibleState(boolean realState) {
        if (visibleState && !realState) {
            visibleState = false;
            onInvisible();
        } else if (!visibleState && realState) {
            visibleState = true;
            onVisible();
        }
    }

    public void onVisible() {

    }

    public void onInvisible() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The framework tells only this fragment, so it re-walks itself and its whole subtree.
        dispatchVisibility(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialogManager != null) {
            loadingDialogManager.showLoadingDialog();
        }
    }

    @Override
    public void showLoadingDialog(@Nullable String loadingMessage, boolean cancelable) {
        if (loadingDialogManager != null) {
            loadingDialogManager.showLoadingDialog(loadingMessage, cancelable);
        }
    }

    @Override
    public void showLoadingDialog(
            @Nullable String loadingMessage, boolean cancelable, boolean canceledOnTouchOutside
    ) {
        if (loadingDialogManager != null) {
            loadingDialogManager.showLoadingDialog(loadingMessage, cancelable, canceledOnTouchOutside);
        }
    }

    @Override
    public void showLoadingDialog(DialogInterface.OnCancelListener listener) {
        if (loadingDialogManager != null) {
            loadingDialogManager.showLoadingDialog(listener);
        }
    }

    @Override
    public void showLoadingDialog(DialogConfig config) {
        if (loadingDialogManager != null) {
            loadingDialogManager.showLoadingDialog(config);
        }
    }

    @Override
    public void destroyLoadingDialog() {
        if (loadingDialogManager != null) {
            loadingDialogManager.destroyLoadingDialog();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialogManager != null) {
            loadingDialogManager.dismissLoadingDialog();
        }
    }

    @Override
    public boolean isShowLoadingDialog() {
        if (loadingDialogManager != null) {
            return loadingDialogManager.isShowLoadingDialog();
        }
        return false;
    }

    @Override
    public <T> LoadingTransformer<FragmentEvent, T> bindLoadingAndLife(String loadingMessage, boolean cancelOnTouchOutside) {
        // null resolves to the FragmentEvent overload, so the binding covers the whole lifecycle.
        return bindLoadingAndLife(loadingMessage, cancelOnTouchOutside, null);
    }

    public <T> LoadingTransformer<FragmentEvent, T> bindLoadingAndLife(String loadingMessage,
                                                 boolean cancelOnTouchOutside, FragmentEvent untilEvent) {
        // cancelable is always false. This fragment is both the lifecycle provider and the dialog
        // manager, so show and dismiss go through the null-checked delegation above.
        return new LoadingTransformer<>(this, untilEvent, this, loadingMessage, false, cancelOnTouchOutside);
    }

    /**
     * Offers the result to child fragments in order, recursing into nested ones, and stops at the
     * first child that claims it. The value returned is false in every case, so a caller's loop
     * goes on past this fragment.
     */
    public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof LazyFragment) {
                boolean intercept = ((LazyFragment) fragment).dispatchActivityResult(requestCode, resultCode, data);
                if (intercept) {
                    break;
                }
            }
            if (fragment instanceof LoadingFragment) {
                boolean intercept = ((LoadingFragment) fragment).dispatchActivityResult(requestCode, resultCode, data);
                if (intercept) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Default lets the back press through; a subclass returns true to consume it while visible.
     */
    public boolean interceptBackPressed() {
        return false;
    }
}
