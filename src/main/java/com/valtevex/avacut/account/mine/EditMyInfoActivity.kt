/*
 * Lets the user edit their own nickname, bio, gender, birthday and avatar. initView fills the form
 * from UserSession.userProfile, opens gender and birthday pickers in the flHolder area, and on the
 * title-bar confirm action builds an updated UserProfile and hands it to viewModel.editListener.
 * subscribeViewModel listens to two view model streams: the chosen avatar source, which opens the
 * photo picker or the character manager, and the request status, which drives the loading dialog
 * and closes the screen. onActivityResult sends a picked photo through a square crop, or takes a
 * picked character image, then passes the avatar to the view model and shows it in ivAva.
 */
package com.valtevex.avacut.account.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import com.valtevex.avacut.account.R
import com.valtevex.avacut.account.data.UserProfile
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.component.ui.titlebar.ImageAction
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.KeyboardUtils
import com.evneren.lib.core.common.NumberUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.core.filetype.FileType
import app.account.binding.EditMyInfoBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import app.navigation.Navigator
import app.media.picker.ColorScheme
import app.callback.TernaryFunction
import app.media.picker.PhotoBridge
import app.permission.ContextProxy
import app.birthday.BirthdayFormatter
import app.birthday.UserSession
import app.util.ResourceUtils

class EditMyInfoActivity : AppBaseActivity() {
    companion object {
        private const val SELECT_CHARACTER_IMG = "select_character_img"
        /**
         * Public, unlike the other codes, so a screen that opens this one through launch can
         * recognise its result.
         */
        const val REQUEST_CODE = 5001
        /**
         * Request code for the character manager; onActivityResult reads the SELECT_CHARACTER_IMG
         * extra only for this code together with RESULT_OK.
         */
        private const val REQUEST_CHARACTER_CODE = 5002

        fun launch(contextProxy: ContextProxy) {
            contextProxy.startActivityForResult(Intent(contextProxy.context, EditMyInfoActivity::class.java), REQUEST_CODE)
        }
    }

    private lateinit var binding: EditMyInfoBinding
    private val viewModel: ProfileEditViewModel by viewModels {
        ProfileEditViewModel.ProfileEditViewModelFactory()
    }

    // 0 male, 1 female, 2 anything else
    private fun getGenderCode(s: String): Int {
        // Matches against the localized label strings, so the same text the picker writes maps
        // back to a code; an empty label or any other text gives 2.
        return when (s) {
            ResourceUtils.getString(R.string.user_gender_male) -> 0
            ResourceUtils.getString(R.string.user_gender_female) -> 1
            else -> 2
        }
    }

    private fun hideHolderView() {
        binding.flHolder.visibility = View.GONE
    }

