/*
 * Shows a purchase sheet for the spine character editor that lists the chosen suit (as the first
 * row, if there is one) and the parts. The user can uncheck rows and, in a suit detail panel,
 * exclude single suit packages; the remaining prices are then totalled per currency. Three mutable
 * collections hold these exclusions: PartAdapter.selectedParts, SuitAdapter.selectedSuitIds and
 * selectionStore.selectedIds. Every price, count and the button's enabled state are recomputed
 * from them and from purchaseViewModel, through updatePurchaseState, updateAmountsText and
 * bindSuitDetailPrice. The purchase button sends the coin and gem totals to CoinGemViewModel and
 * reports ids to the editor provider. observeViewModel then reacts to BalanceState events by
 * applying the skin or offering a recharge prompt, and dismisses the sheet after each one.
 */
package cn.sydelia.android.character.editor.spine.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.BalanceState
import cn.sydelia.android.character.editor.spine.SpineCharacterEditViewModel
import cn.sydelia.android.character.editor.spine.CoinGemViewModel
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitDetail
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.gugu.data.model.menu.CurrencyType
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.utils.CountFormatUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.app.utils.NumberFormatUtils
import com.evneren.lib.core.common.HtmlStringBuilder
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.recyclerview.decor.GridSpacingDecoration
import dimen.DimenUtils
import app.provider.ProviderRegistry
import app.process.StateChecks
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.dialog_spine_purchase.*

class SpinePurchaseDialog : LoadingFragment() {
  // Scoped to the activity, so the parts list and the selected suit/detail pair come from the same
  // instance that other users of this activity see.
  private val purchaseViewModel by viewModels<SpineCharacterEditViewModel>(ownerProducer = { requireActivity() })
  // Scoped to this fragment and built by its own factory; its output gives the (coins, gems)
  // balance and the BalanceState events handled in observeViewModel.
  private val spineViewModel by viewModels<CoinGemViewModel>(factoryProducer = {
    CoinGemViewModel.ViewModelFactory()
  })

  // Its selectedParts list holds the parts the user has unchecked; rows start checked, and
  // getSelectedParts subtracts this list from the full parts list.
  private val partAdapter by lazy {
    PartAdapter()
  }

  private val suitAdapter by lazy {
    SuitAdapter()
  }

  // Delegate for the suit detail rows; its selectedIds holds the packageIds excluded from the
  // suit. calculatePrice receives it, and the purchase path subtracts it from the payable
  // packages. It is a single set for the whole dialog, not one per suit.
  private val selectionStore by lazy {
    SpinePurchaseSuitAdapter(ImageLoader.with(this))
  }

  private val suitDetailAdapter by lazy {
    MultiTypeAdapter.create(requireContext()).also {
      // Rows with packageType 1 or a bought flag don't toggle; other rows flip their packageId in
      // or out of the excluded set.
      it.register(selectionStore.setOnItemClickListener { item, position ->
        if (item.packageType == 1 || StateChecks.isOne(item.hasBuy)) {
          // already owned or not purchasable on its own
        } else {
          // A package with a null packageId can never be excluded, because the toggle only runs
          // inside this let.
          item.packageId?.let { packageId ->
            if (selectionStore.selectedIds.contains(packageId)) {
              selectionStore.selectedIds.remove(packageId)
            } else {
              selectionStore.selectedIds.add(packageId)
            }
            // Only the clicked row and the price panel refresh here; the main list catches up when
            // hideSuitDetail calls updatePurchaseState.
            it.notifyItemChanged(position)
            bindSuitDetailPrice()
          }
        }
      })
    }
  }

