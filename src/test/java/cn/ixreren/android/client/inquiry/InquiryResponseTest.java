/*
 * Checks how InquiryResponse reads a reply from the stub server, which is started before each
 * test. A reply has a status line beginning with 00, a code line holding one or two codes, and
 * payload lines. A 404 gives an empty response, and other failures are thrown as InquiryException
 * with a code.
 */
package cn.ixreren.android.client.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The reply rules every inquiry rests on: status line, code line, payload, 404 and failure. */
@RunWith(RobolectricTestRunner.class)
public class InquiryResponseTest {

  private static final String DRAWS = "http://m.lottery.example/android.aspx?lottery_type=ssq";

  @Before
  public void startServer() {
    StubServer.start();
  }

  @Test
  public void codeAndSubCodeThenPayloadLines() throws Exception {
    InquiryResponse draws = new InquiryResponse(DRAWS);
    // The ssq draw reply carries code 0, sub code 3 and three payload lines, and the first line
    // begins with the type name.
    assertEquals(0, draws.getCode());
    assertEquals(3, draws.getSubCode());
    assertEquals(3, draws.getLines().length);
    assertTrue(draws.getLines()[0], draws.getLines()[0].startsWith("ssq "));

    // A code line with one code leaves the sub code at -1; no payload gives an empty array.
    InquiryResponse noUpdate = new InquiryResponse("http://m.client.example/request_update.aspx?version=9.9.9");
    assertEquals(0, noUpdate.getCode());
    assertEquals(-1, noUpdate.getSubCode());
    assertEquals(0, noUpdate.getLines().length);
  }

  @Test
  public void statusLineNotStartingWith00IsADataError() {
    try {
      // A chart answers PNG bytes, whose first line is no "00" status.
      new InquiryResponse(DRAWS + "&chart_type=1");
      fail("no exception");
    } catch (Exception e) {
      // The cast is part of the check: any exception that is not an InquiryException fails the
      // test.
      assertEquals(1, ((InquiryException) e).getCode());
    }
  }

  @Test
  public void notFoundGivesAnEmptyResponseWithoutException() throws Exception {
    // With this constructor a missing page gives -1 for both codes and null lines rather than an
    // exception.
    InquiryResponse missing = new InquiryResponse("http://m.service.example/NoSuchPage.aspx", (byte) 0);
    assertEquals(-1, missing.getCode());
    assertEquals(-1, missing.getSubCode());
    assertNull(missing.getLines());
  }

  @Test
  public void unreachableServerIsANetworkError() throws Exception {
    int closedPort;
    // Binding port 0 takes a free port, and closing the socket at once leaves a port that refuses
    // connections, which is expected to give code 5.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    try {
      new InquiryResponse("http://127.0.0.1:" + closedPort + "/android.aspx");
      fail("no exception");
    } catch (InquiryException e) {
      assertEquals(5, e.getCode());
    }
  }
}
