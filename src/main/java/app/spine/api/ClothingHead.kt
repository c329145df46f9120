package app.spine.api

import cn.sydelia.android.character.clothing.design.data.ClothingWork

/**
 * The head row of the design screen's list: the user's own works.
 */
class ClothingHead(val works: List<ClothingWork>?)
