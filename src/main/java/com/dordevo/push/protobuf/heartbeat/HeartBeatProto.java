/*
 * Defines a protobuf message with no fields, together with its builder, parser and descriptor.
 * Every instance serializes to zero bytes, parsing reads and discards whatever fields arrive, and
 * all instances compare equal. Each parseFrom overload goes through PARSER, which wraps
 * PARSER_REAL in a ProtoBufInstrumentation parser, and toByteArray calls ProtoBufInstrumentation
 * hooks around serialization. The outer static block builds the file descriptor, message
 * descriptor and field accessor table that getDescriptor and internalGetFieldAccessorTable hand
 * out.
 */
package com.dordevo.push.protobuf.heartbeat;

import com.welvilio.sdk.agent.engine.external.ProtoBufInstrumentation;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressWarnings("all")
public final class HeartBeatProto {
    /**
     * Shared by HeartBeat and its Builder; it adds no accessors because the message has no fields.
     */
    public interface HeartBeatOrBuilder extends
            com.google.protobuf.MessageOrBuilder {
    }
    /**
     * <pre>
     * 心跳包.
     * </pre>
     */
    public  static final class HeartBeat extends
            GeneratedMessageV3 implements
            HeartBeatOrBuilder {
        private static final long serialVersionUID = 0L;
        // Use HeartBeat.newBuilder() to construct.
        private HeartBeat(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * Backs DEFAULT_INSTANCE and is the first step of the parsing constructor.
         */
        private HeartBeat() {
        }

        /**
         * Always reports an empty set: the parsing constructor skips unknown fields instead of
         * storing them, and the Builder ignores setUnknownFields.
         */
        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }
        /**
         * Reads tags until readTag returns 0 at end of input or skipField returns false on an
         * end-group tag. On failure the partly built message is attached to the exception, and a
         * plain IOException is wrapped in InvalidProtocolBufferException first.
         */
        private HeartBeat(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // 跳过所有字段，该消息没有已知字段
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs whether parsing ends normally or throws.
                makeExtensionsImmutable();
            }
        }

