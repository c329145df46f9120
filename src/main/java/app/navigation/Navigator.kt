/*
 * Declares the app's navigation contract: one method per screen, dialog or result launcher, mostly
 * taking a ContextProxy or a lifecycle provider as the starting point. A single implementation is
 * installed in the companion through set and read by callers through proxy or get, so set must run
 * before any navigation call. Parameter defaults live on the interface, so every caller that omits
 * an argument gets these same values whatever the implementation.
 */
package app.navigation

import android.content.DialogInterface
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import app.permission.ContextProxy
import com.valtevex.avacut.square.post.ImageObj
import com.valtevex.avacut.square.post.PostTag
import com.valtevex.avacut.square.post.PostVideoInfo
import com.valtevex.avacut.video.reader.VideoReaderListProvider
import com.evneren.gugu.data.model.school.LocalVideoInfo
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo
import com.evneren.lib.app.base.LoadingLifecycleProvider
import com.evneren.lib.app.component.account.AccountProvider

interface Navigator {

    companion object {
        /**
         * Reading this before set has been called throws UninitializedPropertyAccessException. A
         * later set replaces the navigator for all callers.
         */
        lateinit var proxy: Navigator

        /**
         * JvmStatic lets Java code call Navigator.get() and Navigator.set() directly instead of
         * going through Companion.
         */
        @JvmStatic
        fun get(): Navigator = proxy

        @JvmStatic
        fun set(navigator: Navigator) {
            proxy = navigator
        }
    }

    /**
     * Bounds passed to a video pick launched through registerActivityLauncher. By default the
     * minimum is 6000 and the maximum is 60000, and the launcher type also accepts a null input.
     */
    data class VideoPickInput(val minDuration: Long = 6000, val maxDuration: Long = 60000)

    fun openMyWorks(owner: ContextProxy?)

    fun openDrafts(owner: ContextProxy?)

    fun openHistory(owner: ContextProxy?)

    /**
     * requestCode defaults to 1005, the same default that openPublishPost uses.
     */
    fun openChooseAVABodyTemplateToCreate(
        owner: ContextProxy, autoFillInfo: Boolean = false, requestCode: Int = 1005
    )

    fun openCreateSpineCharacter(
        owner: ContextProxy, autoFillInfo: Boolean = false, id: Int, name: String? = null, position: Int,
        action:String = "new",genre: String? = null,genreId:Int? = null
    )

    fun openStickerPack(owner: ContextProxy, startPosition: Int, categoryId: String)

    fun openVideoEditorFromEmpty(
        owner: ContextProxy, lifecycleProvider: LoadingLifecycleProvider<*>, index: Int = 0, hasAudio: Boolean = false
    )

    fun openVideoEditorFromTemplate(
        owner: ContextProxy,
        lifecycleProvider: LoadingLifecycleProvider<*>,
        templateId: String,
        templateName: String,
        index: Int = 0
    )

    fun openVideoEditorFromDraft(
        owner: ContextProxy,
        lifecycleProvider: LoadingLifecycleProvider<*>,
        videoDraftInfo: VideoDraftInfo,
        index: Int = 0
    )

    /**
     * The default list provider factory is created per call from the same videoId passed in this
     * call.
     */
    fun openVideoReader(
        owner: ContextProxy,
        videoId: String,
        coverView: View? = null,
        listProvider: VideoReaderListProvider.Factory = VideoReaderListProvider.Empty.Factory(videoId),
        eventId: String? = null, autoShowComment: Boolean = false
    )

    fun openPublishPost(
        owner: ContextProxy,
        tag: PostTag? = null,
        content: String? = null,
        requestCode: Int = 1005
    )

    fun openVideoPostPreview(owner: ContextProxy, videoInfo: PostVideoInfo)

    fun openImagePicker(owner: ContextProxy, videoInputs: List<ImageObj>, maxCount: Int)

    fun openFollowingList(owner: ContextProxy, uid: String? = null)

