/*
 * Wrapper whose feeds key holds a list of FeedsBean.
 */
package com.zenmeza.period.data.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FeedsBeanData {
    public List<FeedsBean> feeds;
}
