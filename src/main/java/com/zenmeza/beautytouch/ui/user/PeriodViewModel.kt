/*
 * Holds one LiveData of notification settings that starts with a null value; nothing in this class
 * ever sets it.
 */
package com.zenmeza.beautytouch.ui.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmeza.period.data.model.NotificationSettings

class PeriodViewModel: ViewModel() {
    val periodData = MutableLiveData<NotificationSettings>()
}
