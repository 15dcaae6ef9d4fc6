/*
 * Carries an unread total, either directly in count or nested in data.
 */
package com.zenmeza.common.data.model;

import androidx.annotation.Keep;

@Keep
public class UnReadCount extends BaseResult {
    public int count;
    public UnReadCount data;
}
