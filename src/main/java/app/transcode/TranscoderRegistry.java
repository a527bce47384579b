package app.transcode;

import java.util.ArrayList;

public final class TranscoderRegistry {
    /**
     * Entries are scanned in insertion order.
     */
    public final ArrayList<Entry<?, ?>> entries = new ArrayList<>();

    public static final class Entry<Z, R> {
        public final Class<Z> sourceClass;
        public final Class<R> resourceClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public Entry(Class<Z> cls, Class<R> cls2, ResourceTranscoder<Z, R> transcoder) {
            this.sourceClass = cls;
            this.resourceClass = cls2;
            this.transcoder = transcoder;
        }
    }

    /**
     * Find the registered resource classes that the given data type can be transcoded to and that are
     * assignable to the given resource type.
     *
     * @param dataClass The class of the data being decoded.
     * @param resourceClass The class of the resource being transcoded to.
     * @return Only the resource class if the data class is already assignable to it, otherwise the distinct
     *         resource classes of the matching {@link Entry} items.
     */
    public final synchronized ArrayList getTranscodeClasses(Class<?> dataClass, Class<?> resourceClass) {
        ArrayList arrayList = new ArrayList();
        // Data already assignable to the requested type needs no transcoder, so only that type is
        // returned and no entries are checked.
        if (resourceClass.isAssignableFrom(dataClass)) {
            arrayList.add(resourceClass);
            return arrayList;
        }
        for (Entry<?, ?> next : this.entries) {
            // An entry matches when it accepts the data class or a supertype of it and produces a
            // subtype of the requested class.
            if (next.sourceClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(next.resourceClass)) {
                // Duplicates are dropped, and the first registration keeps its position.
                if (!arrayList.contains(next.resourceClass)) {
                    arrayList.add(next.resourceClass);
                }
            }
        }
        // Empty when no entry matches. Never null.
        return arrayList;
    }
}
