/*
 * Builds one shared Gson that tolerates malformed server JSON field by field: beans implementing
 * IBean and any Collection that fail to parse become null, and int, long, double or float values
 * that fail become zero, each failure logged under the tag Gson. getGson returns the instance,
 * created lazily on first call by the holder class, whose three factories wrap Gson's own
 * reflective, collection and number adapters.
 */
package json;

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

import app.log.Logger;
import com.google.gson.reflect.TypeToken;
import com.google.gson.internal.bind.CollectionTypeAdapterFactory;
import com.google.gson.internal.bind.JsonAdapterAnnotationTypeAdapterFactory;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

/**
 * 解析json的工具类
 */
public final class GsonFactory {
    /**
     * Loaded only on the first getGson call, so the Gson is built once and class initialization
     * makes that thread-safe; by then GsonFactory's static adapters already exist.
     */
    private static class GsonHolder {
        static final ConstructorConstructor constructorConstructor
                = new ConstructorConstructor(Collections.EMPTY_MAP);
        static final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new BeanFactory(constructorConstructor))  // bean
                .registerTypeAdapterFactory(new NullableCollectionFactory(constructorConstructor))//容错的list
                .registerTypeAdapterFactory(GsonFactory.primitiveAdapterFactory)
                .create();
    }

    /**
     * 获取gson
     */
    public static Gson getGson() {
        return GsonFactory.GsonHolder.gson;
    }

    /**
     * 基本类型的TypeAdapterFactory，解析错误的时候，提供默认值
     */
    private static final TypeAdapterFactory primitiveAdapterFactory = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> cls = type.getRawType();
            if (cls == int.class || cls == Integer.class) {
                return (TypeAdapter<T>) intAdapter;
            } else if (cls == long.class || cls == Long.class) {
                return (TypeAdapter<T>) longAdapter;
            } else if (cls == double.class || cls == Double.class) {
                return (TypeAdapter<T>) doubleAdapter;
            } else if (cls == float.class || cls == Float.class) {
                return (TypeAdapter<T>) floatAdapter;
            }
            return null;
        }
    };

    private static final TypeAdapter<Number> intAdapter = new NumberWithDefaultAdapter(TypeAdapters.INTEGER, 0);

    private static final TypeAdapter<Number> longAdapter = new NumberWithDefaultAdapter(TypeAdapters.LONG, 0L);

    private static final TypeAdapter<Number> doubleAdapter = new NumberWithDefaultAdapter(TypeAdapters.DOUBLE, 0D);

    private static final TypeAdapter<Number> floatAdapter = new NumberWithDefaultAdapter(TypeAdapters.FLOAT, 0F);

    /**
     * 构建对bean对象使用自定义的TypeAdapterFactory，主要是容错
     */
    private static class BeanFactory implements TypeAdapterFactory {
        final TypeAdapterFactory reflectiveFactory;

        BeanFactory(ConstructorConstructor constructorConstructor) {
            // Built directly instead of taken from the Gson, so it uses identity field names and
            // the default excluder regardless of builder settings, while nested field types still
            // resolve through gson.
            reflectiveFactory = new ReflectiveTypeAdapterFactory(constructorConstructor, FieldNamingPolicy.IDENTITY
                    , Excluder.DEFAULT, new JsonAdapterAnnotationTypeAdapterFactory(constructorConstructor));
        }

        @Override
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
            Class<? super T> raw = type.getRawType();
            // Returning null declines non-IBean types, letting Gson's later factories handle them.
            if (!IBean.class.isAssignableFrom(raw)) {
                return null;
            }

            final TypeAdapter<T> delegate = this.reflectiveFactory.create(gson, type);

            return new TypeAdapter<T>() {
                public T read(JsonReader in) throws IOException {
                    try {
                        return delegate.read(in);
                    } catch (JsonSyntaxException e) {
                        Logger.error("Gson", e.getMessage());
                        return null;
                    }
                }

                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }
            };
        }
    }

    /**
     * 为了避免一个属性的设置错误，致命整个对象的设置布产生的异常,本类将Collection包装为自定义的TypeAdapter
     * 防止由于服务端返回的集合无法解析，导致整个对象的解析错误。
     */
    private static class NullableCollectionFactory implements TypeAdapterFactory {
        final TypeAdapterFactory collectionFactory;

        NullableCollectionFactory(ConstructorConstructor constructorConstructor) {
            collectionFactory = new CollectionTypeAdapterFactory(constructorConstructor);
        }

        @Override
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
            Class<? super T> raw = type.getRawType();
            if (!Collection.class.isAssignableFrom(raw)) {
                return null;
            }

            // The collection delegate looks up element adapters from gson, so IBean elements and
            // numbers inside a list also get the wrappers above.
            final TypeAdapter<T> delegate = this.collectionFactory.create(gson, type);

            return new TypeAdapter<T>() {
                public T read(JsonReader in) throws IOException {
                    try {
                        return delegate.read(in);
                    } catch (JsonSyntaxException e) {
                        Logger.error("Gson", e.getMessage());
                        return null;
                    }
                }

                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }
            };
        }
    }

    /**
     * 为了避免一个基本属性的设置错误，导致整个对象设置错误，本类将Number类型的布置包装成自定义的TypeAdapter，
     * 在解析出错的时候，提供默认值
     */

    private static class NumberWithDefaultAdapter extends TypeAdapter<Number> {
        final Number defaultValue;
        final TypeAdapter<Number> delegate;

        public NumberWithDefaultAdapter(TypeAdapter<Number> delegate, Number defaultValue) {
            this.delegate = delegate;
            this.defaultValue = defaultValue;
        }

        @Override
        public Number read(JsonReader reader) throws IOException {
            try {
                return delegate.read(reader);
            } catch (JsonSyntaxException | NumberFormatException e) {
                Logger.error("Gson", e.getMessage());
                reader.skipValue();
                return this.defaultValue;
            }
        }

        @Override
        public void write(JsonWriter writer, Number value) throws IOException {
            // Writing is left to the delegate, so output is unchanged.
            delegate.write(writer, value);
        }
    }

}
