/*
 * Builds the one shared Gson used by GsonUtils, with adapters that turn malformed input into
 * fallback values instead of failing the whole parse. The Gson is created lazily in GsonHolder on
 * the first getGson call and has three registered factories: one for IBean types, one for
 * Collection types, and one for int, long, double and float. Bean and collection reads that hit a
 * JsonSyntaxException yield null, and a bad number yields a zero of its type. Every write goes to
 * the wrapped adapter unchanged.
 */
package app.json;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.JsonSyntaxException;
import com.draledor.common.domain.IBean;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import com.google.gson.internal.bind.CollectionTypeAdapterFactory;
import com.google.gson.internal.bind.JsonAdapterAnnotationTypeAdapterFactory;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.internal.bind.TypeAdapters;
import app.log.Logger;
import com.google.gson.reflect.TypeToken;

public final class GsonConfig {

    /**
     * Returns the shared wrapper for both the primitive and boxed forms of the four number types.
     * It returns null for any other type, such as short or BigDecimal, so Gson tries its next
     * factory. The adapters are declared below this field but are only read when create runs,
     * which is after class initialization has finished.
     */
    private static final TypeAdapterFactory primitiveNumberFactory = new TypeAdapterFactory() {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<?> rawType = type.getRawType();
            if (rawType == Integer.TYPE || rawType == Integer.class) {
                return (TypeAdapter<T>)intAdapter;
            } else if (rawType == Long.TYPE || rawType == Long.class) {
                return (TypeAdapter<T>)longAdapter;
            } else if (rawType == Double.TYPE || rawType == Double.class) {
                return (TypeAdapter<T>)doubleAdapter;
            } else if (rawType == Float.TYPE || rawType == Float.class) {
                return (TypeAdapter<T>)floatAdapter;
            } else {
                return null;
            }
        }
    };

    /**
     * Each default is boxed as the matching type (0 as Integer, 0L as Long and so on), so a
     * fallback stored into a field has that field's type.
     */
    private static final TypeAdapter<Number> intAdapter = new NumberTypeAdapter(TypeAdapters.INTEGER, 0);

    private static final TypeAdapter<Number> longAdapter = new NumberTypeAdapter(TypeAdapters.LONG, 0l);

    private static final TypeAdapter<Number> doubleAdapter = new NumberTypeAdapter(TypeAdapters.DOUBLE, 0.0d);

    private static final TypeAdapter<Number> floatAdapter = new NumberTypeAdapter(TypeAdapters.FLOAT, 0f);

    /**
     * Applies only to IBean types. IDENTITY naming means JSON keys must equal field names. A JsonSyntaxException
     * while reading is logged and the whole bean becomes null.
     */
    private static class BeanAdapterFactory implements TypeAdapterFactory {

        final TypeAdapterFactory delegate;

        BeanAdapterFactory(ConstructorConstructor constructorConstructor) {
            // The reflective delegate is built here, not taken from the Gson builder, so IBean
            // types use Excluder.DEFAULT whatever the builder settings are. JsonAdapter
            // annotations on their fields still apply through the annotation factory.
            delegate = new ReflectiveTypeAdapterFactory(constructorConstructor, FieldNamingPolicy.IDENTITY, Excluder.DEFAULT, new JsonAdapterAnnotationTypeAdapterFactory(constructorConstructor));
        }

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null tells Gson this factory does not handle the type, so it asks the next
            // registered one.
            if (!IBean.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            final TypeAdapter<T> delegateAdapter = delegate.create(gson, type);
            return new TypeAdapter<T>() {
                @Override
                public T read(JsonReader in) throws IOException {
                    try {
                        return delegateAdapter.read(in);
                    } catch (JsonSyntaxException e) {
                        Logger.error("Gson", e.getMessage());
                        return null;
                    }
                }

                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegateAdapter.write(out, value);
                }
            };

        }
    }

    /**
     * Applies only to Collection types. A JsonSyntaxException while reading is logged and the whole collection
     * becomes null.
     */
    private static class CollectionAdapterFactory implements TypeAdapterFactory {

        final TypeAdapterFactory delegate;

        CollectionAdapterFactory(ConstructorConstructor constructorConstructor) {
            // The collection factory takes its element adapters from the Gson passed to create, so
            // elements still go through these factories. A bad number inside a list becomes its
            // default, and a broken bean element becomes null.
            delegate = new CollectionTypeAdapterFactory(constructorConstructor);
        }

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (!Collection.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            final TypeAdapter<T> delegateAdapter = delegate.create(gson, type);
            return new TypeAdapter<T>() {
                @Override
                public T read(JsonReader in) throws IOException {
                    try {
                        return delegateAdapter.read(in);
                    } catch (JsonSyntaxException e) {
                        Logger.error("Gson", e.getMessage());
                        return null;
                    }
                }

                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegateAdapter.write(out, value);
                }
            };

        }
    }

    /**
     * A JsonSyntaxException or NumberFormatException is logged and gives the default, so one bad number does not
     * fail the whole parse. Writing is left unchanged.
     */
    private static class NumberTypeAdapter extends TypeAdapter<Number> {

        final TypeAdapter<Number> delegate;
        final Number defaultValue;

        public NumberTypeAdapter(TypeAdapter<Number> numberAdapter, Number defaultValue) {
            delegate = numberAdapter;
            this.defaultValue = defaultValue;
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            try {
                return delegate.read(in);
            } catch (JsonSyntaxException e) {
                Logger.error("Gson", e.getMessage());
                // Skipping moves the reader past the rejected value so the enclosing object can
                // continue. For example, when an int field is given "x", the integer adapter
                // fails, the string is skipped and 0 is returned, so a following field still
                // parses.
                in.skipValue();
                return defaultValue;
            } catch (NumberFormatException e) {
                Logger.error("Gson", e.getMessage());
                in.skipValue();
                return defaultValue;
            }
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            delegate.write(out, value);
        }
    }

    private static class GsonHolder {

        /**
         * No InstanceCreators are registered, and this one ConstructorConstructor is shared by the
         * bean and collection factories.
         */
        static final ConstructorConstructor constructorConstructor = new ConstructorConstructor(Collections.emptyMap());
        static final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new BeanAdapterFactory(constructorConstructor))
                .registerTypeAdapterFactory(new CollectionAdapterFactory(constructorConstructor))
                .registerTypeAdapterFactory(primitiveNumberFactory)
                .create();
    }

    public static Gson getGson() {
        return GsonHolder.gson;
    }

}
