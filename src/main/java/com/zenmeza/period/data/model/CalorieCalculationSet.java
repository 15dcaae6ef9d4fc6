/*
 * BaseResult response whose data field holds a single CalorieCalculation.
 */
package com.zenmeza.period.data.model;

import androidx.annotation.Keep;

import com.zenmeza.common.data.model.BaseResult;

@Keep
public class CalorieCalculationSet extends BaseResult {
    public CalorieCalculation data;
}