  // One builder shared by every price label, so each use starts with clear() to drop the text
  // built for the previous label.
  private val htmlBuilder by lazy { HtmlStringBuilder() }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Back first closes the suit detail panel if it is visible; only a back press with the panel
    // hidden falls through to the normal dismiss.
    return object : Dialog(requireContext(), theme) {
      override fun onBackPressed() {
        val container = findViewById<ConstraintLayout>(R.id.cl_container_suit_detail)
        if (container != null && container.visibility == View.VISIBLE) {
          hideSuitDetail()
        } else {
          super.onBackPressed()
        }
      }
    }.also {
      // Zero decor padding and a transparent background let the layout fill the window without the
      // default dialog frame background.
      it.window?.let { window ->
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.dialog_spine_purchase, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
    observeViewModel()
  }

  private fun initView() {
    val adapter = MultiTypeAdapter.create(rv_content.context).apply {
      register(partAdapter)
      register(suitAdapter)
    }
    rv_content.adapter = adapter
    rv_content.addItemDecoration(GridSpacingDecoration(false, DimenUtils.dpToPx(30), 0))
    val partList = purchaseViewModel.getPartsList()
    val suitAndDetail = purchaseViewModel.getSelectedPair()
    // Joins part ids with "|" and skips null or empty ones, e.g. ids "a", null, "b" give "a|b".
    val partIds = partList
      .asSequence()
      .filter { !it.packageId.isNullOrEmpty() }
      .joinToString("|") { it.packageId.toString() }
    // "0" stands for the case with no suit.
    ProviderRegistry.requireSpineEditor().onPurchaseDialogShow(suitAndDetail?.second?.suitId ?: "0", partIds)
    adapter.getContents().clear()
    if (suitAndDetail != null) {
      // The suit row is added before the parts, so it is always the first row.
      adapter.getContents().add(suitAndDetail)
    }
    adapter.getContents().addAll(partList)
    adapter.notifyDataSetChanged()
    // All exclusion lists start empty, so every row is checked and the button starts enabled.
    iv_purchase.isSelected = true
    updateAmountsText()
    iv_close.setOnClickListener {
      dismissAllowingStateLoss()
    }
    iv_suit_detail_close.setOnClickListener {
      dismissAllowingStateLoss()
    }
    iv_suit_detail_goback.setOnClickListener {
      ProviderRegistry.requireSpineEditor().onSuitDetailBack()
      hideSuitDetail()
    }
    iv_purchase.setOnClickListener {
      // isSelected acts as the enabled flag; clicks while it is false do nothing.
      if (it.isSelected) {
        val selectedParts = getSelectedParts()
        val selectedSuit = getSelectedSuit()
        val selectedSuitIds = selectionStore.selectedIds
        var priceGem = 0
        var priceCoin = 0
        selectedParts.forEach {
          // Parts compare their priceType with the numeric code, while the suit below compares its
          // enum directly; anything that isn't coins counts as gems.
          if (it.priceType == CurrencyType.Coins.code) {
            priceCoin += it.price
          } else {
            priceGem += it.price
          }
        }
        if (selectedSuit != null) {
          // The suit adds its price after excluded packages are passed to calculatePrice, in the
          // suit's single currency.
          val selectedSuitPrice = selectedSuit.second.calculatePrice(selectedSuitIds)
          if (selectedSuit.first.priceType == CurrencyType.Coins) {
            priceCoin += selectedSuitPrice
          } else {
            priceGem += selectedSuitPrice
          }
        }
        // Hands the totals to the balance view model; observeViewModel handles the BalanceState
        // events from its output.
        spineViewModel.getInput().onSizeChanged(priceCoin, priceGem)
        // Gems first, then coins, read from the labels written by updateAmountsText, e.g. "55_30".
        val price = "${tv_gems_amount.text}_${tv_coin_amount.text}"
        val partIds = selectedParts.asSequence()
          .filter { !it.packageId.isNullOrEmpty() }
          .joinToString("|") { it.packageId.toString() }
        val suitId = selectedSuit?.second?.suitId ?: "0"
        // 0 when no suit is checked, which also forces selectedSuitsIds to "0".
        val suitAmount = selectedSuit?.second?.getPaymentType(selectedSuitIds) ?: 0
        // With a nonzero payment type, collects payable packages that are not excluded and joins
        // their non-empty ids with "|". A null package list gives "0", but a list that filters to
        // nothing gives an empty string.
        val selectedSuitsIds = if (suitAmount != 0 && selectedSuit != null) {
          selectedSuit.second
            .list
            ?.filter { packageItem ->
              packageItem.needPay() && !selectedSuitIds.contains(packageItem.packageId)
            }
        } else {
          null
        }?.asSequence()?.filter { !it.packageId.isNullOrEmpty() }
          ?.joinToString("|") { it.packageId.toString() } ?: "0"
        ProviderRegistry.requireSpineEditor().onPurchaseClick(
          price,
          suitId,
          suitAmount,
          selectedSuitsIds,
          partIds
        )
      }
    }
    // Fixes the background view at 800dp, whatever height the layout declares.
    v_bg.layoutParams = v_bg.layoutParams.also {
      it.height = DimenUtils.dpToPx(800)
    }
    rv_suit_detail_content?.adapter = suitDetailAdapter
  }

  private fun observeViewModel() {
    // Shows the user's current coin and gem balance; bindToLifecycle ends the subscription with
    // the fragment.
    spineViewModel.getOutput().getStateStream()
      .observeOn(AndroidSchedulers.mainThread())
      .compose(bindToLifecycle())
      .doOnNext { (coins, gems) ->
        tv_coins.text = CountFormatUtils.formatCount(coins)
        tv_gems.text = CountFormatUtils.formatCount(gems)
      }.subscribe()
    spineViewModel.getOutput().getEventStream()
      .observeOn(AndroidSchedulers.mainThread())
      .compose(bindToLifecycle())
      .doOnNext {
        // Taken before the dismiss at the end of this handler, so the prompts use the view's
        // context.
        val context = tv_amount.context
        // Sufficient reports success. A gem shortage leads to the gem recharge prompt and a coin
        // shortage to the coin recharge prompt.
        if (it == BalanceState.Sufficient) {
          // The id list passed along joins the packageIds of unchecked parts (null becomes "")
          // with the excluded suit packages.
          purchaseViewModel.getInput().updateSkin(
            getSelectedParts(),
            getSelectedSuit(),
            partAdapter.selectedParts.map { p -> p.packageId ?: "" }
              .plus(selectionStore.selectedIds)
          )
        } else if (it == BalanceState.GemsShortage) {
          CMMessageDialog.Builder(context)
            .setTitle(R.string.purchase_spine_not_enough_money_gem)
            .setPositiveButton(R.string.purchase_spine_invest) { dialog, _ ->
              ProviderRegistry.requireSpineEditor().openGemRecharge(context)
              dialog.dismiss()
            }
            .setNegativeButton(R.string.purchase_spine_cancel) { dialog, _ ->
              dialog.dismiss()
            }.show()
        } else if (it == BalanceState.CoinsShortage) {
          CMMessageDialog.Builder(context)
            .setTitle(R.string.purchase_spine_not_enough_money_coin)
            .setPositiveButton(R.string.purchase_spine_invest) { dialog, _ ->
              ProviderRegistry.requireSpineEditor().openCoinRecharge(context)
              dialog.dismiss()
            }
            .setNegativeButton(R.string.purchase_spine_cancel) { dialog, _ ->
              dialog.dismiss()
            }.show()
        }
        // Runs after every event, including shortages, so a recharge prompt is left on screen
        // after this sheet has closed.
        dismissAllowingStateLoss()
      }.subscribe()
  }

  // Returns the parts still checked. It matches by packageId, so an unchecked part with a null
  // packageId also drops every other part whose packageId is null.
  private fun getSelectedParts(): List<SpineCharacterPartResInfo> {
    val filterList = ArrayList(purchaseViewModel.getPartsList())
    val unselectedParts = partAdapter.selectedParts
    filterList.removeAll { item -> unselectedParts.any { it.packageId == item.packageId } }
    return filterList
  }

  // Returns the view model's suit pair, or null when the user has unchecked it in the suit row.
  private fun getSelectedSuit(): Pair<SpineCharacterSuitInfo, SpineCharacterSuitDetail>? {
    val suit = purchaseViewModel.getSelectedPair()
    // A suit whose suitId is null is matched as an empty string, the same way it is stored in
    // the unchecked list.
    return if (suit != null && suitAdapter.selectedSuitIds.contains(suit.second.suitId ?: "")) {
      null
    } else {
      suit
    }
  }

  private fun updatePurchaseState() {
    // update purchase iv
    iv_purchase.isSelected =
      partAdapter.selectedParts.size + suitAdapter.selectedSuitIds.size != purchaseViewModel.getPartsCount()
    val selectedSuit = getSelectedSuit()
    val packageItems =
      selectedSuit?.second?.list?.filter { it.needPay() }?.let { ArrayList(it) }
    // Compares sizes only: 3 payable suit packages and 3 excluded ids count as everything
    // excluded.
    val isSelectAll =
      !packageItems.isNullOrEmpty() && selectionStore.selectedIds.size == packageItems.size
    // The notice appears only when no parts remain and the suit's payable packages are all
    // excluded.
    tv_no_need_pay_goods.visibility =
      if (getSelectedParts().isEmpty() && isSelectAll) View.VISIBLE else View.GONE
    // Rebinds every row so the suit row's price, discount label and checkmarks reflect the current
    // exclusions.
    rv_content.adapter?.notifyDataSetChanged()
    updateAmountsText()
  }

  // Example: checked parts of 10 and 20 coins and 5 gems, plus a gem suit priced at 50, give coins
  // 30, gems 55 and a count of 4.
  private fun updateAmountsText() {
    val parts = getSelectedParts()
    val selectedSuit = getSelectedSuit()
    var gemsAmount = 0
    var coinAmount = 0
    parts.forEach {
      if (it.priceType == CurrencyType.Coins.code) {
        coinAmount += it.price
      } else {
        gemsAmount += it.price
      }
    }
    if (selectedSuit != null) {
      val packageIds = selectionStore.selectedIds
      val selectedSuitPrice = selectedSuit.second.calculatePrice(packageIds)
      if (selectedSuit.first.priceType == CurrencyType.Coins) {
        coinAmount += selectedSuitPrice
      } else {
        gemsAmount += selectedSuitPrice
      }
    }
    // The count is the checked parts plus one if the suit is still checked.
    tv_amount.text = getString(R.string.purchase_spine_amount_select, parts.size + (if (selectedSuit != null) 1 else 0))
    tv_coin_amount.text = coinAmount.toString()
    tv_gems_amount.text = gemsAmount.toString()
  }

  private fun showSuitDetail(selectedSuit: Pair<SpineCharacterSuitInfo, SpineCharacterSuitDetail>) {
    // Must be set before bindSuitDetailPrice, which reads this field rather than the argument.
    this.selectedSuit = selectedSuit
    cl_container_buy_list?.visibility = View.GONE
    cl_container_suit_detail?.visibility = View.VISIBLE
    suitDetailAdapter.getContents().clear()
    val packageItems = selectedSuit.second.list
    if (packageItems != null) {
      suitDetailAdapter.getContents().addAll(packageItems)
    }
    suitDetailAdapter.notifyDataSetChanged()
    bindSuitDetailPrice()
  }

  // Set only while the detail panel is open; when it is null, bindSuitDetailPrice falls back to
  // the coin icon and amounts of 0.
  private var selectedSuit: Pair<SpineCharacterSuitInfo, SpineCharacterSuitDetail>? = null

  // Has two modes. With nothing excluded it shows the discount, the full payable sum and the
  // discounted price. Once anything is excluded it shows the count of remaining payable packages
  // and their price from calculatePrice.
  private fun bindSuitDetailPrice() {
    // The gem icon and blue text are used only for Gems; every other price type gets the coin icon
    // and yellow.
    val coin24 = if (selectedSuit?.first?.priceType == CurrencyType.Gems) R.drawable.diamond_normal_24 else R.drawable.coin_normal_24
    val textColor = if (selectedSuit?.first?.priceType == CurrencyType.Gems) "#51b7ff" else "#ffc81f"
    val unSelectedPackageItems = selectedSuit?.second?.list?.filter { packageItem ->
      packageItem.needPay() && !selectionStore.selectedIds.contains(packageItem.packageId.orEmpty())
    }
    if (selectionStore.selectedIds.isEmpty()) {
      cl_container_suit_detail_price_type_1?.visibility = View.VISIBLE
      ll_container_suit_detail_price_type_2?.visibility = View.GONE
      // The "0.##" pattern trims trailing zeros, e.g. 8.5 shows as "8.5" and 8.0 as "8".
      tv_suit_detail_discount?.text = "${NumberFormatUtils.formatDecimal("0.##", selectedSuit?.second?.discount ?: 0.0)}折"
      tv_suit_detail_amount?.text = htmlBuilder.clear().appendDrawable(coin24).appendSpace().appendColorText(textColor, "${unSelectedPackageItems?.sumOf { it.price } ?: 0}").build()
      tv_suit_detail_discount_amount?.text = htmlBuilder.clear().appendDrawable(coin24).appendSpace().appendColorText(textColor, "${selectedSuit?.second?.calculatePrice(selectionStore.selectedIds) ?: 0}").build()
    } else {
      cl_container_suit_detail_price_type_1?.visibility = View.GONE
      ll_container_suit_detail_price_type_2?.visibility = View.VISIBLE
      // Counts the payable packages that are not excluded, i.e. the ones still being bought.
      tv_suit_detail_label_select_count?.text = "已选${unSelectedPackageItems?.size ?: 0}个部件"
      tv_suit_detail_select_amount?.text = htmlBuilder.clear().appendDrawable(coin24).appendSpace().appendColorText(textColor, "${selectedSuit?.second?.calculatePrice(selectionStore.selectedIds) ?: 0}").build()
    }
  }

  private fun hideSuitDetail() {
    selectedSuit = null
    cl_container_buy_list?.visibility = View.VISIBLE
    cl_container_suit_detail?.visibility = View.GONE
    // Recomputes the button, the totals and the list, since exclusions may have changed while the
    // panel was open.
    updatePurchaseState()
  }

  // Its selectedSuitIds holds the ids of unchecked suits, with a null suitId stored as "" so that
  // getSelectedSuit can match it.
  private inner class SuitAdapter : ItemViewDelegate<Pair<SpineCharacterSuitInfo, SpineCharacterSuitDetail>>() {
    val selectedSuitIds = mutableListOf<String>()

    override fun getItemViewType(item: Pair<SpineCharacterSuitInfo, SpineCharacterSuitDetail>): Int {
      return R.layout.item_spine_suit_purchase
    }

    override fun bind(helper: ViewHelper, item: Pair<SpineCharacterSuitInfo, SpineCharacterSuitDetail>, position: Int) {
      helper.getContentView().run {
        findViewById<SimpleImageView>(R.id.iv_img).setImageURI(ImageUrlProvider.DEFAULT.getFullPath(item.first.thumbImageUrl))
        findViewById<TextView>(R.id.tv_part_name).text = item.first.name
        // Shows the package count and how many packages have needPay() false.
        findViewById<TextView>(R.id.tv_desc).text = "含${item.second.list?.size ?: 0}个部件 (已购${item.second.list?.count { !it.needPay() } ?: 0})"
        findViewById<TextView>(R.id.tv_discount).let {
          it.text = "${NumberFormatUtils.formatDecimal("0.##", item.second.discount ?: 0.0)}折"
          // Hidden once any package is excluded anywhere in selectionStore, because the discount
          // then no longer applies as shown.
          it.visibility = if (selectionStore.selectedIds.isNotEmpty()) View.GONE else View.VISIBLE
        }
        val coin24 =
          if (item.first.priceType == CurrencyType.Gems) R.drawable.diamond_normal_24 else R.drawable.coin_normal_24
        val textColor =
          if (item.first.priceType == CurrencyType.Gems) "#51b7ff" else "#ffc81f"
        findViewById<TextView>(R.id.tv_amount).text = htmlBuilder.clear().appendDrawable(coin24).appendSpace()
          .appendColorText(textColor, "${item.second.calculatePrice(selectionStore.selectedIds)}")
          .build()

        // An id absent from the unchecked list shows the checked icon.
        if (!selectedSuitIds.contains(item.second.suitId ?: "")) {
          findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.btn_checked_30)
        } else {
          findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.btn_checkbox_un_30)
        }
        findViewById<TextView>(R.id.tv_detail).setOnClickListener {
          ProviderRegistry.requireSpineEditor().onSuitDetailClick()
          showSuitDetail(item)
        }
        // The icon flips at once; updatePurchaseState then rebinds the whole list, which redraws
        // it from the list state anyway.
        setOnClickListener {
          val suitId = item.second.suitId ?: ""
          if (selectedSuitIds.contains(suitId)) {
            // remove
            findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.btn_checked_30)
            selectedSuitIds.remove(suitId)
          } else {
            // add
            findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.btn_checkbox_un_30)
            selectedSuitIds.add(suitId)
          }
          updatePurchaseState()
        }
      }
    }
  }

  // Its selectedParts holds the unchecked parts; a click toggles membership and then recomputes
  // everything through updatePurchaseState.
  private inner class PartAdapter : ItemViewDelegate<SpineCharacterPartResInfo>() {
    val selectedParts = mutableListOf<SpineCharacterPartResInfo>()

    override fun getItemViewType(item: SpineCharacterPartResInfo): Int {
      return R.layout.item_spine_part_purchase
    }

    override fun bind(helper: ViewHelper, item: SpineCharacterPartResInfo, position: Int) {
      helper.getContentView().run {
        findViewById<SimpleImageView>(R.id.iv_img).setImageURI(ImageUrlProvider.DEFAULT.getFullPath(item.packageThumb))
        findViewById<TextView>(R.id.tv_part_name).text = item.packageName
        if (item.priceType == CurrencyType.Coins.code) {
          findViewById<TextView>(R.id.tv_coin_amount).visibility = View.VISIBLE
          findViewById<TextView>(R.id.tv_gems_amount).visibility = View.GONE
          findViewById<TextView>(R.id.tv_coin_amount).text = "${item.price}"
        } else {
          findViewById<TextView>(R.id.tv_coin_amount).visibility = View.GONE
          findViewById<TextView>(R.id.tv_gems_amount).visibility = View.VISIBLE
          findViewById<TextView>(R.id.tv_gems_amount).text = "${item.price}"
        }
        // contains uses the item's equals, while getSelectedParts matches by packageId.
        if (!selectedParts.contains(item)) {
          findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.btn_checked_30)
        } else {
          findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.btn_checkbox_un_30)
        }
        setOnClickListener {
          if (selectedParts.contains(item)) {
            // remove
            findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.btn_checked_30)
            selectedParts.remove(item)
          } else {
            // add
            findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.btn_checkbox_un_30)
            selectedParts.add(item)
          }
          updatePurchaseState()
        }
      }
    }
  }
}
