/*
 * Implements Navigator by turning each navigation request into a start, launch or open call on a
 * screen, dialog or helper. Most methods forward their arguments as they are. Several first check
 * AccountProvider and show the login prompt instead of navigating when nobody is logged in. The
 * draft and template editor routes may first download a video JSON file through
 * CacheConfig.repository, with loading and lifecycle bound to the given provider, before starting
 * the editor with the request code. The nullable-owner overloads do nothing when no context is
 * given, and a nested contract lets callers register a video picker that returns local video info.
 */
package com.valtevex.avacut.init

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentManager
import app.navigation.Navigator
import app.permission.ContextProxy
import cn.sydelia.android.character.clothing.design.ClothingDesignActivity
import cn.sydelia.android.character.editor.create.BodyTemplate
import cn.sydelia.android.character.editor.spine.EditSpineCharacterActivity
import com.valtevex.avacity.starlink.post.preview.PostPreviewImageActivity
import com.valtevex.avacut.account.medal.MedalListActivity
import com.valtevex.avacut.account.mine.EditMyInfoActivity
import com.valtevex.avacut.account.mine.UserSpaceActivity
import com.valtevex.avacut.character.ava.create.ChooseAVABodyTemplateActivity
import com.valtevex.avacut.character.manager.CharacterManagerActivity
import com.valtevex.avacut.chat.ChatHelper
import com.valtevex.avacut.common.web.WebActivity
import com.valtevex.avacut.dialog.FeedBackDialog
import com.valtevex.avacut.home.HomeActivity
import com.valtevex.avacut.relation.block.BlockListActivity
import com.valtevex.avacut.relation.follow.FollowAndFollowerActivity
import com.valtevex.avacut.report.ReportActivity
import com.valtevex.avacut.shopping.history.ShoppingHistoryActivity
import com.valtevex.avacut.square.post.ImageObj
import com.valtevex.avacut.square.post.PostTag
import com.valtevex.avacut.square.post.PostVideoInfo
import com.valtevex.avacut.square.post.detail.PostDetailActivity
import com.valtevex.avacut.square.post.preview.PostVideoPreviewActivity
import com.valtevex.avacut.square.post.publish.PublishPostActivity
import com.valtevex.avacut.square.post.publish.SelectWorkActivity
import com.valtevex.avacut.square.post.tag.TagPostListActivity
import com.valtevex.avacut.square.search.SearchActivity
import com.valtevex.avacut.video.WorkshopActivity
import com.valtevex.avacut.video.pick.VideoPickActivity
import com.valtevex.avacut.video.reader.VideoReaderListProvider
import com.valtevex.avacut.video.works.VideoWorkManagerActivity
import com.valtevex.avacut.videoreader.VideoReaderListActivity
import com.valtevex.avakuma.editor.comic.OblaVioActivity
import com.valtevex.avakuma.message.like.MessageLikeActivity
import com.valtevex.avakuma.message.main.MessageMainActivity
import com.valtevex.avakuma.message.reply.MessageReplyActivity
import com.valtevex.avakuma.message.system.MessageSystemActivity
import com.valtevex.avakuma.walk.game.util.WalkRewardManager
import com.valtevex.avakuma.walk.game.world.AVAWorldActivity
import com.valtevex.avakuma.walk.random_event.RandomEventContributeActivity
import com.valtevex.avakuma.walk.random_event.RandomEventListActivity
import com.valtevex.avakuma.web3.activation_code.ActivationCodeActivity
import com.valtevex.avakuma.web3.nft.collection.CollectionActivity
import com.valtevex.avakuma.web3.wallet.WalletActivity
import com.evneren.gugu.data.model.school.LocalVideoInfo
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo
import com.evneren.gugu.modules.short_video.data.VideoEditorParams
import com.evneren.gugu.modules.short_video.data.MovieEditSource
import com.evneren.gugu.modules.short_video.data.DraftJsonLoader
import com.evneren.gugu.modules.short_video.editor.main.data.VideoTemplate
import app.file.CacheConfig
import cn.sydelia.video.engine.core.data.DPVideoData
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.ToastUtils
import com.evneren.gugu.modules.short_video.editor.main.VideoEditorActivity
import com.evneren.lib.app.base.LoadingLifecycleProvider
import com.evneren.lib.app.component.account.AccountProvider

