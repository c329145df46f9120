/*
 * Embeds a libGDX MultiSurfaceGame in a fragment, shows one GalleryScreen on it, and relays that
 * screen's selection and click events to the hosting context when the context implements
 * OnCharacterSelectListener. onViewCreated installs the screen and subscribes to its two event
 * streams. The public methods selectIndex, updateCharacterPosition and setCharacters wrap caller
 * values in Observables and apply them to that same screen instance.
 */
package com.valtevex.avacut.character.gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.gdx.backends.android.GuguAndroidFragmentApplication
import com.evneren.lib.gdx.multisurface.MultiSurfaceGame
import com.trello.rxlifecycle3.android.FragmentEvent
import com.badlogic.gdx.Game
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Work on the GalleryScreen is always posted to surface.dispatcher, and its events come back on the
 * main thread before reaching the listener. Every chain is bound to DESTROY_VIEW, so calls still
 * pending when the view is destroyed are dropped.
 */
class CharacterGalleryFragment : LazyFragment(), GuguAndroidFragmentApplication.GameProvider {

    /**
     * Built during construction from getConfig and returned by getGame; its dispatcher is the
     * scheduler that every screen update below is posted to.
     */
    private val surface = MultiSurfaceGame(getConfig())
    /**
     * A single screen created with the fragment; setSurfaceStage installs it, and every later
     * update and event subscription uses this same instance.
     */
    private val stage = GalleryScreen()

    interface OnCharacterSelectListener {
        fun onSelectCharacter(index: Int, character: CharacterInfo)
        fun onCharacterItemClick(character: CharacterInfo)
    }

    /**
     * Set only when the attached context implements the interface, and cleared on detach; while it
     * is null the safe calls below drop events silently.
     */
    private var listener: OnCharacterSelectListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCharacterSelectListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.gallery_fragment_character_gallery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Installs the screen on the game from the dispatcher rather than from the main thread.
        Observable.just(stage).observeOn(surface.dispatcher)
            .compose(bindUntilEvent<GalleryScreen>(FragmentEvent.DESTROY_VIEW))
            .doOnNext { stage -> setSurfaceStage(stage) }
            .subscribe()

        // Selection events pair the index with the character and are split apart before reaching
        // the listener.
        stage.observeSelection.observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<Pair<Int, CharacterInfo>>(FragmentEvent.DESTROY_VIEW))
            .doOnNext {
                notifyCharacterSelected(it)
            }
            .subscribe()
        stage.observeCharacter.observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<CharacterInfo>(FragmentEvent.DESTROY_VIEW))
            .doOnNext {
                notifyCharacterClicked(it)
            }
            .subscribe()
    }

    override fun getGame(): Game = surface

    /**
     * Turns off accelerometer and compass input, asks for four samples for multisample
     * antialiasing and eight alpha bits. Also read while surface is being constructed.
     */
    override fun getConfig(): AndroidApplicationConfiguration {
        return AndroidApplicationConfiguration().apply {
            useAccelerometer = false
            useCompass = false
            numSamples = 4
            a = 8
        }
    }

    private fun setSurfaceStage(stage: GalleryScreen) {
        surface.setScreen(stage)
    }

    private fun notifyCharacterSelected(data: Pair<Int, CharacterInfo>) {
        val (index, character) = data
        listener?.onSelectCharacter(index, character)
    }

    private fun notifyCharacterClicked(character: CharacterInfo) {
        listener?.onCharacterItemClick(character)
    }

    fun selectIndex(index: Int) {
        Observable.just(index).observeOn(surface.dispatcher)
            .compose(bindUntilEvent<Int>(FragmentEvent.DESTROY_VIEW))
            .doOnNext { selectStageIndex(it) }
            .subscribe()
    }

    private fun selectStageIndex(it: Int) {
        // Scrolls only when the index differs from the current selection, so repeating the
        // selected index starts no scroll.
        if (stage.selectedIndex != it) {
            stage.scrollToIndex(it, true, 0f)
        }
    }

    /**
     * pos and dir travel as a pair and reach setInsets as its first two arguments, with step
     * third. applyStagePosition names the second value posMax.
     */
    fun updateCharacterPosition(pos: Int, dir: Int, step: Int) {
        Observable.just(pos to dir)
            .observeOn(surface.dispatcher)
            .compose(bindUntilEvent<Pair<Int, Int>>(FragmentEvent.DESTROY_VIEW))
            .doOnNext { applyStagePosition(step, it) }
            .subscribe()
    }

    private fun applyStagePosition(step: Int, data: Pair<Int, Int>) {
        val (pos, posMax) = data
        stage.setInsets(pos, posMax, step)
    }

    fun setCharacters(characters: List<CharacterInfo>) {
        Observable.just(characters)
            .observeOn(surface.dispatcher)
            .compose(bindUntilEvent<List<CharacterInfo>>(FragmentEvent.DESTROY_VIEW))
            .doOnNext { setStageCharacters(it) }
            .subscribe()
    }

    private fun setStageCharacters(characters: List<CharacterInfo>) {
        stage.setCharacters(characters)
    }

}
