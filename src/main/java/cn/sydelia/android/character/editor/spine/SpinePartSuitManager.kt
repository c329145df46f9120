/*
 * Tracks which spine parts and which single suit are selected, and turns that selection into a
 * purchase request. addPart and selectSuit both edit one shared part list, replacing parts by
 * partType and rejectType; addPart drops the suit once none of its parts remain selected. A
 * registered listener receives (suit, cleared) when it is set, when a suit is chosen or dropped,
 * and on clearAll. requestPurchase builds comma-joined part and suit id parameters, calls the
 * registry's package stream, and marks the bought items with hasBuy = 1 when that stream reports
 * success.
 */
package cn.sydelia.android.character.editor.spine

import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitDetail
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo
import io.reactivex.Observable
import app.provider.ProviderRegistry

/**
 * 组件和套装选中状态管理器
 */
class SpinePartSuitManager {

    /**
     * Returned as-is by getSelectedParts, so callers see later changes to this list.
     */
    // the delegate's private getter would clash with getSelectedParts() on the JVM
    @get:JvmName("selectedPartsList")
    private val selectedParts by lazy { mutableListOf<SpineCharacterPartResInfo>() }

    // 选中的套装
    private var selectedSuit: Pair<SpineCharacterSuitInfo, SpineCharacterSuitDetail>? = null

    // 标识是否已清空
    private var cleared = false

    /**
     * Receives the current suit or null, plus whether the last change came from clearAll.
     */
    private var listener: ((Pair<SpineCharacterSuitInfo, SpineCharacterSuitDetail>?, Boolean) -> Unit)? = null

    /**
     * 添加组件，移除同类型及被其排斥类型的旧组件，再加入新的。
     */
    fun addPart(part: SpineCharacterPartResInfo) {
        // Example: a new part of type A with rejectType [B] first removes every selected part of
        // type A or type B.
        selectedParts.removeAll {
            it.partType == part.partType ||
                    (part.rejectType?.contains(it.partType) == true)
        }
        selectedParts.add(part)
        // The new part may have displaced the suit's last remaining part, so the suit state is
        // checked again.
        refreshSuitState()
    }

    /**
     * 由组件选择引起的更新状态
     * 选中套装中的组件已全部不在选中列表中时，取消套装
     */
    private fun refreshSuitState() {
        // A suit part counts only if a selected part has the same partType and packageId; a
        // missing suit or part list yields false.
        val hasSuitPart = selectedSuit?.second?.list
            ?.any { hasMatchingPart(selectedParts, it) }
            ?: false
        // This also runs when no suit is selected, so each addPart then notifies the listener with
        // (null, false).
        if (!hasSuitPart) {
            // 取消选中套装
            selectedSuit = null
            cleared = false
            listener?.invoke(null, false)
        }
    }

    /**
     * 列表中是否有相同类型且ID相同的组件
     */
    private fun hasMatchingPart(
        list: List<SpineCharacterPartResInfo>?,
        info: SpineCharacterPartResInfo
    ): Boolean {
        // A null list yields false.
        return list?.any { it.partType == info.partType && it.packageId == info.packageId }
            ?: false
    }

    /**
     * 选择套装
     */
    fun selectSuit(
        suitInfo: SpineCharacterSuitInfo,
        suitDetail: SpineCharacterSuitDetail
    ) {
        // The suit replaces the whole previous selection.
        selectedParts.clear()
        // With a null part list the selection stays empty, but the suit is still set below.
        suitDetail.list?.let { partList ->
            partList.forEach { part ->
                // 覆盖相同类型的组件
                selectedParts.removeAll { it.partType == part.partType || part.rejectType?.contains(it.partType) == true }
            }
            selectedParts.addAll(partList)
        }
        selectedSuit = Pair(suitInfo, suitDetail)
        cleared = false
        this.listener?.invoke(selectedSuit, false)
    }

    /**
     * 获取当前所有选中组件中需要付费的组件
     * 过滤掉已包含在选中套装中的需付费组件
     */
    fun getUnpurchasedPayParts(): List<SpineCharacterPartResInfo> {
        // Paid parts that match a part of the selected suit are left out here; getPendingPayCount
        // counts the suit separately.
        return selectedParts.filter {
            it.needPay() && !hasMatchingPart(selectedSuit?.second?.list, it)
        }
    }

    /**
     * 获取总共需支付数量
     */
    fun getPendingPayCount(): Int {
        // Example: two unpurchased paid parts plus a purchasable suit give 3.
        val unpurchasedCount = getUnpurchasedPayParts().size
        val suitCount = if (getPurchasableSuit() != null) 1 else 0
        return unpurchasedCount + suitCount
    }

