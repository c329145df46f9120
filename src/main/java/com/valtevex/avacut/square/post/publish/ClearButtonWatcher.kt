/*
 * Shows the clear icon while the search field holds text, and removes it from layout when the
 * field is empty or the Editable is null.
 */
package com.valtevex.avacut.square.post.publish

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import square.binding.SelectFollowingBinding

internal class ClearButtonWatcher(private val binding: SelectFollowingBinding) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        binding.ivClear.visibility = if (s?.isEmpty() == false) View.VISIBLE else View.GONE
    }
}
