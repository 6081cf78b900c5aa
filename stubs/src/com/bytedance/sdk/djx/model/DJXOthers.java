// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// Extra data that goes with a successful answer; no caller reads any of it.
package com.bytedance.sdk.djx.model;

public class DJXOthers {
}
