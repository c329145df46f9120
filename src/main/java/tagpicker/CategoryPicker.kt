package tagpicker

import cn.sydelia.video.editor.R
import com.evneren.gugu.data.model.short_video.publish.Category
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ViewHelper

/** What a category row asks of the picker: the pick, and whether the category is the chosen one. */
interface CategoryPicker {
    fun onCategoryPicked(category: Category)

    fun isSelected(category: Category): Boolean
}

/** A first-level category row: tapping it picks it. */
class FirstCategoryBinder(private val picker: CategoryPicker) : ItemViewDelegate<FirstCategoryItem>() {
    override fun getItemViewType(item: FirstCategoryItem) = R.layout.short_video_publish_select_tags_item_category

    override fun bind(helper: ViewHelper, item: FirstCategoryItem, position: Int) {
        helper.setText(R.id.tv_category, item.category.name)
        helper.itemView.isSelected = picker.isSelected(item.category)
    }

    override fun notifyItemEvent(item: FirstCategoryItem, position: Int) = picker.onCategoryPicked(item.category)
}

/** A second-level category row: tapping it picks it. */
class SecondCategoryBinder(private val picker: CategoryPicker) : ItemViewDelegate<SecondCategoryItem>() {
    override fun getItemViewType(item: SecondCategoryItem) = R.layout.short_video_publish_select_tags_item_category

    override fun bind(helper: ViewHelper, item: SecondCategoryItem, position: Int) {
        helper.setText(R.id.tv_category, item.category.name)
        helper.itemView.isSelected = picker.isSelected(item.category)
    }

    override fun notifyItemEvent(item: SecondCategoryItem, position: Int) = picker.onCategoryPicked(item.category)
}
