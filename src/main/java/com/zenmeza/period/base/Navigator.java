/*
 * Static navigation helpers. Each either starts an activity with an Intent carrying string-keyed
 * extras, or adds a fragment through addFragmentFromContext. Receiving screens must read the same
 * keys and types; "tag", for example, is an int everywhere except openCutOutPaper, where it is a
 * String. Helpers that take an Activity use startActivityForResult, so the result returns to that
 * activity's onActivityResult with the given requestCode.
 */
package com.zenmeza.period.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenmeza.beautytouch.ui.article.ArticleDetailActivity;
import com.zenmeza.period.ui.SplashActivity;
import com.zenmeza.period.ui.charts.DurationChartsFragment;
import com.zenmeza.period.ui.charts.IntervalChartsFragment;
import com.zenmeza.period.ui.ovulationpaper.CutOutOvulationPaperActivity;
import com.zenmeza.period.ui.ovulationpaper.OvulationCameraActivity;
import com.zenmeza.period.ui.ovulationpaper.OvulationChartActivity;
import com.zenmeza.period.ui.ovulationpaper.OvulationPaperActivity;
import com.zenmeza.period.ui.period.DailyTipActivity;
import com.zenmeza.period.ui.period.RecordNoteActivity;
import com.zenmeza.period.ui.pswlock.PswInputActivity;
import com.zenmeza.period.ui.pswlock.PswVerifyActivity;
import com.zenmeza.period.ui.record.CalorieInfoActivity;
import com.zenmeza.period.ui.record.ChartRecordActivity;
import com.zenmeza.period.ui.record.KnowBMIActivity;
import com.zenmeza.period.ui.record.TemperatureExplainActivity;

import unnamed.DeepLinkRouter;
import unnamed.DrinkWaterRemindFragment;
import unnamed.FragmentUtilsKt;
import java.time.LocalDate;
import unnamed.Logger2;

public class Navigator {

  public static void openSplashLogout(final Context context, final String hint) {
    final Intent intent = new Intent(context, SplashActivity.class);
    intent.putExtra("is_login_out", true);
    intent.putExtra("hint", hint);
    // NEW_TASK lets this start from any Context, and CLEAR_TASK removes every activity of the
    // task, leaving the splash screen, given is_login_out true and the hint, alone in it.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
  }

  public static void openArticleDetail(Context context, String url) {
      ArticleDetailActivity.Launcher.launch(context, url, null, null);
  }

  public static void openChartDetail(final Context context) {
    // Fragment targets are built by their newInstance factories and added in place instead of
    // starting an activity.
    FragmentUtilsKt.addFragmentFromContext(context, IntervalChartsFragment.Companion.newInstance());
  }

  public static void openOvulationCamera(final Context context) {
    // The three ovulation screens opened here take no extras.
    context.startActivity(new Intent(context, OvulationCameraActivity.class));
  }

  public static void openOvulationChart(final Context context) {
    context.startActivity(new Intent(context, OvulationChartActivity.class));
  }

  public static void openOvulationPaper(final Context context) {
    context.startActivity(new Intent(context, OvulationPaperActivity.class));
  }

  public static void openChartSummary(final Context context) {
    FragmentUtilsKt.addFragmentFromContext(context, DurationChartsFragment.Companion.newInstance());
  }

  public static void openUrl(final Context context, final String url) {
    // A parse failure is logged and nothing opens; on success the router receives the parsed Uri
    // turned back into a string, not the raw input.
    Uri uri = null;
    try {
      uri = Uri.parse(url);
    } catch (Exception e) {
      Logger2.logThrowable(e);
    }

    if (uri != null) {
      DeepLinkRouter.openUrl(context, uri.toString());
    }
  }

  public static void openChartRecord(final Context context, final LocalDate date, final int tag) {
    final Intent intent = new Intent(context, ChartRecordActivity.class);
    intent.putExtra("tag", tag);
    // LocalDate is Serializable, so this resolves to putExtra(String, Serializable), and the
    // receiver reads it with getSerializableExtra.
    intent.putExtra("date", date);
    context.startActivity(intent);
  }

  public static void openExtraPage(final Context context) {
    FragmentUtilsKt.addFragmentFromContext(context, DrinkWaterRemindFragment.Companion.newInstance());
  }

  public static void openPswVerify(final Activity context, final int tag, final int requestCode) {
    final Intent intent = new Intent(context, PswVerifyActivity.class);
    intent.putExtra("tag", tag);
    context.startActivityForResult(intent, requestCode);
  }

  public static void openTemperatureExplain(final Context context, final int tag) {
    final Intent intent = new Intent(context, TemperatureExplainActivity.class);
    intent.putExtra("tag", tag);
    context.startActivity(intent);
  }

  public static void openKnowBmi(final Context context) {
    final Intent intent = new Intent(context, KnowBMIActivity.class);
    context.startActivity(intent);
  }

  public static void openCalorieInfo(final Context context, final LocalDate date) {
    final Intent intent = new Intent(context, CalorieInfoActivity.class);
    intent.putExtra("date", date);
    context.startActivity(intent);
  }

  public static void openRecordNote(final Context context, final LocalDate date, final String note) {
    final Intent intent = new Intent(context, RecordNoteActivity.class);
    intent.putExtra("date", date);
    intent.putExtra("note", note);
    context.startActivity(intent);
  }

  public static void openDailyTipForResult(final Activity context, final int requestCode) {
      final Intent intent = new Intent(context, DailyTipActivity.class);
    context.startActivityForResult(intent, requestCode);
    // Zero animations right after the start suppress the transition into the tip screen.
    context.overridePendingTransition(0, 0);
  }

  public static void openCutOutPaper(final Activity context, final String path, final String tag, final int requestCode) {
      final Intent intent = new Intent(context, CutOutOvulationPaperActivity.class);
      intent.putExtra("path", path);
      intent.putExtra("tag", tag);
      context.startActivityForResult(intent, requestCode);
  }

  public static void openPswInput(final Activity context, final int tag, int requestCode) {
    final Intent intent = new Intent(context, PswInputActivity.class);
    intent.putExtra("tag", tag);
    context.startActivityForResult(intent, requestCode);
  }
}
