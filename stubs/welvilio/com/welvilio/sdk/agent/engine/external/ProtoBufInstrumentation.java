/*
 * Stand-in for the vendor APM SDK's protobuf wrapper (com.welvilio.sdk.agent.engine.external),
 * which no registry serves: the parser hands each parse to the generated parser it wraps, the
 * serialisation markers do nothing; nothing is measured.
 */
package com.welvilio.sdk.agent.engine.external;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class ProtoBufInstrumentation {
    private ProtoBufInstrumentation() {
    }

    public static void toByteArrayEnter(String name) {
    }

    public static void toByteArrayExit(String name) {
    }

    public static final class Parser<T extends com.google.protobuf.MessageLite> extends AbstractParser<T> {
        private final com.google.protobuf.Parser<T> real;

        public Parser(com.google.protobuf.Parser<T> real, String name) {
            this.real = real;
        }

        @Override
        public T parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
                throws InvalidProtocolBufferException {
            return real.parsePartialFrom(input, registry);
        }
    }
}
