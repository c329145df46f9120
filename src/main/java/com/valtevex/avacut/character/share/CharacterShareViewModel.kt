/*
 * Holds the state behind a character sharing screen: a fixed list of share styles, the chosen
 * character, the current style and a background file path per style index. UI events come in
 * through actionCallback, which checks that state and pushes values into Rx subjects.
 * subjectProvider exposes those same subjects as Observables for the view to subscribe to.
 * onTemplateSelected and onPageChanged must each run once before onShareStart, onShareCancel or
 * onPreviewShown emit anything. The style and style-list subjects replay their latest value to new
 * subscribers, while the rest deliver only to current ones.
 */
package com.valtevex.avacut.character.share

import android.annotation.SuppressLint
import app.character3.CharacterTrackSupporter
import app.util.ResourceUtils.getString
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import style.CharacterShareStyleData

@SuppressLint("StaticFieldLeak")
class CharacterShareViewModel : SubjectViewModel(), InputOutput<ShareCallback, ShareDataSource> {

    /**
     * Set only by onTemplateSelected; while it is null, onShareStart, onShareCancel and
     * onPreviewShown return without emitting.
     */
    private var selectedCharacter: CharacterInfo? = null

    private val characterSubject = PublishSubject.create<CharacterInfo>()

    /**
     * Holds the current style as a pair of its index in styleDatas and the style itself. The
     * callbacks read its value directly, and new subscribers receive the latest pair at once. It
     * stays empty until the first valid onPageChanged.
     */
    private val styleSubject: BehaviorSubject<Pair<Int, CharacterShareStyleData>> = BehaviorSubject.create()

    private val unlikeSubject = PublishSubject.create<Pair<Int, CharacterInfo>>()

    private val likeSubject = PublishSubject.create<Pair<Int, CharacterInfo>>()

    /**
     * Carries the style index, character and style name from onPreviewShown to getFontList
     * subscribers.
     */
    private val shareSubject = PublishSubject.create<Triple<Int, CharacterInfo, String>>()

    private val selectCharacterSubject = PublishSubject.create<CharacterInfo>()

    @Suppress("JoinDeclarationAndAssignment")
    private val styleDatas: List<CharacterShareStyleData>

    init {
        // Fifteen styles. The list position is the index used by onPageChanged and styleSubject,
        // so reordering entries changes which style each page index selects. Three names are
        // literals and the rest come from string resources through getString.
        styleDatas = listOf(
            CharacterShareStyleData(
                R.drawable.icon_born_style,
                getString(R.string.gallery_character_share_style_name_born),
                CharacterShareFragment.Companion::newInstance
            ),
            CharacterShareStyleData(
                R.drawable.handwriting_sxt5,
                getString(R.string.gallery_character_share_style_name_handwriting_five),
                HandwritingFiveShareFragment.Factory::newInstance
            ),
            CharacterShareStyleData(
                R.drawable.handwriting_sxt4,
                getString(R.string.gallery_character_share_style_name_handwriting_four),
                HandwritingFourShareFragment.Factory::newInstance
            ),
            CharacterShareStyleData(
                R.drawable.dialog_tct2,
                getString(R.string.gallery_character_share_style_name_dialog_two),
                StyleTwoFragment.Companion::newInstance
            ),
            CharacterShareStyleData(
                R.drawable.handwriting_sxt2,
                getString(R.string.gallery_character_share_style_name_handwriting_two),
                HandwritingSecondShareFragment.Factory::newInstance
            ),
            CharacterShareStyleData(
                R.drawable.character_share_thumb_slt_03hbt,
                "City File",
                PostStyleShareFragment.Companion::createStyleOne
            ),
            CharacterShareStyleData(
                R.drawable.character_share_thumb_slt_01hbt,
                "Simple Poster",
                PostStyleShareFragment.Companion::createStyleTwo
            ),
            CharacterShareStyleData(
                R.drawable.dialog_tct1,
                getString(R.string.gallery_character_share_style_name_dialog_one),
                StyleOneFragment.Companion::newInstance
            ),
            CharacterShareStyleData(
                R.drawable.handwriting_sxt1,
                getString(R.string.gallery_character_share_style_name_handwriting_one),
                HandwritingOneShareFragment.Factory::newInstance
            ),
            CharacterShareStyleData(
                R.drawable.character_share_thumb_slt_02hbt,
                "Fashion Red Carpet",
                PostStyleShareFragment.Companion::createStyleThree
            ),
            CharacterShareStyleData(
                R.drawable.dialog_tct3,
                getString(R.string.gallery_character_share_style_name_dialog_three),
                StyleThreeFragment.Companion::newInstance
            ),
            CharacterShareStyleData(
                R.drawable.handwriting_sxt3,
                getString(R.string.gallery_character_share_style_name_handwriting_three),
                HandwritingThreeShareFragment.Factory::newInstance
            ),
            CharacterShareStyleData(
                R.drawable.icon_halloween,
                getString(R.string.gallery_character_share_style_name_halloween),
                HalloweenShareFragment.Companion::newInstance
            ),
            CharacterShareStyleData(
                R.drawable.icon_character_share_style_brief,
                getString(R.string.gallery_character_share_style_name_brief),
                SimpleShareFragment.Companion::newInstance
            ),
            CharacterShareStyleData(
                R.drawable.icon_character_share_style_wanted_simple,
                getString(R.string.gallery_character_share_style_name_brief_wanted),
                WantedSimpleShareFragment.Companion::newInstance
            )
        )
    }

