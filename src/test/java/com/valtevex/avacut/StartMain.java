package com.valtevex.avacut;

import backend.BackendServer;
import backend.NftRpcServer;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The README's start command: starts the backend replacement, then runs {@link StartRun} (the app under Robolectric,
 * from the launcher in the manifest) and exits with its result. The first argument is the build folder.
 */
public final class StartMain {
  public static void main(String[] args) {
    System.setProperty("start.out", (args.length > 0 ? args[0] : "target") + "/start");
    BackendServer backend = new BackendServer();
    System.setProperty("api.base.url", backend.start());
    String files = backend.startFileHost();
    System.setProperty("cdn.hosts", files);
    System.setProperty("cdn.image.hosts", files);
    System.setProperty("nft.rpc.url", NftRpcServer.INSTANCE.start()); // the NFT RPC replacement, for Web3Module
    Result result = new JUnitCore().run(StartRun.class);
    result.getFailures().forEach(f -> System.out.println(f.getTrace()));
    backend.stop();
    NftRpcServer.INSTANCE.stop();
    System.exit(result.wasSuccessful() ? 0 : 1);
  }
}
