/*
 * Exposes four red-point LiveData holders taken from the app component's red-point manager at
 * construction: new comments, new follow messages, new topic invites and new system messages.
 */
package com.zenmeza.beautytouch.ui.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import unnamed.AppHelper
import unnamed.RedPoint
import unnamed.redPointManager

class ContentViewModel: ViewModel() {

    val firstData: MutableLiveData<RedPoint> = AppHelper.getAppComponent().redPointManager.newComment.liveData
    val secondData: MutableLiveData<RedPoint> = AppHelper.getAppComponent().redPointManager.newFollowMsg.liveData
    val thirdData: MutableLiveData<RedPoint> = AppHelper.getAppComponent().redPointManager.newTopicInvite.liveData
    val fourthData: MutableLiveData<RedPoint> = AppHelper.getAppComponent().redPointManager.newSystemMsg.liveData
}
