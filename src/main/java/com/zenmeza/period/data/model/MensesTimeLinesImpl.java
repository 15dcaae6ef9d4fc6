/*
 * Concrete timelines class plus a streaming Gson adapter for the shape {"menses_timelines":
 * [...]}. Items are handled by the adapter Gson returns for List<MensesTimeLinesItem>, which in
 * turn relies on Gson resolving MensesTimeLinesItem.
 */
package com.zenmeza.period.data.model;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.TypeAdapter;

final class MensesTimeLinesImpl extends MensesTimeLinesValue {

    MensesTimeLinesImpl(List<MensesTimeLinesItem> list) {
        super(list);
    }

    public static final class MensesTimeLinesJsonAdapter extends TypeAdapter<MensesTimeLines> {

        private final TypeAdapter<List<MensesTimeLinesItem>> listAdapter;

        @SuppressWarnings("unchecked")
        public MensesTimeLinesJsonAdapter(Gson gson) {
            // getParameterized builds the List<MensesTimeLinesItem> type at runtime. The cast is
            // needed because Gson returns a wildcard-typed adapter for it.
            listAdapter = (TypeAdapter<List<MensesTimeLinesItem>>) gson.getAdapter(
                    TypeToken.getParameterized(List.class, MensesTimeLinesItem.class));
        }

        @Override
        public void write(JsonWriter writer, MensesTimeLines value) throws IOException {
            // A null object is written as JSON null, and read treats JSON null the same way.
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.beginObject();
            writer.name("menses_timelines");
            listAdapter.write(writer, value.getMensesTimelines());
            writer.endObject();
        }

        @Override
        public MensesTimeLines read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            List<MensesTimeLinesItem> list = null;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // A null value for any key is consumed and ignored, leaving that local variable as
                // it was.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    continue;
                }
                switch (name) {
                    case "menses_timelines":
                        list = listAdapter.read(reader);
                        break;
                    default:
                        // Unknown keys are skipped, so extra fields in the JSON do not break
                        // parsing.
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // If menses_timelines was absent or null, list is null and the constructor throws
            // NullPointerException("Null list"). Example: {} fails here.
            return new MensesTimeLinesImpl(list);
        }
    }
}
