/*
 * Treats every untyped map field it is given as a FieldMap, casting on each call. The FieldMap's
 * mutable flag answers the immutability checks, and the adapter also produces empty mutable
 * defaults and merges maps.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Adapter for map-valued fields backed by {@link FieldMap}.
 */
final class MapMetadataAdapter implements MapAdapter {

    @Override
    public final TypedHolder<?, ?> mapEntryMetadata(final Object defaultEntry) {
        final MapEntryHolder entry = (MapEntryHolder) defaultEntry;
        throw new NoSuchMethodError();
    }

    @Override
    public final Map<?, ?> asMap(Object mapField) {
        return (FieldMap<?, ?>) mapField;
    }

    @Override
    public final boolean isImmutable(Object mapField) {
        final FieldMap<?, ?> mapFieldLiteValue = (FieldMap<?, ?>) mapField;
        return !mapFieldLiteValue.isMutable();
    }

    @Override
    public final Map<?, ?> asMutableMap(Object mapField) {
        return (FieldMap<?, ?>) mapField;
    }

    @Override
    public final Object emptyMapDefault(Object mapField) {
        // Ignores its argument and returns a fresh mutable copy of the shared empty FieldMap, so
        // callers can fill it without touching the shared instance.
        return FieldMap.emptyMapField().mutableCopy();
    }

    @Override
    public final Object markImmutable(Object mapField) {
        ((FieldMap<?, ?>) mapField).makeImmutable();
        return mapField;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object mergeMaps(Object mine, Object other) {
        FieldMap<Object, Object> myMapField = (FieldMap<Object, Object>) mine;
        FieldMap<Object, Object> otherMapField = (FieldMap<Object, Object>) other;

        // An empty source returns mine as is, even when it is immutable. Otherwise an immutable
        // target is first swapped for a mutable copy so the merge never writes into a frozen map.
        // The result may be a different object from mine, so callers must keep the return value.
        if (!otherMapField.isEmpty()) {
            if (!myMapField.isMutable()) {
                myMapField = myMapField.mutableCopy();
            }
            myMapField.mergeFrom(otherMapField);
        }
        return myMapField;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final int getSerializedSize(
            int number, Object mapField, Object defaultEntry) {
        final FieldMap<Object, Object> mf = ((FieldMap<Object, Object>) mapField);
        final MapEntryHolder entry = (MapEntryHolder) defaultEntry;
        // An empty map adds no bytes.
        if (mf.isEmpty()) {
            return 0;
        }
        Iterator<Map.Entry<Object, Object>> iterator = mf.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<Object, Object> mapEntry = iterator.next();
            mapEntry.getKey();
            mapEntry.getValue();
            throw new NoSuchMethodError();
        }
        return 0;
    }
}