    private fun initView() {
        val userProfile = UserSession.userProfile
        // right top Action
        val action = ImageAction("action_img", this, R.drawable.icon_sure_44)
        action.setOnClickListener {
            // The trimmed text is used only for the empty check; the untrimmed field text is what
            // gets stored as the nickname.
            val name = binding.etName.text?.trim().toString()
            if (name.isEmpty()) {
                ToastUtils.show(R.string.user_name_empty)
                return@setOnClickListener
            }

            // Copying keeps the profile fields this screen doesn't edit, such as the avatar; with
            // no session profile, it starts from a default UserProfile.
            val newProfile = userProfile?.copy() ?: UserProfile()
            newProfile.gender = getGenderCode(binding.tvGender.text.toString())
            newProfile.birthday = BirthdayFormatter.toIsoDate(binding.tvBirthday.text.toString())
            newProfile.sign = binding.etBio.text.toString()
            newProfile.nickname = binding.etName.text.toString()
            viewModel.editListener.onProfileUpdated(newProfile)
        }

        binding.titleBar.addRightAction(action)
        // gender select
        binding.vBgGender.setOnClickListener {
            KeyboardUtils.hideKeyboard(this)
            val userGenderSelectView = UserGenderSelectView(this)
            val gStr = binding.tvGender.text.toString()
            // While the label is still empty, the picker starts from the session profile's gender;
            // otherwise it starts from the current label, so reopening it keeps the last choice.
            // If both are missing, no index is set.
            val code = if (gStr.isEmpty()) userProfile?.gender else getGenderCode(gStr)
            if (code != null) {
                userGenderSelectView.setCurrentIndex(code)
            }
            userGenderSelectView.bindWheel()
            // The chosen label goes only into tvGender; the confirm action reads it back through
            // getGenderCode.
            userGenderSelectView.onGenderSelect = {
                binding.tvGender.text = it
            }
            replaceHolderView(userGenderSelectView)
        }
        // birthday
        binding.vBgBirthday.setOnClickListener {
            KeyboardUtils.hideKeyboard(this)
            val userBirthdaySelectView = UserBirthDaySelectView(this)
            val b = binding.tvBirthday.text.toString()
            val bCode = if (b.isEmpty()) {
                userProfile?.birthday
            } else {
                BirthdayFormatter.toIsoDate(b)
            }
            // Expects a "year-month-day" string, e.g. "1995-03-07" gives setDate(1995, 3, 7); a
            // null value or one of 4 characters or fewer leaves the picker's own starting date.
            if (bCode != null && bCode.length > 4) {
                val split = bCode.split("-")
                userBirthdaySelectView.setDate(NumberUtils.toInt(split[0]), NumberUtils.toInt(split[1]), NumberUtils.toInt(split[2]))
            }
            userBirthdaySelectView.setupWheels()
            // Writes the label as "<month name> day, year", the same text the confirm action later
            // passes to BirthdayFormatter.toIsoDate.
            userBirthdaySelectView.onConfirmClick = TernaryFunction { year, month, day ->
                binding.tvBirthday.text = "${BirthdayFormatter.getMonthName(month)} $day, $year"
            }
            replaceHolderView(userBirthdaySelectView)
        }
        // EditText click
        binding.etName.setOnClickListener {
            // Tapping into the name or bio closes any open picker in flHolder.
            hideHolderView()
        }
        binding.etBio.setOnFocusChangeListener { _, _ ->
            hideHolderView()
        }
        // avatar
        binding.vBgAva.setOnClickListener {
            hideHolderView()
            GenderSelectDialog().show(getSafelyFragmentManager(), GenderSelectDialog::class.java.name)
        }
        // 初始用户个人数据
        if (userProfile != null) {
            binding.ivAva.setImageURI(ImageUrlProvider.getCachePath(userProfile.avatar))
            val name = userProfile.nickname
            // Only the prefilled name is cut. For example, a 35-character nickname shows its first
            // 30 characters and the counter reads "30/30".
            val nameFix = if (name != null && name.length > 30) {
                name.subSequence(0, 30)
            } else {
                name
            }
            binding.etName.setText(nameFix)
            binding.tvNameNumTip.text = "${nameFix?.length ?: 0}/30"
            binding.tvGender.text = userProfile.genderText
            binding.tvBirthday.text = BirthdayFormatter.toDisplayDate(userProfile.birthday)
            binding.etBio.setText(userProfile.sign)
            // The bio isn't cut, so a 160-character sign shows "160/150".
            binding.tvBioNumTip.text = "${userProfile.sign?.length ?: 0}/150"
        }
        // character counters
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter follows the current text length on each change, including the
                // initial setText.
                binding.tvNameNumTip.text = "${s?.length ?: 0}/30"
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.etBio.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.tvBioNumTip.text = "${s?.length ?: 0}/150"
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Clearing first keeps at most one picker in the holder at a time.
     */
    private fun replaceHolderView(view: View) {
        binding.flHolder.removeAllViews()
        binding.flHolder.addView(view)
        binding.flHolder.visibility = View.VISIBLE
    }

    private fun subscribeViewModel() {
        // Index 0 opens the photo picker and index 1 opens the character manager; other values do
        // nothing. Both results come back through onActivityResult.
        viewModel.streams.avatarSourceType()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<Any>())
                .doOnNext { index ->
                    when (index) {
                        0 -> {
                            val color = ColorScheme.ColorSchemeDefaults.lightScheme
                            // Allows one JPG or PNG file only; the picked file goes to the cropper
                            // in onActivityResult.
                            PhotoBridge.createSelector(this.getContextProxy())
                                    .setMaxCount(1)
                                    .setFileTypes(FileType.JPG, FileType.PNG)
                                    .setTheme(color)
                                    .start()
                        }
                        1 -> {
                            Navigator.get().openCharacterManager(getContextProxy(), REQUEST_CHARACTER_CODE, true)
                        }
                    }
                }
                .subscribe()

        viewModel.streams.requestStatus().observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<Any>())
                .doOnNext { status ->
                    when (status) {
                        is PageRequestStatus.Idle -> {
                            showLoadingDialog()
                        }
                        is PageRequestStatus.Success -> {
                            showLoadingDialog()
                        }
                        is PageRequestStatus.Loading -> {
                            dismissLoadingDialog()
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                        is PageRequestStatus.Failure -> {
                            dismissLoadingDialog()
                        }
                    }
                }
                .subscribe()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView and subscribeViewModel, because both read it.
        binding = EditMyInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarHelper.applyStatusBarStyle(this, false, true)

        initView()
        subscribeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // picked images: crop the first one
        PhotoBridge.onMultiFileResult(requestCode, resultCode, data) { files ->
            val file = files.firstOrNull() ?: return@onMultiFileResult
            PhotoBridge.createCropper(getContextProxy())
                    .setOutput(file)
                    .setFreeCrop(false)
                    .setAspectRatio(220, 220)
                    .start()
        }
        // result avatar
        PhotoBridge.onSingleFileResult(requestCode, resultCode, data) {
            file ->
            if (file == null) return@onSingleFileResult
            // A cropped photo is passed as a file with no path; a character image is passed as a
            // path with no file.
            viewModel.editListener.onAvatarSaved(file, null)
            ImageLoader.with(this).setDefaults()
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setModel(file)
                    .into(binding.ivAva)
        }

        // Uses the non-short-circuit and, so both comparisons always run; the extra is read only
        // when both hold.
        if ((requestCode == REQUEST_CHARACTER_CODE) and (resultCode == Activity.RESULT_OK)) {
            data?.getStringExtra(SELECT_CHARACTER_IMG)?.let { imagePath ->
                viewModel.editListener.onAvatarSaved(null, imagePath)
                ImageLoader.with(this).setDefaults()
                        .setScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setModel(ImageUrlProvider.getOriginalPath(imagePath))
                        .into(binding.ivAva)
            }
        }
    }
}
