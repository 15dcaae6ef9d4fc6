/*
 * Concrete item class plus a streaming Gson adapter for {"start_date": ..., "end_date": ...}. Both
 * dates go through Gson's adapter for LocalDate, so the Gson instance must provide one, and that
 * adapter decides the date format.
 */
package com.zenmeza.period.data.model;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import com.google.gson.Gson;
import java.time.LocalDate;
import com.google.gson.TypeAdapter;

final class MensesTimeLinesItemImpl extends MensesTimeLinesItemValue {

    MensesTimeLinesItemImpl(LocalDate startDate, LocalDate endDate) {
        super(startDate, endDate);
    }

    public static final class MensesTimeLinesItemJsonAdapter extends TypeAdapter<MensesTimeLinesItem> {

        private final TypeAdapter<LocalDate> dateAdapter;

        public MensesTimeLinesItemJsonAdapter(Gson gson) {
            dateAdapter = gson.getAdapter(LocalDate.class);
        }

        @Override
        public void write(JsonWriter writer, MensesTimeLinesItem value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.beginObject();
            writer.name("start_date");
            // The end date may be null and is passed to the date adapter as is.
            dateAdapter.write(writer, value.getStartDate());
            writer.name("end_date");
            dateAdapter.write(writer, value.getEndDate());
            writer.endObject();
        }

        @Override
        public MensesTimeLinesItem read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            // Each date stays null if its key is missing or has a JSON null value.
            LocalDate startDate = null;
            LocalDate endDate = null;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    continue;
                }
                switch (name) {
                    case "start_date":
                        startDate = dateAdapter.read(reader);
                        break;
                    case "end_date":
                        endDate = dateAdapter.read(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // A missing start date makes the constructor throw NullPointerException("Null
            // startDate"), while a missing end date gives an item with a null end. Example:
            // {"start_date": d, "end_date": null} yields an item with start d and no end.
            return new MensesTimeLinesItemImpl(startDate, endDate);
        }
    }
}
