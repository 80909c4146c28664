// Stand-in paths of the loopback server (see LoopbackServer).
package standin.server;

final class YsdkCoreBackend {
    static void register(LoopbackServer s) {
    }
}
