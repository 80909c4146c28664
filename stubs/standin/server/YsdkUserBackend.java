// Stand-in paths of the loopback server (see LoopbackServer).
package standin.server;

final class YsdkUserBackend {
    static void register(LoopbackServer s) {
    }
}
