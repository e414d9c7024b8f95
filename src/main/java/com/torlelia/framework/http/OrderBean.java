/*
 * Typed response for the pay-query call; it adds nothing to JsonBean.
 */
package com.torlelia.framework.http;

public class OrderBean extends JsonBean {
}
