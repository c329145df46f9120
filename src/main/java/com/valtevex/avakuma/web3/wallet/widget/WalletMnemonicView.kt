/*
 * Shows a mnemonic phrase as a two-column grid of word cells, either showing every word (Show) or
 * letting the user fill the cells one by one (Input). setMnemonic builds the MnemonicWord list
 * that the adapter reads. inputWord, selectWord (on tap) and selectWordByText change inputText and
 * the selected word, then redraw the whole grid. Once every cell is filled, the entries are
 * compared with the expected words and the result goes to the background and to
 * onStateChangedListener. Clearing a cell reports its text to onCancelInputWordListener and resets
 * the state to Normal. mode must be set before setMnemonic, since the list is built for the mode
 * current at that call.
 */
package com.valtevex.avakuma.web3.wallet.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wallet.binding.WalletMnemonicWordBinding
import com.valtevex.avakuma.web3.R

class WalletMnemonicView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    enum class InputMode {
        Show, Input
    }

    enum class ValidationState {
        Normal, Ok, Error
    }

    /**
     * Pairs the expected word with what the user entered; in Show mode both hold the same string,
     * so every cell shows its word.
     */
    class MnemonicWord(
        val word: String, var inputText: String? = null, var selected: Boolean = false
    ) {
        /**
         * An empty expected word never matches, even when the input is empty too.
         */
        fun isMatched(): Boolean {
            return word.isNotEmpty() && word == inputText
        }
    }

    private var words: List<MnemonicWord>? = null
    /**
     * The cell that the next inputWord call fills; it is the only one drawn as highlighted while
     * empty.
     */
    private var selectedWord: MnemonicWord? = null

    var mode = InputMode.Show

    private val wordAdapter = WordAdapter()

    var onCancelInputWordListener: ((String) -> Unit)? = null
    var onStateChangedListener: ((ValidationState) -> Unit)? = null

    init {
        val r = context.resources
        val hp = r.getDimensionPixelOffset(R.dimen.cm_px_19)
        val vp = r.getDimensionPixelOffset(R.dimen.cm_px_25)
        setPadding(hp, vp, hp, vp)
        layoutManager = GridLayoutManager(context, 2)
        adapter = wordAdapter

        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.WalletMnemonicView)
            // The styleable useMode integer indexes InputMode by ordinal, so the default 0 means
            // Show.
            mode = InputMode.values()[a.getInt(R.styleable.WalletMnemonicView_useMode, 0)]
            a.recycle()
        }

        setState(ValidationState.Normal)

        // Gives the layout editor preview twelve sample cells.
        if (isInEditMode) {
            setMnemonic("mn mn mn mnm nm mn mn mn mo mo mo mo")
        }
    }

    fun inputWord(word: String) {
        val ws = words ?: return

        if (mode != InputMode.Input) {
            return
        }

        // Target is the selected word, else the first empty one, else the last word, whose text is
        // then overwritten.
        var sw =
            selectedWord ?: ws.firstOrNull { it.inputText.isNullOrEmpty() } ?: ws.lastOrNull()

        if (sw != null) {
            sw.inputText = word
            sw.selected = false

            // Moves the selection to the next empty cell; when none is left the last word stays
            // selected, so a further call replaces its text and revalidates.
            sw = ws.firstOrNull { it.inputText.isNullOrEmpty() } ?: ws.lastOrNull()
            sw?.let {
                it.selected = true
            }

            selectedWord = sw

            wordAdapter.notifyDataSetChanged()

            // Validate only once every word has been filled in
            if (ws.all { !it.inputText.isNullOrEmpty() }) {
                val isAllMatched = ws.all { it.isMatched() }
                val s = if (isAllMatched) {
                    ValidationState.Ok
                } else {
                    ValidationState.Error
                }

                setState(s)

                onStateChangedListener?.invoke(s)
            }
        }
    }

    /**
     * Tap handler: makes the word the target and, if it already held text, clears it, returns the
     * removed text through onCancelInputWordListener and falls back to Normal because the phrase
     * is now incomplete.
     */
    private fun selectWord(word: MnemonicWord?) {
        if (mode != InputMode.Input) {
            return
        }

        if (word == null) {
            return
        }

        selectedWord?.selected = false

        word.selected = true
        selectedWord = word

        val oldText = word.inputText
        if (!oldText.isNullOrEmpty()) {
            word.inputText = null

            onCancelInputWordListener?.invoke(oldText)

            setState(ValidationState.Normal)

            onStateChangedListener?.invoke(ValidationState.Normal)
        }

        wordAdapter.notifyDataSetChanged()
    }

    /**
     * Same clearing as a tap, but finds the cell by its entered text; only the first cell holding
     * that text is cleared, and nothing happens if no cell holds it.
     */
    fun selectWordByText(word: String) {
        val ws = words ?: return

        if (mode != InputMode.Input) {
            return
        }

        val sw = ws.firstOrNull { it.inputText == word }

        sw ?: return

        selectedWord?.selected = false

        sw.inputText = null
        sw.selected = true
        selectedWord = sw

        wordAdapter.notifyDataSetChanged()

        onCancelInputWordListener?.invoke(word)

        setState(ValidationState.Normal)

        onStateChangedListener?.invoke(ValidationState.Normal)
    }

    fun getMnemonic(): String {
        // Empty cells contribute empty strings, so positions are kept: cells a, (empty), c give "a
        // c".
        return words?.joinToString(" ") { it.inputText ?: "" } ?: ""
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setMnemonic(mnemonic: String) {
        // Splits on single spaces only, so a doubled space yields an empty word, which can never
        // be matched.
        val l = mnemonic.split(" ")

        if (l.isEmpty()) {
            return
        }

        when (mode) {
            InputMode.Show -> {
                words = l.map { MnemonicWord(it, it) }
                wordAdapter.notifyDataSetChanged()
            }

            InputMode.Input -> {
                words = l.map { MnemonicWord(it) }
                // Input starts with every cell empty and the first cell as the target.
                selectedWord = words?.firstOrNull()
                selectedWord?.selected = true
                wordAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only swaps the background; callers call onStateChangedListener themselves.
     */
    fun setState(state: ValidationState) {
        when (state) {
            ValidationState.Normal -> {
                setBackgroundResource(R.drawable.wallet_shape_mnemonic_view_background_normal)
            }

            ValidationState.Ok -> {
                setBackgroundResource(R.drawable.wallet_shape_mnemonic_view_background_ok)
            }

            ValidationState.Error -> {
                setBackgroundResource(R.drawable.wallet_shape_mnemonic_view_background_error)
            }
        }
    }

    /**
     * word is reassigned on every bind, so the click listener set once here always acts on the
     * word the cell currently shows.
     */
    inner class WordViewHolder(
        val binding: WalletMnemonicWordBinding, var word: MnemonicWord? = null
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.vWord.setOnClickListener {
                selectWord(word)
            }
        }
    }

    inner class WordAdapter : RecyclerView.Adapter<WordViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
            return WordViewHolder(
                WalletMnemonicWordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
            val n = words?.size ?: 0
            // Two-column grid filled column by column: left column holds the first half
            val p = if (n > 0) {
                // With n = 12, even positions get p = position / 2 and odd ones get 6 + position /
                // 2, so position 1 shows word 7 and position 3 shows word 8; with n = 5 the left
                // column holds words 1 to 3.
                if (position % 2 == 0) {
                    position / 2
                } else {
                    (n + 1) / 2 + position - (position / 2 + 1)
                }
            } else {
                return holder.run {
                    binding.tvOrder.text = ""
                    binding.vWord.text = ""
                    binding.vWord.isSelected = false
                }
            }

            holder.word = words?.getOrNull(p)

            holder.binding.run {
                tvOrder.text = "${p + 1}."
                vWord.text = holder.word?.inputText
                // Only an empty target cell is highlighted; a filled cell is never marked as
                // selected.
                vWord.isSelected =
                    holder.word?.inputText.isNullOrEmpty() && holder.word?.selected == true
            }
        }

        override fun getItemCount(): Int = words?.size ?: 0
    }
}
