/*
 * Converts between the numeric message-type codes carried in messages and Java enum constants, and
 * gives protobuf reflection access to the enum's descriptor. A code read from a message goes
 * through forNumber, or through the internal value map that calls it. It comes back as a constant,
 * or as null when no constant has that code, and getNumber turns a constant back into its code.
 * The outer class builds one file descriptor in its static block, and getDescriptor,
 * getValueDescriptor and valueOf(descriptor) all read from it by position. Because those lookups
 * go by ordinal and index, the order of the constants and the descriptor's value list must stay in
 * step.
 */
package com.dordevo.push.protobuf.notify;

/**
 * Outer holder that owns the file descriptor the nested enum reads through getDescriptor. That
 * descriptor is built when this class is first initialized, which the enum's first descriptor
 * lookup triggers if nothing else has.
 */
public final class NotifyMsgTypeProto {

  /**
   * Protobuf enum {@code NotifyMsgType}
   */
  public enum NotifyMsgType
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * <code>StatisticsMsgType = 0;</code>
     */
    StatisticsMsgType(0),
    /**
     * <code>ToQueryBasicMsgType = 1;</code>
     */
    ToQueryBasicMsgType(1),
    /**
     * <code>TradeTickerMsgType = 2;</code>
     */
    TradeTickerMsgType(2),
    /**
     * <code>OrderBookerMsgType = 3;</code>
     */
    OrderBookerMsgType(3),
    /**
     * <code>HqNoticeMsgType = 4;</code>
     */
    HqNoticeMsgType(4),
    /**
     * <code>HqLv2ChangeNotifyMsgType = 5;</code>
     */
    HqLv2ChangeNotifyMsgType(5),
    /**
     * <code>StockFileUpdateNotifyMsgType = 6;</code>
     */
    StockFileUpdateNotifyMsgType(6),
    /**
     * <code>BrokerQueueMsgType = 7;</code>
     */
    BrokerQueueMsgType(7),
    /**
     * <code>SocketServerIpChangedMsgType = 8;</code>
     */
    SocketServerIpChangedMsgType(8),
    /**
     * <code>OrderBookerFullMsgType = 9;</code>
     */
    OrderBookerFullMsgType(9),
    /**
     * <code>MemberOptionalStockChangedMsgType = 10;</code>
     */
    MemberOptionalStockChangedMsgType(10),
    /**
     * <code>MemberSessionKickedNotifyMsgType = 11;</code>
     */
    MemberSessionKickedNotifyMsgType(11),
    /**
     * <code>StockDeliverNotifyMsgType = 12;</code>
     */
    StockDeliverNotifyMsgType(12),
    /**
     * <code>TradeLoginAuthTypeChangedMsgType = 13;</code>
     */
    TradeLoginAuthTypeChangedMsgType(13),
    /**
     * <code>MemberDeviceChangedMsgType = 14;</code>
     */
    MemberDeviceChangedMsgType(14),
    /**
     * <code>StockRemindNotifyMsgType = 15;</code>
     */
    StockRemindNotifyMsgType(15),
    /**
     * <code>StatisticsBeforeMsgType = 16;</code>
     */
    StatisticsBeforeMsgType(16),
    /**
     * <code>OrderBookerFullBeforeMsgType = 17;</code>
     */
    OrderBookerFullBeforeMsgType(17),
    /**
     * <code>StatisticsAfterMsgType = 18;</code>
     */
    StatisticsAfterMsgType(18),
    /**
     * <code>OrderBookerFullAfterMsgType = 19;</code>
     */
    OrderBookerFullAfterMsgType(19),
    /**
     * <code>StatisticsPreIpoMsgType = 20;</code>
     */
    StatisticsPreIpoMsgType(20),
    /**
     * <code>TradeTickerPreIpoMsgType = 21;</code>
     */
    TradeTickerPreIpoMsgType(21),
    /**
     * <code>OrderBookerPreIpoFullMsgType = 22;</code>
     */
    OrderBookerPreIpoFullMsgType(22),
    /**
     * <code>StockCondOrderMsgType = 23;</code>
     */
    StockCondOrderMsgType(23),
    /**
     * <code>BrokerQueuePreIpoMsgType = 24;</code>
     */
    BrokerQueuePreIpoMsgType(24),
    /**
     * <code>OrderBookerPreIpoMsgType = 25;</code>
     */
    OrderBookerPreIpoMsgType(25),
    /**
     * <code>HqClosedMsgType = 26;</code>
     */
    HqClosedMsgType(26),
    /**
     * <code>StockRiskRemindNotifyMsgType = 27;</code>
     */
    StockRiskRemindNotifyMsgType(27),
    /**
     * <code>OrderBookerOneMsgType = 28;</code>
     */
    OrderBookerOneMsgType(28),
    /**
     * <code>SocketConnectionPointChangedMsgType = 29;</code>
     */
    SocketConnectionPointChangedMsgType(29),
    /**
     * <code>StareNotifyMsgType = 30;</code>
     */
    StareNotifyMsgType(30),
    /**
     * <code>SpStockDeliverNotifyMsgType = 31;</code>
     */
    SpStockDeliverNotifyMsgType(31),
    /**
     * <code>StockLoginErrorNotifyMsgType = 32;</code>
     */
    StockLoginErrorNotifyMsgType(32),
    /**
     * <code>StatisticsBfAfMsgType = 33;</code>
     */
    StatisticsBfAfMsgType(33),
    /**
     * <code>OrderBookerFullBfAfMsgType = 34;</code>
     */
    OrderBookerFullBfAfMsgType(34),
    /**
     * <code>MCMsgNotifyMsgType = 35;</code>
     */
    MCMsgNotifyMsgType(35),
    /**
     * <code>TradeTickerBfMsgType = 36;</code>
     */
    TradeTickerBfMsgType(36),
    /**
     * <code>TradeTickerAfMsgType = 37;</code>
     */
    TradeTickerAfMsgType(37),
    /**
     * <code>OrderDepthBookerFullMsgType = 38;</code>
     */
    OrderDepthBookerFullMsgType(38),
    /**
     * <code>HqPermissionChangeNotifyMsgType = 39;</code>
     */
    HqPermissionChangeNotifyMsgType(39),
    /**
     * <code>HqGeneralDataNotifyMsgType = 41;</code>
     */
    HqGeneralDataNotifyMsgType(41),
    /**
     * <code>BizNotifyMsgType = 48;</code>
     */
    BizNotifyMsgType(48),
    /**
     * <code>StatisticsOvernightMsgType = 60;</code>
     */
    StatisticsOvernightMsgType(60),
    /**
     * <code>TradeTickerOvernightMsgType = 61;</code>
     */
    TradeTickerOvernightMsgType(61),
    /**
     * <code>OrderBookerOvernightMsgType = 62;</code>
     */
    OrderBookerOvernightMsgType(62),
    /**
     * <code>TradeTickerOvernightBatchMsgType = 63;</code>
     */
    TradeTickerOvernightBatchMsgType(63),
    /**
     * Stands for a code that has no named constant. Its -1 is not a real code: forNumber never
     * returns it, getNumber throws for it, and only valueOf(descriptor) yields it, when the
     * descriptor index is -1. It is declared last, so the ordinals of the numbered constants run
     * from 0 upward in the same order as they are declared.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>StatisticsMsgType = 0;</code>
     */
    public static final int StatisticsMsgType_VALUE = 0;
    /**
     * <code>ToQueryBasicMsgType = 1;</code>
     */
    public static final int ToQueryBasicMsgType_VALUE = 1;
    /**
     * <code>TradeTickerMsgType = 2;</code>
     */
    public static final int TradeTickerMsgType_VALUE = 2;
    /**
     * <code>OrderBookerMsgType = 3;</code>
     */
    public static final int OrderBookerMsgType_VALUE = 3;
    /**
     * <code>HqNoticeMsgType = 4;</code>
     */
    public static final int HqNoticeMsgType_VALUE = 4;
    /**
     * <code>HqLv2ChangeNotifyMsgType = 5;</code>
     */
    public static final int HqLv2ChangeNotifyMsgType_VALUE = 5;
    /**
     * <code>StockFileUpdateNotifyMsgType = 6;</code>
     */
    public static final int StockFileUpdateNotifyMsgType_VALUE = 6;
    /**
     * <code>BrokerQueueMsgType = 7;</code>
     */
    public static final int BrokerQueueMsgType_VALUE = 7;
    /**
     * <code>SocketServerIpChangedMsgType = 8;</code>
     */
    public static final int SocketServerIpChangedMsgType_VALUE = 8;
    /**
     * <code>OrderBookerFullMsgType = 9;</code>
     */
    public static final int OrderBookerFullMsgType_VALUE = 9;
    /**
     * <code>MemberOptionalStockChangedMsgType = 10;</code>
     */
    public static final int MemberOptionalStockChangedMsgType_VALUE = 10;
    /**
     * <code>MemberSessionKickedNotifyMsgType = 11;</code>
     */
    public static final int MemberSessionKickedNotifyMsgType_VALUE = 11;
    /**
     * <code>StockDeliverNotifyMsgType = 12;</code>
     */
    public static final int StockDeliverNotifyMsgType_VALUE = 12;
    /**
     * <code>TradeLoginAuthTypeChangedMsgType = 13;</code>
     */
    public static final int TradeLoginAuthTypeChangedMsgType_VALUE = 13;
    /**
     * <code>MemberDeviceChangedMsgType = 14;</code>
     */
    public static final int MemberDeviceChangedMsgType_VALUE = 14;
    /**
     * <code>StockRemindNotifyMsgType = 15;</code>
     */
    public static final int StockRemindNotifyMsgType_VALUE = 15;
    /**
     * <code>StatisticsBeforeMsgType = 16;</code>
     */
    public static final int StatisticsBeforeMsgType_VALUE = 16;
    /**
     * <code>OrderBookerFullBeforeMsgType = 17;</code>
     */
    public static final int OrderBookerFullBeforeMsgType_VALUE = 17;
    /**
     * <code>StatisticsAfterMsgType = 18;</code>
     */
    public static final int StatisticsAfterMsgType_VALUE = 18;
    /**
     * <code>OrderBookerFullAfterMsgType = 19;</code>
     */
    public static final int OrderBookerFullAfterMsgType_VALUE = 19;
    /**
     * <code>StatisticsPreIpoMsgType = 20;</code>
     */
    public static final int StatisticsPreIpoMsgType_VALUE = 20;
    /**
     * <code>TradeTickerPreIpoMsgType = 21;</code>
     */
    public static final int TradeTickerPreIpoMsgType_VALUE = 21;
    /**
     * <code>OrderBookerPreIpoFullMsgType = 22;</code>
     */
    public static final int OrderBookerPreIpoFullMsgType_VALUE = 22;
    /**
     * <code>StockCondOrderMsgType = 23;</code>
     */
    public static final int StockCondOrderMsgType_VALUE = 23;
    /**
     * <code>BrokerQueuePreIpoMsgType = 24;</code>
     */
    public static final int BrokerQueuePreIpoMsgType_VALUE = 24;
    /**
     * <code>OrderBookerPreIpoMsgType = 25;</code>
     */
    public static final int OrderBookerPreIpoMsgType_VALUE = 25;
    /**
     * <code>HqClosedMsgType = 26;</code>
     */
    public static final int HqClosedMsgType_VALUE = 26;
    /**
     * <code>StockRiskRemindNotifyMsgType = 27;</code>
     */
    public static final int StockRiskRemindNotifyMsgType_VALUE = 27;
    /**
     * <code>OrderBookerOneMsgType = 28;</code>
     */
    public static final int OrderBookerOneMsgType_VALUE = 28;
    /**
     * <code>SocketConnectionPointChangedMsgType = 29;</code>
     */
    public static final int SocketConnectionPointChangedMsgType_VALUE = 29;
    /**
     * <code>StareNotifyMsgType = 30;</code>
     */
    public static final int StareNotifyMsgType_VALUE = 30;
    /**
     * <code>SpStockDeliverNotifyMsgType = 31;</code>
     */
    public static final int SpStockDeliverNotifyMsgType_VALUE = 31;
    /**
     * <code>StockLoginErrorNotifyMsgType = 32;</code>
     */
    public static final int StockLoginErrorNotifyMsgType_VALUE = 32;
    /**
     * <code>StatisticsBfAfMsgType = 33;</code>
     */
    public static final int StatisticsBfAfMsgType_VALUE = 33;
    /**
     * <code>OrderBookerFullBfAfMsgType = 34;</code>
     */
    public static final int OrderBookerFullBfAfMsgType_VALUE = 34;
    /**
     * <code>MCMsgNotifyMsgType = 35;</code>
     */
    public static final int MCMsgNotifyMsgType_VALUE = 35;
    /**
     * <code>TradeTickerBfMsgType = 36;</code>
     */
    public static final int TradeTickerBfMsgType_VALUE = 36;
    /**
     * <code>TradeTickerAfMsgType = 37;</code>
     */
    public static final int TradeTickerAfMsgType_VALUE = 37;
    /**
     * <code>OrderDepthBookerFullMsgType = 38;</code>
     */
    public static final int OrderDepthBookerFullMsgType_VALUE = 38;
    /**
     * <code>HqPermissionChangeNotifyMsgType = 39;</code>
     */
    public static final int HqPermissionChangeNotifyMsgType_VALUE = 39;
    /**
     * <code>HqGeneralDataNotifyMsgType = 41;</code>
     */
    public static final int HqGeneralDataNotifyMsgType_VALUE = 41;
    /**
     * <code>BizNotifyMsgType = 48;</code>
     */
    public static final int BizNotifyMsgType_VALUE = 48;
    /**
     * <code>StatisticsOvernightMsgType = 60;</code>
     */
    public static final int StatisticsOvernightMsgType_VALUE = 60;
    /**
     * <code>TradeTickerOvernightMsgType = 61;</code>
     */
    public static final int TradeTickerOvernightMsgType_VALUE = 61;
    /**
     * <code>OrderBookerOvernightMsgType = 62;</code>
     */
    public static final int OrderBookerOvernightMsgType_VALUE = 62;
    /**
     * <code>TradeTickerOvernightBatchMsgType = 63;</code>
     */
    public static final int TradeTickerOvernightBatchMsgType_VALUE = 63;


