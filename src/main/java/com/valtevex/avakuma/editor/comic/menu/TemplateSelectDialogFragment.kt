/*
 * Full-screen dialog, anchored to the bottom, that lists comic templates read asynchronously from
 * the template index file. Tapping a template sends it, the replace flag and its position to the
 * host, then closes the dialog. The host context must implement OnTemplateSelectListener: it is
 * captured in onAttach and cleared in onDetach, and without it selections and closes reach no one.
 * The replace flag comes from the arguments that newInstance sets, and it is passed back in both
 * callbacks.
 */
package com.valtevex.avakuma.editor.comic.menu

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import ui.binding2.ComicTemplateDialogFragmentBinding
import com.valtevex.avakuma.editor.comic.R
import com.google.gson.reflect.TypeToken
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.oblavio.OblaVioFiles
import io.reactivex.android.schedulers.AndroidSchedulers
import media.ImageInfo2
import java.io.File

class TemplateSelectDialogFragment : LoadingFragment() {
    private var listener: OnTemplateSelectListener? = null

    /**
     * Read once, on first use. Missing arguments or a missing key give false.
     */
    private val replaceArgument by lazy {
        arguments?.getBoolean("replace", false) ?: false
    }
    private val isReplace: Boolean get() = replaceArgument
    private var binding: ComicTemplateDialogFragmentBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // setStyle must be called before the dialog is created for the style to apply, and
        // onAttach runs before onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ComicTemplateDialog)
        listener = context as? OnTemplateSelectListener
        // Back presses and outside touches do not close the dialog; only the close button or a
        // selection does.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.also {
            // Full-size window, transparent background and zero decor padding let the layout fill
            // the screen edge to edge.
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            it.setBackgroundDrawableResource(R.color.transparent)
            it.setGravity(Gravity.BOTTOM)
            it.decorView.setPadding(0, 0, 0, 0)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ComicTemplateDialogFragmentBinding.inflate(inflater, container, false)
        // binding is valid from here until onDestroyView, which is the span in which the `!!` uses
        // below are made.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so destroyed views are not held.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val adapter =
            MultiTypeAdapter.create(requireContext()).register(
                object : ItemViewDelegate<ImageInfo2>() {
                    override fun getItemViewType(item: ImageInfo2): Int = R.layout.comic_template_list_item

                    override fun bind(
                        helper: ViewHelper,
                        item: ImageInfo2,
                        position: Int,
                    ) {
                        val imageView = helper.getView<ImageView>(R.id.iv_img)
                        // Thumbnail paths are relative to OblaVioFiles.resDir.
                        ImageLoader
                            .with(requireContext())
                            .setModel(File(OblaVioFiles.oblaVioResDir, item.thumb))
                            .into(imageView)
                        // Labels are 1-based, so position 0 shows "template 1".
                        helper.setText(R.id.tv_name, "template ${position + 1}")
                    }

                    override fun notifyItemEvent(
                        data: ImageInfo2,
                        position: Int,
                    ) {
                        super.notifyItemEvent(data, position)
                        // The this@ qualifier reaches the fragment's listener from inside the
                        // anonymous delegate. The host is notified before the dismiss is
                        // requested, and the state-loss variant lets the dismiss go ahead even
                        // after state has been saved.
                        this@TemplateSelectDialogFragment.listener?.onSelectTemplate(data, isReplace, position)
                        dismissAllowingStateLoss()
                    }
                },
            )

        binding!!.rvTemplates.adapter = adapter
        binding!!.ivClose.setOnClickListener {
            onCloseClicked(it)
        }
        // The TypeToken subclass carries the full List<ImageInfo2> type for parsing the index
        // file. Results arrive on the main thread and stop with the lifecycle, and errors are only
        // logged.
        OblaVioFiles
            .loadListAsync(OblaVioFiles.templateIndexFile, TemplateListTypeToken())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                submitTemplates(adapter, it as List<ImageInfo2>)
            }.doOnError {
                logError(it)
            }.subscribe()
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
        // The host learns which mode, replace or not, the dialog was closed from.
        listener?.onCloseClick(isReplace)
    }

    private fun submitTemplates(
        adapter: MultiTypeAdapter,
        templates: List<ImageInfo2>,
    ) {
        // The whole template list is replaced, and every row is redrawn.
        adapter.getItems().replaceAll(templates)
        adapter.notifyDataSetChanged()
    }

    private fun logError(it: Throwable) {
        LogUtils.e(it)
    }

    companion object {
        fun newInstance(replace: Boolean): TemplateSelectDialogFragment =
            TemplateSelectDialogFragment().apply {
                arguments =
                    bundleOf(
                        "replace" to replace,
                    )
            }
    }

    /**
     * Subclassing TypeToken keeps the generic element type at runtime, which a plain List class
     * literal cannot do.
     */
    class TemplateListTypeToken : TypeToken<List<ImageInfo2>>()

    interface OnTemplateSelectListener {
        fun onSelectTemplate(
            template: ImageInfo2,
            isReplace: Boolean,
            position: Int,
        )

        fun onCloseClick(isReplace: Boolean)
    }
}
