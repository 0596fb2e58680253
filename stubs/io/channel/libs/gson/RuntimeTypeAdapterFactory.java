// Stand-in for the Gson runtime-type adapter factory the plugin bundles (io.channel.libs.gson, not served):
// reads and writes a sealed type's subclasses by a label field, on the served Gson.
package io.channel.libs.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Subtypes are picked by label when read and labelled when written; unlike Gson's own factory,
 * registering a type or label twice overwrites rather than throwing.
 */
public final class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {
    private final Class<?> baseType;
    private final String typeFieldName;
    private final boolean maintainType;
    private final Map<String, Class<?>> subtypeByLabel = new LinkedHashMap<>();
    private final Map<Class<?>, String> labelBySubtype = new LinkedHashMap<>();

    private RuntimeTypeAdapterFactory(Class<?> baseType, String typeFieldName, boolean maintainType) {
        this.baseType = baseType;
        this.typeFieldName = typeFieldName;
        this.maintainType = maintainType;
    }

    /** maintainType keeps the label field in the object the subtype is read from. */
    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType, String typeFieldName, boolean maintainType) {
        return new RuntimeTypeAdapterFactory<>(baseType, typeFieldName, maintainType);
    }

    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> type, String label) {
        subtypeByLabel.put(label, type);
        labelBySubtype.put(type, label);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        if (type.getRawType() != baseType) return null;
        Map<String, TypeAdapter<?>> delegates = new LinkedHashMap<>();
        for (Map.Entry<String, Class<?>> entry : subtypeByLabel.entrySet()) {
            delegates.put(entry.getKey(), gson.getDelegateAdapter(this, TypeToken.get(entry.getValue())));
        }
        return new TypeAdapter<R>() {
            @Override
            public R read(JsonReader in) throws IOException {
                JsonElement element = Streams.parse(in);
                if (!element.isJsonObject()) throw new JsonParseException("not an object: " + element);
                JsonObject object = element.getAsJsonObject();
                JsonElement label = maintainType ? object.get(typeFieldName) : object.remove(typeFieldName);
                if (label == null) throw new JsonParseException("no " + typeFieldName + " in " + object);
                @SuppressWarnings("unchecked")
                TypeAdapter<R> delegate = (TypeAdapter<R>) delegates.get(label.getAsString());
                if (delegate == null) throw new JsonParseException("unknown " + typeFieldName + ": " + label);
                return delegate.fromJsonTree(object);
            }

            @Override
            public void write(JsonWriter out, R value) throws IOException {
                String label = labelBySubtype.get(value.getClass());
                @SuppressWarnings("unchecked")
                TypeAdapter<R> delegate = (TypeAdapter<R>) delegates.get(label);
                if (delegate == null) throw new JsonParseException("unregistered " + value.getClass());
                JsonObject object = delegate.toJsonTree(value).getAsJsonObject();
                // Gson's factory throws when the field exists and maintainType is off, and adds
                // nothing when it is on; this keeps an existing field and adds a missing one
                // either way.
                if (!object.has(typeFieldName)) object.addProperty(typeFieldName, label);
                Streams.write(object, out);
            }
        }.nullSafe();
    }
}
