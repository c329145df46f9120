/*
 * Demo screen that exercises shared UI widgets: a switch whose state is echoed into a text view, a
 * date picker bound to a date text view, and three comment dialog variants built with
 * NormalCommentDialog.Builder. onCreate inflates the layout and calls initDatePicker, which must
 * run before anything touches the lateinit mDatePicker. The show methods take a View so they fit
 * the signature Android requires for layout onClick handlers. Each show method builds a new dialog
 * on every call and reports listener callbacks by rewriting a status text view.
 */
package com.evneren.lib.app.component.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evneren.gugu.app.base.R
import com.evneren.lib.app.component.ui.dialog.NormalCommentDialog
import datepicker.DateUtil
import datepicker.DatePicker

class UiTestActivity : AppCompatActivity() {
    private lateinit var mDatePicker: DatePicker

    /**
     * The picker's range runs from a fixed start date to the current time, and the text view
     * starts out showing the current time. Each date the picker reports is formatted back into
     * that same view.
     */
    fun initDatePicker() {
        val beginDate = DateUtil.parse("2009-03-12")
        val currentTime = System.currentTimeMillis()
        findViewById<TextView>(R.id.date1).setText(DateUtil.format(currentTime))
        mDatePicker = DatePicker(this, beginDate, currentTime) {
            findViewById<TextView>(R.id.date1).setText(DateUtil.format(it));
        }
        mDatePicker.setCancelable(true)
        mDatePicker.setCanceledOnTouchOutside(true)
    }

    @SuppressLint("SetTextI18n")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ui_test)
        findViewById<Switch>(R.id.switch_btn)?.setOnClickListener {
            if (findViewById<Switch>(R.id.switch_btn).isChecked) {
                findViewById<TextView>(R.id.switch_msg).text = "Switch开关处于开启状态！"
            } else {
                findViewById<TextView>(R.id.switch_msg).text = "Switch开关处于关闭状态！"
            }
        }
        initDatePicker()
    }

    fun showDateSelector(view: View) {
        // Passes the date currently shown in the text view to the picker as its selection.
        mDatePicker.selectedDate = findViewById<TextView>(R.id.date1).text.toString()
    }

    fun showDoubleCommentDialog(view: View) {
        val dialog = NormalCommentDialog.Builder(this)
            .setHint("这是双图标评论控件")
            .setType(NormalCommentDialog.CommentType.TWO_ICONS)
            .setShareListener {
                findViewById<TextView>(R.id.double_icon_msg).text = "点击分享图标成功"

            }
            .setLoveListener {
                findViewById<TextView>(R.id.double_icon_msg).text = "点击喜欢图标成功"

            }
            .build()
        dialog.show()
    }

    fun showNormalCommentDialog(view: View) {
        val dialog = NormalCommentDialog.Builder(this)
            .setHint("这是无图标评论控件")
            .setSubmitListener {
                findViewById<TextView>(R.id.normal_msg).text = "点击发送按钮成功"
            }
            .build()
        dialog.show()
    }

    fun showSingleCommentDialog(view: View) {
        val dialog = NormalCommentDialog.Builder(this)
            .setType(NormalCommentDialog.CommentType.ONE_ICON)
            .setHint("这是单图标评论控件")
            .setSubmitListener {
                findViewById<TextView>(R.id.single_msg).text = "点击单图标发送按钮成功"
            }
            .setIconListener {
                findViewById<TextView>(R.id.single_msg).text = "点击图片图标成功"
            }
            .build()
        dialog.show()
    }


}