    /**
     * Returns the code this constant was built with, for example 9 for OrderBookerFullMsgType or
     * 63 for TradeTickerOvernightBatchMsgType.
     */
    public final int getNumber() {
      // UNRECOGNIZED holds -1, which is not a valid code, so the method throws instead of handing
      // that number out; callers that may hold UNRECOGNIZED must test for it first.
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static NotifyMsgType valueOf(int value) {
      // Gives the same result as forNumber for every input, including null for codes without a
      // constant.
      return forNumber(value);
    }

    /**
     * Turns a code into its constant with a switch. The codes have gaps, so 40, 42 through 47, 49
     * through 59, any negative value and anything above 63 all return null rather than
     * UNRECOGNIZED, and callers must check for null.
     */
    public static NotifyMsgType forNumber(int value) {
      switch (value) {
        case 0: return StatisticsMsgType;
        case 1: return ToQueryBasicMsgType;
        case 2: return TradeTickerMsgType;
        case 3: return OrderBookerMsgType;
        case 4: return HqNoticeMsgType;
        case 5: return HqLv2ChangeNotifyMsgType;
        case 6: return StockFileUpdateNotifyMsgType;
        case 7: return BrokerQueueMsgType;
        case 8: return SocketServerIpChangedMsgType;
        case 9: return OrderBookerFullMsgType;
        case 10: return MemberOptionalStockChangedMsgType;
        case 11: return MemberSessionKickedNotifyMsgType;
        case 12: return StockDeliverNotifyMsgType;
        case 13: return TradeLoginAuthTypeChangedMsgType;
        case 14: return MemberDeviceChangedMsgType;
        case 15: return StockRemindNotifyMsgType;
        case 16: return StatisticsBeforeMsgType;
        case 17: return OrderBookerFullBeforeMsgType;
        case 18: return StatisticsAfterMsgType;
        case 19: return OrderBookerFullAfterMsgType;
        case 20: return StatisticsPreIpoMsgType;
        case 21: return TradeTickerPreIpoMsgType;
        case 22: return OrderBookerPreIpoFullMsgType;
        case 23: return StockCondOrderMsgType;
        case 24: return BrokerQueuePreIpoMsgType;
        case 25: return OrderBookerPreIpoMsgType;
        case 26: return HqClosedMsgType;
        case 27: return StockRiskRemindNotifyMsgType;
        case 28: return OrderBookerOneMsgType;
        case 29: return SocketConnectionPointChangedMsgType;
        case 30: return StareNotifyMsgType;
        case 31: return SpStockDeliverNotifyMsgType;
        case 32: return StockLoginErrorNotifyMsgType;
        case 33: return StatisticsBfAfMsgType;
        case 34: return OrderBookerFullBfAfMsgType;
        case 35: return MCMsgNotifyMsgType;
        case 36: return TradeTickerBfMsgType;
        case 37: return TradeTickerAfMsgType;
        case 38: return OrderDepthBookerFullMsgType;
        case 39: return HqPermissionChangeNotifyMsgType;
        // After 39 the codes jump to 41, then 48, then 60 to 63. A new constant needs a case here,
        // a _VALUE field and a matching value in the descriptor at the same position as its
        // declaration.
        case 41: return HqGeneralDataNotifyMsgType;
        case 48: return BizNotifyMsgType;
        case 60: return StatisticsOvernightMsgType;
        case 61: return TradeTickerOvernightMsgType;
        case 62: return OrderBookerOvernightMsgType;
        case 63: return TradeTickerOvernightBatchMsgType;
        // Any code without a case ends here, including -1, because UNRECOGNIZED is deliberately
        // not mapped.
        default: return null;
      }
    }

    /**
     * Hands the shared lookup object to protobuf's runtime, which resolves enum codes by number
     * through it.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<NotifyMsgType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Single stateless instance that delegates to forNumber, so it returns null for unknown codes
     * in the same way.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        NotifyMsgType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<NotifyMsgType>() {
            // Called with a raw code; for example 48 yields BizNotifyMsgType and 40 yields null.
            public NotifyMsgType findValueByNumber(int number) {
              return NotifyMsgType.forNumber(number);
            }
          };

    /**
     * Looks up this constant's descriptor value by ordinal, so declaration order must match the
     * descriptor's value order; with that order, ordinal 2 maps to the descriptor value at index
     * 2.
     */
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(ordinal());
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    /**
     * Takes the enum type from the outer file descriptor; the first call triggers the outer
     * class's static block if it has not run yet.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // The enum is read as entry 0 of the file's enum types, so this lookup depends on it keeping
      // that position.
      return com.dordevo.push.protobuf.notify.NotifyMsgTypeProto.getFileDescriptor().getEnumTypes().get(0);
    }

    /**
     * Cached once because values() returns a fresh array copy on each call; valueOf(descriptor)
     * indexes it directly.
     */
    private static final NotifyMsgType[] VALUES = values();

    /**
     * Reverse of getValueDescriptor, mapping a descriptor value back to its constant by index.
     */
    public static NotifyMsgType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // Rejects value descriptors that belong to another enum type, whose indices would otherwise
      // select an unrelated constant.
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // An index of -1 is returned as UNRECOGNIZED rather than used as an array index, which would
      // throw.
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      // Index i returns the i-th declared constant, for example index 2 gives TradeTickerMsgType;
      // an index at or past the array length throws ArrayIndexOutOfBoundsException.
      return VALUES[desc.getIndex()];
    }

