// Accessors the kotlin-android-extensions plugin generated for layout dialog_spine_purchase (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.dialog_spine_purchase

import androidx.fragment.app.Fragment
import cn.sydelia.android.character.R

val Fragment.cl_container_buy_list: androidx.constraintlayout.widget.ConstraintLayout get() = view!!.findViewById(R.id.cl_container_buy_list)
val Fragment.cl_container_suit_detail: androidx.constraintlayout.widget.ConstraintLayout get() = view!!.findViewById(R.id.cl_container_suit_detail)
val Fragment.cl_container_suit_detail_price_type_1: androidx.constraintlayout.widget.ConstraintLayout get() = view!!.findViewById(R.id.cl_container_suit_detail_price_type_1)
val Fragment.iv_close: android.widget.ImageView get() = view!!.findViewById(R.id.iv_close)
val Fragment.iv_purchase: android.widget.ImageView get() = view!!.findViewById(R.id.iv_purchase)
val Fragment.iv_suit_detail_close: android.widget.ImageView get() = view!!.findViewById(R.id.iv_suit_detail_close)
val Fragment.iv_suit_detail_goback: android.widget.ImageView get() = view!!.findViewById(R.id.iv_suit_detail_goback)
val Fragment.ll_container_suit_detail_price_type_2: android.widget.LinearLayout get() = view!!.findViewById(R.id.ll_container_suit_detail_price_type_2)
val Fragment.rv_content: androidx.recyclerview.widget.RecyclerView get() = view!!.findViewById(R.id.rv_content)
val Fragment.rv_suit_detail_content: androidx.recyclerview.widget.RecyclerView get() = view!!.findViewById(R.id.rv_suit_detail_content)
val Fragment.tv_amount: android.widget.TextView get() = view!!.findViewById(R.id.tv_amount)
val Fragment.tv_coin_amount: android.widget.TextView get() = view!!.findViewById(R.id.tv_coin_amount)
val Fragment.tv_coins: android.widget.TextView get() = view!!.findViewById(R.id.tv_coins)
val Fragment.tv_gems: android.widget.TextView get() = view!!.findViewById(R.id.tv_gems)
val Fragment.tv_gems_amount: android.widget.TextView get() = view!!.findViewById(R.id.tv_gems_amount)
val Fragment.tv_no_need_pay_goods: android.widget.TextView get() = view!!.findViewById(R.id.tv_no_need_pay_goods)
val Fragment.tv_suit_detail_amount: android.widget.TextView get() = view!!.findViewById(R.id.tv_suit_detail_amount)
val Fragment.tv_suit_detail_discount: android.widget.TextView get() = view!!.findViewById(R.id.tv_suit_detail_discount)
val Fragment.tv_suit_detail_discount_amount: android.widget.TextView get() = view!!.findViewById(R.id.tv_suit_detail_discount_amount)
val Fragment.tv_suit_detail_label_select_count: android.widget.TextView get() = view!!.findViewById(R.id.tv_suit_detail_label_select_count)
val Fragment.tv_suit_detail_select_amount: android.widget.TextView get() = view!!.findViewById(R.id.tv_suit_detail_select_amount)
val Fragment.v_bg: android.view.View get() = view!!.findViewById(R.id.v_bg)
