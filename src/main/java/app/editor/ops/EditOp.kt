/*
 * Base for undoable edits: each subclass supplies invert(), and the undo and redo flags mark ops
 * handed out by UndoManager, which refuses to record any op with either flag set.
 */
package app.editor.ops

abstract class EditOp(private val isNoOp: Boolean = false) {


    private var isUndo: Boolean = false
    private var isRedo: Boolean = false

    abstract fun invert(): EditOp

    fun isNoOpValue(): Boolean {
        return isNoOp
    }

    fun isRedoValue(): Boolean {
        return isRedo
    }

    fun isUndoValue(): Boolean {
        return isUndo
    }

    fun copyInverse(): EditOp {
        return this.invert()
    }

    fun setIsRedo(redo: Boolean) {
        isRedo = redo
    }

    fun setIsUndo(undo: Boolean) {
        isUndo = undo
    }

    companion object {

        /**
         * Its invert() returns the same instance, so undoing it yields itself.
         */
        @JvmStatic
        val NO_OP = object : EditOp(isNoOp = false) {

            override fun invert(): EditOp {
                return this
            }
        }

        fun getNone(): EditOp {
            return NO_OP
        }
    }
}
