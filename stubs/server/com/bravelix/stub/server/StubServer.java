// Stand-in for the app's server (it can't be had): starts its areas on one HTTP port of this machine.
package com.bravelix.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** Stand-in for the app's server: every endpoint on 127.0.0.1, state in memory, seeded from /seed.json. */
public final class StubServer {

    private HttpServer server;
    private Store store;

    /** Starts on the port (0 = any free one) and answers the bound port. */
    public int start(int port) throws IOException {
        store = new Store("/seed.json");
        Http http = new Http(store);
        new AccountApi(store).routes(http);
        new ActivityApi(store).routes(http);
        new GameApi(store).routes(http);
        new ResultApi(store).routes(http);
        new MineApi(store).routes(http);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        server.createContext("/", http);
        server.start();
        return server.getAddress().getPort();
    }

    /** For tests: adds registrations given as seed.json's "registrations" (with "splits" a run). */
    public void addRegistrations(String json) {
        synchronized (store) {
            for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
                store.loadRegistration(e.getAsJsonObject(), System.currentTimeMillis());
            }
        }
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on 127.0.0.1:" + port);
    }
}
