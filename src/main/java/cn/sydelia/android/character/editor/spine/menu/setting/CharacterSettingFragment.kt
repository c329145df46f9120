/*
 * Drives a character profile screen covering nickname, gender, age, birthday, summary, character
 * type and avatar. Edits collect in characterData, which the edit model's attribute emission
 * replaces and the handlers then change in place. Text fields open an input dialog keyed by the
 * view's tag, and results return through formViewModel as (tag, content) pairs handled by
 * onProfileUpdated. Nickname changes go to the edit model, whose name stream redraws the field.
 * Saving checks name and gender and then hands characterData to menuCallback.setBlockList, while
 * back hands it over unchecked via setBlockInfo.
 */
package cn.sydelia.android.character.editor.spine.menu.setting

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.SpineCharacterEditViewModel
import cn.sydelia.android.character.editor.spine.data.CharacterAttribute
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.core.common.HtmlStringBuilder
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import app.text.limit.LengthLimitFilter
import app.provider.ProviderRegistry
import app.util.DisplayUtils
import app.binding2.SimpleProfileBinding
import java.util.Locale

class CharacterSettingFragment : LazyFragment() {

    companion object {
        fun create(): CharacterSettingFragment {
            return CharacterSettingFragment()
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; listeners capture the non-null local from
     * onViewCreated instead of reading this field.
     */
    private var binding: SimpleProfileBinding? = null
    /**
     * Set to false in onViewCreated and back to true in onDestroyView.
     */
    private var insetsHelper: WindowInsetsControllerCompat? = null
    private val cache = mutableMapOf<Any, Any>()
    /**
     * Only one dialog is kept: each opener dismisses the previous one before showing its own.
     */
    private var dialog: DialogFragment? = null
    /**
     * A default until the edit model emits; save and back send whatever object this holds at that
     * moment.
     */
    private var characterData = CharacterAttribute.createDefault()
    val profileViewModel by viewModels<TextInputViewModel>()
    /**
     * Same type as profileViewModel but scoped to the activity, so it is a different instance from
     * the fragment-scoped one.
     */
    val formViewModel by activityViewModels<TextInputViewModel>()
    val spineViewModel: SpineCharacterEditViewModel by activityViewModels()

    private fun bindCharacterData(binding: SimpleProfileBinding, data: CharacterAttribute) {
        characterData = data
        val gender = data.gender
        // Lowercasing with Locale.ROOT lets "Female" or "MALE" match; any other value, including
        // "", is shown as custom gender.
        when (gender.lowercase(Locale.ROOT)) {
            "female" -> {
                binding.rgGender.check(R.id.rb_female)
            }
            "male" -> {
                binding.rgGender.check(R.id.rb_male)
            }
            else -> {
                // The text is set before the check because check fires onGenderChanged when the id
                // changes, and that reads tvCustomGender back into characterData.gender.
                binding.tvCustomGender.text = data.gender
                binding.rgGender.check(R.id.rb_other_gender)
            }
        }
        binding.tvAge.text = data.age
        binding.tvBirthday.text = data.birthday
        binding.tvProfileContent.text = data.summary
        binding.tvCharacterType.text = data.characterType
    }


    private fun showNickname(binding: SimpleProfileBinding, nickname: String) {
        binding.tvName.text = nickname
        // Clears the activated flag that saveCharacter sets on an empty name.
        binding.tvName.isActivated = false
    }

    private fun showAvatar(binding: SimpleProfileBinding, imagePath: String) {
        binding.ivAvatar.setImageURI(imagePath)
    }

    private fun onBackClick(view: View) {
        interceptBackPressed()
    }


    private fun onSaveClick(binding: SimpleProfileBinding, view: View) {
        saveCharacter(binding)
    }

    private fun onTypeClick(view: View) {
        if (ClickUtils.isFastClick()) return
        profileViewModel.requestRandomName(spineViewModel.editModel.getGender())
    }


    /**
     * The stored gender is the radio button's label text, or whatever the custom field holds,
     * which can be empty and then blocks saving.
     */
    private fun onGenderChanged(binding: SimpleProfileBinding, group: RadioGroup, checkId: Int) {
        with(binding) {
            layoutCustomGender.isVisible = checkId == R.id.rb_other_gender
            when (checkId) {
                R.id.rb_male -> {
                    characterData.gender = rbMale.text.toString()
                }
                R.id.rb_female -> {
                    characterData.gender = rbFemale.text.toString()
                }
                else -> {
                    characterData.gender = tvCustomGender.text.toString()
                }
            }
        }
    }

    private fun onGenderMenuClick(binding: SimpleProfileBinding, view: View) {

        dialog?.dismissAllowingStateLoss()
        dialog = SingleChoiceDialogFragment.show(
            getSafeFragmentManager(),
            data = arrayOf("Persona", "Original Character", "Other")
        ).apply {
            onSelected = {
                binding.tvCharacterType.text = it
                characterData.characterType = it
            }
        }
    }

    private fun onNicknameChanged(nickname: String) {
        spineViewModel.editModel.onSettingChanged(nickname)
    }


    /**
     * The first value is the tag passed to bindClickableField, for example "age"; ids not listed
     * are ignored. "nickname" goes to the edit model, and the field redraws from its name stream.
     * "character_type" changes only the label here, since characterData.characterType is set by
     * the choice dialog.
     */
    private fun onProfileUpdated(binding: SimpleProfileBinding, data: Pair<String, String>) {
        val (id, content) = data
        when (id) {
            "nickname" -> spineViewModel.editModel.onSettingChanged(content)
            "gender" -> {
                binding.tvCustomGender.text = content
                characterData.gender = content
                // Clears the error mark saveCharacter sets when gender is empty.
                binding.layoutCustomGender.isActivated = false
            }
            "age" -> {
                binding.tvAge.text = content
                characterData.age = content
            }
            "birthday" -> {
                binding.tvBirthday.text = content
                characterData.birthday = content
            }
            "profile" -> {
                binding.tvProfileContent.text = content
                characterData.summary = content
                binding.tvProfileContent.isActivated = false
            }
            "character_type" -> {
                binding.tvCharacterType.text = content
            }
        }
    }

    /**
     * The hint defaults to the field's hint at bind time. Only the "nickname" tag passes the edit
     * model's gender to the dialog; every other tag passes -1.
     */
    fun bindClickableField(tag: String, field: TextView, length: Int, hint: String = field.hint.toString()) {
        field.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            dialog?.dismissAllowingStateLoss()
            dialog = TextInputDialogFragment.show(
                getSafeFragmentManager(),
                field.text?.toString(),
                hint,
                length,
                tag,
                if (tag == "nickname") spineViewModel.editModel.getGender() else -1
            )
        }
    }

    fun bindLengthCounter(inputField: TextView, length: Int, infoField: TextView) {
        with(inputField) {
            // Replaces any existing filters with this single length limit.
            filters = arrayOf<InputFilter>(LengthLimitFilter(length))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    // With length 30, typing "hello" shows "5/30".
                    infoField.text = "${s?.length}/$length"
                }
            })
            infoField.text = "${text?.length}/$length"
            // The tag is read here, so it must be set before this call, as onViewCreated does.
            bindClickableField(inputField.tag.toString(), inputField, length)
        }
    }

    /**
     * Returns true to consume the back press, passing current edits along without the checks
     * saveCharacter makes.
     */
    override fun interceptBackPressed(): Boolean {
        spineViewModel.menuCallback.setBlockInfo(characterData)
        return true
    }

    override fun onVisible() {
        super.onVisible()
        ProviderRegistry.requireSpineEditor().showLoadingDialog()
    }

    fun clearCache() {
        cache.clear()
    }

    /**
     * Both checks run before returning, so an empty name and an empty gender are both marked under
     * a single toast.
     */
    fun saveCharacter(binding: SimpleProfileBinding) {
        var finished = true
        if (binding.tvName.text.isNullOrEmpty()) {
            binding.tvName.isActivated = true
            finished = false
        }

        if (characterData.gender.isEmpty()) {
            binding.layoutCustomGender.isActivated = true
            finished = false
        }

        if (!finished) {
            ToastUtils.show("Please enter the required fields.")
            return
        }
        ProviderRegistry.requireSpineEditor().cancelEditing()
        spineViewModel.menuCallback.setBlockList(characterData)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return SimpleProfileBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }



    override fun onDestroyView() {
        super.onDestroyView()
        insetsHelper?.isAppearanceLightStatusBars = true
        insetsHelper = null
        dialog = null
        binding = null
        clearCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the top by the status bar height so content is not drawn under it.
        view.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0)
        insetsHelper = WindowInsetsControllerCompat(requireActivity().window, view)
        insetsHelper?.isAppearanceLightStatusBars = false
        val binding = binding ?: return
        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.tvDone.setOnClickListener { onSaveClick(binding, it) }
        binding.tvName.hint = HtmlStringBuilder()
            .appendColored("#FE5D72", "* ")
            .appendText(getString(R.string.nickname))
            .build()
        binding.ivRandomNickname.setOnClickListener { onTypeClick(it) }
        // This listener is registered before the attribute subscription, so the check calls made
        // by bindCharacterData already reach onGenderChanged.
        binding.rgGender.setOnCheckedChangeListener { group, checkId -> onGenderChanged(binding, group, checkId) }
        binding.tvCustomGender.tag = "gender"
        binding.tvAge.tag = "age"
        binding.tvBirthday.tag = "birthday"
        binding.tvProfileContent.tag = "profile"
        // Gender, age and birthday allow 30 characters, and the profile allows 300.
        bindLengthCounter(binding.tvCustomGender, 30, binding.tvGenderLength)
        bindLengthCounter(binding.tvAge, 30, binding.tvAgeLength)
        bindLengthCounter(binding.tvBirthday, 30, binding.tvBirthdayLength)
        bindLengthCounter(binding.tvProfileContent, 300, binding.tvProfileCount)
        // The nickname gets no filter or counter, only the dialog limit of 30.
        bindClickableField("nickname", binding.tvName, 30, getString(R.string.nickname))

        binding.layoutCharacterType.setOnClickListener { onGenderMenuClick(binding, it) }

        // Every value from this fragment-scoped stream is forwarded to the edit model as the
        // nickname.
        profileViewModel
            .textSubject
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                onNicknameChanged(it)
            }
            .subscribe()
        formViewModel.submitObservable
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                onProfileUpdated(binding, it)
            }
            .subscribe()
        spineViewModel
            .editModel
            .observeNameChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                showNickname(binding, it)
            }
            .subscribe()
        // Each emission replaces characterData and redraws every attribute field.
        spineViewModel
            .editModel
            .observeCharacterAttribute()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { bindCharacterData(binding, it) }
            .subscribe()

        spineViewModel
            .editModel
            .getTitleImagePath()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { showAvatar(binding, it) }
            .subscribe()
    }
}
