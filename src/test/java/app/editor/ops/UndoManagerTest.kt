package app.editor.ops

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** Clothing editor undo/redo: the rules UndoManager keeps for the editor's ops. */
class UndoManagerTest {

    /** An op that records a value change; its inverse swaps the values back. */
    private class SetValue(val from: Int, val to: Int) : EditOp() {
        override fun invert(): EditOp = SetValue(to, from)
    }

    @Test
    fun undoGivesTheInverseAndRedoGivesTheOpAgain() {
        val manager = UndoManager()
        val op = SetValue(1, 2)
        manager.record(op)

        val undo = manager.undo() as SetValue
        assertEquals(2, undo.from)
        assertEquals(1, undo.to)
        assertTrue(undo.isUndoValue())
        assertTrue(manager.canRedo())
        assertFalse(manager.canUndo())

        assertSame(op, manager.redo())
        assertTrue(manager.canUndo())
        assertFalse(manager.canRedo())
    }

    @Test
    fun aNewEditDropsTheRedoHistory() {
        val manager = UndoManager()
        manager.record(SetValue(1, 2))
        manager.undo()
        manager.record(SetValue(1, 3))
        assertFalse(manager.canRedo())
    }

    @Test
    fun onlyTheLastMaxSizeOpsCanBeUndone() {
        val manager = UndoManager()
        manager.maxSize = 2
        manager.record(SetValue(0, 1))
        manager.record(SetValue(1, 2))
        manager.record(SetValue(2, 3))
        assertEquals(3, (manager.undo() as SetValue).from)
        assertEquals(2, (manager.undo() as SetValue).from)
        assertSame(EditOp.getNone(), manager.undo())
    }

    @Test(expected = IllegalStateException::class)
    fun anOpComingFromUndoCannotBeRecorded() {
        val manager = UndoManager()
        manager.record(SetValue(1, 2))
        manager.record(manager.undo())
    }
}
