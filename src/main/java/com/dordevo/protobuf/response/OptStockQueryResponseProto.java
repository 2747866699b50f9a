/*
 * Defines a protobuf message that carries a single repeated field, number 1, of
 * MemberOptionalStock entries, along with its parsing, serialization, equality and Builder
 * support. Data arrives in one of two ways. The static parseFrom methods route through PARSER into
 * the private stream constructor, or a Builder hands its list to a new read-only message in
 * buildPartial. The Builder keeps the entries either as a plain list guarded by bit 0 of
 * bitField0_ or, once nested builders are requested, inside a RepeatedFieldBuilderV3, and every
 * Builder accessor branches on which form is live. Descriptor lookups and reflection need the
 * outer class's static block to have run first, and that block depends on
 * MemberOptionalStockProto's descriptor.
 */
package com.dordevo.protobuf.response;

import com.welvilio.sdk.agent.engine.external.ProtoBufInstrumentation;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import com.dordevo.protobuf.vo.MemberOptionalStockProto;

import j$.util.DesugarCollections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder class: it owns the file-level descriptor, the message class, its Builder and the
 * shared read-only interface.
 */
public final class OptStockQueryResponseProto {
  /**
   * Protobuf type {@code OptStockQueryResponse}
   */
  public  static final class OptStockQueryResponse extends
      GeneratedMessageV3 implements
      OptStockQueryResponseOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use OptStockQueryResponse.newBuilder() to construct.
    private OptStockQueryResponse(GeneratedMessageV3.Builder<?> builder) {
      // The entry list is not set here; buildPartial assigns result.optionStocks_ right after this
      // constructor returns.
      super(builder);
    }
    private OptStockQueryResponse() {
      // Every instance starts with the shared immutable empty list, so getters never see null; the
      // stream constructor calls this first and replaces the list only when a field-1 entry
      // arrives.
      optionStocks_ = Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      // Unknown fields are not kept: the parse loop skips them and this always reports the empty
      // set.
      return UnknownFieldSet.getDefaultInstance();
    }
    private OptStockQueryResponse(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // Records whether the shared empty list has been swapped for a fresh ArrayList, so the
      // finally block knows whether there is a list to wrap.
      boolean mutable_bitField0_ = false;
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of input, which ends the loop through case 0.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unrecognised tags are skipped and their bytes dropped; skipField returns false on
              // an end-group tag, which also ends this message.
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2, length-delimited: (1 << 3) | 2 = 10. The list is
            // created on the first occurrence and each later occurrence appends, so input with
            // three field-1 entries gives a list of three in wire order.
            case 10: {
              if (!mutable_bitField0_) {
                optionStocks_ = new ArrayList<MemberOptionalStockProto.MemberOptionalStock>();
                mutable_bitField0_ = true;
              }
              optionStocks_.add(
                  input.readMessage(MemberOptionalStockProto.MemberOptionalStock.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly built message so callers such as Builder.mergeFrom can still merge
        // what was read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain I/O failures are rethrown as InvalidProtocolBufferException with the same partial
        // message attached.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        if (mutable_bitField0_) {
          // Runs on success and on failure, so even a partial message exposes a read-only list;
          // the untouched default needs no wrapping because Collections.emptyList is already
          // immutable.
          optionStocks_ = DesugarCollections.unmodifiableList(optionStocks_);
        }
        this.makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Returns the descriptor that the outer static block resolved, so it is valid only after
      // that block has run.
      return com.dordevo.protobuf.response.OptStockQueryResponseProto.optStockQueryResponseDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds the reflection accessor table to this class and its Builder on first use; later
      // calls reuse the binding.
      return com.dordevo.protobuf.response.OptStockQueryResponseProto.fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              OptStockQueryResponse.class, OptStockQueryResponse.Builder.class);
    }

    /**
     * Also mixed into hashCode when the list is non-empty.
     */
    public static final int OPTIONSTOCKS_FIELD_NUMBER = 1;
    /**
     * Fixed once construction ends: it is the shared empty list, the unmodifiable wrapper made by
     * the parser, or the list that buildPartial hands over.
     */
    private List<MemberOptionalStockProto.MemberOptionalStock> optionStocks_;
    /**
     * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
     */
    @Override
    public List<MemberOptionalStockProto.MemberOptionalStock> getOptionStocksList() {
      // Returns the stored list itself and makes no copy.
      return optionStocks_;
    }
    /**
     * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
     */
    @Override
    public List<? extends MemberOptionalStockProto.MemberOptionalStockOrBuilder>
        getOptionStocksOrBuilderList() {
      // The same list under the read-only interface type; this works because every
      // MemberOptionalStock also implements MemberOptionalStockOrBuilder.
      return optionStocks_;
    }
    /**
     * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
     */
    @Override
    public int getOptionStocksCount() {
      return optionStocks_.size();
    }
    /**
     * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
     */
    @Override
    public MemberOptionalStockProto.MemberOptionalStock getOptionStocks(int index) {
      // An index outside 0 to count minus 1 throws IndexOutOfBoundsException from the list.
      return optionStocks_.get(index);
    }
    /**
     * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
     */
    @Override
    public MemberOptionalStockProto.MemberOptionalStockOrBuilder getOptionStocksOrBuilder(
        int index) {
      return optionStocks_.get(index);
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No field is checked and nested entries are not visited, so the first call stores 1 and
      // every call returns true.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Writes each entry as field 1 in list order; an empty list writes nothing, so the default
      // instance serializes to zero bytes.
      for (int i = 0; i < optionStocks_.size(); i++) {
        output.writeMessage(1, optionStocks_.get(i));
      }
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize is -1 until the first computation; caching is sound because the message does
      // not change after construction.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < optionStocks_.size(); i++) {
        // Each entry costs its tag, its length prefix and its body. For example, a 5-byte entry
        // adds 1 (tag 10) + 1 (length 5) + 5 = 7 bytes.
        size += CodedOutputStream
          .computeMessageSize(1, optionStocks_.get(i));
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      // Other types fall back to the superclass comparison instead of returning false outright.
      if (!(obj instanceof OptStockQueryResponse)) {
        return super.equals(obj);
      }
      OptStockQueryResponse other = (OptStockQueryResponse) obj;

      // List equality is element by element and depends on order, so the same entries in another
      // order are not equal.
      if (!getOptionStocksList()
          .equals(other.getOptionStocksList())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 means not yet computed; a hash that happens to come out as 0 is simply recomputed on
      // each call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      // The field is mixed in only when non-empty, so every empty message hashes from the
      // descriptor and unknown fields alone.
      if (getOptionStocksCount() > 0) {
        hash = (37 * hash) + OPTIONSTOCKS_FIELD_NUMBER;
        hash = (53 * hash) + getOptionStocksList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom overload delegates to PARSER. The byte-based ones report bad input as
     * InvalidProtocolBufferException, while the stream-based ones use parseWithIOException so that
     * plain IOExceptions pass through unwrapped.
     */
    public static OptStockQueryResponse parseFrom(
        java.nio.ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static OptStockQueryResponse parseFrom(
        java.nio.ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static OptStockQueryResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static OptStockQueryResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static OptStockQueryResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static OptStockQueryResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static OptStockQueryResponse parseFrom(java.io.InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static OptStockQueryResponse parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can share
     * one stream; it returns null if the stream is already at its end.
     */
    public static OptStockQueryResponse parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static OptStockQueryResponse parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static OptStockQueryResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static OptStockQueryResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // The default instance's toBuilder returns a fresh empty Builder, so this costs no merge.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(OptStockQueryResponse prototype) {
      // Copies the prototype's entries into a fresh builder through the typed mergeFrom.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Skips the merge for the default instance because there is nothing to copy.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // The parent link lets edits in this nested builder notify the enclosing builder that owns
      // it.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code OptStockQueryResponse}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        OptStockQueryResponseOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return com.dordevo.protobuf.response.OptStockQueryResponseProto.optStockQueryResponseDescriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.dordevo.protobuf.response.OptStockQueryResponseProto.fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                OptStockQueryResponse.class, OptStockQueryResponse.Builder.class);
      }

      // Construct using com.dordevo.protobuf.response.OptStockQueryResponseProto.OptStockQueryResponse.newBuilder()
      private Builder() {
        // When the library's alwaysUseFieldBuilders flag is set, this switches to the
        // nested-builder form at once instead of waiting for the first nested-builder call.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getOptionStocksFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        super.clear();
        // In list form, the list is replaced rather than cleared and bit 0 is dropped, because the
        // current list may be shared with a message that was already built.
        if (optionStocksBuilder_ == null) {
          optionStocks_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          optionStocksBuilder_.clear();
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return com.dordevo.protobuf.response.OptStockQueryResponseProto.optStockQueryResponseDescriptor;
      }

      @Override
      public OptStockQueryResponse getDefaultInstanceForType() {
        return OptStockQueryResponse.getDefaultInstance();
      }

      @Override
      public OptStockQueryResponse build() {
        // isInitialized on this message always returns true, so in practice build returns the same
        // result as buildPartial.
        OptStockQueryResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public OptStockQueryResponse buildPartial() {
        // Hands the list over to the message. If bit 0 is set, the builder's private ArrayList is
        // wrapped read-only and the bit is cleared. For example, after two adds and a
        // buildPartial, the next add copies both entries into a new ArrayList, and the built
        // message keeps its two.
        OptStockQueryResponse result = new OptStockQueryResponse(this);
        int from_bitField0_ = bitField0_;
        if (optionStocksBuilder_ == null) {
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            optionStocks_ = DesugarCollections.unmodifiableList(optionStocks_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.optionStocks_ = optionStocks_;
        } else {
          // In nested-builder form the field builder assembles the list from its stored messages
          // and live nested builders.
          result.optionStocks_ = optionStocksBuilder_.build();
        }
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        // A message of this exact type takes the typed fast path; any other message goes through
        // the superclass's descriptor-based merge.
        if (other instanceof OptStockQueryResponse) {
          return mergeFrom((OptStockQueryResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(OptStockQueryResponse other) {
        // Merging the default instance changes nothing, so the builder returns before doing any
        // work.
        if (other == OptStockQueryResponse.getDefaultInstance()) return this;
        if (optionStocksBuilder_ == null) {
          // Merging appends, it does not replace. If this list is empty, the other message's list
          // is shared without copying and bit 0 stays clear, so a later edit copies it first.
          // Otherwise the entries are appended, so [a] merged with [b, c] becomes [a, b, c].
          if (!other.optionStocks_.isEmpty()) {
            if (optionStocks_.isEmpty()) {
              optionStocks_ = other.optionStocks_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureOptionStocksIsMutable();
              optionStocks_.addAll(other.optionStocks_);
            }
            onChanged();
          }
        } else {
          if (!other.optionStocks_.isEmpty()) {
            if (optionStocksBuilder_.isEmpty()) {
              // When the field builder holds nothing, it is discarded and the other list is
              // adopted directly, just as in list form; a new field builder is made only if the
              // library flag requires one.
              optionStocksBuilder_.dispose();
              optionStocksBuilder_ = null;
              optionStocks_ = other.optionStocks_;
              bitField0_ = (bitField0_ & ~0x00000001);
              optionStocksBuilder_ =
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getOptionStocksFieldBuilder() : null;
            } else {
              optionStocksBuilder_.addAllMessages(other.optionStocks_);
            }
          }
        }
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Parses the whole input into a temporary message first and then merges it through the
        // typed mergeFrom.
        OptStockQueryResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On failure the partly parsed message is still merged by the finally block, and then
          // the underlying IOException, or the parse exception itself, is rethrown.
          parsedMessage = (OptStockQueryResponse) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0 (0x1) set means optionStocks_ is an ArrayList owned by this builder. When it is
       * clear, the list may be shared (the empty default, another message's list, or one already
       * given to a built message) and must be copied before any change.
       */
      private int bitField0_;

      private List<MemberOptionalStockProto.MemberOptionalStock> optionStocks_ =
        Collections.emptyList();
      private void ensureOptionStocksIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          // Copy-on-write step: the current entries are copied into a new ArrayList, which this
          // builder then owns.
          optionStocks_ = new ArrayList<MemberOptionalStockProto.MemberOptionalStock>(optionStocks_);
          bitField0_ |= 0x00000001;
         }
      }

      /**
       * Stays null until nested builders are first requested; from then on it holds every entry
       * and optionStocks_ is null.
       */
      private RepeatedFieldBuilderV3<
          MemberOptionalStockProto.MemberOptionalStock, MemberOptionalStockProto.MemberOptionalStock.Builder, MemberOptionalStockProto.MemberOptionalStockOrBuilder> optionStocksBuilder_;

      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      @Override
      public List<MemberOptionalStockProto.MemberOptionalStock> getOptionStocksList() {
        if (optionStocksBuilder_ == null) {
          // A read-only view, so callers cannot change the list without going through
          // ensureOptionStocksIsMutable.
          return DesugarCollections.unmodifiableList(optionStocks_);
        } else {
          return optionStocksBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      @Override
      public int getOptionStocksCount() {
        if (optionStocksBuilder_ == null) {
          return optionStocks_.size();
        } else {
          return optionStocksBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      @Override
      public MemberOptionalStockProto.MemberOptionalStock getOptionStocks(int index) {
        if (optionStocksBuilder_ == null) {
          return optionStocks_.get(index);
        } else {
          return optionStocksBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      public Builder setOptionStocks(
          int index, MemberOptionalStockProto.MemberOptionalStock value) {
        if (optionStocksBuilder_ == null) {
          // In list form, null is rejected here before any copy is made, which leaves the list
          // unchanged.
          if (value == null) {
            throw new NullPointerException();
          }
          ensureOptionStocksIsMutable();
          optionStocks_.set(index, value);
          onChanged();
        } else {
          optionStocksBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      public Builder setOptionStocks(
          int index, MemberOptionalStockProto.MemberOptionalStock.Builder builderForValue) {
        if (optionStocksBuilder_ == null) {
          ensureOptionStocksIsMutable();
          // The value is built at this point, so later edits to builderForValue do not affect the
          // stored entry.
          optionStocks_.set(index, builderForValue.build());
          onChanged();
        } else {
          optionStocksBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      public Builder addOptionStocks(MemberOptionalStockProto.MemberOptionalStock value) {
        if (optionStocksBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureOptionStocksIsMutable();
          optionStocks_.add(value);
          onChanged();
        } else {
          optionStocksBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      public Builder addOptionStocks(
          int index, MemberOptionalStockProto.MemberOptionalStock value) {
        if (optionStocksBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureOptionStocksIsMutable();
          // Inserts before index; index may range from 0 to size, and anything else throws
          // IndexOutOfBoundsException from the list.
          optionStocks_.add(index, value);
          onChanged();
        } else {
          optionStocksBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      public Builder addOptionStocks(
          MemberOptionalStockProto.MemberOptionalStock.Builder builderForValue) {
        if (optionStocksBuilder_ == null) {
          ensureOptionStocksIsMutable();
          optionStocks_.add(builderForValue.build());
          onChanged();
        } else {
          optionStocksBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      public Builder addOptionStocks(
          int index, MemberOptionalStockProto.MemberOptionalStock.Builder builderForValue) {
        if (optionStocksBuilder_ == null) {
          ensureOptionStocksIsMutable();
          optionStocks_.add(index, builderForValue.build());
          onChanged();
        } else {
          optionStocksBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      public Builder addAllOptionStocks(
          Iterable<? extends MemberOptionalStockProto.MemberOptionalStock> values) {
        if (optionStocksBuilder_ == null) {
          ensureOptionStocksIsMutable();
          // After the list has been made mutable, the library helper appends every element of
          // values in iteration order.
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, optionStocks_);
          onChanged();
        } else {
          optionStocksBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      public Builder clearOptionStocks() {
        if (optionStocksBuilder_ == null) {
          // Restores the shared empty list rather than clearing the current one, because the
          // current list may belong to a message that was already built.
          optionStocks_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          optionStocksBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      public Builder removeOptionStocks(int index) {
        if (optionStocksBuilder_ == null) {
          ensureOptionStocksIsMutable();
          // Later entries shift down by one position, so their indexes drop by one.
          optionStocks_.remove(index);
          onChanged();
        } else {
          optionStocksBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      public MemberOptionalStockProto.MemberOptionalStock.Builder getOptionStocksBuilder(
          int index) {
        // Calling this switches the builder to nested-builder form for the rest of its life.
        return getOptionStocksFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      @Override
      public MemberOptionalStockProto.MemberOptionalStockOrBuilder getOptionStocksOrBuilder(
          int index) {
        if (optionStocksBuilder_ == null) {
          // Returns either the stored message or the live nested builder, depending on which form
          // is active.
          return optionStocks_.get(index);  } else {
          return optionStocksBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      @Override
      public List<? extends MemberOptionalStockProto.MemberOptionalStockOrBuilder>
           getOptionStocksOrBuilderList() {
        if (optionStocksBuilder_ != null) {
          return optionStocksBuilder_.getMessageOrBuilderList();
        } else {
          return DesugarCollections.unmodifiableList(optionStocks_);
        }
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      public MemberOptionalStockProto.MemberOptionalStock.Builder addOptionStocksBuilder() {
        // Appends a builder seeded from the default entry; edits made to the returned builder show
        // up in this builder's list.
        return getOptionStocksFieldBuilder().addBuilder(
            MemberOptionalStockProto.MemberOptionalStock.getDefaultInstance());
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      public MemberOptionalStockProto.MemberOptionalStock.Builder addOptionStocksBuilder(
          int index) {
        return getOptionStocksFieldBuilder().addBuilder(
            index, MemberOptionalStockProto.MemberOptionalStock.getDefaultInstance());
      }
      /**
       * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
       */
      public List<MemberOptionalStockProto.MemberOptionalStock.Builder>
           getOptionStocksBuilderList() {
        return getOptionStocksFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          MemberOptionalStockProto.MemberOptionalStock, MemberOptionalStockProto.MemberOptionalStock.Builder, MemberOptionalStockProto.MemberOptionalStockOrBuilder>
          getOptionStocksFieldBuilder() {
        if (optionStocksBuilder_ == null) {
          // The field builder takes the current list along with bit 0, which tells it whether it
          // may change the list in place or must copy it first. The parent link and the clean
          // state keep change notifications working. optionStocks_ is then nulled so the list form
          // cannot be used by mistake.
          optionStocksBuilder_ = new RepeatedFieldBuilderV3<
              MemberOptionalStockProto.MemberOptionalStock, MemberOptionalStockProto.MemberOptionalStock.Builder, MemberOptionalStockProto.MemberOptionalStockOrBuilder>(
                  optionStocks_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          optionStocks_ = null;
        }
        return optionStocksBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // The argument is ignored and the builder is returned unchanged, so unknown fields never
        // reach a built message.
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

    }

    private static final OptStockQueryResponse DEFAULT_INSTANCE;
    static {
      // Holds an empty list; toBuilder and mergeFrom compare against this instance by identity.
      DEFAULT_INSTANCE = new OptStockQueryResponse();
    }

    public static OptStockQueryResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<OptStockQueryResponse>
        PARSER_REAL = new AbstractParser<OptStockQueryResponse>() {
      @Override
      public OptStockQueryResponse parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Each parse builds a new message through the stream constructor.
        return new OptStockQueryResponse(input, extensionRegistry);
      }
    };

    /**
     * Wraps PARSER_REAL in ProtoBufInstrumentation.Parser, labelled with this class's internal
     * path; parseFrom, parser() and Builder.mergeFrom all go through this wrapper.
     */
    private static final Parser<OptStockQueryResponse> PARSER = new ProtoBufInstrumentation.Parser<OptStockQueryResponse>(PARSER_REAL,"com/dordevo/protobuf/response/OptStockQueryResponseProto$OptStockQueryResponse");

    public static Parser<OptStockQueryResponse> parser() {
      return PARSER;
    }

    @Override
    public Parser<OptStockQueryResponse> getParserForType() {
      return PARSER;
    }

    @Override
    public OptStockQueryResponse getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    @Override
    public byte[] toByteArray() {
      // Brackets the superclass serialization with instrumentation enter and exit calls that use
      // the same label.
      ProtoBufInstrumentation.toByteArrayEnter("com/dordevo/protobuf/response/OptStockQueryResponseProto$OptStockQueryResponse.toByteArray()");
      byte[] bytes = super.toByteArray();
      ProtoBufInstrumentation.toByteArrayExit("com/dordevo/protobuf/response/OptStockQueryResponseProto$OptStockQueryResponse.toByteArray()");
      return bytes;
    }

  }

  /**
   * Both are assigned exactly once, in the static block below.
   */
  private static final Descriptors.Descriptor
    optStockQueryResponseDescriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getFileDescriptor() {
    return fileDescriptor;
  }
  /**
   * Not final because it is filled in through the assigner callback while the file descriptor is
   * built.
   */
  private static  Descriptors.FileDescriptor
      fileDescriptor;
  static {
    // Serialized descriptor of the .proto file, passed unchanged to the protobuf runtime.
    java.lang.String[] descriptorData = {
      "\n.plateform/response/OptStockQueryRespon" +
      "se.proto\032&plateform/vo/MemberOptionalStoc" +
      "k.proto\"C\n\025OptStockQueryResponse\022*\n\014opti" +
      "onStocks\030\001 \003(\0132\024.MemberOptionalStockB;\n\035c" +
      "om.dordevo.protobuf.responseB\032OptStockQue" +
      "ryResponseProtob\006proto3"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
    @Override
    public com.google.protobuf.ExtensionRegistry assignDescriptors(
        Descriptors.FileDescriptor root) {
        // Keeps the built root for getFileDescriptor; returning null supplies no extension
        // registry.
        fileDescriptor = root;
      return null;
    }
    };
    // Builds the file descriptor from the data, resolving the MemberOptionalStock type against
    // MemberOptionalStockProto's descriptor, which therefore has to be available first.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.dordevo.protobuf.vo.MemberOptionalStockProto.getFileDescriptor(),
        }, assigner);
    // Takes the first message type declared in the file.
    optStockQueryResponseDescriptor =
      getFileDescriptor().getMessageTypes().get(0);
    // Reflection derives accessor method names such as getOptionStocksList from the name
    // OptionStocks, so it must match the methods above.
    fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        optStockQueryResponseDescriptor,
        new java.lang.String[] { "OptionStocks", });
    com.dordevo.protobuf.vo.MemberOptionalStockProto.getFileDescriptor();
  }




  /**
   * Shared read API implemented by both the message and its Builder, so reading code can accept
   * either one.
   */
  public interface OptStockQueryResponseOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
     */
    List<MemberOptionalStockProto.MemberOptionalStock>
        getOptionStocksList();
    /**
     * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
     */
    MemberOptionalStockProto.MemberOptionalStock getOptionStocks(int index);
    /**
     * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
     */
    int getOptionStocksCount();
    /**
     * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
     */
    List<? extends MemberOptionalStockProto.MemberOptionalStockOrBuilder>
        getOptionStocksOrBuilderList();
    /**
     * <code>repeated .MemberOptionalStock optionStocks = 1;</code>
     */
    MemberOptionalStockProto.MemberOptionalStockOrBuilder getOptionStocksOrBuilder(
        int index);
  }
}
