// Stand-in paths of the loopback server (see LoopbackServer).
package standin.server;

final class Q1Backend {
    static void register(LoopbackServer s) {
    }
}
