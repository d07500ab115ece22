// Stand-in for Minecraft 1.20.1's client play network handler (intermediary name), written for this project.
package net.minecraft;

/** The client's end of the in-process connection to the integrated server. */
public final class class_634 {
    private static class_634 current;
    private final class_3244 serverHandler;

    private class_634(class_3244 serverHandler) {
        this.serverHandler = serverHandler;
    }

    public static class_634 current() {
        return current;
    }

    /** Connects the client to the given server-side handler. */
    public static class_634 connect(class_3244 serverHandler) {
        current = new class_634(serverHandler);
        serverHandler.attachClient(current);
        return current;
    }

    public static void disconnect() {
        current = null;
    }

    /** getEnabledFeatures: the stand-in's worlds have the vanilla feature only. */
    public class_7699 method_45735() {
        return new class_7699(java.util.Set.of(new class_2960("minecraft", "vanilla")));
    }

    public class_3244 serverHandler() {
        return serverHandler;
    }
}
