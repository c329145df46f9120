package app.background

/**
 * Block holding the assembled data of a storyboard.
 */
class StoryboardBlock : MetaBlock("block_storyboard") {

    /**
     * Keep this id fixed so that previously serialized blocks still deserialize.
     */
    companion object {
        private const val serialVersionUID: Long = 7290680866167346335L
    }
}
