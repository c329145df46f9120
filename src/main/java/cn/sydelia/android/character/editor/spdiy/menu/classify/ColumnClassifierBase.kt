/*
 * Builds a category tab whose sub tabs come from the server's column list. isEnabled is always
 * true, so attach fetches listCategoryColumns and maps each ColumnData through the subclass's
 * createSubTabModel. The title depends on categoryId alone.
 */
package cn.sydelia.android.character.editor.spdiy.menu.classify

import app.api.ApiProvider
import app.util.ResourceUtils
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spdiy.data.ColumnData
import cn.sydelia.android.character.editor.spdiy.menu.PagedMenuModel
import editor.api.SpdiyApi
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

abstract class ColumnClassifierBase<T : PagedMenuModel<*>>(
    val categoryId: String,
    defaultSubTabModelCreator: () -> T
) : SubTabClassifierBase<T>(defaultSubTabModelCreator) {

    private val api = ApiProvider.getApi(SpdiyApi::class.java)

    protected abstract fun createSubTabModel(column: ColumnData): T

    /**
     * Only the ids "1" through "4" have their own label; any other id falls back to the unknown
     * label.
     */
    override val title: CharSequence
        get() = when (categoryId) {
            "1" -> ResourceUtils.getString(R.string.character_menu_character_hairstyle)
            "2" -> ResourceUtils.getString(R.string.character_menu_character_face)
            "3" -> ResourceUtils.getString(R.string.character_menu_character_expression)
            "4" -> ResourceUtils.getString(R.string.character_menu_character_clothing)
            else -> ResourceUtils.getString(R.string.character_menu_unknown)
        }

    /**
     * This is a getter, so every attach that needs it builds a new request rather than reusing an
     * old one.
     */
    override val sourceObservable: Observable<List<T>>
        get() = api.listCategoryColumns(categoryId)
            .subscribeOn(Schedulers.io())
            .map { list ->
                list.map { createSubTabModel(it) }
            }

    override val isEnabled: Boolean
        get() = true
}
