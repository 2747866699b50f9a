package com.dordevo.push.protobuf.notify;

import com.welvilio.sdk.agent.engine.external.ProtoBufInstrumentation;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.Any;
import com.google.protobuf.AnyOrBuilder;
import com.google.protobuf.AnyProto;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import com.dordevo.push.protobuf.response.GeneralPushMsgTypeProto;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class HqGeneralDataNotifyProto {
    private static final Descriptors.Descriptor messageDescriptor;
    private static Descriptors.FileDescriptor fileDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    static {
        String[] descriptorData = new String[]{"\n#hq/notify/HqGeneralDataNotify.proto\u001a\u001fcommon/GeneralPushMsgType.proto\u001a\u0019google/protobuf/any.proto\"m\n\u0013HqGeneralDataNotify\u0012/\n\u0012generalPushMsgType\u0018\u0001 \u0001(\u000e2\u0013.GeneralPushMsgType\u0012%\n\u0007payload\u0018\u0002 \u0001(\u000b2\u0014.google.protobuf.AnyB;\n\u001fcom.hstong.push.protobuf.notifyB\u0018HqGeneralDataNotifyProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                HqGeneralDataNotifyProto.fileDescriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{GeneralPushMsgTypeProto.getFileDescriptor(), AnyProto.getDescriptor()}, assigner);
        messageDescriptor = HqGeneralDataNotifyProto.getFileDescriptor().getMessageTypes().get(0);
        String[] loaclFiledName = {"GeneralPushMsgType", "Payload"};
        fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(messageDescriptor, loaclFiledName);
        GeneralPushMsgTypeProto.getFileDescriptor();
        AnyProto.getDescriptor();
    }

    public static final class HqGeneralDataNotify extends GeneratedMessageV3 implements HqGeneralDataNotifyOrBuilder {
        public static final int GENERALPUSHMSGTYPE_FIELD_NUMBER = 1;
        public static final int PAYLOAD_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized = -1;
        private int generalPushMsgType_;
        private Any payload_;
        private static final HqGeneralDataNotify DEFAULT_INSTANCE = new HqGeneralDataNotify();
        private static final Parser<HqGeneralDataNotify> PARSER_REAL = new AbstractParser<HqGeneralDataNotify>() {
            @Override
            public HqGeneralDataNotify parsePartialFrom(CodedInputStream input1, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new HqGeneralDataNotify(input1, extensionRegistry);
            }
        };
        private static final Parser<HqGeneralDataNotify> PARSER = new ProtoBufInstrumentation.Parser<>(PARSER_REAL, "com/dordevo/push/protobuf/notify/HqGeneralDataNotifyProto$HqGeneralDataNotify");

        private HqGeneralDataNotify(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private HqGeneralDataNotify() {
            this.generalPushMsgType_ = 0;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return HqGeneralDataNotifyProto.messageDescriptor;
        }

        private HqGeneralDataNotify(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Any.Builder subBuilder;
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 8) {
                        this.generalPushMsgType_ = input.readEnum();
                    } else if (tag == 18) {
                        if (this.payload_ != null) {
                            subBuilder = this.payload_.toBuilder();
                        } else {
                            subBuilder = null;
                        }
                        this.payload_ = input.readMessage(Any.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.payload_);
                            this.payload_ = subBuilder.buildPartial();
                        }
                    } else if (!input.skipField(tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof HqGeneralDataNotify)) {
                return super.equals(obj);
            }
            HqGeneralDataNotify other = (HqGeneralDataNotify) obj;
            boolean result = this.generalPushMsgType_ == other.generalPushMsgType_ && hasPayload() == other.hasPayload();
            if (hasPayload()) {
                return result && getPayload().equals(other.getPayload());
            }
            return result;
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = (19 * 41) + getDescriptor().hashCode();
            int hash2 = (53 * ((37 * hash) + 1)) + this.generalPushMsgType_;
            if (hasPayload()) {
                hash2 = (53 * ((37 * hash2) + 2)) + getPayload().hashCode();
            }
            int hash3 = (29 * hash2) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return HqGeneralDataNotifyProto.fieldAccessorTable.ensureFieldAccessorsInitialized(HqGeneralDataNotify.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public int getGeneralPushMsgTypeValue() {
            return this.generalPushMsgType_;
        }

        @Override
        public GeneralPushMsgTypeProto.GeneralPushMsgType getGeneralPushMsgType() {
            GeneralPushMsgTypeProto.GeneralPushMsgType result = GeneralPushMsgTypeProto.GeneralPushMsgType.valueOf(this.generalPushMsgType_);
            return result == null ? GeneralPushMsgTypeProto.GeneralPushMsgType.UNRECOGNIZED : result;
        }

        @Override
        public boolean hasPayload() {
            return this.payload_ != null;
        }

        @Override
        public Any getPayload() {
            return this.payload_ == null ? Any.getDefaultInstance() : this.payload_;
        }

        @Override
        public AnyOrBuilder getPayloadOrBuilder() {
            return getPayload();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.generalPushMsgType_ != GeneralPushMsgTypeProto.GeneralPushMsgType.HqVcmTirggerDataMsgType.getNumber()) {
                output.writeEnum(1, this.generalPushMsgType_);
            }
            if (this.payload_ != null) {
                output.writeMessage(2, getPayload());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (this.generalPushMsgType_ != GeneralPushMsgTypeProto.GeneralPushMsgType.HqVcmTirggerDataMsgType.getNumber()) {
                size2 = 0 + CodedOutputStream.computeEnumSize(1, this.generalPushMsgType_);
            }
            if (this.payload_ != null) {
                size2 += CodedOutputStream.computeMessageSize(2, getPayload());
            }
            this.memoizedSize = size2;
            return size2;
        }

        public static HqGeneralDataNotify parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static HqGeneralDataNotify parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static HqGeneralDataNotify parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static HqGeneralDataNotify parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static HqGeneralDataNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static HqGeneralDataNotify parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static HqGeneralDataNotify parseFrom(InputStream input) throws IOException {
            return (HqGeneralDataNotify) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static HqGeneralDataNotify parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (HqGeneralDataNotify) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static HqGeneralDataNotify parseDelimitedFrom(InputStream input) throws IOException {
            return (HqGeneralDataNotify) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static HqGeneralDataNotify parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (HqGeneralDataNotify) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static HqGeneralDataNotify parseFrom(CodedInputStream input) throws IOException {
            return (HqGeneralDataNotify) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static HqGeneralDataNotify parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (HqGeneralDataNotify) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(HqGeneralDataNotify prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements HqGeneralDataNotifyOrBuilder {
            private int generalPushMsgType_;
            private SingleFieldBuilderV3<Any, Any.Builder, AnyOrBuilder> payloadBuilder_;
            private Any payload_;

            public static final Descriptors.Descriptor getDescriptor() {
                return HqGeneralDataNotifyProto.messageDescriptor;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return HqGeneralDataNotifyProto.messageDescriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return HqGeneralDataNotifyProto.fieldAccessorTable.ensureFieldAccessorsInitialized(HqGeneralDataNotify.class, Builder.class);
            }

            private Builder() {
                this.generalPushMsgType_ = 0;
                this.payload_ = null;
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.generalPushMsgType_ = 0;
                this.payload_ = null;
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // The payload field builder is only created on demand.
            }

            @Override
            public Builder clear() {
                super.clear();
                this.generalPushMsgType_ = 0;
                if (this.payloadBuilder_ == null) {
                    this.payload_ = null;
                } else {
                    this.payload_ = null;
                    this.payloadBuilder_ = null;
                }
                return this;
            }

            @Override
            public HqGeneralDataNotify getDefaultInstanceForType() {
                return HqGeneralDataNotify.getDefaultInstance();
            }

            @Override
            public HqGeneralDataNotify build() {
                HqGeneralDataNotify result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            @Override
            public HqGeneralDataNotify buildPartial() {
                HqGeneralDataNotify result = new HqGeneralDataNotify(this);
                result.generalPushMsgType_ = this.generalPushMsgType_;
                if (this.payloadBuilder_ == null) {
                    result.payload_ = this.payload_;
                } else {
                    result.payload_ = this.payloadBuilder_.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof HqGeneralDataNotify) {
                    return mergeFrom((HqGeneralDataNotify) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(HqGeneralDataNotify other) {
                if (other != HqGeneralDataNotify.getDefaultInstance()) {
                    if (other.generalPushMsgType_ != 0) {
                        setGeneralPushMsgTypeValue(other.getGeneralPushMsgTypeValue());
                    }
                    if (other.hasPayload()) {
                        mergePayload(other.getPayload());
                    }
                    onChanged();
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                HqGeneralDataNotify parsedMessage = null;
                try {
                    parsedMessage = HqGeneralDataNotify.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (HqGeneralDataNotify) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public int getGeneralPushMsgTypeValue() {
                return this.generalPushMsgType_;
            }

            public Builder setGeneralPushMsgTypeValue(int value) {
                this.generalPushMsgType_ = value;
                onChanged();
                return this;
            }

            @Override
            public GeneralPushMsgTypeProto.GeneralPushMsgType getGeneralPushMsgType() {
                GeneralPushMsgTypeProto.GeneralPushMsgType result = GeneralPushMsgTypeProto.GeneralPushMsgType.valueOf(this.generalPushMsgType_);
                return result == null ? GeneralPushMsgTypeProto.GeneralPushMsgType.UNRECOGNIZED : result;
            }

            public Builder setGeneralPushMsgType(GeneralPushMsgTypeProto.GeneralPushMsgType value) {
                if (value != null) {
                    this.generalPushMsgType_ = value.getNumber();
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearGeneralPushMsgType() {
                this.generalPushMsgType_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasPayload() {
                return (this.payloadBuilder_ == null && this.payload_ == null) ? false : true;
            }

            @Override
            public Any getPayload() {
                if (this.payloadBuilder_ == null) {
                    return this.payload_ == null ? Any.getDefaultInstance() : this.payload_;
                }
                return this.payloadBuilder_.getMessage();
            }

            public Builder setPayload(Any value) {
                if (this.payloadBuilder_ == null) {
                    if (value != null) {
                        this.payload_ = value;
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    this.payloadBuilder_.setMessage(value);
                }
                return this;
            }

            public Builder setPayload(Any.Builder builderForValue) {
                if (this.payloadBuilder_ == null) {
                    this.payload_ = builderForValue.build();
                    onChanged();
                } else {
                    this.payloadBuilder_.setMessage(builderForValue.build());
                }
                return this;
            }

            public Builder mergePayload(Any value) {
                if (this.payloadBuilder_ == null) {
                    if (this.payload_ != null) {
                        this.payload_ = Any.newBuilder(this.payload_).mergeFrom(value).buildPartial();
                    } else {
                        this.payload_ = value;
                    }
                    onChanged();
                } else {
                    this.payloadBuilder_.mergeFrom(value);
                }
                return this;
            }

            public Builder clearPayload() {
                if (this.payloadBuilder_ == null) {
                    this.payload_ = null;
                    onChanged();
                } else {
                    this.payload_ = null;
                    this.payloadBuilder_ = null;
                }
                return this;
            }

            public Any.Builder getPayloadBuilder() {
                onChanged();
                return getPayloadFieldBuilder().getBuilder();
            }

            @Override
            public AnyOrBuilder getPayloadOrBuilder() {
                if (this.payloadBuilder_ != null) {
                    return this.payloadBuilder_.getMessageOrBuilder();
                }
                return this.payload_ == null ? Any.getDefaultInstance() : this.payload_;
            }

            private SingleFieldBuilderV3<Any, Any.Builder, AnyOrBuilder> getPayloadFieldBuilder() {
                if (this.payloadBuilder_ == null) {
                    this.payloadBuilder_ = new SingleFieldBuilderV3<>(getPayload(), getParentForChildren(), isClean());
                    this.payload_ = null;
                }
                return this.payloadBuilder_;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }

        public static HqGeneralDataNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<HqGeneralDataNotify> parser() {
            return PARSER;
        }

        @Override
        public Parser<HqGeneralDataNotify> getParserForType() {
            return PARSER;
        }

        @Override
        public HqGeneralDataNotify getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public byte[] toByteArray() {
            ProtoBufInstrumentation.toByteArrayEnter("com/dordevo/push/protobuf/notify/HqGeneralDataNotifyProto$HqGeneralDataNotify.toByteArray()");
            byte[] toByteArray = super.toByteArray();
            ProtoBufInstrumentation.toByteArrayExit("com/dordevo/push/protobuf/notify/HqGeneralDataNotifyProto$HqGeneralDataNotify.toByteArray()");
            return toByteArray;
        }
    }

    public interface HqGeneralDataNotifyOrBuilder extends MessageOrBuilder {
        GeneralPushMsgTypeProto.GeneralPushMsgType getGeneralPushMsgType();

        int getGeneralPushMsgTypeValue();

        Any getPayload();

        AnyOrBuilder getPayloadOrBuilder();

        boolean hasPayload();
    }
}
