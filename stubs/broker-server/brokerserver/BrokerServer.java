// Stand-in for the broker's servers, which can't be reached here: its HTTP APIs and its push socket
// (quote and platform channels). It holds no data of its own; it answers from a data folder:
//   <folder>/<METHOD>/<api path>.json                 the body answered to METHOD <api path> (404 where there is none)
//   <folder>/socket/<RequestMsgType>/response.txtpb   the PBResponse to each socket request of that type, in
//                                                     protobuf text format; it gets the request's requestId
//   <folder>/socket/<RequestMsgType>/notify*.txtpb    PBNotify messages sent after that response, in name order
// Heartbeats are answered with a heartbeat. Every HTTP request (method, path, query, body) and socket request is
// logged to standard output. Frames are the app's own protobuf classes behind the app's ProtocolHeader.
// The app reaches it through the settings broker.http (base URL) and broker.socket (host:port), see README.md.
package brokerserver;

import com.google.protobuf.Descriptors;
import com.google.protobuf.TextFormat;
import com.google.protobuf.TypeRegistry;
import com.hs.kmp.biz.socket.serialization.MessageType;
import com.hs.kmp.biz.socket.serialization.Protocol;
import com.hs.kmp.biz.socket.serialization.ProtocolHeader;
import com.dordevo.push.protobuf.notify.NotifyProto;
import com.dordevo.push.protobuf.request.RequestProto;
import com.dordevo.push.protobuf.response.ResponseProto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class BrokerServer implements AutoCloseable {
    private final Path folder;
    private final HttpServer http;
    private final ServerSocket socket;
    private final TextFormat.Parser parser;

    /** Port 0 takes any free port. */
    public BrokerServer(Path folder, int httpPort, int socketPort) throws IOException {
        this.folder = folder;
        parser = TextFormat.Parser.newBuilder().setTypeRegistry(pushTypes()).build();
        InetAddress host = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        http.createContext("/", this::answer);
        http.start();
        socket = new ServerSocket(socketPort, 50, host);
        start(this::accept);
    }

    /** The value for the broker.http setting. */
    public String httpUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    /** The value for the broker.socket setting. */
    public String socketAddress() {
        return socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    /** Points the app in this process at this server. */
    public BrokerServer pointApp() {
        System.setProperty("broker.http", httpUrl());
        System.setProperty("broker.socket", socketAddress());
        return this;
    }

    @Override
    public void close() throws IOException {
        http.stop(0);
        socket.close();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("HTTP " + method + " " + uri.getPath() + " query=" + uri.getRawQuery() + " body=" + body);
        Path file = folder.resolve(method + uri.getPath() + ".json");
        byte[] reply = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
        if (reply != null) {
            exchange.getResponseBody().write(reply);
        }
        exchange.close();
    }

    private void accept() {
        try {
            while (true) {
                Socket peer = socket.accept();
                start(() -> serve(peer));
            }
        } catch (IOException closed) {
            // the server was closed
        }
    }

    private void serve(Socket peer) {
        try (peer) {
            DataInputStream in = new DataInputStream(peer.getInputStream());
            OutputStream out = peer.getOutputStream();
            while (true) {
                byte[] head = new byte[4];
                in.readFully(head);
                ProtocolHeader header = ProtocolHeader.Companion.fromByteArray(head);
                byte[] body = new byte[header.getMessageLength()];
                in.readFully(body);
                if (header.getMessageType() == MessageType.HEARTBEAT) {
                    send(out, MessageType.HEARTBEAT, new byte[0]);
                } else if (header.getMessageType() == MessageType.REQUEST) {
                    request(RequestProto.PBRequest.parseFrom(body), out);
                }
            }
        } catch (IOException closed) {
            // the app went away (EOF), or a data file could not be read: the connection ends
            if (!(closed instanceof EOFException)) {
                System.out.println("SOCKET " + closed);
            }
        }
    }

    private void request(RequestProto.PBRequest request, OutputStream out) throws IOException {
        System.out.println("SOCKET " + request.getRequestMsgType() + " " + TextFormat.shortDebugString(request));
        Path dir = folder.resolve("socket").resolve(request.getRequestMsgType().name());
        Path response = dir.resolve("response.txtpb");
        if (Files.isRegularFile(response)) {
            ResponseProto.PBResponse.Builder builder = ResponseProto.PBResponse.newBuilder();
            parser.merge(Files.readString(response), builder);
            send(out, MessageType.RESPONSE, builder.setRequestId(request.getRequestId()).build().toByteArray());
        }
        List<Path> notifies = Collections.emptyList();
        if (Files.isDirectory(dir)) {
            try (Stream<Path> files = Files.list(dir)) {
                notifies = files.filter(f -> f.getFileName().toString().startsWith("notify")).sorted().collect(Collectors.toList());
            }
        }
        for (Path notify : notifies) {
            NotifyProto.PBNotify.Builder builder = NotifyProto.PBNotify.newBuilder();
            parser.merge(Files.readString(notify), builder);
            send(out, MessageType.NOTIFY, builder.build().toByteArray());
        }
    }

    private static void send(OutputStream out, MessageType type, byte[] body) throws IOException {
        out.write(new ProtocolHeader(Protocol.PROTOBUF, type, false, body.length).toByteArray());
        out.write(body);
        out.flush();
    }

    /** Every message of the app's push protobuf classes, so that a payload (Any) can be written out in text. */
    private static TypeRegistry pushTypes() throws IOException {
        TypeRegistry.Builder types = TypeRegistry.newBuilder();
        try {
            for (java.net.URL url : Collections.list(NotifyProto.class.getClassLoader().getResources("com/dordevo/push/protobuf"))) {
                URI uri = url.toURI();
                Path root = uri.getScheme().equals("jar")
                        ? FileSystems.newFileSystem(uri, Collections.emptyMap()).getPath("/com/dordevo/push/protobuf")
                        : Path.of(uri);
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        String name = root.relativize(file).toString().replace('/', '.');
                        if (name.endsWith("Proto.class")) {
                            Class<?> outer = Class.forName("com.dordevo.push.protobuf." + name.substring(0, name.length() - 6));
                            types.add(((Descriptors.FileDescriptor) outer.getMethod("getFileDescriptor").invoke(null)).getMessageTypes());
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        return types.build();
    }

    private static void start(Runnable job) {
        Thread thread = new Thread(job, "broker-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Arguments: the data folder, then optionally the HTTP port and the socket port (default 0: any free port). */
    public static void main(String[] args) throws Exception {
        BrokerServer server = new BrokerServer(Path.of(args[0]).toAbsolutePath(),
                args.length > 1 ? Integer.parseInt(args[1]) : 0, args.length > 2 ? Integer.parseInt(args[2]) : 0);
        System.out.println("-Dbroker.http=" + server.httpUrl() + " -Dbroker.socket=" + server.socketAddress());
        Thread.currentThread().join();
    }
}
