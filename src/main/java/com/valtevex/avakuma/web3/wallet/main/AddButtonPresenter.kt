/*
 * Inflates the empty-wallet layout into the container, keeps its binding, and forwards taps on its
 * add button to the callback given at construction.
 */
package com.valtevex.avakuma.web3.wallet.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.wallet.binding.WalletMainEmptyBinding
import stateful.StateItemLifecycle

class AddButtonPresenter(private val onAddClick: () -> Unit) : StateItemLifecycle {
    var binding: WalletMainEmptyBinding? = null

    override fun inflate(inflater: LayoutInflater, container: ViewGroup) {
        val p = WalletMainEmptyBinding.inflate(inflater, container, false)
        binding = p
        p.btnAdd?.setOnClickListener { onAddClicked(it) }

        // Both -1 values are MATCH_PARENT, so the empty view fills the container.
        container.addView(p.root, -1, -1)
    }

    private fun onAddClicked(view: View) {
        onAddClick.invoke()
    }
}
