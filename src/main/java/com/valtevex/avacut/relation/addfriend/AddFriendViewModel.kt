/*
 * Drives an add-friend screen. The view calls methods on callbacks, and these push into subjects
 * that the screen reads back through stateSource. Each query sent into queryInput replaces the
 * previous request through switchMap: an empty query loads the recommended list, "_cancel" stops
 * it, and other text searches users. Follow requests and relation changes from RelationManager
 * both rewrite status on matching RelationUserInfo items and re-emit the list. The subscriptions
 * made in init end with untilCleared.
 */
package com.valtevex.avacut.relation.addfriend

import app.api.ApiProvider
import errors.BillingErrorMessages
import com.valtevex.avacut.relation.RelationApi
import com.valtevex.avacut.relation.RelationManager
import com.valtevex.avacut.relation.data.RelationUserInfo
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import feedback.ToastEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class AddFriendViewModel : SubjectViewModel(), InputOutput<AddFriendView, AddFriendSource> {
	private val serviceLazy = lazy { ApiProvider.getApi(AddFriendApi::class.java) }
	private val configLazy=lazy { ApiProvider.getApi(RelationApi::class.java) }
	val service	by serviceLazy

	/**
	 * Holds the latest list shown. It contains RelationUserInfo entries after a leading "" item
	 * for the recommended list, or exactly [query, result] for a search.
	 */
	private val friendsSubject = BehaviorSubject.create<List<Any>>()
	private val loadState = BehaviorSubject.create<ToastEvent>()
	private val addState = BehaviorSubject.create<ToastEvent>()
	private val searchState = BehaviorSubject.create<ToastEvent>()

	private val queryInput = PublishSubject.create<String>()
	/**
	 * Becomes true when clickAvacutId is called and false after a search succeeds.
	 */
	private val addingFlag = BehaviorSubject.create<Boolean>()

	/**
	 * Remembers the last search so that refresh repeats it. The initial "" means the recommended
	 * list.
	 */
	private var query: String = ""

	val callbacks: AddFriendView = object : AddFriendView {

		private var disposable: Disposable? = null

		override fun refresh() {
			queryInput.onNext(query)
		}

		override fun searchById(id: String) {
			query = id
			queryInput.onNext(query)
		}

		override fun follow(info: RelationUserInfo) {
			// Pick the request type and the status to show once the request succeeds
			val (type, status) = if (info.status == 1) {
				// For example, an entry with status 1 sends type 1 and becomes 2 on success. Any
				// other status sends type 2 and becomes 1.
				1 to 2
			} else {
				2 to 1
			}
			// A null userId sends nothing. The field keeps only the newest request, so
			// cancelFollow disposes just that one.
			info.userId?.let { userId ->
				disposable = Observable.just(userId)
					.flatMap { requestRelation(type, this@AddFriendViewModel, status, it) }
					.subscribe()
			}

		}

		override fun cancelSearch() {
			queryInput.onNext("_cancel")
		}

		fun requestRelation(
			type: Int,
			viewModel: AddFriendViewModel,
			newStatus: Int,
			userId: String
		): Observable<*> {
			return RelationManager.followUser(userId, type)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe { viewModel.addState.onNext(ToastEvent.Empty) }
				.doOnNext {
					// Only the list container is copied; the matching items are changed in place
					// before the copy is emitted.
					val lists = viewModel.friendsSubject.value
					if (lists != null) {
						val newList = lists.toMutableList()
						newList.forEach {
							if (it is RelationUserInfo) {
								if (it.userId == userId) {
									it.status = newStatus
								}
							}
						}
						viewModel.friendsSubject.onNext(newList)
					}
					// Dismissed is sent only after a successful response; failures go through
					// doOnError instead.
					viewModel.addState.onNext(ToastEvent.Dismissed)
				}
				.doOnError {
					viewModel.addState.onNext(
						ToastEvent.Error(
							BillingErrorMessages.getDescription(it),
							it
						)
					)
				}
		}

		override fun cancelFollow() {
			disposable?.dispose()
		}

		override fun clickAvacutId() {
			addingFlag.onNext(true)
		}

	}

	val stateSource: AddFriendSource = object : AddFriendSource {
		override fun listData(): Observable<List<Any>> = friendsSubject

		override fun followLoading(): Observable<ToastEvent> =
			addState

		override fun pageState(): Observable<ToastEvent> =
			loadState

		override fun inputDialogVisible(): Observable<Boolean> =
			addingFlag

		override fun searchLoading(): Observable<ToastEvent> =
			searchState

	}

	override fun getInput() = callbacks

	override fun getOutput() = stateSource

	init {

		// startWith("") loads the recommended list as soon as the view model is built.
		queryInput
			.startWith("")
			.switchMap { query ->
				when (query) {
					// "_cancel" drops the running search without emitting anything
					"_cancel" -> Observable.empty<List<Any>>()
					"" -> loadInitialList()
					else -> service.searchUser(query)
						.onErrorResumeNext { error: Throwable ->
							searchState.onNext(ToastEvent.Error(BillingErrorMessages.getDescription(error), error))
							// Errors are turned into an empty stream, so the outer queryInput
							// chain is not terminated by a failed search.
							Observable.empty()
						}.doOnSubscribe {
							searchState.onNext(ToastEvent.Empty)
						}
						.map {
							searchState.onNext(ToastEvent.Dismissed)
							addingFlag.onNext(false)
							// Packs the query string and the whole search result as two list
							// elements.
							return@map listOf(query, it)
						}
						.subscribeOn(Schedulers.io())
				}
			}
			.compose(untilCleared())
			.observeOn(AndroidSchedulers.mainThread())
			.doOnNext { friendsSubject.onNext(it) }
			.subscribe()

		// Keeps statuses in sync when a follow change arrives from RelationManager.
		RelationManager.getChanges()
			.observeOn(AndroidSchedulers.mainThread())
			.compose(untilCleared())
			.doOnNext { change -> onRelationChanged(change) }
			.subscribe()

	}

	private fun onRelationChanged(change: RelationManager.RelationChange?) {
		if (change is RelationManager.RelationChange.FollowChange) {
			val list = friendsSubject.value
			if (list != null) {
				list.forEach {
					if (it is RelationUserInfo) {
						if (it.userId == change.getUserId()) {
							// Uses the same mapping as follow: type 1 gives status 2, and any
							// other type gives 1.
							it.status = if (change.getType() == 1) 2 else 1
						}
					}
				}
				// Re-emits the same list instance, whose items were updated in place.
				friendsSubject.onNext(list)
			}
		}
	}

	fun loadInitialList(): Observable<List<Any>> {
		return service.getRecommendFocusList()
			.subscribeOn(Schedulers.io())
			.onErrorResumeNext { throwable: Throwable ->
				loadState.onNext(
					ToastEvent.Error(
						BillingErrorMessages.getDescription(throwable),
						throwable
					)
				)
				Observable.empty()
			}
			.doOnSubscribe {
				// Shows a placeholder-only list while the request runs.
				friendsSubject.onNext(listOf(""))
				loadState.onNext(ToastEvent.Empty)
			}
			.map { apiResult ->
				for (followInfo in apiResult) {
					// Every recommended user is marked status 1, so following one sends type 1.
					followInfo.status = 1
				}
				loadState.onNext(ToastEvent.Dismissed)
				return@map mutableListOf<Any>("").apply { addAll(apiResult) }
			}
	}

}
