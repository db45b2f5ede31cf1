// Stand-in for the one-key carrier login SDK: the auth page's look, made by UiConfigBuilder. The
// stand-in shows no auth page, so it holds nothing.
package com.out.proxy.yjyz.entity;

public class UiConfig {
}
