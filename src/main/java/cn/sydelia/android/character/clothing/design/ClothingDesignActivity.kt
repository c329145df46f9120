/*
 * Shows the clothing design screen. start opens it through the given ContextProxy, onCreate
 * inflates the view binding as its content and applies the status bar style, and each page entry
 * notifies the registered clothing editor callback.
 */
package cn.sydelia.android.character.clothing.design

import android.content.Intent
import android.os.Bundle
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import app.binding2.ClothingDesignBinding
import app.provider.ProviderRegistry
import app.permission.ContextProxy

class ClothingDesignActivity : AppBaseActivity() {

    companion object {
        fun start(contextProxy: ContextProxy) {
            contextProxy.startActivity(Intent(contextProxy.context, ClothingDesignActivity::class.java))
        }
    }

    /**
     * Null until onCreate inflates the layout.
     */
    private var binding: ClothingDesignBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ClothingDesignBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        StatusBarHelper.applyStatusBarStyle(
            this,
            true,
            false
        )
    }

    override fun onPageEnter() {
        super.onPageEnter()
        // The design screen is reported on every page entry, not only on creation. The call is
        // skipped when no callback is registered.
        ProviderRegistry.getSpineClothingEditor()?.onDesignShown()
    }
}
