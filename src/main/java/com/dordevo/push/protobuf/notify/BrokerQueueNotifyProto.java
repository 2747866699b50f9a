/*
 * Defines the BrokerQueueNotify message, which holds five string fields and an ordered list of
 * BrokerQueueItemNotify sub-messages, plus its wire parsing, serialization, equality and a mutable
 * Builder. Incoming bytes go through PARSER, which wraps PARSER_REAL, into the private stream
 * constructor. Outgoing messages are assembled in Builder and handed over by buildPartial, after
 * which the message's values no longer change. Reflection-based access needs the outer static
 * block to have filled descriptor and fieldAccessorTable from serialized descriptor data and the
 * BrokerQueueItemNotifyProto file descriptor. Each string field is kept as either a String or a
 * ByteString and converted on demand into the other form, which is then cached.
 */
package com.dordevo.push.protobuf.notify;

import com.welvilio.sdk.agent.engine.external.ProtoBufInstrumentation;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import j$.util.DesugarCollections;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder class: besides the message type it owns the static file descriptor, message
 * descriptor and field accessor table that the message and its Builder return for reflective
 * access.
 */
public  final class BrokerQueueNotifyProto {
  /**
   * Read-only view shared by the finished message and its Builder, so code that only reads fields
   * can accept either; for every string field it offers both a decoded String and a raw UTF-8
   * ByteString form.
   */
  public interface BrokerQueueNotifyOrBuilder extends
      // @@protoc_insertion_point(interface_extends:BrokerQueueNotify)
      MessageOrBuilder {

    /**
     * <code>string stockCode = 1;</code>
     */
    String getStockCode();
    /**
     * <code>string stockCode = 1;</code>
     */
    ByteString getStockCodeBytes();

    /**
     * <code>string side = 2;</code>
     */
    String getSide();
    /**
     * <code>string side = 2;</code>
     */
    ByteString getSideBytes();

    /**
     * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
     */
    List<BrokerQueueItemNotifyProto.BrokerQueueItemNotify> 
        getBrokerQueueItemNotifyList();
    /**
     * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
     */
    BrokerQueueItemNotifyProto.BrokerQueueItemNotify getBrokerQueueItemNotify(int index);
    /**
     * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
     */
    int getBrokerQueueItemNotifyCount();
    /**
     * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
     */
    List<? extends BrokerQueueItemNotifyProto.BrokerQueueItemNotifyOrBuilder> 
        getBrokerQueueItemNotifyOrBuilderList();
    /**
     * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
     */
    BrokerQueueItemNotifyProto.BrokerQueueItemNotifyOrBuilder getBrokerQueueItemNotifyOrBuilder(
        int index);

    /**
     * <code>string sourceTime = 4;</code>
     */
    String getSourceTime();
    /**
     * <code>string sourceTime = 4;</code>
     */
    ByteString getSourceTimeBytes();

    /**
     * <code>string sourceRecvTime = 5;</code>
     */
    String getSourceRecvTime();
    /**
     * <code>string sourceRecvTime = 5;</code>
     */
    ByteString getSourceRecvTimeBytes();

    /**
     * <code>string sourcePushTime = 6;</code>
     */
    String getSourcePushTime();
    /**
     * <code>string sourcePushTime = 6;</code>
     */
    ByteString getSourcePushTimeBytes();
  }
  /**
   * Protobuf type {@code BrokerQueueNotify}
   */
  public  static final class BrokerQueueNotify extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:BrokerQueueNotify)
      BrokerQueueNotifyOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use BrokerQueueNotify.newBuilder() to construct.
    private BrokerQueueNotify(GeneratedMessageV3.Builder<?> builder) {
      // Only the builder bookkeeping is passed up here; buildPartial assigns every field of the
      // new instance directly after this constructor returns.
      super(builder);
    }
    /**
     * Sets every field to its proto3 default: empty strings and an immutable empty list. It is
     * used for DEFAULT_INSTANCE and is run first by the parsing constructor, so any field absent
     * from the input keeps these values.
     */
    private BrokerQueueNotify() {
      stockCode_ = "";
      side_ = "";
      brokerQueueItemNotify_ = Collections.emptyList();
      sourceTime_ = "";
      sourceRecvTime_ = "";
      sourcePushTime_ = "";
    }

    /**
     * Always reports an empty set. Together with skipField in the parsing loop and the no-op
     * unknown-field methods on Builder, tags this type doesn't know are read past and not kept.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Reads tags until the end of input (tag 0) or until skipField reports an end-group tag. Each
     * known tag overwrites its string field, so if a field appears twice the last value wins,
     * while list elements accumulate in arrival order.
     */
    private BrokerQueueNotify(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // Bit 0x4 records that brokerQueueItemNotify_ has been replaced by a private ArrayList;
      // until then it is still the shared immutable empty list, which must not be added to.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          // A tag packs the field number and wire type as (number << 3) | type; readTag returns 0
          // at the end of input, which is what ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unrecognised tags are consumed and thrown away; skipField returns false only on an
              // end-group tag, which also ends this message.
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is (1 << 3) | 2: field 1 with the length-delimited wire type. Tags 18, 26,
            // 34, 42 and 50 follow the same rule for fields 2 to 6.
            case 10: {
              // The bytes must decode as valid UTF-8, otherwise InvalidProtocolBufferException is
              // thrown and the partial message is attached in the catch below.
              String s = input.readStringRequireUtf8();

              stockCode_ = s;
              break;
            }
            case 18: {
              String s = input.readStringRequireUtf8();

              side_ = s;
              break;
            }
            // Every occurrence of tag 26 carries one complete sub-message, which is parsed with
            // the item type's own parser and appended; three such entries give a list of size
            // three in input order.
            case 26: {
              // The list is allocated lazily on the first element, so a message with no items
              // keeps the shared empty list and allocates nothing.
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                brokerQueueItemNotify_ = new ArrayList<com.dordevo.push.protobuf.notify.BrokerQueueItemNotifyProto.BrokerQueueItemNotify>();
                mutable_bitField0_ |= 0x00000004;
              }
              brokerQueueItemNotify_.add(
                  input.readMessage(BrokerQueueItemNotifyProto.BrokerQueueItemNotify.parser(), extensionRegistry));
              break;
            }
            case 34: {
              String s = input.readStringRequireUtf8();

              sourceTime_ = s;
              break;
            }
            case 42: {
              String s = input.readStringRequireUtf8();

              sourceRecvTime_ = s;
              break;
            }
            case 50: {
              String s = input.readStringRequireUtf8();

              sourcePushTime_ = s;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message to the exception, so a caller such as
        // Builder.mergeFrom can still recover the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain I/O failures are rewrapped as InvalidProtocolBufferException so that every parse
        // failure leaving this constructor has one type and carries the partial message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even a partial message handed out through an
        // exception exposes its item list only read-only; the empty-list case needs no wrapping.
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          brokerQueueItemNotify_ = DesugarCollections.unmodifiableList(brokerQueueItemNotify_);
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns the outer class's static descriptor, so calling this first triggers the outer static
     * block that builds it.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
      return BrokerQueueNotifyProto.descriptor;
    }

    /**
     * Binds the reflective accessor table to this class and its Builder on first use; later calls
     * reuse the bound table.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return BrokerQueueNotifyProto.fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              BrokerQueueNotify.class, BrokerQueueNotify.Builder.class);
    }

    private int bitField0_;
    public static final int STOCKCODE_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a UTF-8 ByteString. Each getter converts to the form it needs and
     * stores the result back, so repeated calls in the same form cost nothing. The field is
     * volatile so a cached replacement is visible to other threads; since both forms carry the
     * same text, a race only repeats the conversion.
     */
    private volatile Object stockCode_;
    /**
     * <code>string stockCode = 1;</code>
     */
    public String getStockCode() {
      Object ref = stockCode_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        // A ByteString here came from the parser, which has already checked it as UTF-8, so the
        // decode here is lossless. After this the field holds the String.
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        stockCode_ = s;
        return s;
      }
    }
    /**
     * <code>string stockCode = 1;</code>
     */
    public ByteString
        getStockCodeBytes() {
      // Encodes the String to UTF-8 once and caches it; writeTo and getSerializedSize call this,
      // so serializing leaves the field in ByteString form.
      Object ref = stockCode_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        stockCode_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SIDE_FIELD_NUMBER = 2;
    /**
     * Same String/ByteString caching scheme as stockCode_, for field 2.
     */
    private volatile Object side_;
    /**
     * <code>string side = 2;</code>
     */
    public String getSide() {
      Object ref = side_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        side_ = s;
        return s;
      }
    }
    /**
     * <code>string side = 2;</code>
     */
    public ByteString
        getSideBytes() {
      Object ref = side_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        side_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int BROKERQUEUEITEMNOTIFY_FIELD_NUMBER = 3;
    /**
     * After parsing or building this list is either the shared empty list or a list that is not
     * modified again, so the getters below return it as stored, without copying or wrapping it.
     */
    private List<BrokerQueueItemNotifyProto.BrokerQueueItemNotify> brokerQueueItemNotify_;
    /**
     * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
     */
    public List<BrokerQueueItemNotifyProto.BrokerQueueItemNotify> getBrokerQueueItemNotifyList() {
      // Returns the stored list itself; callers see the same instance on every call.
      return brokerQueueItemNotify_;
    }
    /**
     * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
     */
    public List<? extends BrokerQueueItemNotifyProto.BrokerQueueItemNotifyOrBuilder> 
        getBrokerQueueItemNotifyOrBuilderList() {
      // Returns the same list as getBrokerQueueItemNotifyList; each element already implements the
      // OrBuilder view, so no conversion is needed.
      return brokerQueueItemNotify_;
    }
    /**
     * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
     */
    public int getBrokerQueueItemNotifyCount() {
      return brokerQueueItemNotify_.size();
    }
    /**
     * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
     */
    public BrokerQueueItemNotifyProto.BrokerQueueItemNotify getBrokerQueueItemNotify(int index) {
      // Index rules are those of List.get: an index below 0 or at or above the count throws
      // IndexOutOfBoundsException.
      return brokerQueueItemNotify_.get(index);
    }
    /**
     * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
     */
    public BrokerQueueItemNotifyProto.BrokerQueueItemNotifyOrBuilder getBrokerQueueItemNotifyOrBuilder(
        int index) {
      return brokerQueueItemNotify_.get(index);
    }

    public static final int SOURCETIME_FIELD_NUMBER = 4;
    /**
     * Same String/ByteString caching scheme as stockCode_, for field 4.
     */
    private volatile Object sourceTime_;
    /**
     * <code>string sourceTime = 4;</code>
     */
    public String getSourceTime() {
      Object ref = sourceTime_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        sourceTime_ = s;
        return s;
      }
    }
    /**
     * <code>string sourceTime = 4;</code>
     */
    public ByteString
        getSourceTimeBytes() {
      Object ref = sourceTime_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        sourceTime_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SOURCERECVTIME_FIELD_NUMBER = 5;
    /**
     * Same String/ByteString caching scheme as stockCode_, for field 5.
     */
    private volatile Object sourceRecvTime_;
    /**
     * <code>string sourceRecvTime = 5;</code>
     */
    public String getSourceRecvTime() {
      Object ref = sourceRecvTime_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        sourceRecvTime_ = s;
        return s;
      }
    }
    /**
     * <code>string sourceRecvTime = 5;</code>
     */
    public ByteString
        getSourceRecvTimeBytes() {
      Object ref = sourceRecvTime_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        sourceRecvTime_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SOURCEPUSHTIME_FIELD_NUMBER = 6;
    /**
     * Same String/ByteString caching scheme as stockCode_, for field 6.
     */
    private volatile Object sourcePushTime_;
    /**
     * <code>string sourcePushTime = 6;</code>
     */
    public String getSourcePushTime() {
      Object ref = sourcePushTime_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        sourcePushTime_ = s;
        return s;
      }
    }
    /**
     * <code>string sourcePushTime = 6;</code>
     */
    public ByteString
        getSourcePushTimeBytes() {
      Object ref = sourcePushTime_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        sourcePushTime_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true, 0 means false. In this
     * class it is only ever set to 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // The message declares no required fields and no sub-message check is made here, so the
      // result is always true and gets cached on the first call.
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in ascending field-number order. Fields 1, 2, 4, 5 and 6 are skipped when
     * empty, following proto3's rule that default values are not sent, so a default instance
     * serializes to zero bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!getStockCodeBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, stockCode_);
      }
      if (!getSideBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, side_);
      }
      // Each element is written as its own field-3 entry, a tag plus a length prefix plus the
      // sub-message bytes, rather than as one packed block.
      for (int i = 0; i < brokerQueueItemNotify_.size(); i++) {
        output.writeMessage(3, brokerQueueItemNotify_.get(i));
      }
      if (!getSourceTimeBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 4, sourceTime_);
      }
      if (!getSourceRecvTimeBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 5, sourceRecvTime_);
      }
      if (!getSourcePushTimeBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 6, sourcePushTime_);
      }
    }

    /**
     * Computes the byte count that writeTo will produce and memoizes it in memoizedSize, where -1
     * means not yet computed. For example, side "XY" alone adds 1 tag byte, 1 length byte and 2
     * data bytes, giving 4.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // The emptiness tests must match writeTo's exactly; if they differ, the reported size no
      // longer equals the bytes written.
      if (!getStockCodeBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, stockCode_);
      }
      if (!getSideBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, side_);
      }
      for (int i = 0; i < brokerQueueItemNotify_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(3, brokerQueueItemNotify_.get(i));
      }
      if (!getSourceTimeBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(4, sourceTime_);
      }
      if (!getSourceRecvTimeBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(5, sourceRecvTime_);
      }
      if (!getSourcePushTimeBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(6, sourcePushTime_);
      }
      // Caching is valid because the field values don't change after construction; the lazy
      // String/ByteString swaps keep the same encoded length.
      memoizedSize = size;
      return size;
    }

    /**
     * Compares the six fields through their String getters, so a field stored as a ByteString on
     * one side still matches an equal String on the other. Unknown fields play no part, since none
     * are kept.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof BrokerQueueNotify)) {
        // For an object of another type the decision passes to the superclass's generic comparison
        // instead of returning false here.
        return super.equals(obj);
      }
      BrokerQueueNotify other = (BrokerQueueNotify) obj;

      if (!getStockCode()
          .equals(other.getStockCode())) return false;
      if (!getSide()
          .equals(other.getSide())) return false;
      // List equality is element by element in order, so the same items in a different order are
      // unequal.
      if (!getBrokerQueueItemNotifyList()
          .equals(other.getBrokerQueueItemNotifyList())) return false;
      if (!getSourceTime()
          .equals(other.getSourceTime())) return false;
      if (!getSourceRecvTime()
          .equals(other.getSourceRecvTime())) return false;
      if (!getSourcePushTime()
          .equals(other.getSourcePushTime())) return false;
      return true;
    }

    /**
     * Mixes in the descriptor and then, for each field, its field number (times 37) and its value
     * hash (times 53). The result is cached in memoizedHashCode, where 0 means not yet computed.
     * Int overflow wraps silently.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Starting from 41 gives 19*41 = 779 plus the descriptor's hash before any field is added,
      // so messages of different types with equal field values still tend to hash apart.
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + STOCKCODE_FIELD_NUMBER;
      hash = (53 * hash) + getStockCode().hashCode();
      hash = (37 * hash) + SIDE_FIELD_NUMBER;
      hash = (53 * hash) + getSide().hashCode();
      // The list contributes only when it has items, so an empty list and an absent list hash the
      // same, matching equals.
      if (getBrokerQueueItemNotifyCount() > 0) {
        hash = (37 * hash) + BROKERQUEUEITEMNOTIFY_FIELD_NUMBER;
        hash = (53 * hash) + getBrokerQueueItemNotifyList().hashCode();
      }
      hash = (37 * hash) + SOURCETIME_FIELD_NUMBER;
      hash = (53 * hash) + getSourceTime().hashCode();
      hash = (37 * hash) + SOURCERECVTIME_FIELD_NUMBER;
      hash = (53 * hash) + getSourceRecvTime().hashCode();
      hash = (37 * hash) + SOURCEPUSHTIME_FIELD_NUMBER;
      hash = (53 * hash) + getSourcePushTime().hashCode();
      // The unknown-field set contributes here as well; with none retained it adds the hash of an
      // empty set.
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * The byte-array, ByteBuffer and ByteString overloads delegate to PARSER and report malformed
     * input as InvalidProtocolBufferException; the extensionRegistry variants only forward the
     * registry.
     */
    public static BrokerQueueNotify parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BrokerQueueNotify parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BrokerQueueNotify parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BrokerQueueNotify parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BrokerQueueNotify parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BrokerQueueNotify parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The InputStream and CodedInputStream overloads go through parseWithIOException, so a read
     * failure surfaces as IOException rather than being wrapped.
     */
    public static BrokerQueueNotify parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static BrokerQueueNotify parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * The delimited forms first read a varint byte length and then parse exactly that many bytes,
     * which allows several messages to be read one after another from one stream.
     */
    public static BrokerQueueNotify parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static BrokerQueueNotify parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static BrokerQueueNotify parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static BrokerQueueNotify parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the default instance, which toBuilder turns into an empty Builder without any
     * merge work.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's non-empty strings and its items into a fresh builder, following
     * mergeFrom's rules.
     */
    public static Builder newBuilder(BrokerQueueNotify prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // A builder made from the default instance needs nothing copied; any other message is merged
      // into an empty Builder.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used when this message is nested in an enclosing builder; the parent is told about changes
     * made through the new Builder.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code BrokerQueueNotify}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:BrokerQueueNotify)
        BrokerQueueNotifyProto.BrokerQueueNotifyOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return BrokerQueueNotifyProto.descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return BrokerQueueNotifyProto.fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                BrokerQueueNotify.class, BrokerQueueNotify.Builder.class);
      }

      // Construct using com.dordevo.push.protobuf.notify.BrokerQueueNotifyProto.BrokerQueueNotify.newBuilder()
      private Builder() {
        // Depending on the library-wide alwaysUseFieldBuilders switch, this creates the
        // repeated-field builder at once instead of on first need.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Calling the getter is enough, because getBrokerQueueItemNotifyFieldBuilder creates and
       * stores the field builder as a side effect.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
          getBrokerQueueItemNotifyFieldBuilder();
        }
      }
      /**
       * Resets every field to its default. The list is reset in whichever mode is active: in list
       * mode the shared empty list is restored and its mutability bit is cleared, and in
       * field-builder mode the field builder is emptied.
       */
      @Override
      public Builder clear() {
        super.clear();
        stockCode_ = "";

        side_ = "";

        if (brokerQueueItemNotifyBuilder_ == null) {
          brokerQueueItemNotify_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          brokerQueueItemNotifyBuilder_.clear();
        }
        sourceTime_ = "";

        sourceRecvTime_ = "";

        sourcePushTime_ = "";

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return BrokerQueueNotifyProto.descriptor;
      }

      @Override
      public BrokerQueueNotify getDefaultInstanceForType() {
        return BrokerQueueNotify.getDefaultInstance();
      }

      /**
       * isInitialized on this message always returns true, so the exception branch is never taken
       * and build returns the same result as buildPartial.
       */
      @Override
      public BrokerQueueNotify build() {
        BrokerQueueNotify result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Hands the builder's current field references to a new message; the strings are shared as
       * they are, since neither String nor ByteString can change.
       */
      @Override
      public BrokerQueueNotify buildPartial() {
        BrokerQueueNotify result = new BrokerQueueNotify(this);
        int to_bitField0_ = 0;
        result.stockCode_ = stockCode_;
        result.side_ = side_;
        if (brokerQueueItemNotifyBuilder_ == null) {
          // If the builder owns a private mutable list, it is wrapped read-only and the ownership
          // bit is cleared, so any later edit on this builder copies it first instead of changing
          // the message just built.
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            brokerQueueItemNotify_ = DesugarCollections.unmodifiableList(brokerQueueItemNotify_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.brokerQueueItemNotify_ = brokerQueueItemNotify_;
        } else {
          // In field-builder mode the field builder produces the element list for the message
          // itself.
          result.brokerQueueItemNotify_ = brokerQueueItemNotifyBuilder_.build();
        }
        result.sourceTime_ = sourceTime_;
        result.sourceRecvTime_ = sourceRecvTime_;
        result.sourcePushTime_ = sourcePushTime_;
        // to_bitField0_ is never set above, so the result's bitField0_ is always 0.
        result.bitField0_ = to_bitField0_;
        // Marks the builder as built, as the base Builder class requires once buildPartial has
        // produced a message.
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return (Builder) super.clone();
      }
      /**
       * These overrides only narrow the return type to Builder so reflective setters can be
       * chained; the work is done by the superclass.
       */
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return (Builder) super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return (Builder) super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return (Builder) super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.addRepeatedField(field, value);
      }
      /**
       * A message of this same type takes the field-by-field merge below; any other Message is
       * merged reflectively by the superclass.
       */
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof BrokerQueueNotify) {
          return mergeFrom((BrokerQueueNotify)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Proto3 merge rules: a string field is overwritten only when the other message's value is
       * non-empty, and list items are appended after the existing ones. For example, merging items
       * [a] into [b, c] gives [b, c, a].
       */
      public Builder mergeFrom(BrokerQueueNotify other) {
        // Merging the default instance changes nothing, so it returns early without calling
        // onChanged.
        if (other == BrokerQueueNotify.getDefaultInstance()) return this;
        if (!other.getStockCode().isEmpty()) {
          stockCode_ = other.stockCode_;
          onChanged();
        }
        if (!other.getSide().isEmpty()) {
          side_ = other.side_;
          onChanged();
        }
        if (brokerQueueItemNotifyBuilder_ == null) {
          if (!other.brokerQueueItemNotify_.isEmpty()) {
            // When this builder's list is empty, the other message's list is adopted without
            // copying and the ownership bit is cleared; the first later edit then copies it
            // through ensureBrokerQueueItemNotifyIsMutable.
            if (brokerQueueItemNotify_.isEmpty()) {
              brokerQueueItemNotify_ = other.brokerQueueItemNotify_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureBrokerQueueItemNotifyIsMutable();
              brokerQueueItemNotify_.addAll(other.brokerQueueItemNotify_);
            }
            onChanged();
          }
        } else {
          if (!other.brokerQueueItemNotify_.isEmpty()) {
            if (brokerQueueItemNotifyBuilder_.isEmpty()) {
              // An empty field builder is dropped and the other list adopted directly, as in list
              // mode; the field builder is recreated at once only when alwaysUseFieldBuilders is
              // set.
              brokerQueueItemNotifyBuilder_.dispose();
              brokerQueueItemNotifyBuilder_ = null;
              brokerQueueItemNotify_ = other.brokerQueueItemNotify_;
              bitField0_ = (bitField0_ & ~0x00000004);
              brokerQueueItemNotifyBuilder_ = 
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getBrokerQueueItemNotifyFieldBuilder() : null;
            } else {
              // Otherwise the other message's items are appended to the existing field builder in
              // order.
              brokerQueueItemNotifyBuilder_.addAllMessages(other.brokerQueueItemNotify_);
            }
          }
        }
        if (!other.getSourceTime().isEmpty()) {
          sourceTime_ = other.sourceTime_;
          onChanged();
        }
        if (!other.getSourceRecvTime().isEmpty()) {
          sourceRecvTime_ = other.sourceRecvTime_;
          onChanged();
        }
        if (!other.getSourcePushTime().isEmpty()) {
          sourcePushTime_ = other.sourcePushTime_;
          onChanged();
        }
        // Called even when nothing above changed a field; this does not affect the merged values.
        onChanged();
        return this;
      }

      /**
       * Always true, because no field here is required.
       */
      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses one whole message from the stream and merges it into this builder, so fields
       * already set here survive unless the input carries non-empty values for them.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        BrokerQueueNotify parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse failure, whatever was read before the error is recovered from the
          // exception; the finally block merges it before the exception propagates, so the builder
          // keeps those fields.
          parsedMessage = (BrokerQueueNotify) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x4 is set only while brokerQueueItemNotify_ is an ArrayList owned by this builder.
       * When it is clear, the list may be the shared empty list or one shared with a message, and
       * it must be copied before any change.
       */
      private int bitField0_;

      /**
       * Holds either a String or a ByteString, converted on demand by the getters just as in the
       * message; here there is no volatile, since a builder is meant to be used by one thread at a
       * time.
       */
      private Object stockCode_ = "";
      /**
       * <code>string stockCode = 1;</code>
       */
      public String getStockCode() {
        Object ref = stockCode_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          stockCode_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string stockCode = 1;</code>
       */
      public ByteString
          getStockCodeBytes() {
        Object ref = stockCode_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          stockCode_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string stockCode = 1;</code>
       */
      public Builder setStockCode(
          String value) {
        // Null is rejected up front; to reset the field, call clearStockCode instead.
        if (value == null) {
    throw new NullPointerException();
  }
  
        stockCode_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string stockCode = 1;</code>
       */
      public Builder clearStockCode() {
        
        // Restores the default instance's value, which is the empty string, so the field is again
        // omitted when serialized.
        stockCode_ = getDefaultInstance().getStockCode();
        onChanged();
        return this;
      }
      /**
       * <code>string stockCode = 1;</code>
       */
      public Builder setStockCodeBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Bytes that are not valid UTF-8 are rejected here, so a later getStockCode decode cannot meet
  // malformed input.
  checkByteStringIsUtf8(value);
        
        stockCode_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder copy of field 2, with the same dual representation and setter rules as stockCode_.
       */
      private Object side_ = "";
      /**
       * <code>string side = 2;</code>
       */
      public String getSide() {
        Object ref = side_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          side_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string side = 2;</code>
       */
      public ByteString
          getSideBytes() {
        Object ref = side_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          side_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string side = 2;</code>
       */
      public Builder setSide(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        side_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string side = 2;</code>
       */
      public Builder clearSide() {
        
        side_ = getDefaultInstance().getSide();
        onChanged();
        return this;
      }
      /**
       * <code>string side = 2;</code>
       */
      public Builder setSideBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        side_ = value;
        onChanged();
        return this;
      }

      /**
       * Backing list used in list mode, that is, while brokerQueueItemNotifyBuilder_ is null. Once
       * the field builder exists this field is set to null and must no longer be read.
       */
      private List<BrokerQueueItemNotifyProto.BrokerQueueItemNotify> brokerQueueItemNotify_ =
        Collections.emptyList();
      /**
       * Copy-on-write step: the first change after sharing copies the current contents into a new
       * ArrayList and sets the ownership bit, so a later change finds the bit set and skips the
       * copy.
       */
      private void ensureBrokerQueueItemNotifyIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          brokerQueueItemNotify_ = new ArrayList<BrokerQueueItemNotifyProto.BrokerQueueItemNotify>(brokerQueueItemNotify_);
          bitField0_ |= 0x00000004;
         }
      }

      /**
       * When non-null it takes over storage of the items. Every list accessor below checks it
       * first and then uses either this field builder or brokerQueueItemNotify_, never both.
       */
      private RepeatedFieldBuilderV3<
          BrokerQueueItemNotifyProto.BrokerQueueItemNotify, BrokerQueueItemNotifyProto.BrokerQueueItemNotify.Builder, BrokerQueueItemNotifyProto.BrokerQueueItemNotifyOrBuilder> brokerQueueItemNotifyBuilder_;

      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public List<BrokerQueueItemNotifyProto.BrokerQueueItemNotify> getBrokerQueueItemNotifyList() {
        // In list mode a read-only view is returned, so callers cannot change the builder's list
        // behind the ownership bit.
        if (brokerQueueItemNotifyBuilder_ == null) {
          return DesugarCollections.unmodifiableList(brokerQueueItemNotify_);
        } else {
          return brokerQueueItemNotifyBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public int getBrokerQueueItemNotifyCount() {
        if (brokerQueueItemNotifyBuilder_ == null) {
          return brokerQueueItemNotify_.size();
        } else {
          return brokerQueueItemNotifyBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public BrokerQueueItemNotifyProto.BrokerQueueItemNotify getBrokerQueueItemNotify(int index) {
        if (brokerQueueItemNotifyBuilder_ == null) {
          return brokerQueueItemNotify_.get(index);
        } else {
          return brokerQueueItemNotifyBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public Builder setBrokerQueueItemNotify(
          int index, BrokerQueueItemNotifyProto.BrokerQueueItemNotify value) {
        // In list mode null is rejected, the list is made private, and the element at index is
        // replaced; an index outside 0 to count-1 throws IndexOutOfBoundsException.
        if (brokerQueueItemNotifyBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureBrokerQueueItemNotifyIsMutable();
          brokerQueueItemNotify_.set(index, value);
          onChanged();
        } else {
          brokerQueueItemNotifyBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public Builder setBrokerQueueItemNotify(
          int index, BrokerQueueItemNotifyProto.BrokerQueueItemNotify.Builder builderForValue) {
        // The element builder is built right away, so later edits to builderForValue don't reach
        // this list; a null argument fails on the build() call.
        if (brokerQueueItemNotifyBuilder_ == null) {
          ensureBrokerQueueItemNotifyIsMutable();
          brokerQueueItemNotify_.set(index, builderForValue.build());
          onChanged();
        } else {
          brokerQueueItemNotifyBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public Builder addBrokerQueueItemNotify(BrokerQueueItemNotifyProto.BrokerQueueItemNotify value) {
        if (brokerQueueItemNotifyBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureBrokerQueueItemNotifyIsMutable();
          brokerQueueItemNotify_.add(value);
          onChanged();
        } else {
          brokerQueueItemNotifyBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public Builder addBrokerQueueItemNotify(
          int index, BrokerQueueItemNotifyProto.BrokerQueueItemNotify value) {
        if (brokerQueueItemNotifyBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureBrokerQueueItemNotifyIsMutable();
          // Inserts at index and shifts later items right; index may equal the count, which
          // appends.
          brokerQueueItemNotify_.add(index, value);
          onChanged();
        } else {
          brokerQueueItemNotifyBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public Builder addBrokerQueueItemNotify(
          BrokerQueueItemNotifyProto.BrokerQueueItemNotify.Builder builderForValue) {
        if (brokerQueueItemNotifyBuilder_ == null) {
          ensureBrokerQueueItemNotifyIsMutable();
          brokerQueueItemNotify_.add(builderForValue.build());
          onChanged();
        } else {
          brokerQueueItemNotifyBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public Builder addBrokerQueueItemNotify(
          int index, BrokerQueueItemNotifyProto.BrokerQueueItemNotify.Builder builderForValue) {
        if (brokerQueueItemNotifyBuilder_ == null) {
          ensureBrokerQueueItemNotifyIsMutable();
          brokerQueueItemNotify_.add(index, builderForValue.build());
          onChanged();
        } else {
          brokerQueueItemNotifyBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public Builder addAllBrokerQueueItemNotify(
          Iterable<? extends BrokerQueueItemNotifyProto.BrokerQueueItemNotify> values) {
        if (brokerQueueItemNotifyBuilder_ == null) {
          ensureBrokerQueueItemNotifyIsMutable();
          // Appends the values to the now private list in iteration order.
          AbstractMessageLite.Builder.addAll(
              values, brokerQueueItemNotify_);
          onChanged();
        } else {
          brokerQueueItemNotifyBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public Builder clearBrokerQueueItemNotify() {
        // In list mode this restores the shared empty list and clears the ownership bit rather
        // than emptying the list in place, because that list may be shared with a built message.
        if (brokerQueueItemNotifyBuilder_ == null) {
          brokerQueueItemNotify_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          brokerQueueItemNotifyBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public Builder removeBrokerQueueItemNotify(int index) {
        // Removes the item at index and shifts later items left; like other List removals it
        // throws for an index outside 0 to count-1.
        if (brokerQueueItemNotifyBuilder_ == null) {
          ensureBrokerQueueItemNotifyIsMutable();
          brokerQueueItemNotify_.remove(index);
          onChanged();
        } else {
          brokerQueueItemNotifyBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public BrokerQueueItemNotifyProto.BrokerQueueItemNotify.Builder getBrokerQueueItemNotifyBuilder(
          int index) {
        // Switches the builder permanently to field-builder mode, so that edits made through the
        // returned element builder show up in this builder.
        return getBrokerQueueItemNotifyFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public BrokerQueueItemNotifyProto.BrokerQueueItemNotifyOrBuilder getBrokerQueueItemNotifyOrBuilder(
          int index) {
        if (brokerQueueItemNotifyBuilder_ == null) {
          return brokerQueueItemNotify_.get(index);  } else {
          return brokerQueueItemNotifyBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public List<? extends BrokerQueueItemNotifyProto.BrokerQueueItemNotifyOrBuilder> 
           getBrokerQueueItemNotifyOrBuilderList() {
        if (brokerQueueItemNotifyBuilder_ != null) {
          return brokerQueueItemNotifyBuilder_.getMessageOrBuilderList();
        } else {
          return DesugarCollections.unmodifiableList(brokerQueueItemNotify_);
        }
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public BrokerQueueItemNotifyProto.BrokerQueueItemNotify.Builder addBrokerQueueItemNotifyBuilder() {
        // Appends an element builder that starts from the item type's default instance and returns
        // it for editing; this also switches to field-builder mode.
        return getBrokerQueueItemNotifyFieldBuilder().addBuilder(
            BrokerQueueItemNotifyProto.BrokerQueueItemNotify.getDefaultInstance());
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public BrokerQueueItemNotifyProto.BrokerQueueItemNotify.Builder addBrokerQueueItemNotifyBuilder(
          int index) {
        return getBrokerQueueItemNotifyFieldBuilder().addBuilder(
            index, BrokerQueueItemNotifyProto.BrokerQueueItemNotify.getDefaultInstance());
      }
      /**
       * <code>repeated .BrokerQueueItemNotify brokerQueueItemNotify = 3;</code>
       */
      public List<BrokerQueueItemNotifyProto.BrokerQueueItemNotify.Builder> 
           getBrokerQueueItemNotifyBuilderList() {
        // Like the other builder-returning accessors, this moves the builder into field-builder
        // mode before returning the list of element builders.
        return getBrokerQueueItemNotifyFieldBuilder().getBuilderList();
      }
      /**
       * Creates the field builder on first call, giving it the current list, whether that list is
       * already owned (bit 0x4), the parent for change notices and the current clean state.
       */
      private RepeatedFieldBuilderV3<
          BrokerQueueItemNotifyProto.BrokerQueueItemNotify, BrokerQueueItemNotifyProto.BrokerQueueItemNotify.Builder, BrokerQueueItemNotifyProto.BrokerQueueItemNotifyOrBuilder> 
          getBrokerQueueItemNotifyFieldBuilder() {
        if (brokerQueueItemNotifyBuilder_ == null) {
          brokerQueueItemNotifyBuilder_ = new RepeatedFieldBuilderV3<
              BrokerQueueItemNotifyProto.BrokerQueueItemNotify, BrokerQueueItemNotifyProto.BrokerQueueItemNotify.Builder, BrokerQueueItemNotifyProto.BrokerQueueItemNotifyOrBuilder>(
                  brokerQueueItemNotify_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          // The list now belongs to the field builder; setting the local reference to null makes
          // any stray list-mode access fail at once instead of working on stale data.
          brokerQueueItemNotify_ = null;
        }
        return brokerQueueItemNotifyBuilder_;
      }

      /**
       * Builder copy of field 4, with the same dual representation and setter rules as stockCode_.
       */
      private Object sourceTime_ = "";
      /**
       * <code>string sourceTime = 4;</code>
       */
      public String getSourceTime() {
        Object ref = sourceTime_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          sourceTime_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string sourceTime = 4;</code>
       */
      public ByteString
          getSourceTimeBytes() {
        Object ref = sourceTime_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          sourceTime_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string sourceTime = 4;</code>
       */
      public Builder setSourceTime(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        sourceTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string sourceTime = 4;</code>
       */
      public Builder clearSourceTime() {
        
        sourceTime_ = getDefaultInstance().getSourceTime();
        onChanged();
        return this;
      }
      /**
       * <code>string sourceTime = 4;</code>
       */
      public Builder setSourceTimeBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        sourceTime_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder copy of field 5, with the same dual representation and setter rules as stockCode_.
       */
      private Object sourceRecvTime_ = "";
      /**
       * <code>string sourceRecvTime = 5;</code>
       */
      public String getSourceRecvTime() {
        Object ref = sourceRecvTime_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          sourceRecvTime_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string sourceRecvTime = 5;</code>
       */
      public ByteString
          getSourceRecvTimeBytes() {
        Object ref = sourceRecvTime_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          sourceRecvTime_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string sourceRecvTime = 5;</code>
       */
      public Builder setSourceRecvTime(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        sourceRecvTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string sourceRecvTime = 5;</code>
       */
      public Builder clearSourceRecvTime() {
        
        sourceRecvTime_ = getDefaultInstance().getSourceRecvTime();
        onChanged();
        return this;
      }
      /**
       * <code>string sourceRecvTime = 5;</code>
       */
      public Builder setSourceRecvTimeBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        sourceRecvTime_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder copy of field 6, with the same dual representation and setter rules as stockCode_.
       */
      private Object sourcePushTime_ = "";
      /**
       * <code>string sourcePushTime = 6;</code>
       */
      public String getSourcePushTime() {
        Object ref = sourcePushTime_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          sourcePushTime_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string sourcePushTime = 6;</code>
       */
      public ByteString
          getSourcePushTimeBytes() {
        Object ref = sourcePushTime_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          sourcePushTime_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string sourcePushTime = 6;</code>
       */
      public Builder setSourcePushTime(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        sourcePushTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string sourcePushTime = 6;</code>
       */
      public Builder clearSourcePushTime() {
        
        sourcePushTime_ = getDefaultInstance().getSourcePushTime();
        onChanged();
        return this;
      }
      /**
       * <code>string sourcePushTime = 6;</code>
       */
      public Builder setSourcePushTimeBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        sourcePushTime_ = value;
        onChanged();
        return this;
      }
      /**
       * Ignores the given set and returns this builder unchanged, so unknown fields never reach a
       * built message.
       */
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      /**
       * Also a no-op, matching setUnknownFields: merged unknown fields are dropped.
       */
      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }


      // @@protoc_insertion_point(builder_scope:BrokerQueueNotify)
    }

    // @@protoc_insertion_point(class_scope:BrokerQueueNotify)
    private static final BrokerQueueNotify DEFAULT_INSTANCE;
    static {
      // Built with the no-arg constructor, so every field holds its default; toBuilder, newBuilder
      // and mergeFrom compare against this instance by identity.
      DEFAULT_INSTANCE = new BrokerQueueNotify();
    }

    public static BrokerQueueNotify getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * The actual parser. parsePartialFrom runs the stream constructor and does not check
     * isInitialized; that check is left to the library's non-partial parse entry points.
     */
    private static final Parser<BrokerQueueNotify>
      PARSER_REAL = new AbstractParser<BrokerQueueNotify>() {
      @Override
      public BrokerQueueNotify parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new BrokerQueueNotify(input, extensionRegistry);
      }
    };

    /**
     * Returns the wrapped PARSER rather than PARSER_REAL, so every parseFrom overload and
     * getParserForType go through the same wrapper.
     */
    public static Parser<BrokerQueueNotify> parser() {
      return PARSER;
    }

    @Override
    public Parser<BrokerQueueNotify> getParserForType() {
      return PARSER;
    }

    @Override
    public BrokerQueueNotify getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Wraps PARSER_REAL in ProtoBufInstrumentation.Parser together with this class's internal path
     * name. It is declared after PARSER_REAL because static fields are initialized in textual
     * order, so the wrapper receives an already initialized parser.
     */
    private static final Parser<BrokerQueueNotify> PARSER =
            new ProtoBufInstrumentation.Parser<>(
                    PARSER_REAL,
                    "com/dordevo/push/protobuf/notify/BrokerQueueNotifyProto$BrokerQueueNotify");

    /**
     * Brackets the library's serialization with ProtoBufInstrumentation enter and exit calls
     * labelled with this method's path; the bytes returned are those produced by
     * super.toByteArray. If that call throws, the exit call is not made.
     */
    @Override
    public byte[] toByteArray() {
      ProtoBufInstrumentation.toByteArrayEnter("com/dordevo/push/protobuf/notify/BrokerQueueNotifyProto$BrokerQueueNotify.toByteArray()");
      byte[] result = super.toByteArray();
      ProtoBufInstrumentation.toByteArrayExit("com/dordevo/push/protobuf/notify/BrokerQueueNotifyProto$BrokerQueueNotify.toByteArray()");
      return result;
    }
  }

  /**
   * The message type's descriptor, taken as the first message type in the file descriptor built in
   * the static block below.
   */
  private static final Descriptors.Descriptor
    descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

  static {
    // Serialized descriptor for this file, split across string literals and joined with +; it is
    // passed unchanged to the descriptor builder below.
    String[] descriptorData = {
      "\n!hq/notify/BrokerQueueNotify.proto\032%hq/" +
      "notify/BrokerQueueItemNotify.proto\"\257\001\n\021B" +
      "rokerQueueNotify\022\021\n\tstockCode\030\001 \001(\t\022\014\n\004s" +
      "ide\030\002 \001(\t\0225\n\025brokerQueueItemNotify\030\003 \003(\013" +
      "2\026.BrokerQueueItemNotify\022\022\n\nsourceTime\030" +
      "\004 \001(\t\022\026\n\016sourceRecvTime\030\005 \001(\t\022\026\n\016sourcePu" +
      "shTime\030\006 \001(\tB:\n\040com.dordevo.push.protobuf" +
      ".notifyB\026BrokerQueueNotifyProtob\006proto3"
    };
    // Receives the finished file descriptor during internalBuildGeneratedFileFrom and stores it in
    // fileDescriptor; returning null registers no extensions.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            fileDescriptor = root;
            return null;
          }
        };
    // Builds the file descriptor from the serialized data, resolving its reference to the item
    // message through BrokerQueueItemNotifyProto's file descriptor, which must therefore be
    // initialized first.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          BrokerQueueItemNotifyProto.getFileDescriptor(),
        }, assigner);
    // Reading getFileDescriptor() works only because the assigner above has already run.
    descriptor = getFileDescriptor().getMessageTypes().get(0);
    // The names must match the accessor method names after their get, set or clear prefixes, and
    // must be listed in field-number order, one name per field from 1 to 6.
    fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
      descriptor,
      new String[] { "StockCode", "Side", "BrokerQueueItemNotify", "SourceTime", "SourceRecvTime", "SourcePushTime", });
    // The result is discarded; the call only makes sure BrokerQueueItemNotifyProto's class has
    // been initialized.
    BrokerQueueItemNotifyProto.getFileDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
  public static Descriptors.FileDescriptor getFileDescriptor() {
    // Returns null if called while the outer static block has not yet passed the assigner.
    return fileDescriptor;
  }
  /**
   * Has no initializer, so the value stored by the assigner during the earlier static block is not
   * overwritten when this later declaration is reached.
   */
  private static Descriptors.FileDescriptor fileDescriptor;
}
