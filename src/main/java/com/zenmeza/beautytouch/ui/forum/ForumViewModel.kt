/*
 * Holds a LiveData list of FilterEntity values that observers share and that outlives
 * configuration changes.
 */
package com.zenmeza.beautytouch.ui.forum

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import unnamed.FilterEntity

class ForumViewModel : ViewModel() {
    val posts = MutableLiveData<ArrayList<FilterEntity>>()
}
