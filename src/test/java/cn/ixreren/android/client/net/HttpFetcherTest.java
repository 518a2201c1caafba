/*
 * Runs HttpFetcher against Scripted, a local socket server that answers each request with the next
 * scripted status and body and records every raw request. The tests count the recorded requests to
 * see how many attempts were made. After resetRetry a 5xx gets one retry, a 404 gets none, and a
 * retried POST sends its form body each time. The socket is closed after each test, which ends the
 * server thread.
 */
package cn.ixreren.android.client.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Retries on a server error, none on 404, and a retried POST still sends its form. */
@RunWith(RobolectricTestRunner.class)
public class HttpFetcherTest {

  /**
   * Each test assigns a new server, and stopServer closes its socket afterwards.
   */
  private Scripted server;

  @After
  public void stopServer() throws IOException {
    server.socket.close();
  }

  @Test
  public void serverErrorIsRetriedUntilAnAttemptSucceeds() throws Exception {
    server = new Scripted("503 busy", "200 00 OK");
    HttpFetcher fetcher = new HttpFetcher(server.url("/android.aspx"));
    fetcher.resetRetry();
    // Two requests are made: the first gets 503, and the body of the following 200 is what fetch
    // returns.
    assertEquals("00 OK", new String(fetcher.fetch(), UTF_8));
    assertEquals(200, fetcher.getStatusCode());
    assertEquals(2, server.requests.size());
  }

  @Test
  public void persistentErrorGivesNullAfterTheRetries() throws Exception {
    server = new Scripted("500 broken");
    HttpFetcher fetcher = new HttpFetcher(server.url("/android.aspx"));
    fetcher.resetRetry();
    // Both attempts get 500 because the last scripted answer repeats, so fetch gives null and
    // keeps the last status.
    assertNull(fetcher.fetch());
    assertEquals(500, fetcher.getStatusCode());
    assertEquals(2, server.requests.size());
  }

  @Test
  public void notFoundIsNotRetried() throws Exception {
    server = new Scripted("404 none", "200 00 OK");
    HttpFetcher fetcher = new HttpFetcher(server.url("/none.aspx"));
    // A 200 is scripted next, yet only the 404 is requested.
    assertNull(fetcher.fetch());
    assertEquals(404, fetcher.getStatusCode());
    assertEquals(1, server.requests.size());
  }

  @Test
  public void retriedPostSendsTheFormAgain() throws Exception {
    server = new Scripted("500 broken", "200 00 OK");
    // The query in the URL is expected to travel as the POST body. Each recorded request line
    // carries the bare path, while the body holds the fields.
    HttpFetcher fetcher = new HttpFetcher(server.url("/Member/Login.aspx?MemberLoginName=tester01&PassWord=x"), "POST");
    fetcher.resetRetry();
    assertEquals("00 OK", new String(fetcher.fetch(), UTF_8));
    for (String request : server.requests) {
      assertTrue(request, request.startsWith("POST /Member/Login.aspx HTTP/1.1"));
      assertTrue(request, request.contains("MemberLoginName=tester01") && request.contains("PassWord=x"));
    }
  }

  /** A one-connection-at-a-time HTTP server on 127.0.0.1 giving "status body" answers in turn. */
  private static final class Scripted extends Thread {
    /**
     * Port 0 takes a free port, and the backlog of 5 lets a client connect while an earlier
     * connection is still being served.
     */
    final ServerSocket socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
    /**
     * Requests are added on the server thread and read on the test thread, hence the copy-on-write
     * list.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    private final String[] answers;

    Scripted(String... answers) throws IOException {
      this.answers = answers;
      // As a daemon, a server left running cannot keep the JVM alive.
      setDaemon(true);
      start();
    }

    String url(String path) {
      return "http://127.0.0.1:" + socket.getLocalPort() + path;
    }

    @Override
    public void run() {
      try {
        while (true) {
          try (Socket s = socket.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
            OutputStream out = s.getOutputStream();
            StringBuilder request = new StringBuilder();
            int length = 0;
            // Headers end at the first empty line. The content length is noted so the body can be
            // read, and an expect header gets an interim 100 Continue so the client goes on to
            // send its body.
            for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
              request.append(line).append('\n');
              String lower = line.toLowerCase();
              if (lower.startsWith("content-length:")) {
                // 15 is the length of the "content-length:" prefix.
                length = Integer.parseInt(lower.substring(15).trim());
              } else if (lower.startsWith("expect: 100-continue")) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(UTF_8));
              }
            }
            char[] body = new char[length];
            // read may return fewer chars than asked for, so it loops until length chars have
            // arrived or the stream ends.
            for (int n = 0, r; n < length && (r = in.read(body, n, length - n)) > 0; n += r) {
              request.append(body, n, r);
            }
            // Request n gets answer n, and once the script runs out the last answer repeats, so
            // with a single 500 every attempt gets 500. Splitting at the first space separates the
            // status from the body.
            String[] answer = answers[Math.min(requests.size(), answers.length - 1)].split(" ", 2);
            // The request is recorded only after the answer is chosen, because the count of
            // earlier requests picks the answer.
            requests.add(request.toString());
            byte[] content = answer[1].getBytes(UTF_8);
            // An exact Content-Length plus Connection close tells the client where the body ends;
            // the reason phrase is always X.
            out.write(("HTTP/1.1 " + answer[0] + " X\r\nContent-Length: " + content.length
                + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
            out.write(content);
            out.flush();
          }
        }
      } catch (IOException closed) {
        // the test closed the socket
      }
    }
  }
}
