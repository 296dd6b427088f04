/*
 * Serves files from a local HTTP server whose handler counts each request and holds its response
 * until a latch opens. Through codes 102 (start) and 103 (state), it checks that a download
 * reports "0" until it is complete and "1" after, and that it is never fetched twice.
 */
package com.sysaria.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DownloadTest extends GameTest {
	final AtomicInteger requests = new AtomicInteger();

	HttpServer serve(int status, byte[] body, CountDownLatch release) throws Exception {
		// Port 0 lets the system pick a free port, which request reads back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			try {
				release.await();
			} catch (InterruptedException e) {
				return;
			}
			// For HttpServer, -1 means no body and 0 would mean a chunked one, so the 404 case
			// sends an empty body this way.
			exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	String request(HttpServer server, String file) {
		return "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/" + file + "\",\"file\":\"" + file
				+ "\",\"dir\":\"" + activity.getFilesDir() + "/dl\"}";
	}

	@Test
	public void downloadCompletesOnceAndIsNotFetchedAgain() throws Exception {
		byte[] body = "level data".getBytes();
		CountDownLatch release = new CountDownLatch(1);
		HttpServer server = serve(200, body, release);
		call(102, request(server, "level1.dat"));
		assertEquals("0", call(103, request(server, "level1.dat")));
		release.countDown();
		// Polls up to 100 times at 50 ms, about five seconds, for the state to leave "0".
		for (int i = 0; i < 100 && call(103, request(server, "level1.dat")).equals("0"); i++) {
			Thread.sleep(50);
		}
		assertEquals("1", call(103, request(server, "level1.dat")));
		assertArrayEquals(body, Files.readAllBytes(new File(activity.getFilesDir(), "dl/level1.dat").toPath()));
		call(102, request(server, "level1.dat"));
		Thread.sleep(500);
		assertEquals(1, requests.get());
		server.stop(0);
	}

	@Test
	public void failingUrlLeavesNoCompleteFile() throws Exception {
		HttpServer server = serve(404, new byte[0], new CountDownLatch(0));
		call(102, request(server, "missing.dat"));
		// One 102 call for a failing url leads to at least three requests, and 103 still answers
		// "0" with no file left behind.
		while (requests.get() < 3) {
			Thread.sleep(50);
		}
		assertEquals("0", call(103, request(server, "missing.dat")));
		assertFalse(new File(activity.getFilesDir(), "dl/missing.dat").exists());
		server.stop(0);
	}
}
