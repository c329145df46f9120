/*
 * Builds and shows a two-button message dialog from one DialogParams object. The init block reads
 * default colors and the background from theme attributes. setCommand then turns resource ids into
 * text, picks one of two layouts, inflates it through initView and fills its views, so it must run
 * before any view lookup or color override. The Builder collects DialogParams fields and calls
 * setCommand inside create. Clicks on the two text views go through performAcceptCommand and
 * performRejectCommand, which read the stored params and the optional onCommandListener, while
 * cancel and dismiss events reach the params' own listeners through weak references.
 */
package com.evneren.lib.app.component.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evneren.gugu.app.base.R
import app.util.ResourceUtils
import java.lang.ref.WeakReference

open class CMMessageDialog @JvmOverloads constructor(
        context: Context, themeGetter: (Context) -> Int = DefaultThemeGetter
) : BaseDialog(context, themeGetter.invoke(context)) {

  /**
   * The theme defaults below are read once in init from the dialog's styled attributes; each color
   * falls back to a fixed resource color when the theme leaves it unset, while the background
   * drawable may stay null.
   */
  private val defaultBackgroundDrawable: Drawable?

  private val defaultTitleColor: Int
  private val defaultWarningTitleColor: Int
  private val defaultMessageColor: Int
  private val defaultConfirmColor: Int
  private val defaultCancelColor: Int

  /**
   * Replaced in setCommand: dialog_only_title when the title or the message is empty,
   * dialog_command_v2 when both are present.
   */
  private var layoutType = R.layout.dialog_only_title

  /**
   * View references are null until initView runs, and stay null for any id the inflated layout
   * lacks, so every use goes through a safe call.
   */
  private var dialogView: View? = null
  private var tvTitle: TextView? = null
  private var tvMsg: TextView? = null
  private var ivIcon: ImageView? = null
  private var tvCancel: TextView? = null
  private var tvConfirm: TextView? = null
  /**
   * Set by setCommand and read by both click handlers and by the cancel and dismiss forwarders
   * built in initView.
   */
  protected var mConfirmCommand: DialogParams? = null
  /**
   * Optional hook run on each button click before the params' own click listener.
   */
  var onCommandListener: DialogParamsConfigurer? = null


  /**
   * Forwards the dialog's cancel event to the params' cancelListener; if the params object has
   * been collected, the event is dropped.
   */
  class CommandCancelListener(command: DialogParams?) : DialogInterface.OnCancelListener {
    private val listenerRef = WeakReference(command)

    override fun onCancel(dialog: DialogInterface?) {
      listenerRef.get()?.let {
        it.cancelListener?.onCancel(dialog)
      }
    }
  }

  /**
   * Same forwarding as CommandCancelListener, for the params' dismissListener.
   */
  class CommandDismissListener(command: DialogParams?) : DialogInterface.OnDismissListener {
    private val listenerRef = WeakReference(command)

    override fun onDismiss(dialog: DialogInterface?) {
      listenerRef.get()?.let {
        it.dismissListener?.onDismiss(dialog)
      }
    }
  }

  /**
   * Accumulates one DialogParams; create builds a new dialog around that same object each time,
   * and setCommand writes resolved strings back into it.
   */
  class Builder(private val context: Context) {
    /**
     * Color strings for the two buttons, passed to Color.parseColor in create, which throws
     * IllegalArgumentException for a string it cannot parse.
     */
    var confirmColor: String? = null
    var cancelColor: String? = null
    /**
     * Both button texts start null; setCommand hides a button whose text is still empty after its
     * resource id is resolved.
     */
    private val command = DialogParams().also {
      it.negativeText = null
      it.positiveText = null
    }

    fun create(): CMMessageDialog {
      val dialog = CMMessageDialog(context)
      // Colors go on after setCommand, because the button views exist only once it has inflated
      // the layout.
      dialog.setCommand(command)
      confirmColor?.let {
        if (!TextUtils.isEmpty(it)) {
          dialog.setTvConfirmColor(confirmColor!!)
        }
      }
      cancelColor?.let {
        if (!TextUtils.isEmpty(it)) {
          dialog.setTvCancelColor(cancelColor!!)
        }
      }
      return dialog
    }

    /**
     * A resource id above 0 overrides any text for this button in setCommand, since neither setter
     * clears the other.
     */
    fun setPositiveButton(positiveTitleRes: Int, listener: DialogInterface.OnClickListener? = null): Builder {
      command.positiveTextResId = positiveTitleRes
      command.positiveListener = listener
      return this
    }

    /**
     * Wraps the function in a click listener; a null function still yields a listener, so the
     * click does nothing and the dialog is not dismissed.
     */
    fun setPositiveButton(positiveTitleRes: Int, listener: Function2<DialogInterface, Int, Unit>?): Builder {
      command.positiveTextResId = positiveTitleRes
      command.positiveListener = DialogInterface.OnClickListener { dialog, which ->
        listener?.invoke(dialog, which)
      }
      return this
    }

    fun setPositiveButton(positiveTitle: String?, listener: DialogInterface.OnClickListener? = null): Builder {
      command.positiveText = positiveTitle
      command.positiveListener = listener
      return this
    }

    /**
     * Clears any positive listener set earlier, because it passes null as the listener.
     */
    fun setPositiveText(positiveTitle: String?): Builder {
      return setPositiveButton(positiveTitle)
    }

    fun setNegativeButton(negativeTitleRes: Int, listener: DialogInterface.OnClickListener? = null): Builder {
      command.negativeTextResId = negativeTitleRes
      command.negativeListener = listener
      return this
    }

    fun setNegativeButton(negativeTitleRes: Int, listener: Function2<DialogInterface, Int, Unit>?): Builder {
      command.negativeTextResId = negativeTitleRes
      command.negativeListener = DialogInterface.OnClickListener { dialog, which ->
        listener?.invoke(dialog, which)
      }
      return this
    }

    fun setNegativeButton(negativeTitle: String?, listener: DialogInterface.OnClickListener?): Builder {
      command.negativeText = negativeTitle
      command.negativeListener = listener
      return this
    }

    /**
     * Non-empty text clears messageResId, because setCommand lets an id above 0 overwrite the
     * message. Null or empty text leaves an earlier id in effect.
     */
    fun setMessage(content: CharSequence?): Builder {
      command.message = content
      if (!TextUtils.isEmpty(content)) {
        command.messageResId = 0
      }
      return this
    }

    /**
     * An id of 0 keeps earlier text; any non-zero id clears the text, but setCommand resolves the
     * id only when it is above 0.
     */
    fun setMessage(contentRes: Int): Builder {
      command.messageResId = contentRes
      if (contentRes != 0) {
        command.message = null
      }
      return this
    }

    /**
     * Same rule as setMessage: non-empty text clears titleResId, and a non-zero id clears the
     * text.
     */
    fun setTitle(title: CharSequence?): Builder {
      command.title = title
      if (!TextUtils.isEmpty(title)) {
        command.titleResId = 0
      }
      return this
    }

    fun setTitle(titleRes: Int): Builder {
      command.titleResId = titleRes
      if (titleRes != 0) {
        command.title = null
      }
      return this
    }

    fun setCancelable(cancelable: Boolean): Builder {
      command.cancelable = cancelable
      return this
    }

    /**
     * Stored for setCommand, whose call replaces the true that init sets.
     */
    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
      command.canceledOnTouchOutside = canceledOnTouchOutside
      return this
    }

    fun setOnCancelListener(listener: DialogInterface.OnCancelListener): Builder {
      command.cancelListener = listener
      return this
    }

    /**
     * Creates a fresh dialog on each call.
     */
    fun show() {
      create().show()
    }

  }

  /**
   * setCommand calls this only after storing mConfirmCommand, so the cancel and dismiss forwarders
   * wrap the current params.
   */
  private fun initView(layoutId: Int) {
    setContentView(layoutId)
    dialogView = findViewById<View>(R.id.dialog)
    tvTitle = findViewById<TextView>(R.id.tv_title)
    tvMsg = findViewById<TextView>(R.id.tv_msg)
    ivIcon = findViewById<ImageView>(R.id.ivIcon)
    tvCancel = findViewById<TextView>(R.id.tv_cancel)
    tvConfirm = findViewById<TextView>(R.id.tv_confirm)

    // A theme without defaultDialogBackground yields null here, which removes the layout's own
    // background.
    dialogView?.background = defaultBackgroundDrawable

    // Only click handlers and default colors are set here; texts and visibility come later in
    // setCommand.
    tvCancel?.setOnClickListener { performRejectCommand() }

    tvCancel?.setTextColor(defaultCancelColor)

    tvConfirm?.setOnClickListener { performAcceptCommand() }

    tvConfirm?.setTextColor(defaultConfirmColor)

    // Each call replaces the dialog's single cancel and dismiss listener, so any listener set
    // through the dialog's own setters before setCommand is lost.
    setOnCancelListener(CommandCancelListener(mConfirmCommand))
    setOnDismissListener(CommandDismissListener(mConfirmCommand))
  }

  /**
   * Runs after the property initializers above and must assign every theme-derived val.
   */
  init {
    // A transparent window leaves only the layout's background visible.
    window?.setBackgroundDrawableResource(android.R.color.transparent)
    setFullScreen(true)
    setCanceledOnTouchOutside(true)
    // Attributes resolve against the theme chosen by themeGetter; the TypedArray is recycled once
    // all values are read.
    this.context.theme.obtainStyledAttributes(R.styleable.message_dialog).let { typedArray ->
      defaultBackgroundDrawable = typedArray.getDrawable(R.styleable.message_dialog_defaultDialogBackground)
      defaultTitleColor = typedArray.getColor(R.styleable.message_dialog_defaultTitleColor,
              ResourceUtils.getColor(R.color.color_333333))
      defaultWarningTitleColor = typedArray.getColor(R.styleable.message_dialog_defaultWarningTitleColor,
              ResourceUtils.getColor(R.color.color_primary_1_2))
      defaultMessageColor = typedArray.getColor(R.styleable.message_dialog_defaultMessageColor,
              ResourceUtils.getColor(R.color.color_999999))
      defaultConfirmColor = typedArray.getColor(R.styleable.message_dialog_defaultConfirmTextColor,
              ResourceUtils.getColor(R.color.color_primary_1_2))
      defaultCancelColor = typedArray.getColor(R.styleable.message_dialog_defaultCancelTextColor,
              ResourceUtils.getColor(R.color.color_999999))
      typedArray.recycle()
    }
  }

  /**
   * Works only after setCommand has inflated the layout; a later setCommand re-inflates and
   * restores the theme color.
   */
  private fun setTvCancelColor(tvCancelColorStr: String) {
    tvCancel?.setTextColor(Color.parseColor(tvCancelColorStr))
  }

  private fun setTvConfirmColor(tvConfirmColorStr: String) {
    tvConfirm?.setTextColor(Color.parseColor(tvConfirmColorStr))
  }

  /**
   * Returns null when the current layout has no dialog_content view.
   */
  fun getDialogContent(): ViewGroup? {
    return findViewById<ViewGroup>(R.id.dialog_content)
  }

  /**
   * The confirm view shows negativeText and runs negativeListener, and the command listener's
   * applyDefaults (its callers' "no"). dismiss() runs only when there are no params or no listener;
   * otherwise the listener has to dismiss.
   */
  open fun performAcceptCommand() {
    val command = mConfirmCommand
    onCommandListener?.applyDefaults(mConfirmCommand)
    command?.negativeListener?.onClick(this, DialogInterface.BUTTON_NEGATIVE) ?: dismiss()
  }

  /**
   * The cancel view shows positiveText and runs positiveListener and the command listener's apply
   * (its callers' "yes"), with the same dismiss rule.
   */
  open fun performRejectCommand() {
    val command = mConfirmCommand
    onCommandListener?.let { onCommandListener?.apply(command) }
    command?.positiveListener?.onClick(this, DialogInterface.BUTTON_POSITIVE) ?: dismiss()
  }

  @SuppressLint("ResourceAsColor")
  fun setCommand(command: DialogParams): CMMessageDialog {
    // Stored first because initView builds the cancel and dismiss forwarders from it.
    mConfirmCommand = command
    // Resolved strings are written back into the params, so a resource id above 0 wins over text
    // set for the same field.
    if (command.positiveTextResId > 0) {
      command.positiveText = context.getString(command.positiveTextResId)
    }
    if (command.negativeTextResId > 0) {
      command.negativeText = context.getString(command.negativeTextResId)
    }
    if (command.titleResId > 0) {
      command.title = context.getString(command.titleResId)
    }
    if (command.messageResId > 0) {
      command.message = context.getString(command.messageResId)
    }

    // Example: title "Delete?" with an empty message picks the only-title layout and shows
    // "Delete?"; an empty title with message "Saved" shows "Saved" in the title view in the title
    // color; both set picks dialog_command_v2.
    val isOnlyTitle: Boolean = TextUtils.isEmpty(command.title) || TextUtils.isEmpty(command.message)

    if (isOnlyTitle) {
      layoutType = R.layout.dialog_only_title
    } else {
      layoutType = R.layout.dialog_command_v2
    }

    // Re-inflates on every call, dropping earlier view state such as button colors set after a
    // previous call.
    initView(layoutType)

    if (isOnlyTitle) {
      tvTitle?.setTextColor(defaultTitleColor)
      if (!TextUtils.isEmpty(command.title)) {
        tvTitle?.text = command.title
      } else {
        tvTitle?.text = command.message
      }
      tvCancel?.text = command.positiveText
      tvConfirm?.text = command.negativeText
      tvCancel?.visibility = if (TextUtils.isEmpty(command.positiveText)) View.GONE else View.VISIBLE
      tvConfirm?.visibility = if (TextUtils.isEmpty(command.negativeText)) View.GONE else View.VISIBLE
    } else {
      tvTitle?.setTextColor(defaultTitleColor)
      tvMsg?.setTextColor(defaultMessageColor)
      if (command.iconResId != 0) {
        ivIcon?.setImageResource(command.iconResId)
        ivIcon?.visibility = View.VISIBLE
      } else {
        ivIcon?.visibility = View.GONE
      }
      tvTitle?.text = command.title
      tvMsg?.text = command.message
      tvCancel?.text = command.positiveText
      tvConfirm?.text = command.negativeText
      // A gravity of 0 means unset and centers the message.
      tvMsg?.gravity = if (command.gravity == 0) Gravity.CENTER else command.gravity

      tvCancel?.visibility = if (TextUtils.isEmpty(command.positiveText)) View.GONE else View.VISIBLE
      tvConfirm?.visibility = if (TextUtils.isEmpty(command.negativeText)) View.GONE else View.VISIBLE
      // Applied after the default title color so that a warning overrides it.
      if (command.isWarning) {
        tvTitle?.setTextColor(defaultWarningTitleColor)
      }
      // Integer.MIN_VALUE means no offset was given; any other value moves the icon by that many
      // pixels.
      if (command.iconTranslationY != Integer.MIN_VALUE) {
        ivIcon?.translationY = command.iconTranslationY.toFloat()
      }
    }

    // These replace the defaults from init on every call.
    setCancelable(command.cancelable)

    setCanceledOnTouchOutside(command.canceledOnTouchOutside)


    return this
  }

  /**
   * Sets the left and right padding of text_container to the given pixels and its top and bottom
   * to cm_px_50; call only after setCommand has inflated a layout.
   */
  fun setMessagePaddingLeftAndRight(paddingLeftAndRightPx: Int) {
    findViewById<View>(R.id.text_container).setPadding(paddingLeftAndRightPx,
            ResourceUtils.getDimensionPixelSize(R.dimen.cm_px_50),
            paddingLeftAndRightPx,
            ResourceUtils.getDimensionPixelSize(R.dimen.cm_px_50))
  }

  /**
   * Returns this so the call can be chained after setCommand.
   */
  fun setOnCommandListenerFluent(onCommandListener: DialogParamsConfigurer?): CMMessageDialog {
    this.onCommandListener = onCommandListener
    return this
  }

}
