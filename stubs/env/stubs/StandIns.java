// Starts the stand-in servers on 127.0.0.1 for runs of the example (stubs/serve): the bag-drop server
// (-Dbagdrop.port, default 8765, settings -Dbagdrop.*) and the travel-document gateway (-Dgateway.port, default 8766).
package stubs;

import stubs.bagdrop.BagDropServer;
import stubs.gateway.GatewayServer;

public class StandIns {
    public static void main(String[] args) throws Exception {
        BagDropServer.main(args);
        GatewayServer.main(args);
        Thread.currentThread().join();
    }
}
