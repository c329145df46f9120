/*
 * A PAGView subclass that records whether it is currently attached to a window, both as a readable
 * flag and through an optional callback. The nested listener classes toggle view visibility around
 * an animation's start, end and cancel events. They all build on an adapter that leaves every
 * callback empty.
 */
package cn.sydelia.lib.pag

import android.content.Context
import android.util.AttributeSet
import android.view.View
import org.libpag.PAGView
import java.lang.ref.WeakReference

class PagViewWrap @JvmOverloads constructor(
  context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : PAGView(context, attributeSet, defStyleAttr) {

  /**
   * Invoked after isAttachToWindow has been updated, with true on attach and false on detach;
   * leaving it null just skips the notification.
   */
  var onAttachWindowListener: ((Boolean) -> Unit)? = null

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The flag is set before the listener runs, so a listener that reads isAttachToWindow already
    // sees the new state.
    isAttachToWindow = true
    onAttachWindowListener?.invoke(true)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    isAttachToWindow = false
    onAttachWindowListener?.invoke(false)
  }

  /**
   * Starts false and is written only by the two attach and detach overrides above.
   */
  var isAttachToWindow = false

  /**
   * 可见动画
   */
  open class VisibilityAnimationListener : AnimationListenerAdapter() {

    /**
     * The PAG view is visible only while the animation runs; end and cancel both hide it with
     * GONE, so a cancelled animation leaves no frame on screen.
     */
    override fun onAnimationStart(pagView: PAGView?) {
      pagView?.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(pagView: PAGView?) {
      pagView?.visibility = View.GONE
    }

    override fun onAnimationCancel(pagView: PAGView?) {
      pagView?.visibility = View.GONE
    }
  }

  /**
   * 切换View动画
   */
  open class SwitchViewAnimationListener constructor(switchView: View) : AnimationListenerAdapter() {

    /**
     * Held weakly so this listener does not keep the swapped view alive; once that view is
     * collected, only the PAG view's visibility still changes.
     */
    private val switchViewRef: WeakReference<View> = WeakReference(switchView)

    override fun onAnimationStart(pagView: PAGView?) {
      pagView?.visibility = View.VISIBLE
      // INVISIBLE rather than GONE keeps the swapped view's layout space, so the surrounding
      // layout does not shift while the animation plays.
      switchViewRef.get()?.visibility = View.INVISIBLE
    }

    override fun onAnimationEnd(pagView: PAGView?) {
      pagView?.visibility = View.GONE
      switchViewRef.get()?.visibility = View.VISIBLE
    }

    override fun onAnimationCancel(pagView: PAGView?) {
      pagView?.visibility = View.GONE
      switchViewRef.get()?.visibility = View.VISIBLE
    }
  }

  /**
   * Gives no-op bodies for all five PAGViewListener callbacks, so subclasses override only the
   * events they care about.
   */
  abstract class AnimationListenerAdapter : PAGViewListener {
    override fun onAnimationStart(pagView: PAGView?) {
      // Empty
    }

    override fun onAnimationEnd(pagView: PAGView?) {
      // Empty
    }

    override fun onAnimationCancel(pagView: PAGView?) {
      // Empty
    }

    override fun onAnimationRepeat(pagView: PAGView?) {
      // Empty
    }

    override fun onAnimationUpdate(pagView: PAGView?) {
      // Empty
    }
  }
}
