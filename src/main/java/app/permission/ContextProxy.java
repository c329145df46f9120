package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Starts screens on behalf of whatever hosts the caller: an Activity, an AndroidX or platform
 * Fragment, or a plain Context. Results go back to the host that asked. Activities started from
 * an Activity host get the transition animations set with setTransitionAnimations, if any.
 */
public class ContextProxy {
    private static int enterAnim;
    private static int exitAnim;

    private final Object host;

    public ContextProxy(Context context) {
        this.host = context;
    }

    public ContextProxy(Fragment fragment) {
        this.host = fragment;
    }

    public ContextProxy(android.app.Fragment fragment) {
        this.host = fragment;
    }

    /** Sets the animations applied after each start from an Activity host (0 = none). */
    public static void setTransitionAnimations(int enter, int exit) {
        enterAnim = enter;
        exitAnim = exit;
    }

    /** The Activity, Fragment or Context this proxy was built from. */
    public Object getHost() {
        return host;
    }

    /** The host's context; null for a fragment that is not attached. */
    public Context getContext() {
        if (host instanceof Context) {
            return (Context) host;
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        }
        if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).getActivity();
        }
        return null;
    }

    public Context getRawContext() {
        return getContext();
    }

    public void startActivity(Intent intent) {
        if (host instanceof Fragment) {
            ((Fragment) host).startActivity(intent);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).startActivity(intent);
        } else if (host instanceof Context) {
            Context context = (Context) host;
            if (findActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        applyTransition();
    }

    /**
     * Starts for a result delivered to the host fragment or activity. A host that is neither
     * (a plain context) just starts the activity.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Context) {
            Activity activity = findActivity((Context) host);
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
                return;
            }
        }
        applyTransition();
    }

    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResultCompat(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResultSafe(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** Applies these animations to the host activity's latest transition. */
    public void overridePendingTransition(int enter, int exit) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(enter, exit);
        }
    }

    private void applyTransition() {
        if (enterAnim != 0 || exitAnim != 0) {
            overridePendingTransition(enterAnim, exitAnim);
        }
    }

    private Activity getActivity() {
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).getActivity();
        }
        if (host instanceof Context) {
            return findActivity((Context) host);
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        return null;
    }
}