    /**
     * 获取可购买的套装
     */
    fun getPurchasableSuit(): Pair<SpineCharacterSuitInfo, SpineCharacterSuitDetail>? {
        val suit = selectedSuit
        // A suit whose isPurchasable is false or null yields null.
        return if (suit?.first?.isPurchasable == true) suit else null
    }

    // 获取选中的组件列表
    fun getSelectedParts(): List<SpineCharacterPartResInfo> = selectedParts

    /**
     * 购买组件和套装
     * unselectPartIds：取消选中的组件ID列表
     */
    fun requestPurchase(
        spinePartList: List<SpineCharacterPartResInfo>,
        suit: Pair<SpineCharacterSuitInfo, SpineCharacterSuitDetail>?,
        unselectPartIds: List<String>
    ): Observable<Boolean> {
        val suitNeedPayPartList = suit?.second?.list?.filter { it.needPay() }
        val selectedPayListBySuit = suitNeedPayPartList?.filter { it.packageId !in unselectPartIds }
        // Example: a suit with 3 paid parts, one of whose packageId is in unselectPartIds,
        // compares 3 with 2 and buys parts singly. Both sizes are null when there is no suit,
        // which also makes buyAll true.
        val buyAll = suitNeedPayPartList?.size == selectedPayListBySuit?.size

        val partIds = linkedSetOf<String?>()
        val suitIds = linkedSetOf<String?>()
        if (buyAll) {
            // When buying the whole suit, listed parts that match its paid parts are skipped
            // because the suit id covers them.
            partIds += spinePartList
                .asSequence()
                .filter { !hasMatchingPart(selectedPayListBySuit, it) }
                .map { it.packageId }
            // With no suit this adds null, which the filtering below removes.
            suitIds.add(suit?.first?.id)
        } else {
            // Otherwise no suit id is sent, and every listed part plus the suit's remaining paid
            // parts is bought by package id. The linked set drops duplicate ids and keeps their
            // first-seen order.
            partIds += spinePartList.map { it.packageId }
            if (selectedPayListBySuit != null) {
                partIds += selectedPayListBySuit.map { it.packageId }
            }
        }

        // Null and empty ids are dropped before the remaining ids are joined with commas.
        val packageIdsParam = partIds
            .asSequence()
            .filterNotNull()
            .filter { it.isNotEmpty() }
            .joinToString(",")
        val suitIdsParam = suitIds
            .asSequence()
            .filterNotNull()
            .filter { it.isNotEmpty() }
            .joinToString(",")

        // Marking happens in doOnNext, so it runs only for values emitted while the returned
        // Observable is subscribed.
        return ProviderRegistry.requireSpineEditor()
            .getPackageStream(packageIdsParam, suitIdsParam)
            .doOnNext { isBuySuccess ->
                onPurchaseConfirmed(
                    spinePartList,
                    selectedPayListBySuit,
                    buyAll,
                    suit,
                    isBuySuccess
                )
            }
    }

    /**
     * 购买成功后，将组件标记为已购买；整套购买时同时标记套装为已购买
     */
    private fun onPurchaseConfirmed(
        partList: List<SpineCharacterPartResInfo>,
        noBuyPartList: List<SpineCharacterPartResInfo>?,
        buyAll: Boolean,
        suit: Pair<SpineCharacterSuitInfo, SpineCharacterSuitDetail>?,
        isBuySuccess: Boolean,
    ): Unit {
        // A false result leaves every hasBuy flag unchanged.
        if (isBuySuccess) {
            partList.forEach {
                it.hasBuy = 1
            }
            // This list is the suit's paid parts that were not unselected, and it is marked in
            // both branches.
            noBuyPartList?.forEach {
                it.hasBuy = 1
            }
            if (buyAll) {
                // The suit itself is marked only when it was bought as a whole.
                suit?.first?.hasBuy = 1
            }
        }
    }

    /**
     * 清空两个状态
     */
    fun clearAll() {
        selectedParts.clear()
        selectedSuit = null
        // 通知清空
        this.cleared = true
        this.listener?.invoke(null, true)
    }

    fun setListener(listener: ((Pair<SpineCharacterSuitInfo, SpineCharacterSuitDetail>?, Boolean) -> Unit)?) {
        // The new listener receives the current state before it is stored; passing null only
        // removes the old listener.
        listener?.invoke(selectedSuit, cleared)
        this.listener = listener
    }
}
