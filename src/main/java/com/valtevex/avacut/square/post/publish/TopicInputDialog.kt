package com.valtevex.avacut.square.post.publish

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.post.PostTagInfo
import com.valtevex.avacut.square.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import square.binding.ViewTagEditBinding

/**
 * The topic box of the publish screen, shown over it in a container: a "#" head, the typed topic,
 * and the existing topics that match what is typed (tap one to take it).
 */
class TopicInputDialog : Fragment() {

    companion object {
        private const val TAG = "topic-input"
        private const val EXTRA_TAG = "extra_tag"

        /** Shows the box in [containerId], starting with [tag] (no '#'). */
        @JvmStatic
        fun open(fm: FragmentManager, containerId: Int, tag: String?) {
            val dialog = TopicInputDialog().apply { arguments = Bundle().apply { putString(EXTRA_TAG, tag) } }
            fm.beginTransaction().replace(containerId, dialog, TAG).commitAllowingStateLoss()
        }

        @JvmStatic
        fun find(fm: FragmentManager): TopicInputDialog? = fm.findFragmentByTag(TAG) as? TopicInputDialog
    }

    private var binding: ViewTagEditBinding? = null
    private val viewModel by viewModels<PostTagViewModel>()
    private val suggestions = ArrayList<PostTagInfo>()
    private var disposable: Disposable? = null

    /** The topic typed, with its '#'; "" for none; null once the box is gone. */
    fun getResult(): String? {
        val text = binding?.etInput?.text?.toString()?.trim() ?: return null
        val topic = text.removePrefix("#")
        return if (topic.isEmpty()) "" else "#$topic"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = ViewTagEditBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        b.tvTagHead.text = "#"
        b.rvContent.layoutManager = LinearLayoutManager(requireContext())
        b.rvContent.adapter = SuggestionAdapter()
        b.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.search(s?.toString()?.trim())
            }
        })
        disposable = viewModel.getTags().observeOn(AndroidSchedulers.mainThread()).subscribe { tags ->
            suggestions.clear()
            suggestions.addAll(tags)
            b.rvContent.adapter?.notifyDataSetChanged()
        }
        b.etInput.setText(arguments?.getString(EXTRA_TAG).orEmpty())
        b.etInput.requestFocus()
    }

    override fun onDestroyView() {
        disposable?.dispose()
        binding = null
        super.onDestroyView()
    }

    private inner class SuggestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.search_result_topic_item, parent, false)) {}

        override fun getItemCount() = suggestions.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val tag = suggestions[position]
            holder.itemView.findViewById<TextView>(R.id.text).text = tag.getHashTitle()
            holder.itemView.setOnClickListener { binding?.etInput?.setText(tag.getTitleNoPrefix()) }
        }
    }
}
