package com.zenmeza.beautytouch.ui.user

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.meltatec.hayaa.R
import com.sw926.imagefileselector.ErrorResult
import com.sw926.imagefileselector.ImageFileSelector
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.common.data.model.MySelf
import com.zenmeza.framework.http.subscribeWithContext
import com.zenmeza.framework.http.subscribeWithErrorMessage
import com.zenmeza.period.ui.widget.DaySelectPopup
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_user_info_layout.*
import java.time.LocalDate
import unnamed.AppHelper
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.CurrentUserHolder
import com.hwangjr.rxbus.RxBus
import unnamed.ImageMultipartHelper
import unnamed.ResourceUtils
import unnamed.UserHelper
import unnamed.UserInfoBinding
import unnamed.alertBuilder
import unnamed.loadFixedSize
import unnamed.setThrottledClickListener
import unnamed.showToast
import unnamed.showToastRes
import unnamed.toArrayList
import unnamed.toUriString
import unnamed.BaseTitleBarFragment
import unnamed.addFragment

class UserInfoFragment : BaseTitleBarFragment() {

    companion object {
        fun newInstance(): UserInfoFragment {
            return UserInfoFragment()
        }
    }
    @Inject
    lateinit var api: Api
    @Inject
    lateinit var userHelper: UserHelper
    private var imageSelector: ImageFileSelector? = null

    class UserInfoViewModel : ViewModel() {
        /**
         * Takes the user live data from CurrentUserHolder's user component when this ViewModel is
         * built.
         */
        val userLiveData: MutableLiveData<MySelf?> = CurrentUserHolder.userComponent.userLiveData
    }

    private var binding: UserInfoBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so api and userHelper are set before onViewCreated uses them.
        AppHelper.getAppComponent().inject(this)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_user_info_layout, container, false)
        // binding stays null until the view is created, so every later use goes through ?.
        binding = DataBindingUtil.bind(view)
        return view
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // Runs only while a context is present. Without one, the selector stays null and no clicks
        // are wired.
        context?.let { context ->
            binding?.setViewModel(ViewModelProviders.of(this)[UserInfoViewModel::class.java])
            binding?.setLifecycleOwner(this)

            imageSelector = ImageFileSelector(context)
            imageSelector?.setOutPutImageSize(512, 512)
            imageSelector?.setCallback(object : ImageFileSelector.Callback {
                override fun onSuccess(file: String) {
                    val selectedFile = File(file)
                    // Only the local preview depends on the file existing.
                    if (selectedFile.exists()) {
                        ivHeaderAvatar.loadFixedSize(selectedFile.toUriString(), 40)
                    }

                    val ava = ImageMultipartHelper.createImagePart("avatar", selectedFile.path)

                    api.changeAvatar(ava).subscribeWithErrorMessage(context, {
                        val user = it.data.data
                        // A success response without a user changes nothing and shows no toast.
                        if (user != null) {
                            Analytics.logEvent(context, AnalyticsEvent.change_avatar_success)
                            userHelper.saveUser(user)

                            // Posted after saveUser, so the URL read back is the new avatar's.
                            RxBus.get().post("event_user_avatar_change", userHelper.currentUser?.avatarUrl())

                            context.showToastRes(R.string.change_success)
                        }
                    }, { _, errorMessage ->
                        context.showToast(errorMessage)
                    })
                }

                override fun onError(errorResult: ErrorResult) {

                }
            })

            initClicks()
        }
    }

    private fun initClicks() {
        setTitleRes(R.string.personal_info)
        llHeaderAvatar.setThrottledClickListener {
            Analytics.logEvent(context, AnalyticsEvent.click_change_avatar)
            context?.alertBuilder()?.let {
                it.setTitle(R.string.select_photo_add_type)
                // Item order matters: index 0 uses request code 101 and index 1 uses 100. Any
                // other index does nothing.
                it.setItems(arrayOf(ResourceUtils.getStringRes(R.string.take_photo), ResourceUtils.getStringRes(R.string.local_photos))) { _, i ->
                    if (i == 0) {
                        imageSelector?.takePhoto(this, 101)
                    } else if(i == 1) {
                        imageSelector?.selectImage(this, 100)
                    }
                }
                it.show()
            }
        }

        cellNickName.setThrottledClickListener {
            Analytics.logEvent(context, AnalyticsEvent.click_change_name)
            addFragment(UserSetNameFragment.create())
        }
        cellUserBirthday.setThrottledClickListener {
            activity?.let { activity ->
                val minDate = LocalDate.now().minusYears(50)
                val minYear = minDate.year
                val maxYear = LocalDate.now().minusYears(10).year
                val yearList = IntRange(minYear, maxYear).map { index ->
                    ResourceUtils.getString(R.string.birth_year_format, index)
                }.toArrayList()


                // With no stored birthday, the popup starts at index 0, the oldest year.
                var index = 0
                binding?.viewModel?.userLiveData?.value?.birthday?.let { birthday ->
                    index = (IntRange(minYear, maxYear)).indexOf(birthday.year)
                }
                val datePopup = DaySelectPopup.newInstance(activity, yearList, index)
                datePopup.setSelectListener(object : DaySelectPopup.SelectListener {
                    // The picked index maps back into the same range. An index outside it is
                    // dropped by getOrNull.
                    override fun onSelected(i: Int) {
                        (IntRange(minYear, maxYear)).toList().getOrNull(i)?.let { year ->
                            (binding?.viewModel?.userLiveData?.value?.birthday?.withYear(year) ?: LocalDate.now().withYear(year)).toString().let { day ->
                                api.setUserBirthDay(day).subscribeWithContext(context, {
                                    val user = it.data.data
                                    if (user != null) {
                                        userHelper.saveUser(user)
                                        context?.showToastRes(R.string.change_success)
                                    }
                                }, {
                                    context?.showToast(it.errorMessage)
                                })
                            }
                        }
                    }
                })

                datePopup.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded only while attached to a context.
        context?.let { imageSelector?.onActivityResult(it, requestCode, resultCode, data) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        context?.let { imageSelector?.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    /**
     * The selector gets this bundle on save and the restored one in onViewStateRestored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageSelector?.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        imageSelector?.onRestoreInstanceState(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun getScreenName(): String = "UserInfo"
}
