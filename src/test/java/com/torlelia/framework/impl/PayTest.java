/*
 * Checks payment through the delegate. The pay info is validated first. An order is then placed at
 * the server's pay endpoint with the user's token and a 32-character Sign header. The server's
 * answer decides between reporting success directly, handing the order to the channel, or querying
 * the order afterwards. PayChannelListener.setPaid decides whether the channel's payment succeeds.
 * Without interception the channel pays alone and nothing is sent to the server.
 */
package com.torlelia.framework.impl;

import static com.torlelia.framework.impl.LoginTest.noInterception;
import static com.torlelia.framework.impl.LoginTest.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torlelia.framework.SdkTestCase;
import com.torlelia.framework.callback.OrderInfo;
import com.torlelia.framework.callback.PayInfo;
import com.torlelia.sdk.PayChannelListener;
import com.torlelia.server.SdkServer;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

public class PayTest extends SdkTestCase {

    private final Got<OrderInfo> ok = new Got<>();
    private final Got<Throwable> error = new Got<>();

    /**
     * Complete pay info, filling every field that validation asks for.
     */
    private static PayInfo payInfo() {
        return new PayInfo().setProductId("p1").setProductName("Gems").setProductDesc("60 gems").setPrice("6")
                .setOrderId("cp-1").setServerID("s1").setServerName("One").setRoleID("r1").setRoleName("Hero").setRoleLevel("3");
    }

    /**
     * Clears both callbacks first, because a test may pay several times and await would otherwise
     * return on an earlier value.
     */
    private void pay(PayInfo info) throws InterruptedException {
        ok.value = null;
        error.value = null;
        game.doPay(activity, info, ok, error);
        await(ok, error);
    }

    @Test
    public void serverOrderThenChannelPayAnswersUnpaid() throws Exception {
        login();
        // Extra channel pay info is merged into the order's fields, as the channelExtra check
        // below shows.
        sdk().setChannelPayInfo(Collections.singletonMap("channelExtra", "x"));
        pay(payInfo());

        RecordedRequest sent = server.last("/union/pay");
        Map<String, String> fields = SdkServer.params(sent);
        assertEquals("p1", fields.get("productId"));
        assertEquals("60 gems", fields.get("productDescription"));
        assertEquals("cp-1", fields.get("cpOid"));
        assertEquals("6", fields.get("fee"));
        assertEquals("x", fields.get("channelExtra"));
        assertEquals(game.getUserInfo().getToken(), sent.getHeader("token"));
        assertEquals(32, sent.getHeader("Sign").length());
        // With the channel unpaid, the call ends in an error whose message is unpaid, and no order
        // query is made.
        assertEquals("unpaid", error.value.getMessage());
        assertNull(server.last("/union/pay/query"));
    }

    @Test
    public void missingFieldsAreNamedAndNothingIsSent() throws Exception {
        login();
        server.requests.clear();
        // Only productId and price are set. The error lists each missing field as name = null and
        // names none of the set ones, and no request reaches the server.
        pay(new PayInfo().setProductId("p1").setPrice("6"));
        String message = error.value.getMessage();
        for (String field : new String[]{"productName", "productDesc", "orderId", "serverID", "serverName", "roleID", "roleName", "roleLevel"}) {
            assertTrue(message, message.contains(field + " = null"));
        }
        assertTrue(!message.contains("productId") && !message.contains("price"));
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void serverAnswersDecideTheWay() throws Exception {
        login();
        // With paySuccess, the order answer alone yields status 2, the game's order id, the price
        // and the success message, without involving the channel.
        server.paySuccess = true;
        pay(payInfo());
        assertEquals(2, ok.value.getStatus());
        assertEquals("cp-1", ok.value.getOrderId());
        assertEquals("6", ok.value.getPrice());
        assertEquals("支付成功", ok.value.getMessage());

        // With switchPay and a paid channel, the channel's success returns the game's order id,
        // and no query follows.
        PayChannelListener.setPaid(true);
        server.paySuccess = false;
        server.switchPay = true;
        pay(payInfo());
        assertEquals("cp-1", ok.value.getOrderId());
        assertNull(server.last("/union/pay/query"));

        // With neither flag set, after the channel pays, the server's order is queried by its own
        // oid. That oid is what ok reports instead of cp-1.
        server.switchPay = false;
        pay(payInfo());
        String oid = SdkServer.params(server.last("/union/pay/query")).get("oid");
        assertEquals(oid, ok.value.getOrderId());
        assertNotEquals("cp-1", oid);

        // A failure text ends the order in error carrying that message.
        server.failure = "下单失败";
        pay(payInfo());
        assertEquals("下单失败", error.value.getMessage());
    }

    @Test
    public void withoutInterceptionTheChannelPaysAlone() throws Exception {
        // With no interception, a paid channel returns the game's order id without any server
        // request.
        sdk().mInterpolatorImpl = noInterception();
        PayChannelListener.setPaid(true);
        pay(payInfo());
        assertEquals("cp-1", ok.value.getOrderId());
        assertTrue(server.requests.isEmpty());
    }
}