/**
 * Keeps no fields of its own; each login check reads AccountProvider at the moment of the call, so
 * the same route can prompt on one call and navigate on the next.
 */
class ActivityRouterImpl : Navigator {
    /**
     * Hands the module code and close flag to AccountProvider.handleResult without any login
     * check.
     */
    override fun openLogin(contextProxy: ContextProxy, module: Int, close: Boolean) {
        AccountProvider.handleResult(contextProxy, module, close)
    }

    override fun openGuide(contextProxy: ContextProxy) {
        // Always passes null as the second start argument on this route.
        SelectWorkActivity.start(contextProxy, null)
    }

    override fun openCharacterManager(context: ContextProxy, code: Int, isFromDetail: Boolean) {
        // Forwards code and isFromDetail unchanged and in the same order.
        CharacterManagerActivity.open(context, code, isFromDetail)
    }

    override fun openTagPage(contextProxy: ContextProxy, url: String) {
        WebActivity.start(contextProxy, url)
    }

    override fun openTaskCenter(contextProxy: ContextProxy) {
        HomeActivity.startSquareFollow(contextProxy)
    }

    override fun openWorkManager(contextProxy: ContextProxy, code: Int, tab: Int) {
        // Returns early when requireLogin has just shown the login prompt, so a logged-out user
        // never reaches the work manager.
        if (requireLogin(contextProxy)) {
            return
        }
        VideoWorkManagerActivity.start(contextProxy, code)
    }

    override fun openRankings(contextProxy: ContextProxy) {
        MessageMainActivity.start(contextProxy)
    }

    override fun openRewards(contextProxy: ContextProxy) {
        MessageReplyActivity.start(contextProxy)
    }

    override fun openCreatorCenter(contextProxy: ContextProxy) {
        MessageLikeActivity.start(contextProxy)
    }

    override fun openSystemMessages(contextProxy: ContextProxy) {
        MessageSystemActivity.launch(contextProxy)
    }

    override fun openTopicPage(contextProxy: ContextProxy, source: String?, id: String?, bi: String?) {
        // Forwards source, id and bi unchanged and in order to HomeActivity.startPush.
        HomeActivity.startPush(contextProxy, source, id, bi)
    }

    override fun openInviteFriends(contextProxy: ContextProxy) {
        HomeActivity.startAvaHome(contextProxy)
    }

    override fun openEventCenter(contextProxy: ContextProxy) {
        HomeActivity.startSquareNew(contextProxy)
    }

    override fun openStickerPack(contextProxy: ContextProxy, code: Int, reportId: String) {
        // Passes code and reportId through to ReportActivity.launch in the same order.
        ReportActivity.launch(contextProxy, code, reportId)
    }

    override fun openPostDetail(contextProxy: ContextProxy, postId: String?, source: String?, fromSubTag: String?) {
        // The elvis return ends the call silently when postId is null; the third argument is
        // always null, and fromSubTag is passed as the named biSource argument.
        PostDetailActivity.launch(contextProxy, postId ?: return, null, source, biSource = fromSubTag)
    }

    override fun openSettings(contextProxy: ContextProxy) {
        RandomEventContributeActivity.start(contextProxy)
    }

    override fun openCollection(contextProxy: ContextProxy) {
        CollectionActivity.start(contextProxy)
    }

    override fun openInvitationCodes(contextProxy: ContextProxy) {
        ActivationCodeActivity.launch(contextProxy)
    }

    override fun openCoinStore(contextProxy: ContextProxy) {
        ShoppingHistoryActivity.start(contextProxy)
    }

    override fun openMessages(contextProxy: ContextProxy) {
        MessageMainActivity.start(contextProxy)
    }

    override fun openDesign(contextProxy: ContextProxy) {
        ClothingDesignActivity.start(contextProxy)
    }

    override fun openBlacklist(contextProxy: ContextProxy) {
        HomeActivity.start(contextProxy)
    }

    override fun openBlockList(contextProxy: ContextProxy) {
        BlockListActivity.start(contextProxy)
    }

