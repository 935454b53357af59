/*
 * Names a field for the encoders and carries annotations as properties, keyed by annotation type.
 * of gives a descriptor with no properties. builder collects properties, and build freezes a copy
 * of them, so later addProperty calls on the same builder do not change descriptors already built.
 * equals and hashCode use the name together with the whole property map.
 */
package encoding;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {

    public static final class Builder {

        private final String name;

        /**
         * Stays null until the first addProperty, so a builder with no properties builds with the
         * shared empty map.
         */
        private Map<Class<?>, Object> properties = null;

        Builder(String str) {
            this.name = str;
        }

        @NonNull
        public FieldDescriptor build() {
            // The map is copied and then wrapped as unmodifiable, so neither the descriptor nor
            // the builder can change the built map.
            return new FieldDescriptor(this.name, this.properties == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap(this.properties)));
        }

        @NonNull
        public <T extends Annotation> Builder addProperty(@NonNull T t) {
            if (this.properties == null) {
                this.properties = new HashMap();
            }
            // Keyed by annotationType, so a second annotation of the same type replaces the first
            // one.
            this.properties.put(t.annotationType(), t);
            return this;
        }
    }

    private final String name;
    private final Map<Class<?>, Object> properties;

    private FieldDescriptor(String str, Map<Class<?>, Object> map) {
        this.name = str;
        this.properties = map;
    }

    @NonNull
    public static Builder builder(@NonNull String str) {
        return new Builder(str);
    }

    @NonNull
    public static FieldDescriptor of(@NonNull String str) {
        return new FieldDescriptor(str, Collections.emptyMap());
    }

    @NonNull
    public String getName() {
        return this.name;
    }

    public <T extends Annotation> T getProperty(@NonNull Class<T> cls) {
        // Returns null when no property of that type was added. The cast holds because addProperty
        // stores each annotation under its own type.
        return (T) this.properties.get(cls);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
        // Two descriptors with the same name but different properties are not equal.
        return this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties);
    }

    public int hashCode() {
        // Combines the name hash and the map hash using the multiplier 31, from the same two
        // fields that equals compares.
        return (this.name.hashCode() * 31) + this.properties.hashCode();
    }

    @NonNull
    public String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
