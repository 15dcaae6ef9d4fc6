/*
 * Turns a day's emotion codes into a titled list item whose content depends only on the first
 * code. One code maps to a fixed happy message and two others to a random line from the bad-mood
 * array. Exceptions are logged and give null.
 */
package com.zenmeza.period.ui.recordanalysis;

import com.meltatec.hayaa.R;
import com.zenmeza.period.data.DayInfo;

import java.util.List;
import java.util.Random;

import java.time.LocalDate;
import unnamed.Logger2;
import unnamed.ResourceUtils;

public class EmotionAnalyzer implements Analyzer<String> {

    @Override
    public AnalysisItem analyze(LocalDate date, DayInfo dayInfo, List<String> emotionValues) {
        try {
            ListAnalysisItem analysisItem = new ListAnalysisItem();
            analysisItem.title = ResourceUtils.getStringRes(R.string.emotion_title);
            analysisItem.date = date;
            if (emotionValues != null && !emotionValues.isEmpty()) {
                analysisItem.selectedValues = emotionValues;
                analysisItem.content = buildEmotionText(date, dayInfo, emotionValues);
                analysisItem.hasContent = true;
            } else {
                analysisItem.hasContent = false;
            }
            return analysisItem;
        } catch (Exception e) {
            Logger2.logThrowable(e);
            return null;
        }
    }

    /**
     * Example: ["2", "1"] reads only "2", so index 1 picks a random ra_mood_bad entry. ["9"]
     * leaves index -1 and returns null, yet analyze still marks the item as having content.
     */
    public CharSequence buildEmotionText(LocalDate date, DayInfo dayInfo, List<String> emotionValues) {
        if (emotionValues == null || emotionValues.size() <= 0) {
            return null;
        }

        String emotioin = emotionValues.get(0);
        int index = -1;
        switch (emotioin) {
            case "1":
                index = 0;
                break;
            case "2":
                index = 1;
                break;
            case "3":
                index = 2;
                break;
            default:
                break;
        }

        if (index == 0) {
            return ResourceUtils.getStringRes(R.string.ra_mood_happy);
        } else if (index == 1 || index == 2) {
            String[] analysisArray = ResourceUtils.getStringArray(R.array.ra_mood_bad);
            // A new Random is made on each call, so repeated builds for the same day may differ.
            return analysisArray[new Random().nextInt(analysisArray.length)];
        } else {
            return null;
        }
    }
}
