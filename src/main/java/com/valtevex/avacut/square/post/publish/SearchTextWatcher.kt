/*
 * Debounces search as you type: each edit cancels the pending autoSearchAction and posts it again,
 * so the search runs 500 ms after the last keystroke.
 */
package com.valtevex.avacut.square.post.publish

import android.text.Editable
import android.text.TextWatcher
import square.binding.SelectFollowingBinding

internal class SearchTextWatcher(
    private val binding: SelectFollowingBinding,
    private val activity: SelectFollowingActivity
) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // restart the delayed search on every edit
        binding.etSearch.removeCallbacks(activity.autoSearchAction)
        // Posting on the field's view runs the action on the main thread.
        binding.etSearch.postDelayed(activity.autoSearchAction, 500)
    }
}