    /**
     * Must stay below the init block. Initializers run in declaration order, so placed above it,
     * styleDatas would still be unassigned, createDefault would receive null and throw.
     */
    private val styleDataSubject = BehaviorSubject.createDefault(styleDatas)


    /**
     * Fed by onShareFailed and onShareFinish. As a PublishSubject it drops any path sent while
     * nothing is subscribed.
     */
    private val backgroundSubject = PublishSubject.create<String>()

    // Background file path chosen for each style index
    private val backgroundPaths = HashMap<Int, String>()

    /**
     * Key into backgroundPaths read by onShareFinish. Nothing here changes it, so it stays 0
     * unless the owner assigns it.
     */
    var selectedIndex = 0

    /**
     * Each handler turns one UI event into at most one emission; a missing character or style
     * makes it a silent no-op.
     */
    val actionCallback: ShareCallback = object : ShareCallback {
        override fun onShareStart() {
            val characterData = selectedCharacter ?: return
            val curSelectStyle = styleSubject.value ?: return
            // Reports the style name to the tracking proxy, then emits the style index with the
            // character to getWatermarkList subscribers.
            CharacterTrackSupporter.proxy
                .onCharacterGalleryOpen(curSelectStyle.second.name)
            likeSubject.onNext(curSelectStyle.first to characterData)
        }

        override fun onShareCancel() {
            val characterData = selectedCharacter ?: return
            val curSelectStyle = styleSubject.value ?: return
            // Same pattern as onShareStart, but the pair goes to getShareConfig subscribers.
            CharacterTrackSupporter.proxy
                .onCharacterSelected(curSelectStyle.second.name)
            unlikeSubject.onNext(curSelectStyle.first to characterData)
        }

        override fun onTemplateSelected(data: CharacterInfo) {
            selectedCharacter = data
        }

        override fun onPreviewShown() {
            val characterData = selectedCharacter ?: return
            val curSelectStyle = styleSubject.value ?: return
            // Sends the style name alongside the index, so subscribers need not look it up in
            // styleDatas.
            shareSubject.onNext(Triple(curSelectStyle.first, characterData, curSelectStyle.second.name))
        }

        override fun onPageChanged(index: Int) {
            // Skips the page that is already current. For example, when the current index is 3,
            // onPageChanged(3) does nothing and onPageChanged(4) emits the pair of 4 and the fifth
            // style.
            if (styleSubject.value?.first == index) return
            // getOrNull ignores indexes outside 0..14, so -1 or 15 emit nothing and the previous
            // style stays current.
            styleDatas.getOrNull(index)?.let {
                styleSubject.onNext(index to it)
            }
        }

        override fun onItemShared(characterData: CharacterInfo) {
            characterSubject.onNext(characterData)
        }

        override fun onItemSaved(characterData: CharacterInfo) {
            selectCharacterSubject.onNext(characterData)
        }

        override fun onShareFinish() {
            // Resends the path stored for selectedIndex. If no path is stored for that index,
            // nothing is sent.
            backgroundPaths[selectedIndex]?.let {
                backgroundSubject.onNext(it)
            }
        }

        override fun onShareFailed(bgFilePath: String, index: Int) {
            // Stored before emitting, so a later onShareFinish with selectedIndex equal to index
            // resends this path. A second failure for the same index replaces it.
            backgroundPaths[index] = bgFilePath
            backgroundSubject.onNext(bgFilePath)
        }
    }

    /**
     * Each getter returns a subject itself, so subscribers see emissions from actionCallback
     * directly. getPosterList carries background paths, getSizeList the style list, getFontList
     * the preview triples, getStickerList shared items and getColorList saved items.
     */
    val subjectProvider: ShareDataSource = object : ShareDataSource {
        override fun getTemplateList(): Observable<Pair<Int, CharacterShareStyleData>> = styleSubject

        override fun getPosterList(): Observable<String> = backgroundSubject

        override fun getStickerList(): Observable<CharacterInfo> = characterSubject

        override fun getFontList(): Observable<Triple<Int, CharacterInfo, String>> = shareSubject

        override fun getColorList(): Observable<CharacterInfo> = selectCharacterSubject

        override fun getSizeList(): Observable<List<CharacterShareStyleData>> = styleDataSubject

        override fun getShareConfig(): Observable<Pair<Int, CharacterInfo>> = unlikeSubject

        override fun getWatermarkList(): Observable<Pair<Int, CharacterInfo>> = likeSubject
    }

    /**
     * getInput and getOutput return the same two objects on every call.
     */
    override fun getInput(): ShareCallback = actionCallback

    override fun getOutput(): ShareDataSource = subjectProvider

    /**
     * Only defers to the superclass; the subjects are not completed here.
     */
    override fun onCleared() {
        super.onCleared()
    }
}
