/*
 * Stand-in for the books server (the app's books URL https://books.example/android_1/ cannot be
 * had here): a small HTTP server on 127.0.0.1 that serves the placeholder book files kept beside
 * this file (stubs/booksserver/book1.pdf .. book5.pdf) as <base URL><file name>.
 * Start it from the project folder: java -cp target/classes booksserver.BooksServer [port]
 * and point the app at the printed base URL with -Dalawael.booksUrl=<base URL>.
 */
package booksserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class BooksServer {

    /** The folder of the book files, relative to the project folder. */
    public static final File BOOKS = new File("stubs/booksserver");

    private final HttpServer server;

    private BooksServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File book = new File(BOOKS, exchange.getRequestURI().getPath().substring(1));
            if (book.getName().endsWith(".pdf") && book.getParentFile().equals(BOOKS) && book.isFile()) {
                byte[] bytes = Files.readAllBytes(book.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/pdf");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
    }

    /** Starts the server on the given port of 127.0.0.1 (0: a free one). */
    public static BooksServer start(int port) throws IOException {
        return new BooksServer(port);
    }

    /** The books URL to give the app: the book's link is appended to it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BooksServer books = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Books server: " + books.url());
    }
}
