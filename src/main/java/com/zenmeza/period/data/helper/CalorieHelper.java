/*
 * Keeps the user's body profile (weight, height, gender, birth year) as a CalorieCalculation,
 * cached in memory and saved as JSON in AppPreferences, and exchanges it with the server. Local
 * edits carry isNeedUpdate: syncCalculation pushes them, and sync overwrites the local copy with
 * the server's only when no such edit is pending. calculateBmr turns the profile values into a
 * calorie figure.
 */
package com.zenmeza.period.data.helper;

import android.text.TextUtils;

import com.zenmeza.common.data.model.BaseResult;
import com.zenmeza.period.data.PeriodApi;
import com.zenmeza.period.data.ResponseObserver;
import com.zenmeza.period.data.model.CalorieCalculation;
import com.zenmeza.period.data.model.CalorieCalculationSet;

import java.io.IOException;

import retrofit2.Response;

import unnamed.Logger2;
import unnamed.PeriodSyncSource;
import unnamed.AppPreferences;
import java.time.LocalDate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.google.gson.Gson;

public class CalorieHelper implements PeriodSyncSource {

  AppPreferences storage;

  Gson gson;

  PeriodApi api;

  /**
   * Filled lazily from storage. Null means nothing has loaded yet or nothing parsable is stored,
   * so getCalculation retries the read on each call until it succeeds.
   */
  private CalorieCalculation cachedCalculation;

  public void saveCalculation(CalorieCalculation calculation) {
    String json = gson.toJson(calculation);
    storage.setCalorieRecord(json);

    cachedCalculation = calculation;
  }

  public int getBirthYear() {
    CalorieCalculation calculation = getCalculation();
    return calculation == null ? 0 : calculation.birthYear;
  }

  public CalorieCalculation getCalculation() {
    if (cachedCalculation == null) {
      String json = storage.getCalorieRecord();

      try {
        // A parse failure is logged and leaves the cache null, so callers get null rather than an
        // exception.
        cachedCalculation = gson.fromJson(json, CalorieCalculation.class);
      } catch (Exception e) {
        Logger2.logThrowable(e);
      }
    }

    return cachedCalculation;
  }

  public int getGenderCode() {
    CalorieCalculation calculation = getCalculation();
    // Only the exact code "m" yields 1. An empty, missing or other value gives 0, which
    // calculateBmr treats as the non-male formula.
    if (calculation != null && !TextUtils.isEmpty(calculation.gender)
        && TextUtils.equals(calculation.gender, "m")) {
      return 1;
    } else {
      return 0;
    }
  }

  public float getHeight() {
    CalorieCalculation calculation = getCalculation();
    return calculation == null ? 0 : calculation.height;
  }

  public float getWeight() {
    CalorieCalculation calculation = getCalculation();
    return calculation == null ? 0 : calculation.weight;
  }

  public void clearCache() {
    cachedCalculation = null;
    // Drops both the memory copy and the stored entry under "calorie_record", so the next
    // getCalculation reads storage again.
    storage.remove2("calorie_record");
  }

  public void syncCalculation() {
    final CalorieCalculation calc = getCalculation();
    // Only a locally flagged calculation is sent. On failure the flag stays set, so a later call
    // retries the upload.
    if (calc != null && calc.isNeedUpdate) {
      api.recordCalorieCalculate(calc.weight, calc.height, calc.gender, calc.birthYear)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new ResponseObserver<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
              // This changes the same object held in the cache, and saveCalculation then rewrites
              // storage with the flag cleared.
              calc.isNeedUpdate = false;

              saveCalculation(calc);
            }

            @Override
            public void onFailure(int code, int subCode, String message) {
            }
          });
    }
  }


  @Override
  public boolean isDeferred() {
    return false;
  }

  @Override
  public boolean sync() {
    final CalorieCalculation local = getCalculation();

    Response<CalorieCalculationSet> response;
    try {
      // execute() is synchronous and blocks the calling thread until the response arrives.
      response = api.getCalorieCalculate().execute();
    } catch (IOException e) {
      response = null;

      Logger2.logThrowable(e);
    }
    if (response != null && response.isSuccessful()) {
      CalorieCalculationSet calorieCalculationSet = response.body();
      // A pending local edit wins: the server copy is ignored so that syncCalculation can still
      // upload the edit.
      if (local == null || !local.isNeedUpdate) {
        saveCalculation(calorieCalculationSet != null ? calorieCalculationSet.data : null);
      }

      // Any successful HTTP response counts as synced, even one with an empty body.
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean isBackground() {
    return false;
  }

  /**
   * <!--
   * 1、女士代谢计算：655 + 9.6 x 体重（千克）+ 1.7 x 身高（厘米）- 4.7 x 年龄（岁）
   * 2、男士代谢计算：66 + 13.7 x 体重（千克）+ 5 x 身高（厘米）- 6.8 x 年龄（岁）
   * -->
   */
  public float calculateBmr(int gender, float weight, float height, int birthYear) {
    float bodyConstant, weightCoEfficient, heightCoEfficient, ageCoEfficient;
    if (gender == 1) { // male
      bodyConstant = 66f;
      weightCoEfficient = 13.7f;
      heightCoEfficient = 5;
      ageCoEfficient = 6.8f;
    } else {
      bodyConstant = 655f;
      weightCoEfficient = 9.6f;
      heightCoEfficient = 1.7f;
      ageCoEfficient = 4.7f;
    }

    float weightBmr = bodyConstant + weightCoEfficient * weight;
    float heightBmr = heightCoEfficient * height;
    float totalBmr = weightBmr + heightBmr;

    // Age is counted in whole years, as the current calendar year minus birthYear. Example with
    // gender 1, weight 70, height 175 and age 30: 66 + 13.7*70 = 1025, plus 5*175 gives 1900,
    // minus 6.8*30 = 204, giving 1696.
    float ageBmr = ageCoEfficient * (LocalDate.now().getYear() - birthYear);

    return totalBmr - ageBmr;
  }
}