    /**
     * The code passed to the constructor; it is -1 only for UNRECOGNIZED and is never changed
     * after construction.
     */
    private final int value;

    /**
     * Each constant stores its code here once, when the enum class is initialized.
     */
    private NotifyMsgType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:NotifyMsgType)
  }


  /**
   * Returns the descriptor assigned by the callback in the static block below; every descriptor
   * lookup of the enum goes through here.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getFileDescriptor() {
    return fileDescriptor;
  }
  /**
   * Written once, by the assigner callback below, and not final because the assignment happens
   * inside that callback rather than directly in the static block.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor
      fileDescriptor;
  static {
    // Serialized descriptor data for the enum's source file, split across string pieces that are
    // concatenated before parsing; its value list must agree with the constants above and their
    // order.
    java.lang.String[] descriptorData = {
      "\n\032common/NotifyMsgType.proto*\373\n\n\rNotifyMs" +
      "gType\022\025\n\021StatisticsMsgType\020\000\022\027\n\023ToQueryB" +
      "asicMsgType\020\001\022\026\n\022TradeTickerMsgType\020\002\022\026\n\022" +
      "OrderBookerMsgType\020\003\022\023\n\017HqNoticeMsgType\020" +
      "\004\022\034\n\030HqLv2ChangeNotifyMsgType\020\005\022 \n\034Stock" +
      "FileUpdateNotifyMsgType\020\006\022\026\n\022BrokerQueue" +
      "MsgType\020\007\022 \n\034SocketServerIpChangedMsgType" +
      "\020\010\022\032\n\026OrderBookerFullMsgType\020\t\022%\n!Member" +
      "OptionalStockChangedMsgType\020\n\022$\n MemberS" +
      "essionKickedNotifyMsgType\020\013\022\035\n\031StockDeli" +
      "verNotifyMsgType\020\014\022$\n TradeLoginAuthType" +
      "ChangedMsgType\020\r\022\036\n\032MemberDeviceChangedM" +
      "sgType\020\016\022\034\n\030StockRemindNotifyMsgType\020\017\022\033" +
      "\n\027StatisticsBeforeMsgType\020\020\022 \n\034OrderBoo" +
      "kerFullBeforeMsgType\020\021\022\032\n\026StatisticsAfte" +
      "rMsgType\020\022\022\037\n\033OrderBookerFullAfterMsgType" +
      "\020\023\022\033\n\027StatisticsPreIpoMsgType\020\024\022\034\n\030Trade" +
      "TickerPreIpoMsgType\020\025\022 \n\034OrderBookerPreI" +
      "poFullMsgType\020\026\022\031\n\025StockCondOrderMsgType" +
      "\020\027\022\034\n\030BrokerQueuePreIpoMsgType\020\030\022\034\n\030Orde" +
      "rBookerPreIpoMsgType\020\031\022\023\n\017HqClosedMsgTy" +
      "pe\020\032\022 \n\034StockRiskRemindNotifyMsgType\020\033\022\031" +
      "\n\025OrderBookerOneMsgType\020\034\022\'\n#SocketConne" +
      "ctionPointChangedMsgType\020\035\022\026\n\022StareNotif" +
      "yMsgType\020\036\022\037\n\033SpStockDeliverNotifyMsgTyp" +
      "e\020\037\022 \n\034StockLoginErrorNotifyMsgType\020 \022\031\n" +
      "\025StatisticsBfAfMsgType\020!\022\036\n\032OrderBookerF" +
      "ullBfAfMsgType\020\"\022\026\n\022MCMsgNotifyMsgType\020#" +
      "\022\030\n\024TradeTickerBfMsgType\020$\022\030\n\024TradeTicke" +
      "rAfMsgType\020%\022\037\n\033OrderDepthBookerFullMsgT" +
      "ype\020&\022#\n\037HqPermissionChangeNotifyMsgType" +
      "\020\'\022\036\n\032HqGeneralDataNotifyMsgType\020)\022\024\n\020Bi" +
      "zNotifyMsgType\0200\022\036\n\032StatisticsOvernightM" +
      "sgType\020<\022\037\n\033TradeTickerOvernightMsgType\020" +
      "=\022\037\n\033OrderBookerOvernightMsgType\020>\022$\n TradeTickerOvernightBatchMsgType\020?B6\n\040com.dordevo.push.protobuf.notifyB\022NotifyMs" +
      "gTypeProtob\006proto3"
    };
    // Callback that receives the descriptor the library builds from the data; the library calls it
    // after parsing.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            // Stores the root so getFileDescriptor, and through it every enum descriptor lookup,
            // can reach it.
            fileDescriptor = root;
            // Returning null supplies no extension registry for this file.
            return null;
          }
        };
    // Parses the data with an empty array of dependency descriptors and passes the built file
    // descriptor to the assigner before the static block ends.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }


  // @@protoc_insertion_point(outer_class_scope)
}
