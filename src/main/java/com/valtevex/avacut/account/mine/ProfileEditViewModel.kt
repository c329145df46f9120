/*
 * Backs the profile edit screen. The view sends events through the listener returned by getInput
 * and watches the two BehaviorSubject streams returned by getOutput. onAvatarSaved holds a picked
 * avatar file and a string until onProfileUpdated runs a chain on the io scheduler. That chain
 * checks the sign and nickname text, uploads the held avatar if there is one, sends the profile to
 * the user API, and copies the result into the session profile. Progress is published on the
 * status subject, and the subscription ends when the view model is cleared.
 */
package com.valtevex.avacut.account.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiProvider
import app.birthday.UserSession
import app.user.UserApi
import com.valtevex.avacut.account.R
import com.valtevex.avacut.account.data.UserProfile
import com.valtevex.avacut.common.utils.ParseFailure
import com.valtevex.avacut.common.utils.TextFilterManager
import com.valtevex.avacut.common.utils.ValidationFailure
import com.valtevex.avacut.upload.UploadManager2
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import errors.orMessage
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.File

class ProfileEditViewModel : SubjectViewModel(), InputOutput<MineActionListener, UserSpaceDataSource> {

    /**
     * Set by onAvatarSaved and read only when the chain's step runs, so onAvatarSaved must be
     * called before onProfileUpdated to take effect.
     */
    private var nickname: String? = null
    private var avatarFile: File? = null

    override fun getInput() = editListener

    override fun getOutput() = streams

    /**
     * Both streams are BehaviorSubjects, so a new subscriber first receives the latest value, if
     * one was emitted.
     */
    val streams: UserSpaceDataSource = object : UserSpaceDataSource {
        override fun requestStatus(): Observable<PageRequestStatus> {
            return statusSubject
        }

        override fun avatarSourceType(): Observable<Int> {
            return uploadProgress
        }
    }

    val editListener: MineActionListener =
        object : MineActionListener {
            // Each value passed here is replayed to subscribers of avatarSourceType.
            override fun emit(tab: Int) {
                uploadProgress.onNext(tab)
            }

            override fun onAvatarSaved(file: File?, nickname: String?) {
                avatarFile = file
                this@ProfileEditViewModel.nickname = nickname
            }

            override fun onProfileUpdated(userProfile: UserProfile) {
                // Published before any work starts; Loading follows only after a successful
                // update, and Failure after any error.
                statusSubject.onNext(PageRequestStatus.Idle())
                // Starting from a single Unit moves every later step, including the text checks,
                // onto the io scheduler.
                Observable.just(Unit)
                        .observeOn(Schedulers.io())
                        .flatMap {
                            // The sign and nickname are checked separately, with null text turned
                            // into an empty string, and their pass flags are merged into one list.
                            TextFilterManager.filterText(
                                    DisplayUtils.nullToEmpty(userProfile.sign),
                                    2
                            ).map { it.pass }
                                .mergeWith(
                                    TextFilterManager.filterText(
                                        DisplayUtils.nullToEmpty(
                                            userProfile.nickname
                                        ),
                                        1
                                    ).map { it.pass }
                                )
                                .toList()
                                .toObservable()
                                .flatMap {
                                    // Continues only if every collected flag is true; an empty
                                    // list also passes.
                                    if (it.all { it }) {
                                        Observable.just(Unit)
                                    } else {
                                        ToastUtils.show(R.string.input_text_illegal)
                                        // This error skips the upload and the update, and the
                                        // final handler shows no second toast for it.
                                        Observable.error(ValidationFailure())
                                    }
                                }
                        }
                        .flatMap {
                            // Copied to a local so the null check and the upload see the same
                            // value.
                            val avaFilePath = avatarFile
                            val token = UserSession.token.orEmpty()
                            if (avaFilePath != null) {
                                UploadManager2.uploadImage(
                                        avaFilePath, token, 1
                                )
                                    .doOnError {
                                        LogUtils.e(it)
                                        if (it !is ParseFailure) {
                                            ToastUtils.show(R.string.user_ava_upload_fail)
                                        }
                                    }
                                    .filter {
                                        // Upload events with progress below 1 are dropped, so the
                                        // update runs only for events that reach at least 1.
                                        it.progress >= 1
                                    }
                                    .doOnNext {
                                        ToastUtils.show(R.string.user_upload_ava_success)
                                        // The uploaded url replaces the avatar that the update
                                        // request sends.
                                        userProfile.avatar = it.url
                                    }
                            } else {
                                Observable.just(Unit)
                            }
                        }
                        .flatMap {
                            nickname?.let {
                                if (it.isNotEmpty()) {
                                    userProfile.avatar = it
                                }
                            }
                            // Sends the userProfile fields as they stand after the steps above;
                            // gender goes as its string form.
                            profileRepository.updateProfile(userProfile.avatar, userProfile.nickname, userProfile.birthday, userProfile.sign, "${userProfile.gender}")
                        }
                        .doOnNext {
                            // If the session holds no profile, it stays null; otherwise these
                            // fields are copied into the held object.
                            UserSession.userProfile = UserSession.userProfile?.apply {
                                avatar = userProfile.avatar
                                nickname = userProfile.nickname
                                birthday = userProfile.birthday
                                sign = userProfile.sign
                                gender = userProfile.gender
                            }
                            statusSubject.onNext(PageRequestStatus.Loading())
                        }
                        .doOnError {
                            LogUtils.e(it)
                            // ValidationFailure and ParseFailure get no message toast here; any
                            // other error shows its message.
                            if (it !is ValidationFailure && it !is ParseFailure) {
                                ToastUtils.showText(it.orMessage())
                            }
                            statusSubject.onNext(PageRequestStatus.Failure(error = it))
                        }
                        .compose(untilCleared())
                        .subscribe()
            }
        }

    /**
     * Declared after the objects above, which read these subjects only when their methods are
     * called.
     */
    private val uploadProgress = BehaviorSubject.create<Int>()
    private val statusSubject = BehaviorSubject.create<PageRequestStatus>()
    private val profileRepository = ApiProvider.getApi(UserApi::class.java)

    /**
     * Builds the view model with its no-argument constructor, cast to the requested type.
     */
    class ProfileEditViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ProfileEditViewModel() as T
        }
    }
}
