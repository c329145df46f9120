/*
 * Keeps two bounded stacks of edits: record() pushes a new op and clears redo history, undo()
 * moves the top op to the redo stack and returns its inverse, and redo() moves it back and returns
 * it unchanged.
 */
package app.editor.ops

import java.util.Stack

class UndoManager {
    private val undoStack = Stack<EditOp>()
    private val redoStack = Stack<EditOp>()

    var maxSize = 10
    var listener: OnChangeListener? = null

    fun canRedo(): Boolean {
        return !redoStack.isEmpty()
    }

    fun canUndo(): Boolean {
        return !undoStack.isEmpty()
    }


    fun redo(): EditOp {
        // An empty stack returns the shared none op without notifying the listener.
        if (redoStack.isEmpty()) return EditOp.getNone()
        val op = redoStack.pop()
        undoStack.push(op)
        op.setIsRedo(true)
        listener?.onChanged(this)
        return op
    }

    fun record(op: EditOp) {
        if (op.isRedoValue() || op.isUndoValue()) {
            throw IllegalStateException("Can't save op from redo or undo")
        }
        undoStack.push(op)
        // With maxSize 10, the eleventh record drops the oldest op from the bottom of the stack.
        if (undoStack.size > maxSize) {
            undoStack.removeFirst()
        }
        redoStack.clear()
        listener?.onChanged(this)
    }

    fun undo(): EditOp {
        if (undoStack.isEmpty()) return EditOp.getNone()
        val op = undoStack.pop()
        redoStack.push(op)
        listener?.onChanged(this)
        return op.copyInverse().also {
            it.setIsUndo(true)
        }
    }

    interface OnChangeListener {
        fun onChanged(manager: UndoManager)
    }
}