    override fun openWallet(contextProxy: ContextProxy) {
        SearchActivity.start(contextProxy)
    }

    override fun openWeb3Wallet(contextProxy: ContextProxy) {
        WalletActivity.start(contextProxy)
    }

    override fun openAvatarEditor(contextProxy: ContextProxy) {
        RandomEventListActivity.start(contextProxy)
    }

    override fun openPublishPost(contextProxy: ContextProxy, tags: PostTag?, subTag: String?, eventId: Int) {
        // Checks login inline and asks Navigator.get() for the prompt, not this instance's
        // requireLogin, always with force false.
        if (!AccountProvider.isLoggedIn()) {
            Navigator.get().openLoginPrompt(contextProxy, false)
            return
        }
        PublishPostActivity.open(contextProxy, tags, subTag, eventId)
    }

    override fun openCommentPanel(contextProxy: ContextProxy, videoId: String, eventId: String?, source: View?) {
        // Passes eventId by name and turns null into an empty string; listProvider and
        // autoShowComment take the defaults declared on the Navigator interface, because an
        // override cannot declare its own.
        openVideoReader(contextProxy, videoId, source, eventId = eventId ?: "")
    }

    override fun openUserSpace(contextProxy: ContextProxy, userId: String) {
        UserSpaceActivity.launch(contextProxy, userId)
    }

    override fun openVideoEditorFromDraft(contextProxy: ContextProxy, lifecycleProvider: LoadingLifecycleProvider<*>, info: VideoDraftInfo, requestCode: Int) {
        // A logged-out user sees the prompt and the call ends; otherwise the draft opens in the editor.
        if (requireLogin(contextProxy)) {
            return
        }
        // The download below writes to this same local file, so a draft fetched once opens at once
        // on every later call. On the download path, a failed download shows the throwable's
        // message as a toast, and the editor is not started.
        if (info.getLocalJsonFile().exists()) {
            VideoEditorActivity.start(contextProxy, VideoEditorParams.fromDraft(info), requestCode)
            return
        }
        // An online draft's video JSON (the key it lists) is downloaded first to the file the draft names, with loading shown.
        CacheConfig.repository.download(ImageUrlProvider.getFullPath(info.videoJsonFilePath), info.getLocalJsonFile())
            .map { VideoEditorParams.fromDraft(info) }
            .compose(lifecycleProvider.bindLoadingAndLife<VideoEditorParams>(null, false))
            .subscribe({ VideoEditorActivity.start(contextProxy, it, requestCode) }, { ToastUtils.show(it.message) })
    }

    override fun openVideoEditorFromEmpty(contextProxy: ContextProxy, lifecycleProvider: LoadingLifecycleProvider<*>, requestCode: Int, showVideo: Boolean) {
        // A new, empty video from the default source (draft type 0); the user adds its scenes in the editor.
        if (requireLogin(contextProxy)) {
            return
        }
        // Starts at once from a fresh DPVideoData with the FROM_SCRIPT_EDITOR source; nothing is
        // downloaded, so no loading indicator is bound here.
        VideoEditorActivity.start(contextProxy, VideoEditorParams(DPVideoData(), MovieEditSource.FROM_SCRIPT_EDITOR), requestCode)
    }

    override fun openVideoEditorFromTemplate(contextProxy: ContextProxy, lifecycleProvider: LoadingLifecycleProvider<*>, templateVideoId: String, templateVideoJson: String, requestCode: Int, ) {
        // Like a draft, but the template's video JSON (its uploaded key or URL) is downloaded first, with loading shown.
        if (requireLogin(contextProxy)) {
            return
        }
        // The target file sits under the server directory and is named by the JSON's remote path,
        // so one template always maps to the same cache file. Its content is parsed by
        // DraftJsonLoader.load inside the chain, so download and parse failures both end in the
        // toast branch.
        CacheConfig.repository.download(ImageUrlProvider.getFullPath(templateVideoJson), FileUtils.getFile(FileUtils.getServerDir(), ImageUrlProvider.getRemotePath(templateVideoJson)))
            .map { DraftJsonLoader.load(it) }
            .compose(lifecycleProvider.bindLoadingAndLife<DPVideoData>(null, false))
            .subscribe({ data ->
                val template = VideoTemplate(VideoTemplate.TYPE_MAKE_SAME, videoTemplateId = templateVideoId, videoJson = templateVideoJson)
                // The TYPE_MAKE_SAME template keeps both the template id and the original JSON
                // string next to the parsed data, so the editor has both.
                VideoEditorActivity.start(contextProxy, VideoEditorParams.fromMakeSame(data, template), requestCode)
            }, { ToastUtils.show(it.message) })
    }

