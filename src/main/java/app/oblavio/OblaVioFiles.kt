package app.oblavio

import app.action.ContainerGroup
import app.action.EditorActor
import app.background.MetaBlock
import app.background.Project
import app.background.StoryboardBlock
import app.id.NameGenerator
import app.meta.ComicCodec
import app.scene.element.DataHolder
import app.settings.AppSettings2
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.utils.FileUtil
import com.evneren.lib.core.common.LogUtils
import io.reactivex.schedulers.Schedulers
import json.util.JsonUtils
import java.io.File
import java.io.FileReader

object OblaVioFiles {

    /**
     * These directories are created once, the first time this object is accessed.
     */
    private val oblaVioDir: File = FileUtil.createDir(FileUtil.getAppDir(), "comic_editor")
    private val menuDir: File = FileUtil.createDir(oblaVioDir, "menu")
    val bgDir: File = FileUtil.createDir(menuDir, "bg")
    val blockDir: File = FileUtil.createDir(oblaVioDir, "block")

    val oblaVioResDir: File = FileUtil.getFile(oblaVioDir, "res")
    private val dialogueMenuDir: File = FileUtil.createDir(oblaVioResDir, "dialogue")
    val dialogueIndexFile: File = FileUtil.getFile(dialogueMenuDir, "index.json")
    private val templateDir: File = FileUtil.createDir(oblaVioResDir, "template")
    val templateIndexFile: File = FileUtil.getFile(templateDir, "index.json")

    fun getResFile(path: String?): File {
        return FileUtil.getFile(oblaVioResDir, path)
    }

    fun getResFilePath(path: String?): String {
        return FileUtil.getFilePath(oblaVioResDir, path)
    }

    /**
     * Evaluated on every access, so the path follows the current user's ID.
     */
    val userOblaVioDir: File
        get() = FileUtil.createDir(oblaVioDir, AccountProvider.getUserId())

    val userComicFile: File
        get() = FileUtil.getFile(userOblaVioDir, "comic.json")

    val userComicBackupFile: File
        get() = FileUtil.getFile(userOblaVioDir, "comic.json.bak")

    val isAccountReady: Boolean
        get() = AppSettings2.currentAccount.isReady()

    fun setUserDataFlag(isReady: Boolean) {
        AppSettings2.currentAccount.setReady(isReady)
    }

    /**
     * A saved comic exists if either the main file or the backup file is non-empty.
     */
    fun hasSavedComic(): Boolean {
        val mainFile = userComicFile
        val backFile = userComicBackupFile

        return (mainFile.exists() && mainFile.length() > 0) || (backFile.exists() && backFile.length() > 0)
    }

    /**
     * If the main file fails to read or decode, the backup is used. If there is no non-empty
     * backup, the original error is rethrown. Errors from the backup itself propagate.
     */
    fun loadComic(comicData: Project) {
        val json = JsonParser()
        try {
            val obj = json.parse(FileReader(userComicFile))
            ComicCodec.deserialize(comicData, obj)
        } catch (e: Exception) {
            LogUtils.e(e)
            if (userComicBackupFile.exists() && userComicBackupFile.length() > 0) {
                val obj = json.parse(FileReader(userComicBackupFile))
                ComicCodec.deserialize(comicData, obj)
            } else {
                throw e
            }
        }
    }

    /**
     * The main file is written before the backup. If writing the main file fails, the old backup
     * stays for loadComic to use. Any error returns false instead of throwing.
     */
    fun saveComic(comicData: Project): Boolean {
        return try {
            FileUtil.writeJson(ComicCodec.serialize(comicData), userComicFile)
            FileUtil.writeJson(ComicCodec.serialize(comicData), userComicBackupFile)
            true
        } catch (e: Exception) {
            LogUtils.e(e)
            false
        }
    }

    /**
     * Only "block" and "block_storyboard" create a component. Any other type, including null,
     * returns null. Each component gets a newly generated block ID.
     */
    fun createComponent(type: String?, width: Int = 640, height: Int = 800, order: Int = 1, nodeId: String? = null): MetaBlock? {
        var visualComponent: MetaBlock? = null
        if (type == "block") {
            visualComponent = MetaBlock()
        } else if (type == "block_storyboard") {
            visualComponent = StoryboardBlock()
        }
        visualComponent?.run {
            setWidth(width)
            setHeight(height)
            setOrder(order)
            setBlockID(NameGenerator.generateName())
            invalidateFileChangedTime()
        }
        return visualComponent
    }

    fun loadListAsync(json: File, type: TypeToken<*>): io.reactivex.j_2<List<*>> {
        return io.reactivex.j_2.X(json)
            .Y { readList(json, type) }
            .B0(Schedulers.io())
    }

    fun readList(json: File, type: TypeToken<*>): List<*> {
        val rawString = json.readText()
        // The token must describe a list type, or the cast throws.
        return JsonUtils.fromJsonToken(rawString, type) as List<*>
    }

    @JvmStatic
    fun buildTitleFileName(order: Int, suffix: String): String {
        // For example, order 3 and suffix ".png" give "title_", then the user ID, "_3_", a
        // generated name and ".png".
        return "title_" + AccountProvider.getUserId() + "_" + order + "_" + NameGenerator.generateName() + "" + suffix
    }

    @JvmStatic
    fun buildComicTitlePath(newComicTitleFileName: String): String {
        return "app/comics/titles/" + newComicTitleFileName
    }

    @JvmStatic
    fun fillMetaMap(group: ContainerGroup, metaMap: HashMap<Any?, EditorActor>) {
        val children = group.getChildren()
        val array = children.toArray() as Array<EditorActor>
        // The array may be longer than the live child count
        val size = children.size
        for (i in 0 until size) {
            val actor = array[i]
            // Actors that are not DataHolder are not added to the map. Actors with equal data keep
            // only the last one.
            if (actor is DataHolder) {
                metaMap[actor.getData()] = actor
            }
        }
        // The children are cleared only after the map has been filled from them.
        children.clear()
        group.refreshLayout()
    }
}
