/*
 * Locates the editor's folders and the per-user comic file, and saves and loads a Project as JSON
 * through ComicCodec with a backup copy. saveComic writes the same data to the main and backup
 * files, and loadComic falls back to the backup when reading or decoding the main file throws.
 * User paths are rebuilt from the current user id on each access. Smaller helpers build new
 * blocks, read JSON lists off the main thread, compose title file names, and collect DataHolder
 * actors from a group before emptying it.
 */
package app.oblavio

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import app.background.MetaBlock
import app.background.Project
import app.background.StoryboardBlock
import naming.NameGenerator
import app.meta.ComicCodec
import app.scene.element.DataHolder
import app.settings.AppSettings2
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import io.reactivex.schedulers.Schedulers
import json.util.JsonUtils
import java.io.File
import java.io.FileReader

object OblaVioFiles {

    private val oblaVioDir: File = FileUtils.getChildDir(FileUtils.getBaseDir(), "comic_editor")
    private val menuDir: File = FileUtils.getChildDir(oblaVioDir, "menu")
    val bgDir: File = FileUtils.getChildDir(menuDir, "bg")
    val blockDir: File = FileUtils.getChildDir(oblaVioDir, "block")

    val oblaVioResDir: File = FileUtils.getFile(oblaVioDir, "res")
    private val dialogueMenuDir: File = FileUtils.getChildDir(oblaVioResDir, "dialogue")
    val dialogueIndexFile: File = FileUtils.getFile(dialogueMenuDir, "index.json")
    private val templateDir: File = FileUtils.getChildDir(oblaVioResDir, "template")
    val templateIndexFile: File = FileUtils.getFile(templateDir, "index.json")

    fun getResFile(path: String?): File {
        return FileUtils.getFile(oblaVioResDir, path)
    }

    fun getResFilePath(path: String?): String {
        return FileUtils.getChildPath(oblaVioResDir, path)
    }

    /**
     * Recomputed on every read, so the folder follows whichever user id AccountProvider returns at
     * that moment.
     */
    val userOblaVioDir: File
        get() = FileUtils.getChildDir(oblaVioDir, AccountProvider.getUserId())

    val userComicFile: File
        get() = FileUtils.getFile(userOblaVioDir, "comic.json")

    val userComicBackupFile: File
        get() = FileUtils.getFile(userOblaVioDir, "comic.json.bak")

    val isAccountReady: Boolean
        get() = AppSettings2.getCurrentAccount().isReady()

    fun setUserDataFlag(isReady: Boolean) {
        AppSettings2.getCurrentAccount().setReady(isReady)
    }

    /**
     * Either non-empty file counts, since loadComic can fall back to the backup.
     */
    fun hasSavedComic(): Boolean {
        val mainFile = userComicFile
        val backFile = userComicBackupFile

        return (mainFile.exists() && mainFile.length() > 0) || (backFile.exists() && backFile.length() > 0)
    }

    fun loadComic(comicData: Project) {
        val json = JsonParser()
        try {
            val root = FileReader(userComicFile).use { json.parse(it) }
            ComicCodec.deserialize(comicData, root)
        } catch (e: Exception) {
            LogUtils.e(e)
            // Only an existing, non-empty backup is tried; if it also fails, that newer exception
            // propagates, otherwise the original one is rethrown.
            if (userComicBackupFile.exists() && userComicBackupFile.length() > 0) {
                val root = FileReader(userComicBackupFile).use { json.parse(it) }
                ComicCodec.deserialize(comicData, root)
            } else {
                throw e
            }
        }
    }

    fun saveComic(comicData: Project): Boolean {
        return try {
            // The project is serialized separately for each file; if the main write throws, the
            // backup keeps its previous contents and false is returned.
            FileUtils.writeJson(ComicCodec.serialize(comicData), userComicFile)
            FileUtils.writeJson(ComicCodec.serialize(comicData), userComicBackupFile)
            true
        } catch (e: Exception) {
            LogUtils.e(e)
            false
        }
    }

    /**
     * Only the type strings block and block_storyboard produce a component; any other value,
     * including null, returns null. New blocks default to 640 by 800 at order 1 and get a freshly
     * generated id.
     */
    fun createComponent(type: String?, width: Int = 640, height: Int = 800, order: Int = 1, nodeId: String? = null): MetaBlock? {
        var visualComponent: MetaBlock? = null
        if (type == "block") {
            visualComponent = MetaBlock()
        } else if (type == "block_storyboard") {
            visualComponent = StoryboardBlock()
        }
        visualComponent?.run {
            setWidth(width.toFloat())
            setHeight(height.toFloat())
            this.order = order
            setBlockID(NameGenerator.generateName())
            invalidateFileChangedTime()
        }
        return visualComponent
    }

    fun loadListAsync(json: File, type: TypeToken<*>): io.reactivex.Observable<List<*>> {
        // Nothing is read until subscription; the read then runs on the io scheduler and emits the
        // whole list once.
        return io.reactivex.Observable.just(json)
            .map { readList(json, type) }
            .subscribeOn(Schedulers.io())
    }

    fun readList(json: File, type: TypeToken<*>): List<*> {
        val rawString = json.readText()
        // The cast throws if the token does not describe a list type.
        return JsonUtils.fromJsonToken(rawString, type) as List<*>
    }

    @JvmStatic
    fun buildTitleFileName(order: Int, suffix: String): String {
        // For example, order 3 and suffix .png give title_, the user id, _3_, a generated name and
        // .png joined together.
        return "title_" + AccountProvider.getUserId() + "_" + order + "_" + NameGenerator.generateName() + "" + suffix
    }

    @JvmStatic
    fun buildComicTitlePath(newComicTitleFileName: String): String {
        return "app/comics/titles/" + newComicTitleFileName
    }

    @JvmStatic
    fun fillMetaMap(group: Group, metaMap: HashMap<Any?, Actor>) {
        // Later actors overwrite earlier ones with equal data, and actors that are not DataHolder
        // are removed without being recorded.
        val children = group.getChildren()
        val array = children.toArray() as Array<Actor>
        // The array may be longer than the live child count
        val size = children.size
        for (i in 0 until size) {
            val actor = array[i]
            if (actor is DataHolder<*>) {
                metaMap[actor.getData()] = actor
            }
        }
        // The children are cleared only after the map has been filled from them; clearChildren
        // detaches them from the group and stage before the list is emptied.
        group.clearChildren()
        children.clear()
    }
}