    override fun openVideoPostPreview(contextProxy: ContextProxy, videoInfo: PostVideoInfo) {
        PostVideoPreviewActivity.start(contextProxy, videoInfo)
    }

    override fun openVideoReader(contextProxy: ContextProxy, videoId: String, source: View?, listProvider: VideoReaderListProvider.Factory, eventId: String?, autoShowComment: Boolean) {
        // Starts the reader list with the source view, videoId, listProvider, a null fourth
        // argument and true as the last flag.
        VideoReaderListActivity.start(contextProxy, source, videoId, listProvider, null, true)
    }

    override fun openRecommendation(contextProxy: ContextProxy, tagId: String) {
        TagPostListActivity.launch(contextProxy, tagId)
    }

    override fun openNoticeBoard(contextProxy: ContextProxy) {
        AVAWorldActivity.start(contextProxy)
    }

    override fun openMedalList(contextProxy: ContextProxy, videoId: String?, eventId: String?) {
        MedalListActivity.start(contextProxy, videoId, eventId)
    }

    override fun openImagePicker(context: ContextProxy, lst: List<ImageObj>, position: Int) {
        // Forwards the image list and the start position unchanged to the preview screen.
        PostPreviewImageActivity.launch(context, lst, position)
    }

    override fun openHome(contextProxy: ContextProxy) {
        // Uses the same inline login check as openPublishPost, so a logged-out user gets a
        // non-forced prompt and OblaVioActivity does not start.
        if (!AccountProvider.isLoggedIn()) {
            Navigator.get().openLoginPrompt(contextProxy, false)
            return
        }
        OblaVioActivity.start(contextProxy)
    }

    override fun showDismissibleDialog(fragmentManager: FragmentManager, onDismissListener: DialogInterface.OnDismissListener): Boolean {
        // Returns whatever ChatHelper.showChatStatementIfNeeded reports, with the dismiss listener
        // passed through unchanged.
        return ChatHelper.showChatStatementIfNeeded(fragmentManager, onDismissListener)
    }

    override fun openNotifications(contextProxy: ContextProxy) {
        HomeActivity.startSquareFeatured(contextProxy)
    }

    override fun openLoginPrompt(contextProxy: ContextProxy, force: Boolean) {
        // requireLogin and the nullable-owner openLogin both end here; the force flag goes
        // straight to AccountProvider.prepare.
        AccountProvider.prepare(contextProxy, force)
    }

    override fun openChooseAVABodyTemplateToCreate(contextProxy: ContextProxy, fromEvent: Boolean, eventId: Int) {
        ChooseAVABodyTemplateActivity.start(contextProxy, fromEvent, eventId)
    }

    override fun registerActivityLauncher(caller: ActivityResultCaller, callback: ActivityResultCallback<LocalVideoInfo?>): ActivityResultLauncher<Navigator.VideoPickInput?> {
        // As with any AndroidX result registration, this must run before the caller's lifecycle
        // reaches STARTED. The callback receives null whenever VideoPickContract.parseResult
        // returns null.
        return caller.registerForActivityResult(VideoPickContract(), callback)
    }

    /** Shows the login prompt when nobody is logged in; returns true if it did. */
    fun requireLogin(context: ContextProxy, isForce: Boolean = false): Boolean {
        // isForce defaults to false, and every call to requireLogin in this class uses that
        // default, so all of them show a non-forced prompt.
        if (AccountProvider.isLoggedIn()) {
            return false
        }
        openLoginPrompt(context, isForce)
        return true
    }

