// Stand-in for the one-key carrier login SDK: the auth page's Hzt look, made by
// UiConfigHztBuilder. The stand-in shows no auth page, so it holds nothing.
package com.out.proxy.yjyz.entity;

public class UiConfigHzt {
}
