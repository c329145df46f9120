package resource

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiProvider
import cn.sydelia.android.character.R
import cn.sydelia.android.character.select.CharacterResourceData
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import repository.CharacterRepository

/**
 * One page of the character picker: the characters (or expressions) of one data type in a grid. A
 * tap hands the item to the nearest [CharacterSelectListener] among the parent fragments.
 */
class CharacterResourceFragment : Fragment() {

    private val dataType: CharacterResourceData.Type
        get() = requireArguments().getParcelable(ARG_TYPE) ?: CharacterResourceData.Type.None

    private var loading: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.character_resource_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val spacing = args.getInt(ARG_SPACING)
        val minWidth = args.getInt(ARG_MIN_WIDTH)
        val textColor = if (args.getBoolean(ARG_DARK_THEME)) Color.WHITE else 0xFF1F2329.toInt()
        val disabledIds = args.getStringArray(ARG_DISABLED_IDS).orEmpty().toSet()
        val adapter = MultiTypeAdapter.create(this).register(object : ItemViewDelegate<CharacterResourceData>() {
            override fun getItemViewType(item: CharacterResourceData) = R.layout.character_resource_item

            override fun bind(helper: ViewHelper, item: CharacterResourceData, position: Int) {
                helper.itemView.setPadding(spacing / 2, spacing / 2, spacing / 2, spacing / 2)
                helper.itemView.minimumWidth = minWidth
                helper.setText(R.id.tv_name, item.name)
                helper.getView<android.widget.TextView>(R.id.tv_name).setTextColor(textColor)
                ImageLoader.with(helper.itemView).setModel(item.thumb ?: item.icon)
                    .into(helper.getView<ImageView>(R.id.iv_thumb))
                // A disabled character (already used elsewhere) is shown faded and can't be picked.
                helper.itemView.alpha = if (item.id in disabledIds) 0.4f else 1f
            }
        }.setOnItemClickListener { item: CharacterResourceData, _ ->
            if (item.id !in disabledIds) listener()?.onCharacterSelected(item)
        })
        view.findViewById<RecyclerView>(R.id.rv_resources).apply {
            layoutManager = GridLayoutManager(context, args.getInt(ARG_COLUMNS).coerceAtLeast(1))
            this.adapter = adapter
        }
        loading = load(dataType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                adapter.contents.clear()
                adapter.contents.addAll(it)
                adapter.notifyDataSetChanged()
            }, { it.printStackTrace() })
    }

    override fun onDestroyView() {
        loading?.dispose()
        super.onDestroyView()
    }

    private fun listener(): CharacterSelectListener? {
        var parent = parentFragment
        while (parent != null) {
            if (parent is CharacterSelectListener) return parent
            parent = parent.parentFragment
        }
        return activity as? CharacterSelectListener
    }

    /**
     * Static characters are the user's characters of the type's level (2 = spine characters).
     * The tree has no list source for dynamic characters or expressions: those pages stay empty.
     */
    private fun load(type: CharacterResourceData.Type): Observable<List<CharacterResourceData>> {
        if (type !is CharacterResourceData.Type.CharacterEntity) {
            return Observable.just(emptyList())
        }
        return ApiProvider.getApi(CharacterRepository::class.java).getCharacterList(type.entityLevel)
            .map { response ->
                response.characters.orEmpty().map {
                    CharacterResourceData(it.characterId, it.name, it.avatar, it.titleThumb, it.sex, type, it)
                }
            }
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_FROM_STORY = "from_story"
        private const val ARG_FROM = "from"
        private const val ARG_SPACING = "spacing"
        private const val ARG_COLUMNS = "columns"
        private const val ARG_MIN_WIDTH = "min_width"
        private const val ARG_DARK_THEME = "dark_theme"
        private const val ARG_DISABLED_IDS = "disabled_ids"

        fun newInstance(
            dataType: CharacterResourceData.Type,
            isFromStory: Boolean,
            from: Int,
            horizontalSpacing: Int,
            numColumns: Int,
            columnMinWidth: Int,
            darkTheme: Boolean,
            disabledIds: Array<String>?
        ): CharacterResourceFragment = CharacterResourceFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_TYPE, dataType)
                putBoolean(ARG_FROM_STORY, isFromStory)
                putInt(ARG_FROM, from)
                putInt(ARG_SPACING, horizontalSpacing)
                putInt(ARG_COLUMNS, numColumns)
                putInt(ARG_MIN_WIDTH, columnMinWidth)
                putBoolean(ARG_DARK_THEME, darkTheme)
                disabledIds?.let { putStringArray(ARG_DISABLED_IDS, it) }
            }
        }
    }
}
