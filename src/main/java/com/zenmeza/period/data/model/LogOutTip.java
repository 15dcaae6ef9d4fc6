/*
 * BaseResult response whose payload sits under extra, holding a LogOutExtra.
 */
package com.zenmeza.period.data.model;

import androidx.annotation.Keep;

import com.zenmeza.common.data.model.BaseResult;

@Keep
public class LogOutTip extends BaseResult {
    public LogOutExtra extra;
}