    fun openFollowerList(
        owner: ContextProxy, uid: String? = null, position: Int = 0
    )

    fun openPostDetail(owner: ContextProxy, pid: String?, commentId: String? = null, source:String?=null)

    fun openProfileDetail(lifecycleProvider: LoadingLifecycleProvider<*>, uid: String?, authorAvatar: String?, authorNickname: String?)

    /**
     * The default uid is read from AccountProvider.getToken() at each call, so omitting it passes
     * the current token value.
     */
    fun openUserSpace(owner: ContextProxy, uid: String = AccountProvider.getToken())

    fun openCommentPanel(owner: ContextProxy, pid: String, source: String?, view: View?)

    fun openTopicPage(owner: ContextProxy, topicId: String?, type: String?, tabId: String?)

    /**
     * Unlike most members, it takes a FragmentManager and a dismiss listener instead of a
     * ContextProxy.
     */
    fun showDismissibleDialog(
        manager: FragmentManager, onDismissListener: DialogInterface.OnDismissListener
    ): Boolean

    fun openProfileEditor(owner: ContextProxy?)

    fun openMedalList(
        owner: ContextProxy, uid: String? = null, showTab: String? = null
    )

    fun openAvatarEditor(owner: ContextProxy)

    fun openSettings(owner: ContextProxy)

    fun openFeedback(owner: ContextProxy?)

    fun openBlacklist(owner: ContextProxy)

    /**
     * There are two openLogin overloads. This one needs a requestCode and defaults isPhoneLogin to
     * false, while the next one defaults it to true. A call such as openLogin(ctx, false), with a
     * Boolean second argument, resolves to the next one.
     */
    fun openLogin(context: ContextProxy, requestCode: Int, isPhoneLogin: Boolean = false)

    /**
     * Accepts a null owner, unlike the requestCode overload.
     */
    fun openLogin(owner: ContextProxy?, isPhoneLogin: Boolean = true)

    fun openCharacterManager(owner: ContextProxy, tab:Int,goCreateCharacter:Boolean = false)

    fun openCreatorCenter(context: ContextProxy)

    fun openCoinStore(context: ContextProxy)

    fun openWallet(context: ContextProxy)

    fun openTaskCenter(context: ContextProxy)

    fun openInviteFriends(context: ContextProxy)

    fun openGuide(context: ContextProxy)

    fun openWorkManager(context: ContextProxy, currentTabId: Int, unpublishGroupIndexToShow: Int = 0)

    /**
     * Returns a launcher that takes a VideoPickInput or null and reports a LocalVideoInfo or null
     * to the callback.
     */
    fun registerActivityLauncher(
        caller: ActivityResultCaller,
        onActivityResult: ActivityResultCallback<LocalVideoInfo?>
    ): ActivityResultLauncher<VideoPickInput?>

    fun openRankings(context: ContextProxy)

    fun openRecommendation(owner: ContextProxy, source:String, )

    fun openNotifications(context: ContextProxy)

    fun openMessages(context: ContextProxy)

    fun openDesign(context: ContextProxy)

    fun openEventCenter(context: ContextProxy)

    fun openHome(context: ContextProxy)

    fun openTagPage(context: ContextProxy, tag: String)

    fun openCommunity(context: ContextProxy?)

    fun openNoticeBoard(context: ContextProxy)

    fun showShareDialog(owner: LoadingLifecycleProvider<*>, fm: FragmentManager, title: String?, desc: String?, shareUrl: String?, img: Boolean, onFinished: (() -> Unit)?)

    fun openRewards(owner: ContextProxy)

    fun openLoginPrompt(owner: ContextProxy, force: Boolean = false)

    fun openSystemMessages(owner: ContextProxy)

    fun openCollection(owner: ContextProxy)

    fun openInvitationCodes(owner: ContextProxy)

    fun openBlockList(owner: ContextProxy)

    fun openWeb3Wallet(owner: ContextProxy)

    fun openWorkshop(owner: ContextProxy)

}
