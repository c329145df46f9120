/*
 * Undoable sticker edits on clothing parts, each pairing an inverse built from its stored before
 * and after values with an observable that performs the change. Simple property edits set fields
 * inside doOnNext, while attach, detach and transform delegate to observables returned by the
 * presenter.
 */
package app.editor.ops

import cn.sydelia.android.character.clothing.editor.ClothingEditorPresenter
import cn.sydelia.android.character.clothing.editor.data.ClothingItemData
import cn.sydelia.android.character.clothing.editor.data.PartEntityData
import io.reactivex.Observable

sealed class StickerOp constructor(val sticker: ClothingItemData) : ClothingEditorSource() {

    class AttachPart(
        sticker: ClothingItemData,
        val partEntityData: PartEntityData,
        val index: Int = -1
    ) :
        StickerOp(sticker) {
        /**
         * The DetachPart built here computes its own index from where the sticker sits at the
         * moment invert() is called.
         */
        override fun invert(): EditOp {
            return DetachPart(sticker, partEntityData)
        }

        override fun createEditorObservable(model: ClothingEditorPresenter): Observable<Unit> {
            // An index of -1, the default, is passed on to the presenter unchanged.
            return model.addStickerAt(partEntityData, sticker, index)
        }
    }

    /**
     * The default index is looked up when this op is constructed, so building it before the
     * sticker is removed lets the inverse AttachPart put the sticker back at the same position.
     */
    class DetachPart(
        sticker: ClothingItemData,
        val partEntityData: PartEntityData,
        val index: Int = partEntityData.indexOfEntity(sticker)
    ) :
        StickerOp(sticker) {
        override fun invert(): EditOp {
            return AttachPart(sticker, partEntityData, index)
        }

        override fun createEditorObservable(model: ClothingEditorPresenter): Observable<Unit> {
            return model.removeSticker(partEntityData, sticker)
        }
    }

    class StickerAlpha(
        sticker: ClothingItemData,
        val originAlpha: Float,
        val newAlpha: Float
    ) :
        StickerOp(sticker) {
        override fun invert(): EditOp {
            return StickerAlpha(sticker, newAlpha, originAlpha)
        }

        override fun createEditorObservable(model: ClothingEditorPresenter): Observable<Unit> {
            // The alpha is written only when the observable is subscribed.
            return Observable.just(Unit).doOnNext {
                sticker.alpha = newAlpha
            }
        }
    }

    /**
     * originBlend defaults to the sticker's blend at construction time, so the op must be created
     * before the new blend is applied.
     */
    class StickerBlend(
        sticker: ClothingItemData,
        val originBlend: Int = sticker.blend,
        val newBlend: Int
    ) :
        StickerOp(sticker) {
        override fun invert(): EditOp {
            return StickerBlend(sticker, newBlend, originBlend)
        }

        override fun createEditorObservable(model: ClothingEditorPresenter): Observable<Unit> {
            return Observable.just(Unit).doOnNext {
                sticker.blend = newBlend
            }
        }
    }

    class StickerFlip(
        sticker: ClothingItemData,
        val originFlipped: Int,
        val newFlipped: Int
    ) :
        StickerOp(sticker) {

        override fun invert(): EditOp {
            return StickerFlip(sticker, newFlipped, originFlipped)
        }

        override fun createEditorObservable(model: ClothingEditorPresenter): Observable<Unit> {
            return Observable.just(Unit).doOnNext {
                sticker.flipped = newFlipped
                sticker.invalidate()
            }
        }

        companion object {

            /**
             * @param sticker: ClothingItemData object
             */
            fun create(sticker: ClothingItemData): StickerFlip {
                // The new value is the negation of the current one, e.g. 1 becomes -1 and the
                // inverse restores 1; a value of 0 stays 0 in both directions.
                return StickerFlip(sticker, sticker.flipped, -sticker.flipped)
            }
        }
    }

    /**
     * Construction reads stickers.first(), so an empty collection throws NoSuchElementException;
     * the base sticker is just the first element.
     */
    class AddStickers(
        val stickers: Collection<ClothingItemData>,
        val partEntityData: PartEntityData
    ) :
        StickerOp(stickers.first()) {
        override fun invert(): EditOp {
            return RemoveStickers(stickers, partEntityData)
        }

        override fun createEditorObservable(model: ClothingEditorPresenter): Observable<Unit> {
            return Observable.just(Unit).doOnNext {
                model.addStickers(partEntityData, stickers)
            }
        }
    }

    /**
     * Like AddStickers, an empty collection fails at construction, and inverting swaps back to
     * adding the same collection.
     */
    class RemoveStickers(
        val stickers: Collection<ClothingItemData>,
        val partEntityData: PartEntityData
    ) :
        StickerOp(stickers.first()) {
        override fun invert(): EditOp {
            return AddStickers(stickers, partEntityData)
        }

        override fun createEditorObservable(model: ClothingEditorPresenter): Observable<Unit> {
            return Observable.just(Unit).doOnNext {
                model.removeStickers(partEntityData, stickers)
            }
        }
    }

    class StickerTransform(
        sticker: ClothingItemData,
        private val originTransform: TransformInfo,
        private val newTransform: TransformInfo
    ) : StickerOp(sticker) {
        /**
         * Swapping the two transforms gives the inverse, as with alpha, blend and flip.
         */
        override fun invert(): EditOp {
            return StickerTransform(sticker, newTransform, originTransform)
        }

        override fun createEditorObservable(model: ClothingEditorPresenter): Observable<Unit> {
            return model.transformSticker(sticker, newTransform)
        }
    }

    /**
     * Position, scale and rotation passed to the presenter as one snapshot; as a data class it
     * compares by value.
     */
    data class TransformInfo(
        val x: Float,
        val y: Float,
        val scale: Float,
        val rotate: Float
    )
}
