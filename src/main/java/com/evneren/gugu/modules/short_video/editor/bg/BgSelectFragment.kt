package com.evneren.gugu.modules.short_video.editor.bg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.VideoEditorApi
import app.api.ApiProvider
import cn.sydelia.video.editor.R
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.gugu.data.model.short_video.editor.entry.EditorMenuClassify
import com.evneren.gugu.data.model.short_video.editor.entry.EditorResourceInfoAtom
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import videoeditor.BgSelectViewModel

/**
 * The background picker's page: the menu columns as tabs, and the backgrounds (atoms of the column's packages) as a
 * grid. Tapping a background or the close icon is handed to the hosting activity (BgSelectListener).
 */
class BgSelectFragment : Fragment() {

    interface BgSelectListener {
        fun onBgAtomSelected(atom: EditorResourceInfoAtom, isLocal: Boolean)

        fun onCloseBgSelector()
    }

    // First read in onStart, after the activity has made the view model with its factory.
    private val viewModel: BgSelectViewModel by activityViewModels()
    private val disposables = CompositeDisposable()
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var tabs: TabLayout
    private var columns: List<EditorMenuClassify> = emptyList()
    private var columnRequest: Disposable? = null

    private val bgListener get() = activity as? BgSelectListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.short_video_fragment_bg_select, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.iv_close).setOnClickListener { bgListener?.onCloseBgSelector() }
        adapter = MultiTypeAdapter.create(this).register(AtomBinder())
        view.findViewById<RecyclerView>(R.id.rv_bg).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@BgSelectFragment.adapter
        }
        tabs = view.findViewById(R.id.tab_columns)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = loadColumn(columns[tab.position])
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onStart() {
        super.onStart()
        if (columns.isNotEmpty()) return
        disposables.add(viewModel.output().columns()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                columns = list
                tabs.removeAllTabs()
                list.forEach { tabs.addTab(tabs.newTab().setText(it.name)) }
            }, { ToastUtils.show(ThrowableUtils.getMessage(it)) }))
    }

    override fun onDestroyView() {
        disposables.clear()
        columns = emptyList()
        super.onDestroyView()
    }

    /** Shows the backgrounds of every package of [column], each atom knowing its package and resource. */
    private fun loadColumn(column: EditorMenuClassify) {
        columnRequest?.let { disposables.remove(it) }
        disposables.add(ApiProvider.getApi(VideoEditorApi::class.java).getColumnPackages(column.id)
            .map { packages ->
                packages.flatMap { pkg ->
                    pkg.resources.orEmpty().flatMap { res ->
                        res.list.orEmpty().onEach { atom ->
                            atom.categoryId = pkg.categoryId
                            atom.packageId = pkg.id
                            atom.resId = res.id
                        }
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                adapter.items.setItems(it)
                adapter.notifyDataSetChanged()
            }, { ToastUtils.show(ThrowableUtils.getMessage(it)) }).also { columnRequest = it })
    }

    inner class AtomBinder : ItemViewDelegate<EditorResourceInfoAtom>() {
        override fun getItemViewType(item: EditorResourceInfoAtom) = R.layout.short_video_item_bg_atom

        override fun bind(helper: ViewHelper, item: EditorResourceInfoAtom, position: Int) {
            helper.getView<SimpleImageView>(R.id.sdv_cover).setImageURI(item.thumbnail)
            helper.setText(R.id.tv_name, item.name)
        }

        override fun notifyItemEvent(item: EditorResourceInfoAtom, position: Int) {
            bgListener?.onBgAtomSelected(item, false)
        }
    }
}