        /**
         * Reading the outer class's static field runs its static block first if it has not yet
         * run.
         */
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return com.dordevo.push.protobuf.heartbeat.HeartBeatProto.descriptor;
        }

        /**
         * ensureFieldAccessorsInitialized binds the accessor table to these two classes on first
         * use.
         */
        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return com.dordevo.push.protobuf.heartbeat.HeartBeatProto.fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat.class, com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat.Builder.class);
        }

        /**
         * Memo states: -1 not yet checked, 1 true, 0 false; with no required fields the first call
         * stores 1.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes nothing, matching a serialized size of 0, so toByteArray yields an empty array.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
        }

        @Override
        public int getSerializedSize() {
            // A memo of -1 means not yet computed; the first call stores 0 and later calls return
            // it directly.
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            memoizedSize = size;
            return size;
        }

        @Override
        public byte[] toByteArray() {
            // Calls the enter hook, then the base serialization, then the exit hook, tagging both
            // hooks with the same class path string.
            ProtoBufInstrumentation.toByteArrayEnter("com/dordevo/push/protobuf/heartbeat/HeartBeatProto$HeartBeat.toByteArray()");
            byte[] bytes = super.toByteArray();
            ProtoBufInstrumentation.toByteArrayExit("com/dordevo/push/protobuf/heartbeat/HeartBeatProto$HeartBeat.toByteArray()");
            return bytes;
        }

        /**
         * Any HeartBeat equals any other, since there are no fields or stored unknown fields to
         * compare; other types fall back to the base equals.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat)) {
                return super.equals(obj);
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A memo of 0 means not yet computed; the hash mixes the descriptor and unknown-field
            // set with the multipliers 41, 19 and 29 and is kept for reuse.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Every parse overload goes through the instrumented PARSER; the InputStream and
         * CodedInputStream forms use the parseWithIOException helpers and declare IOException.
         */
        public static com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat parseFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first, then parses only that many bytes.
         */
        public static com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * DEFAULT_INSTANCE.toBuilder() hands back a fresh, empty Builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Merging a prototype copies no data, because there are no fields.
         */
        public static Builder newBuilder(com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            // The default instance gets a plain new Builder; any other instance is merged into a
            // new one.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Creates a builder linked to a parent builder, so that its onChanged and onBuilt calls
         * reach that parent.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * <pre>
         * 心跳包.
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeatOrBuilder {
            /**
             * The Builder holds no field state: build and buildPartial make a new HeartBeat, and
             * the reflective field overrides below only delegate to the base class.
             */
            public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
                return com.dordevo.push.protobuf.heartbeat.HeartBeatProto.descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return com.dordevo.push.protobuf.heartbeat.HeartBeatProto.fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat.class, com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat.Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            /**
             * The branch is empty because there are no nested message fields to create field
             * builders for.
             */
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }
            @Override
            public Builder clear() {
                super.clear();
                return this;
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return com.dordevo.push.protobuf.heartbeat.HeartBeatProto.descriptor;
            }

            @Override
            public com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat getDefaultInstanceForType() {
                return com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat.getDefaultInstance();
            }

            /**
             * The uninitialized-message exception cannot occur here, since isInitialized on the
             * message only ever returns true.
             */
            @Override
            public com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat build() {
                com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat buildPartial() {
                // onBuilt lets a parent-linked builder know a result was built.
                com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat result = new com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat(this);
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }
            @Override
            public Builder setField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    com.google.protobuf.Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    com.google.protobuf.Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            /**
             * Routes HeartBeat values to the typed overload; any other message takes the base
             * reflective merge.
             */
            @Override
            public Builder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat) {
                    return mergeFrom((com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat other) {
                // Merging the default instance is a no-op and skips onChanged.
                if (other == com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat.getDefaultInstance()) return this;
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * On InvalidProtocolBufferException the unfinished message is kept, the finally block
             * merges whatever was parsed, and the exception is rethrown with any wrapped
             * IOException unwrapped.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Both unknown-field methods drop their argument and return this, so no HeartBeat
             * carries unknown fields.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

        }

        private static final com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat DEFAULT_INSTANCE;

        static {
            // DEFAULT_INSTANCE must exist before newBuilder, toBuilder or mergeFrom run, since
            // they compare against it or call its toBuilder.
            DEFAULT_INSTANCE = new com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat();
        }

        public static com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Declared before PARSER because static fields initialize in textual order; PARSER wraps
         * this value when it is built, so swapping the two would hand the wrapper null.
         */
        private static final Parser<HeartBeat>
                PARSER_REAL = new AbstractParser<HeartBeat>() {
            @Override
            public HeartBeat parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new HeartBeat(input, extensionRegistry);
            }
        };
        /**
         * parser and getParserForType both return the instrumented PARSER, not PARSER_REAL.
         */
        public static Parser<HeartBeat> parser() {
            return PARSER;
        }

        private static final Parser<HeartBeat>
                PARSER = new ProtoBufInstrumentation.Parser<HeartBeat>
                (PARSER_REAL, "com/dordevo/push/protobuf/heartbeat/HeartBeatProto$HeartBeat");

        @Override
        public Parser<HeartBeat> getParserForType() {
            return PARSER;
        }

        @Override
        public com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }
    private static final com.google.protobuf.Descriptors.Descriptor
            descriptor;
    private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            fieldAccessorTable;
    /**
     * Not final because the assigner callback writes it during internalBuildGeneratedFileFrom.
     */
    private static com.google.protobuf.Descriptors.FileDescriptor
            fileDescriptor;
    static {
        // The embedded data is passed to internalBuildGeneratedFileFrom with an empty dependency
        // array, so the file imports nothing.
        String[] descriptorData = {
                "\n common/heartbeat/HeartBeat.proto\"\013\n\tH" +
                        "eartBeatB5\n#com.dordevo.push.protobuf.heart" +
                        "beatB\016HeartBeatProtob\006proto3"
        };
        // Stores the built root in fileDescriptor and returns null, so no extension registry is
        // involved.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
                    @Override
                    public com.google.protobuf.ExtensionRegistry assignDescriptors(
                            com.google.protobuf.Descriptors.FileDescriptor root) {
                        fileDescriptor = root;
                        return null;
                    }
                };
        com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[] {
                        }, assigner);
        // Relies on the assigner having set fileDescriptor during the call above; get(0) takes the
        // first message type.
        descriptor =
                getFileDescriptor().getMessageTypes().get(0);
        // The field-name list is empty because the message has no fields; accessors are resolved
        // lazily by ensureFieldAccessorsInitialized.
        fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                descriptor,
                new String[] {});
    }

    public static com.google.protobuf.Descriptors.FileDescriptor
    getFileDescriptor() {
        return fileDescriptor;
    }

}
