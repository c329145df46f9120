/*
 * Base activity that owns a loading-dialog manager, adds page enter and leave hooks, and routes
 * back presses and activity results to its fragments. Every loading-dialog call goes to the
 * LoadingDialogManager built in the constructor. bindLoadingAndLife pairs that dialog with the
 * activity lifecycle through LoadingTransformer. On API 26, onCreate and setRequestedOrientation
 * use reflection to stop translucent or floating activities from fixing an orientation. finish and
 * onDestroy dismiss the dialog before the activity goes away.
 */
package com.evneren.lib.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evneren.lib.app.component.account.AccountWatcher;
import com.evneren.lib.app.component.fragment.SafelyActivity;
import com.evneren.lib.app.component.ui.dialog.DialogConfig;
import com.evneren.lib.app.component.ui.dialog.DialogManager;
import com.evneren.lib.app.component.ui.dialog.LoadingDialogManager;
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper;
import com.evneren.lib.core.common.LogUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import app.permission.ContextProxy;
import lifecycle.LifecycleEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public abstract class AppBaseActivity extends SafelyActivity implements DialogManager, AccountWatcher.OnUserChangedListener, LoadingLifecycleProvider<ActivityEvent> {
    /**
     * Created in the constructor and final, so it is set before any lifecycle callback and for the
     * activity's whole life.
     */
    private final DialogManager dialogManager;
    /**
     * Written as true by every onSaveInstanceState call, so a savedInstanceState holding this key
     * came from a saved instance of this activity.
     */
    protected static final String STATE_SAVE_IS_DESTROY = "state_save_is_destroy";
    protected boolean isSelfCreated;
    /**
     * Set before the superclass destroy steps run, so code reached during super.onDestroy already
     * sees true.
     */
    protected boolean isSelfDestroyed;
    protected AccountWatcher accountChangedUtil;

    public AppBaseActivity(){
        dialogManager = new LoadingDialogManager(this);
    }

    @Override
    public void onPause() {
        // The hooks run after the superclass callbacks, so each resume and pause gives one
        // onPageEnter and one onPageLeave with the new state already in place.
        super.onPause();

        onPageLeave();
    }

    @Override
    public void onResume() {
        super.onResume();

        onPageEnter();
    }

    @Override
    public void onUserChanged(boolean isLogin) {
        // so over write it when you want listen login event;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, and only on API 26 with a translucent or floating window
        // theme, so the stored orientation is cleared before the superclass starts its create
        // steps.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            // A false result means the reflection threw; it is only logged and creation goes on.
            boolean result = fixOrientation();
            LogUtils.i("onCreate fixOrientation when Oreo, result = " + result);
        }

        super.onCreate(savedInstanceState);

        // For one device maker, matched by name ignoring case, the status bar is put in dark mode.
        if(Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
            StatusBarHelper.setMiuiDarkMode(this, true);
        }

        isSelfCreated = true;

        // A window feature must be requested before content is added, so subclasses should call
        // setContentView only after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        accountChangedUtil = new AccountWatcher(this);

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        //8.0上不要设置竖屏
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            LogUtils.i("avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Sets screenOrientation in the hidden mActivityInfo field to -1, which is
     * ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED. Returns false, with the stack trace printed,
     * when any reflection step throws.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the window style attributes through the internal styleable array and asks the hidden
     * static ActivityInfo.isTranslucentOrFloating. Any exception leaves the result false, so both
     * orientation workarounds are then skipped.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        TypedArray ta = null;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the TypedArray is released whether or not the reflective call
            // threw.
            if (ta != null) {
                ta.recycle();
            }
        }
        return isTranslucentOrFloating;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_DESTROY, true);
    }

    /**
     * Marked final so subclasses cannot change which subject is exposed.
     */
    public final io.reactivex.subjects.BehaviorSubject<LifecycleEvent> getLifecycleSubject(){
        return lifecycleSubject();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onPageEnter(){

    }

    public void onPageLeave(){

    }

    @Override
    public void onDestroy() {
        // Dismiss runs before the superclass tears the activity down, and destroyLoadingDialog
        // runs only after it.
        isSelfDestroyed = true;
        dismissLoadingDialog();
        super.onDestroy();
        destroyLoadingDialog();
    }

    /**
     * Shows the keyboard for editText with no flags, or hides it using its window token; if the
     * input method service is unavailable nothing happens.
     */
    public void toggleKeyboard(EditText editText, boolean isShow){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            if(isShow) {
                imm.showSoftInput(editText, 0);
            }else{
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /**
     * The view supplies only the window token, so any attached view of that window works.
     */
    public void closeKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void finish() {
        dismissLoadingDialog();
        super.finish();
        // Called right after super.finish so these animations replace the default exit transition.
        overridePendingTransition(com.evneren.gugu.app.base.R.anim.push_left_in , com.evneren.gugu.app.base.R.anim.push_right_out);
    }

    /**
     * Same as finish but without the custom transition.
     */
    public void finishWithoutAnim() {
        dismissLoadingDialog();
        super.finish();
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    @NonNull
    public ContextProxy getContextProxy() {
        return new ContextProxy(this);
    }

    @Override
    public void onBackPressed() {
        // Every visible top-level LazyFragment is asked, with no early exit, so each one runs
        // interceptBackPressed even after another has claimed the press. The activity handles back
        // only when none claimed it; nested children are not asked here.
        boolean intercept = false;
        FragmentManager fragmentManager = getSafelyFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof LazyFragment
                        && fragment.isVisible()
                        && ((LazyFragment) fragment).interceptBackPressed()) {
                    intercept = true;
                }
            }
        }
        if (!intercept) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the superclass, top-level fragments get the result in list order. The loop stops
        // at the first LazyFragment or LoadingFragment whose dispatchActivityResult returns true.
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSafelyFragmentManager();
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
    }

    //LoadingDialog

    @Override
    public boolean isShowLoadingDialog() {
        return dialogManager.isShowLoadingDialog();
    }

    @Override
    public <T> LoadingTransformer<ActivityEvent, T> bindLoadingAndLife(String loadingMessage,
                                                                       boolean cancelOnTouchOutside) {
        // The null argument resolves to the ActivityEvent overload, the most specific one, so the
        // binding covers the whole lifecycle.
        return bindLoadingAndLife(loadingMessage, cancelOnTouchOutside, null);
    }

    public LoadingTransformer bindLoadingAndLife(String loadingMessage,
                                                 boolean cancelOnTouchOutside, Object untilEvent) {
        // Passing an object of another type throws ClassCastException; null is allowed and binds
        // to the whole lifecycle.
        return bindLoadingAndLife(loadingMessage, cancelOnTouchOutside, (ActivityEvent) untilEvent);
    }

    public <T> LoadingTransformer<ActivityEvent, T> bindLoadingAndLife(String loadingMessage,
                                                                       boolean cancelOnTouchOutside, ActivityEvent untilEvent) {
        // cancelable is always false; only closing on an outside touch is up to the caller. The
        // activity acts as both lifecycle provider and dialog manager.
        return new LoadingTransformer<>(this, untilEvent, this, loadingMessage, false, cancelOnTouchOutside);
    }

    @Override
    public void showLoadingDialog() {
        dialogManager.showLoadingDialog();
    }

    @Override
    public void showLoadingDialog(@Nullable String loadingMessage, boolean cancelable) {
        dialogManager.showLoadingDialog(loadingMessage, cancelable);
    }

    @Override
    public void showLoadingDialog(
            @Nullable String loadingMessage, boolean cancelable, boolean canceledOnTouchOutside
    ) {
        dialogManager.showLoadingDialog(loadingMessage, cancelable, canceledOnTouchOutside);
    }

    @Override
    public void showLoadingDialog(DialogInterface.OnCancelListener listener) {
        if (dialogManager != null) {
            dialogManager.showLoadingDialog(listener);
        }
    }

    @Override
    public void showLoadingDialog(DialogConfig config) {
        if (dialogManager != null) {
            dialogManager.showLoadingDialog(config);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (dialogManager != null) {
            dialogManager.dismissLoadingDialog();
        }
    }

    @Override
    public void destroyLoadingDialog() {
        if (dialogManager != null) {
            dialogManager.destroyLoadingDialog();
        }
    }

    @Nullable
    public String getPageName(){
        return null;
    }
}
