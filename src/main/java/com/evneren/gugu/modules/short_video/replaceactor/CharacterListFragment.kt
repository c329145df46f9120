package com.evneren.gugu.modules.short_video.replaceactor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiProvider
import cn.sydelia.android.character.select.CharacterResourceData
import cn.sydelia.video.editor.R
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import repository.CharacterRepository

/**
 * The character page of the replace-actor screens: the user's spine characters in a grid. The ids
 * the host casts now are marked; a tap hands the character to the host's [Listener].
 */
class CharacterListFragment : Fragment() {

    /** The host tells which character ids are cast now. */
    interface SelectedIdsProvider {
        fun getSelectedCharacterIds(): io.reactivex.Observable<Set<String>>
    }

    /** The host hears the character picked. */
    interface Listener {
        fun onCharacterSelected(data: CharacterResourceData)
    }

    /** Marks a host of the page. */
    interface Callback

    private val disposables = CompositeDisposable()
    private var selectedIds: Set<String> = emptySet()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.character_resource_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val enabled = requireArguments().getBoolean(ARG_ENABLED, true)
        selectedIds = requireArguments().getStringArray(ARG_SELECTED_IDS).orEmpty().toSet()
        val adapter = MultiTypeAdapter.create(this).register(object : ItemViewDelegate<CharacterResourceData>() {
            override fun getItemViewType(item: CharacterResourceData) = R.layout.replaceactor_item_character

            override fun bind(helper: ViewHelper, item: CharacterResourceData, position: Int) {
                helper.setText(R.id.tv_name, item.name)
                helper.itemView.isSelected = item.resolveCharacterId() in selectedIds
                ImageLoader.with(helper.itemView).setModel(item.thumb ?: item.icon)
                    .into(helper.getView<ImageView>(R.id.iv_thumb))
            }
        }.setOnItemClickListener { item: CharacterResourceData, _ ->
            if (enabled) (activity as? Listener)?.onCharacterSelected(item)
        })
        view.findViewById<RecyclerView>(R.id.rv_resources).apply {
            layoutManager = GridLayoutManager(context, 4)
            this.adapter = adapter
        }
        val type = CharacterResourceData.Type.CharacterEntity(0)
        disposables.add(ApiProvider.getApi(CharacterRepository::class.java).getCharacterList(type.entityLevel)
            .map { response ->
                response.characters.orEmpty().map {
                    CharacterResourceData(it.characterId, it.name, it.avatar, it.titleThumb, it.sex, type, it)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                adapter.contents.replaceAll(it)
                adapter.notifyDataSetChanged()
            }, { it.printStackTrace() }))
        (activity as? SelectedIdsProvider)?.getSelectedCharacterIds()?.let { ids ->
            disposables.add(ids.observeOn(AndroidSchedulers.mainThread()).subscribe({
                selectedIds = it
                adapter.notifyDataSetChanged()
            }, { it.printStackTrace() }))
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_ENABLED = "enabled"
        private const val ARG_SELECTED_IDS = "selected_ids"

        /** enabled: taps pick a character; selectedIds: the ids marked until the host tells others. */
        @JvmStatic
        fun newInstance(enabled: Boolean, selectedIds: Set<String>? = null): CharacterListFragment =
            CharacterListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_ENABLED, enabled)
                    selectedIds?.let { putStringArray(ARG_SELECTED_IDS, it.toTypedArray()) }
                }
            }
    }
}
