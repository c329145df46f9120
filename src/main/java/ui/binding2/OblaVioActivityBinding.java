/*
 * Binds the comic_editor_activity layout to typed fields for a fragment container, a menu
 * container frame, a bottom menu view, an operate view, a title bar and the inset layout that
 * wraps it. inflate builds the tree. bind resolves the six children in order and raises a
 * NullPointerException naming the first one missing; otherwise it constructs the binding with the
 * root cast to ConstraintLayout.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.valtevex.avakuma.editor.comic.R;
import com.valtevex.avakuma.editor.comic.menu.view.BottomMenuView;
import com.valtevex.avakuma.editor.comic.menu.view.OperateView;
import com.evneren.lib.app.component.ui.layout.InsetFrameLayout;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import views.ViewFinder;

public final class OblaVioActivityBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Bound from the fcv_gdx ID rather than from an ID matching the field name, so renaming either
   * side must keep the lookup in bind in step.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final FrameLayout flMenuContainer;

  @NonNull
  public final BottomMenuView menuView;

  @NonNull
  public final OperateView operateView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Looked up on its own; bind does not check that titleBar actually sits inside this view.
   */
  @NonNull
  public final InsetFrameLayout titleBarWrap;

  private OblaVioActivityBinding(@NonNull ConstraintLayout root,
      @NonNull FragmentContainerView fragmentContainer, @NonNull FrameLayout flMenuContainer,
      @NonNull BottomMenuView menuView, @NonNull OperateView operateView,
      @NonNull TitleBar titleBar, @NonNull InsetFrameLayout titleBarWrap) {
    this.root = root;
    this.fragmentContainer = fragmentContainer;
    this.flMenuContainer = flMenuContainer;
    this.menuView = menuView;
    this.operateView = operateView;
    this.titleBar = titleBar;
    this.titleBarWrap = titleBarWrap;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OblaVioActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root has no parent-derived layout params
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OblaVioActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource name differs from the class name; this call is the only place in the
    // class that ties it to comic_editor_activity.
    View root = inflater.inflate(R.layout.comic_editor_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OblaVioActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fcv_gdx;
      // The cast is not checked at compile time; a view of another type under fcv_gdx causes a
      // ClassCastException here instead of the missing-view message.
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewFinder.findView(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fl_menu_container;
      FrameLayout flMenuContainer = (FrameLayout) ViewFinder.findView(rootView, id);
      if (flMenuContainer == null) {
        break missingId;
      }

      id = R.id.menu_view;
      BottomMenuView menuView = (BottomMenuView) ViewFinder.findView(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.operate_view;
      OperateView operateView = (OperateView) ViewFinder.findView(rootView, id);
      if (operateView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = (TitleBar) ViewFinder.findView(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_bar_wrap;
      InsetFrameLayout titleBarWrap = (InsetFrameLayout) ViewFinder.findView(rootView, id);
      if (titleBarWrap == null) {
        break missingId;
      }

      // All six children are non-null at this point, which is what backs the @NonNull annotations
      // on the fields.
      return new OblaVioActivityBinding((ConstraintLayout) rootView, fragmentContainer,
          flMenuContainer, menuView, operateView, titleBar, titleBarWrap);
    }
    // getResourceName returns the package:type/entry form for the id left by the last attempted
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
