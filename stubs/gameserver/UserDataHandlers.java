package gameserver;

/**
 * The game server's user-data calls, for the stand-in: reportUserData keeps the game's data and answers it,
 * getReportUserData answers the data kept last ("" before any).
 */
final class UserDataHandlers {
    private UserDataHandlers() {
    }

    static void register(GameServerStandIn server) {
        final String[] kept = {""};
        server.on("reportUserData", args -> kept[0] = args.optString(0));
        server.on("getReportUserData", args -> kept[0]);
    }
}