    override fun showShareDialog(lifecycleProvider: LoadingLifecycleProvider<*>, fragmentManager: FragmentManager, channel: String?, bi: String?, logo: String?, hasPlot: Boolean, onFinished: (() -> Unit)?) {
        // The arguments are reordered for WalkRewardManager.startWalkFlow: the string values and
        // hasPlot come first, then the lifecycle provider, the fragment manager and the onFinished
        // callback.
        WalkRewardManager.startWalkFlow(channel, bi, logo, hasPlot, lifecycleProvider, fragmentManager, onFinished)
    }

    override fun openProfileDetail(lifecycleProvider: LoadingLifecycleProvider<*>, userId: String?, fromBI: String?, position: String?) {
        // Hands the lifecycle provider, userId, fromBI and position, in that order, to
        // ChatHelper.openC2cChat.
        ChatHelper.openC2cChat(lifecycleProvider, userId, fromBI, position)
    }

    override fun openFollowerList(contextProxy: ContextProxy, userId: String?, tab: Int) {
        // Passes 0 as the second argument and forwards tab; openFollowingList passes 1 and leaves
        // the third argument to its default.
        FollowAndFollowerActivity.start(contextProxy, 0, tab)
    }

    override fun openFollowingList(contextProxy: ContextProxy, userId: String?) {
        FollowAndFollowerActivity.start(contextProxy, 1)
    }

    override fun openWorkshop(contextProxy: ContextProxy) {
        WorkshopActivity.start(contextProxy)
    }

    override fun openLogin(owner: ContextProxy?, isPhoneLogin: Boolean) {
        // Does nothing for a null owner; otherwise isPhoneLogin is passed as the prompt's force
        // flag.
        owner?.let { openLoginPrompt(it, isPhoneLogin) }
    }

    override fun openMyWorks(owner: ContextProxy?) {
        owner?.let { VideoWorkManagerActivity.start(it) }
    }

    override fun openDrafts(owner: ContextProxy?) {
        // Opens the same screen as openMyWorks, but with 1 as the extra start argument.
        owner?.let { VideoWorkManagerActivity.start(it, 1) }
    }

    override fun openHistory(owner: ContextProxy?) {
        owner?.let { ShoppingHistoryActivity.start(it) }
    }

    override fun openProfileEditor(owner: ContextProxy?) {
        owner?.let { EditMyInfoActivity.launch(it) }
    }

    override fun openFeedback(owner: ContextProxy?) {
        // Launches the feedback dialog with false as its flag, and only when an owner is given.
        owner?.let { FeedBackDialog.launch(it, false) }
    }

    override fun openCommunity(context: ContextProxy?) {
        context?.let { HomeActivity.startSquareFeatured(it) }
    }

    override fun openCreateSpineCharacter(contextProxy: ContextProxy, clear: Boolean, bodyTemplate: Int, characterId: String?, selectedCount: Int, biFrom: String, biPosition: String?, biEventId: Int?) {
        // characterId becomes the BodyTemplate's templateId and the bodyTemplate int becomes its
        // sex; the other values go through unchanged and in order.
        EditSpineCharacterActivity.create(
            contextProxy, clear,
            BodyTemplate(templateId = characterId, sex = bodyTemplate),
            selectedCount, biFrom, biPosition, biEventId,
        )
    }

    /**
     * Connects Navigator.VideoPickInput to the picker activity's intent, and the activity's result
     * back to LocalVideoInfo, for registerActivityLauncher.
     */
    class VideoPickContract : ActivityResultContract<Navigator.VideoPickInput?, LocalVideoInfo?>() {
        override fun createIntent(context: Context, input: Navigator.VideoPickInput?): Intent {
            // With a null input the bounds fall back to 0L and 60000L, so launching the picker
            // with null starts it with min 0L and max 60000L.
            return VideoPickActivity.createIntent(context, input?.minDuration ?: 0L, input?.maxDuration ?: 60000L)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): LocalVideoInfo? {
            // Any result code other than RESULT_OK, or a missing intent, gives null, so the
            // registered callback must handle null.
            return if (intent != null && resultCode == Activity.RESULT_OK) VideoPickActivity.getLocalVideoInfo(intent) else null
        }
    }
}
